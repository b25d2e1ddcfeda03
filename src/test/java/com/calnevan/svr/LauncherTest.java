/*
 * Checks that the manifest's launcher is LoginActivity and that its login button is invisible
 * right after setup. Once 3 seconds of main looper time have run, the button must be visible,
 * along with the user and password fields.
 */
package com.calnevan.svr;

import android.content.Intent;
import android.view.View;

import com.calnevan.svr.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsLoginFormAfterSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calnevan.svr");
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        View form = activity.findViewById(R.id.btnLogin);
        // The form starts hidden because its reveal is a delayed post that is not yet due.
        assertEquals(View.INVISIBLE, form.getVisibility());
        // Advancing the clock 3 seconds runs that post.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_usuario).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comPassword).getVisibility());
    }
}
