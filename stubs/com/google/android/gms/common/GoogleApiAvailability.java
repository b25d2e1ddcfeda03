/*
 * Stand-in for Play services base's GoogleApiAvailability (absent here). The Play services this app
 * uses are the in-process stand-ins beside this class, so they are always there and
 * makeGooglePlayServicesAvailable succeeds at once.
 */
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCIA = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCIA;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }
}
