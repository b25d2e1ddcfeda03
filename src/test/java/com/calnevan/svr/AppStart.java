/*
 * Robolectric test that starts a BackendServer on port 8089 with the JSON sample data and resolves
 * the app's launcher activity from the manifest. It runs that activity through setup and 3 seconds
 * of main looper time, then prints the activity's name and its visible view tree. The server is
 * stopped in finally, so the port is freed even when startup throws.
 */
package com.calnevan.svr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

/**
 * Starts the app as a user would (README: mvn -q test -Dtest=AppStart): the stand-in backend on
 * localhost:8089 with its sample data, then the launcher activity, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port is written here, not read from base_url, so the app only reaches this server
        // while that URL uses port 8089.
        BackendServer server = BackendServer.start(8089, "stubs/stubserver/data.json");
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.calnevan.svr");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            // Advances the main looper 3 seconds so that delayed posts due by then, such as the
            // login form's reveal, run before printing.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // views made in code have ids without a name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            // The hint is printed only when the text is empty, matching what the screen shows.
            if (text.getText().length() == 0 && text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
