package com.calnevan.svr;

import android.accounts.Account;
import android.app.Activity;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.widget.EditText;

import com.calnevan.svr.sync.SyncService;
import com.calnevan.svr.view.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it runs for a user: the stand-in backend on the port of the app's base_url
 * setting, the launcher activity, and the system's part of a sync.
 */
public final class AppHarness {

    private AppHarness() {
    }

    /** A fresh stand-in backend with its sample data, and an empty local store. */
    public static BackendServer startServer() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        return BackendServer.start(port(), "stubs/stubserver/data.json");
    }

    /** The port of the app's base_url setting. */
    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
    }

    /**
     * Runs what the test left on the main looper (ButterKnife's click debounce is re-enabled there,
     * and it is shared by later tests), then stops the backend.
     */
    public static void stopServer(BackendServer server) {
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server's answers are handled there. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the launcher activity and waits out its splash. */
    public static LoginActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    /** Types the credentials into the login form and taps Ingresar. */
    public static void submitLogin(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.txt_usuario)).setText(user);
        ((EditText) activity.findViewById(R.id.comPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next of the app's activities that the activity started, or null (system screens are skipped). */
    public static Intent startedActivity(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** Waits for the activity to start another of the app's activities and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = startedActivity(activity)) != null);
        return started[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in from the app's start through the login form and returns the screen it opens. */
    public static <T extends Activity> T loginAs(String user, String password) {
        LoginActivity login = launch();
        submitLogin(login, user, password);
        return start(nextStarted(login));
    }

    /**
     * The system's part of a sync: binds the app's sync service and starts a sync on its binder
     * as the system uid (the only caller it accepts), then runs the main looper until the
     * condition holds.
     */
    public static void sync(BooleanSupplier done) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(new Intent("android.content.SyncAdapter")));
        AtomicBoolean finished = new AtomicBoolean();
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.set(true);
            }
        }, app.getString(R.string.provider_authority),
                new Account(app.getString(R.string.app_name), app.getString(R.string.account_type)), new Bundle());
        ShadowBinder.reset();
        waitUntil(() -> finished.get() && done.getAsBoolean());
    }
}
