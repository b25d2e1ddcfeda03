package com.calnevan.svr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.calnevan.svr.R;
import com.calnevan.svr.application.Configuration;
import com.google.android.material.snackbar.Snackbar;

/**
 * Estado de la red del dispositivo.
 */
public class ConnectionBroadcastReceiver {

    private static NetworkInfo redActiva() {
        ConnectivityManager cm = (ConnectivityManager) Configuration.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Hay una red conectada o conectandose.
     */
    public static boolean isConnect() {
        NetworkInfo info = redActiva();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Hay una red conectada.
     */
    public static boolean isOnlineNet() {
        NetworkInfo info = redActiva();
        return info != null && info.isConnected();
    }

    /**
     * Avisa que no hay red: en la vista si la hay, si no con un Toast.
     */
    public static void showSnack(View view, Context context) {
        if (view != null) {
            Snackbar.make(view, R.string.msm_no_acceso_network, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.msm_no_acceso_network, Toast.LENGTH_LONG).show();
        }
    }
}
