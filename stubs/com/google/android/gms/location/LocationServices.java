/* Stand-in for Play services location's LocationServices (absent here): hands out clients backed by the device's LocationManager. */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
