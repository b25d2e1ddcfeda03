/* Stand-in for Play services location's LocationSettingsResponse (absent here): the result of a settings check that passed. */
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
