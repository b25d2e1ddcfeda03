/*
 * Wraps one private SharedPreferences file named "Preferences" with a typed getter and setter for
 * each key. When a key is absent, getters return an empty string, 0 or false, except the
 * first-time notification flag, which returns true. Every setter writes through edit().apply(), so
 * the new value is readable at once while the disk write happens in the background. Fleet ids are
 * kept as one comma-separated string and parsed back into a long array.
 */
package com.calnevan.svr.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Preferences {

    private static final String KEY_ICONOALARMA = "KEY_ICONOALARMA";

    private static final String KEY_LAST_UP_DATABASE = "KEY_LAST_UP_DATABASE";

    private static final String KEY_FIRSTTIMENOTIF = "KEY_FIRSTTIMENOTIF";

    /**
     * Defaults to true, so it reports a first time until something stores false.
     */
    public boolean isFirstTimeNotif() {
        return (preferences.getBoolean(KEY_FIRSTTIMENOTIF,true));
    }

    public void setFirstTimeNotif(boolean firstTimeNotif) {
        preferences.edit().putBoolean(KEY_FIRSTTIMENOTIF,firstTimeNotif).apply();
    }

    /**
     * Defaults to false until a value is stored.
     */
    public boolean isiconoAlarma() {
        return (preferences.getBoolean(KEY_ICONOALARMA,false));
    }

    public void seticonoAlarma(boolean iconoAlarma) {
        preferences.edit().putBoolean(KEY_ICONOALARMA,iconoAlarma).apply();
    }

    /**
     * Returns 0 until a value is stored.
     */
    public long getLastupdatedate() {
        return (preferences.getLong(KEY_LAST_UP_DATABASE,0));
    }

    public void setLastupdatedate(long lastupdatedate) {
        preferences.edit().putLong(KEY_LAST_UP_DATABASE,lastupdatedate).apply();
    }

    public static final String TAG = Preferences.class.getSimpleName();

    private static final String app_preferences = "Preferences";

    private static final String KEY_SESSION = "KEY_SESSION";
    private static final String KEY_BEARER_TOKEN = "KEY_BEARER_TOKEN";
    private static final String KEY_USER_NOMBRE = "KEY_USER_NOMBRE";
    private static final String KEY_TELEFONO = "KEY_TELEFONO";
    private static final String KEY_USER_CORREO = "KEY_USER_CORREO";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_FECHA = "KEY_FECHA";
    private static final String KEY_VEHICULOID = "KEY_VEHICULOID";
    private static final String KEY_USER = "KEY_USER";
    private static final String KEY_NOTIFICATION = "KEY_NOTIFICATION";
    private static final String KEY_VERIFICACION = "KEY_VERIFICACION";
    private static final String KEY_USER_RECORDAR = "KEY_USER_RECORDAR";
    private static final String KEY_VERSION_VIGENTE = "KEY_VERSION_VIGENTE";
    private static final String KEY_FLOTAIDS = "KEY_FLOTAIDS";

    /**
     * Set once in the constructor; every accessor, including those declared above it, reads and
     * writes through this instance.
     */
    private SharedPreferences preferences;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public Preferences(Context context) {
        this.preferences = context.getSharedPreferences(app_preferences,
                Context.MODE_PRIVATE);
    }

    public boolean isSession() {
        return (preferences.getBoolean(KEY_SESSION, false));
    }
    /**
     * apply() returns without waiting for the disk write, unlike commit(), and reports no success
     * result.
     */
    public void setSession(boolean session) {
        preferences.edit().putBoolean(KEY_SESSION, session).apply();
    }

    /**
     * Returns an empty string when no token is stored.
     */
    public String getBearer_token() {
        return (preferences.getString(KEY_BEARER_TOKEN, ""));
    }
    public void setBearer_token(String bearer_token) {
        preferences.edit().putString(KEY_BEARER_TOKEN, bearer_token).apply();
    }
    public String getUser_nombre() {
        return (preferences.getString(KEY_USER_NOMBRE,""));
    }
    public void setUser_nombre(String user_nombre) {
        preferences.edit().putString(KEY_USER_NOMBRE,user_nombre).apply();
    }
    public String getTelefono() {
        return (preferences.getString(KEY_TELEFONO,""));
    }
    public void setTelefono(String telefono) {
        preferences.edit().putString(KEY_TELEFONO,telefono).apply();
    }
    public String getUser_correo() {
        return (preferences.getString(KEY_USER_CORREO,""));
    }
    public void setUser_correo(String user_correo) {
        preferences.edit().putString(KEY_USER_CORREO,user_correo).apply();
    }
    /**
     * Returns 0 when no user id is stored.
     */
    public int getUser_id() {
        return (preferences.getInt(KEY_USER_ID,0));
    }
    public void setUser_id(int user_id) {
        preferences.edit().putInt(KEY_USER_ID,user_id).apply();
    }
    public long getFechaSession() {
        return (preferences.getLong(KEY_FECHA,0));
    }
    public void setFechaSession(long fecha) {
        preferences.edit().putLong(KEY_FECHA,fecha).apply();
    }
    public long getVehiculoId() {
        return (preferences.getLong(KEY_VEHICULOID,0));
    }
    public void setVehiculoId(long vehiculoId) {
        preferences.edit().putLong(KEY_VEHICULOID,vehiculoId).apply();
    }
    public String getUser() {
        return (preferences.getString(KEY_USER,""));
    }
    public void setUser(String user) {
        preferences.edit().putString(KEY_USER,user).apply();
    }
    /**
     * Both this flag and the verification flag below default to false.
     */
    public boolean isNotification() {
        return (preferences.getBoolean(KEY_NOTIFICATION,false));
    }
    public void setNotification(boolean notification) {
        preferences.edit().putBoolean(KEY_NOTIFICATION,notification).apply();
    }
    public boolean isVerificacion() {
        return (preferences.getBoolean(KEY_VERIFICACION,false));
    }
    public void setVerificacion(boolean verificacion) {
        preferences.edit().putBoolean(KEY_VERIFICACION,verificacion).apply();
    }
    /**
     * Returns an empty string when nothing was saved under this key.
     */
    public String getUser_recordar() {
        return (preferences.getString(KEY_USER_RECORDAR,""));
    }
    public void setUser_recordar(String recordar) {
        preferences.edit().putString(KEY_USER_RECORDAR,recordar).apply();
    }

    public String getPrefVersionVigente() {
        return (preferences.getString(KEY_VERSION_VIGENTE,""));
    }
    public void setPrefVersionVigente(String version_vigente) {
        preferences.edit().putString(KEY_VERSION_VIGENTE,version_vigente).apply();
    }

    /**
     * Each id is followed by a comma, so [5, 12] is stored as "5,12," and an empty list as an
     * empty string.
     */
    public void setFlotaIds(ArrayList<Long> flotaIds){
        StringBuilder ids = new StringBuilder();
        for (Long id: flotaIds) {
            ids.append(id).append(",");
        }
        preferences.edit().putString(KEY_FLOTAIDS,ids.toString()).apply();
    }

    public long[] getFlotaIds(){
        String flotaIdsString = preferences.getString(KEY_FLOTAIDS,"");
        // StringTokenizer skips empty tokens, so the trailing comma adds no entry: "5,12," yields
        // 2 tokens and the array [5, 12].
        StringTokenizer tokens = new StringTokenizer(flotaIdsString, ",");
        // countTokens is read before the loop, so the array has exactly one slot per token; an
        // empty stored string gives a zero-length array.
        long flotaIds[] = new long[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            // Long.parseLong throws NumberFormatException if a stored token is not a valid long.
            flotaIds[i] = Long.parseLong(tokens.nextToken());
            i++;
        }
        return flotaIds;
    }
}
