/*
 * Drives the login screen under Robolectric against the test backend held in the inherited server
 * field, and checks what each outcome leaves in the shared Preferences, in the Firebase topic
 * subscriptions and in the next started activity. Each test launches a LoginActivity through
 * AppHarness, submits the form or taps a view, then waits on a visible effect such as a toast, a
 * dialog state or a server record before asserting, because replies are handled later on the main
 * looper. Fixtures are changed through server before launching, and one test swaps the backend for
 * its own HttpServer on the same port.
 */
package com.calnevan.svr;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.LoginActivity;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.activity.TerminosCondicionesActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTestBase {

    /**
     * Looked up on each call instead of being kept in a field, so every assertion reads the
     * Preferences instance the Configuration singleton holds at that moment, including values
     * written during the test.
     */
    private Preferences prefs() {
        return Configuration.getInstance().getPreferences();
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenTheMainScreen() {
        // The success path: a valid login must fill every session field and open MainActivity
        // directly, because this account's accepted terms are current.
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "ana", "clave123");
        // The intent the login fired; its component tells which screen the login chose for this
        // account.
        Intent next = AppHarness.nextStarted(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only the scheme prefix is checked, because the token value itself comes from the server.
        assertTrue(prefs().getBearer_token().startsWith("Bearer "));
        // The user was typed in lower case above but is stored in upper case.
        assertEquals("ANA", prefs().getUser());
        assertEquals(42, prefs().getUser_id());
        assertEquals("ana.torres@example.com", prefs().getUser_correo());
        // The fleet ids are stored as a long array, and assertArrayEquals also checks their order.
        assertArrayEquals(new long[]{10, 11}, prefs().getFlotaIds());
        assertTrue(prefs().isSession());
        // Login also subscribes the device to the topic Utils.obtenerTopic() names; the logout
        // test in MainScreenTest checks that this subscription is removed.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(Utils.obtenerTopic()));
    }

    @Test
    public void aUserWithOldTermsIsSentToTheTermsScreen() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "LUIS", "luis2024");
        Intent next = AppHarness.nextStarted(login);

        // An account whose accepted terms version is older is routed to the terms screen, with the
        // current version passed in the mytag extra, and no session is flagged until the terms are
        // accepted.
        assertEquals(TerminosCondicionesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.0", next.getStringExtra("mytag"));
        assertTrue(!prefs().isSession());
    }

    @Test
    public void emptyFieldsShowTheFieldErrorAndSendNothing() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "", "clave123");
        // An empty user is caught on the device, and the error text is set on the user field
        // itself.
        assertEquals(login.getString(R.string.e_login_user), ((EditText) login.findViewById(R.id.txt_usuario)).getError().toString());

        // With the user filled in, the empty password is the check that fails next.
        AppHarness.submitLogin(login, "ANA", "");
        assertEquals(login.getString(R.string.e_login_password), ((EditText) login.findViewById(R.id.comPassword)).getError().toString());
        // Lets posted main-looper tasks run, so that a request, had one been sent, would have had
        // its chance to start an activity or store a token; neither happens.
        AppHarness.waitUntil(() -> true);
        assertNull(AppHarness.startedActivity(login));
        // The token reads as an empty string, not null, when no login has stored one.
        assertEquals("", prefs().getBearer_token());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "ANA", "otra");
        // The toast carries the message text from the server's reply, not a local string resource.
        AppHarness.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.startedActivity(login));
    }

    @Test
    public void aReplyWithoutTheFleetListShowsAnErrorAndHidesTheLoading() {
        // Dropping flotaIds from the stored user makes the login reply lack the fleet list.
        server.getUsuario("ANA").remove("flotaIds");
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "ANA", "clave123");
        AppHarness.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.prompt_error_service), ShadowToast.getTextOfLatestToast());
        // The loading dialog must also be dismissed on this error path; otherwise it would stay
        // over the form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHarness.startedActivity(login));
    }

    @Test
    public void anErrorStatusWithoutContentTypeShowsItsReason() throws Exception {
        // In place of the backend, a server that answers every request 503 with no body.
        server.stop();
        // Bound to AppHarness.port(), where the app sends its requests, once server.stop() has
        // released that port.
        HttpServer caido = HttpServer.create(new InetSocketAddress("localhost", AppHarness.port()), 0);
        caido.createContext("/", ex -> {
            // A response length of -1 sends the headers with no body, so the reply carries no
            // Content-Type to parse.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        caido.start();
        try {
            LoginActivity login = AppHarness.launch();
            AppHarness.submitLogin(login, "ANA", "clave123");
            AppHarness.waitUntil(() -> ShadowToast.getLatestToast() != null);
            // With no body to read, the toast shows the HTTP reason phrase for 503.
            assertEquals("Service Unavailable", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopped with no delay inside finally, so a failing assertion still frees the port
            // for the next test.
            caido.stop(0);
        }
    }

    @Test
    public void theDeviceIsRegisteredWithThePushToken() {
        // Device registration follows a completed login, so the test waits until the server has
        // recorded at least one device.
        AppHarness.loginAs("ANA", "clave123");
        AppHarness.waitUntil(() -> !server.getDispositivosRegistrados().isEmpty());
        Map<String, Object> dispositivo = server.getDispositivosRegistrados().get(0);
        // The registered token must be the Firebase instance id token, and the user id must be
        // that of the logged-in account, 42.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), dispositivo.get("token"));
        assertEquals(42L, ((Number) dispositivo.get("usuarioId")).longValue());
    }

    @Test
    public void rememberUserFillsTheUserOnTheNextStartOnlyWhenTicked() {
        LoginActivity login = AppHarness.launch();
        ((CheckBox) login.findViewById(R.id.checkbox_user)).setChecked(true);
        // The box is ticked before submitting, so this login is expected to remember the user.
        AppHarness.submitLogin(login, "ANA", "clave123");
        // Waiting for the next screen means the login has finished before the form is launched
        // again.
        AppHarness.nextStarted(login);
        // A fresh LoginActivity puts the remembered user back into the user field.
        assertEquals("ANA", ((EditText) AppHarness.launch().findViewById(R.id.txt_usuario)).getText().toString());

        LoginActivity again = AppHarness.launch();
        ((CheckBox) again.findViewById(R.id.checkbox_user)).setChecked(false);
        AppHarness.submitLogin(again, "ANA", "clave123");
        AppHarness.nextStarted(again);
        // Logging in with the box unticked clears the user remembered by the earlier login rather
        // than leaving it in place.
        assertEquals("", ((EditText) AppHarness.launch().findViewById(R.id.txt_usuario)).getText().toString());
    }

    @Test
    public void forgottenPasswordSendsTheRequestAndShowsTheAnswer() {
        LoginActivity login = AppHarness.launch();
        login.findViewById(R.id.lbl_recuperar).performClick();
        // The recovery popup is a plain Dialog, so it is found by the email field it contains.
        Dialog popup = dialogWith(R.id.etForgetPassword);

        fillRecovery(popup, "ANA", "ana.torres@example");
        // An address without a dot after the at-sign is rejected on the device, before any request
        // is sent.
        assertEquals("Ingrese un correo electronico válido", ((EditText) popup.findViewById(R.id.etForgetPassword)).getError().toString());

        fillRecovery(popup, "ANA", "otra@example.com");
        AppHarness.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("El usuario y el correo no coinciden", ShadowToast.getTextOfLatestToast());
        // When the user and the email do not match, the popup stays open so the user can correct
        // the entry, and the server sends no mail.
        assertTrue(popup.isShowing());
        assertTrue(server.getCorreosEnviados().isEmpty());

        fillRecovery(popup, "ANA", "ana.torres@example.com");
        // On success the popup closes itself, and waiting on that is how the test knows the reply
        // was handled.
        AppHarness.waitUntil(() -> !popup.isShowing());
        assertEquals("Solicitud enviada con éxito.", ShadowToast.getTextOfLatestToast());
        assertEquals("ana.torres@example.com", server.getCorreosEnviados().get(0).get("para"));
    }

    @Test
    public void acceptingTheTermsNeedsTheBoxAndOpensTheMainScreen() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "LUIS", "luis2024");
        // The intent fired by the login is started as a real activity, so that its views can be
        // used.
        TerminosCondicionesActivity terms = AppHarness.start(AppHarness.nextStarted(login));
        WebView text = terms.findViewById(R.id.webv_terminos);
        // The terms text is loaded into the WebView as data; the test waits until some data has
        // been loaded, then checks that it names the version.
        AppHarness.waitUntil(() -> shadowOf(text).getLastLoadData() != null);
        assertTrue(shadowOf(text).getLastLoadData().data.contains("versión 2.0"));

        terms.findViewById(R.id.btn_aceptar).performClick();
        // With the box unticked, accepting only shows a toast and starts nothing.
        assertEquals("Debe aceptar los Términos y Condiciones", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.startedActivity(terms));

        ((CheckBox) terms.findViewById(R.id.checkbox_cheese)).setChecked(true);
        // Lets the main looper run between the two clicks on the same button.
        AppHarness.waitUntil(() -> true);
        terms.findViewById(R.id.btn_aceptar).performClick();
        assertEquals(MainActivity.class.getName(), AppHarness.nextStarted(terms).getComponent().getClassName());
        assertTrue(prefs().isSession());
        // Accepting the terms also records the accepted version for that user on the server.
        assertEquals("2.0", server.getUsuario("LUIS").get("versionAceptada"));
    }

    @Test
    public void anOpenSessionSkipsTheFormAndAnOldOneIsClosed() {
        // A session flagged as open and stamped with the current time makes the launch skip the
        // form.
        prefs().setSession(true);
        prefs().setFechaSession(System.currentTimeMillis());
        LoginActivity open = AppHarness.launch();
        assertEquals(MainActivity.class.getName(), AppHarness.nextStarted(open).getComponent().getClassName());

        // A stamp 8 days old is 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms in the past; such a
        // session is closed at launch and the form stays, so the age limit lies under 8 days.
        prefs().setFechaSession(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        LoginActivity expired = AppHarness.launch();
        assertFalse(prefs().isSession());
        assertNull(AppHarness.startedActivity(expired));
    }

    @Test
    public void aNewerStoreVersionClosesTheSessionAndAsksToUpdate() {
        // A store version the app treats as newer closes even a fresh session and shows a dialog
        // with an update button.
        server.setVersionTienda("com.calnevan.svr", "1.1.0");
        prefs().setSession(true);
        prefs().setFechaSession(System.currentTimeMillis());
        AppHarness.launch();
        Dialog update = dialogWith(R.id.btn_actualizar_app);
        assertTrue(update.isShowing());
        assertFalse(prefs().isSession());
    }

    /**
     * Fills both recovery fields and presses accept; the same popup is reused for each attempt.
     */
    private static void fillRecovery(Dialog popup, String user, String email) {
        ((EditText) popup.findViewById(R.id.etForgetUsuario)).setText(user);
        ((EditText) popup.findViewById(R.id.etForgetPassword)).setText(email);
        popup.findViewById(R.id.btnAceptarPassword).performClick();
    }

    /** Waits for a shown dialog that holds the view. */
    private static Dialog dialogWith(int viewId) {
        // A one-slot array lets the lambda hand back its result, because a lambda can only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        AppHarness.waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searches from the most recently shown dialog backwards and stops at the first one
            // that contains the view, so the newest matching dialog wins.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).findViewById(viewId) != null) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
