/*
 * Stand-in for Play services location's SettingsClient (absent here): answers from the device's
 * android.location.LocationManager. The check passes when the GPS or the network provider is
 * enabled; otherwise it fails with a ResolvableApiException whose resolution opens the system
 * location settings.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context contexto;

    SettingsClient(Context contexto) {
        this.contexto = contexto;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        PendingIntent ajustes = PendingIntent.getActivity(contexto, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        Status estado = new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are not satisfied", ajustes);
        return Tasks.forException(new ResolvableApiException(estado));
    }
}
