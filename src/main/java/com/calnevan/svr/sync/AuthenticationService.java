/*
 * Creates one Authenticator when the service starts and returns that authenticator's binder to
 * every client that binds.
 */
package com.calnevan.svr.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Servicio para manejar la Autenticacion
 */
public class AuthenticationService extends Service {

    private Authenticator autenticador;

    @Override
    public void onCreate() {
        autenticador = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return autenticador.getIBinder();
    }
}
