/*
 * Fetches a JSON body in the background from the store URL resource, passing the package name as
 * the id query parameter, and reads its versionName. It compares that value with the installed
 * versionName part by part. The result reaches the listener on the main thread in onPostExecute.
 * Any exception along the way, whether network, JSON, missing package or a non-numeric part,
 * yields false.
 */
package com.calnevan.svr.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.calnevan.svr.R;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Consulta en la tienda la ultima version publicada y avisa si es mas nueva que la instalada.
 * Cualquier falla avisa false.
 */
public class AppVersionNameLoaderService extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = AppVersionNameLoaderService.class.getSimpleName();

    private final Context context;
    private final WSCallerVersionListener listener;

    public AppVersionNameLoaderService(Context context, WSCallerVersionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            URL url = new URL(context.getString(R.string.store_url) + "?id=" + context.getPackageName());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            StringBuilder body = new StringBuilder();
            // The lines are joined without newlines, which JSON parsing does not need.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            } finally {
                // Runs even when reading fails, before the exception reaches the outer catch.
                connection.disconnect();
            }
            String versionTienda = new JSONObject(body.toString()).getString("versionName");
            String versionInstalada = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return esMasNueva(versionTienda, versionInstalada);
        } catch (Exception e) {
            Log.e(TAG, "No se pudo consultar la version de la tienda", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onGetResponse(result);
    }

    /**
     * Compara las versiones por sus partes numericas ("1.10.0" es mas nueva que "1.9.2").
     */
    private static boolean esMasNueva(String versionTienda, String versionInstalada) {
        String[] tienda = versionTienda.split("\\.");
        String[] instalada = versionInstalada.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". For "1.10.0" against "1.9.2", the
        // first part ties at 1 and the second gives 10 > 9, so the result is true.
        for (int i = 0; i < Math.max(tienda.length, instalada.length); i++) {
            // A part such as "2-beta" makes parseInt throw, which doInBackground turns into false.
            int t = i < tienda.length ? Integer.parseInt(tienda[i]) : 0;
            int n = i < instalada.length ? Integer.parseInt(instalada[i]) : 0;
            if (t != n) {
                return t > n;
            }
        }
        // Equal versions are not newer.
        return false;
    }
}
