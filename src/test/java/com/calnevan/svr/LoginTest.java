package com.calnevan.svr;

import android.content.Intent;
import android.widget.EditText;

import com.calnevan.svr.application.Configuration;
import com.calnevan.svr.util.Preferences;
import com.calnevan.svr.util.Utils;
import com.calnevan.svr.view.activity.LoginActivity;
import com.calnevan.svr.view.activity.MainActivity;
import com.calnevan.svr.view.activity.TerminosCondicionesActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Preferences prefs() {
        return Configuration.getInstance().getPreferences();
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenTheMainScreen() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "ana", "clave123");
        Intent next = AppHarness.nextStarted(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs().getBearer_token().startsWith("Bearer "));
        assertEquals("ANA", prefs().getUser());
        assertEquals(42, prefs().getUser_id());
        assertEquals("ana.torres@example.com", prefs().getUser_correo());
        assertArrayEquals(new long[]{10, 11}, prefs().getFlotaIds());
        assertTrue(prefs().isSession());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(Utils.obtenerTopic()));
    }

    @Test
    public void aUserWithOldTermsIsSentToTheTermsScreen() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "LUIS", "luis2024");
        Intent next = AppHarness.nextStarted(login);

        assertEquals(TerminosCondicionesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.0", next.getStringExtra("mytag"));
        assertTrue(!prefs().isSession());
    }

    @Test
    public void emptyFieldsShowTheFieldErrorAndSendNothing() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "", "clave123");
        assertEquals(login.getString(R.string.e_login_user), ((EditText) login.findViewById(R.id.txt_usuario)).getError().toString());

        AppHarness.submitLogin(login, "ANA", "");
        assertEquals(login.getString(R.string.e_login_password), ((EditText) login.findViewById(R.id.comPassword)).getError().toString());
        AppHarness.waitUntil(() -> true);
        assertNull(AppHarness.startedActivity(login));
        assertEquals("", prefs().getBearer_token());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppHarness.launch();
        AppHarness.submitLogin(login, "ANA", "otra");
        AppHarness.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.startedActivity(login));
    }
}
