/*
 * Application that, in onCreate, stores itself as the static instance and initialises Realm. It
 * also builds the Preferences, one OkHttpClient, and two Retrofit clients of CalnevanApi that
 * share that client, one per base URL resource. Other code reaches all of these through
 * getInstance, so they can only be used once onCreate has run.
 */
package com.calnevan.svr.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calnevan.svr.R;
import com.calnevan.svr.data.CalnevanApi;
import com.calnevan.svr.util.Preferences;

import io.realm.Realm;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Aplicacion: guarda la instancia unica, las preferencias y los clientes de los servicios Rest.
 */
public class Configuration extends Application {

    /**
     * Null until onCreate runs; getInstance only returns this field.
     */
    public static Configuration mInstance;

    private Preferences mPreferences;
    private OkHttpClient mHttpClient;
    private CalnevanApi mCalnevanApi;
    private CalnevanApi mUCWebCalnevanApi;

    public static synchronized Configuration getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.init(this);
        mPreferences = new Preferences(this);
        // One client backs both APIs, so cancelPendingRequests stops the calls of both.
        mHttpClient = new OkHttpClient();
        mCalnevanApi = crearApi(getString(R.string.base_url));
        mUCWebCalnevanApi = crearApi(getString(R.string.ucweb_base_url));
    }

    private CalnevanApi crearApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mHttpClient)
                // The answers are handled on the main thread, as Retrofit does on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CalnevanApi.class);
    }

    public Preferences getPreferences() {
        return mPreferences;
    }

    public CalnevanApi getCalnevanApi() {
        return mCalnevanApi;
    }

    public CalnevanApi getUCWebCalnevanApi() {
        return mUCWebCalnevanApi;
    }

    /**
     * Cancela las llamadas pendientes del cliente.
     */
    public void cancelPendingRequests(Object tag) {
        // The dispatcher's cancelAll cancels every queued and running call of the shared client,
        // whichever API made it.
        mHttpClient.dispatcher().cancelAll();
    }
}
