/*
 * Stand-in for Firebase's FirebaseInstanceId (the registration token comes from Play services and the
 * FCM backend, absent here): makes one random token the first time it is asked for and hands out the
 * same one for the rest of the process.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instancia;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instancia == null) {
            instancia = new FirebaseInstanceId();
        }
        return instancia;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String actual = obtenerToken();
        InstanceIdResult resultado = () -> actual;
        return Tasks.forResult(resultado);
    }

    /** Shaped like an FCM token: an instance id, a colon, then a longer random part. */
    private synchronized String obtenerToken() {
        if (token == null) {
            token = aleatorio(8) + ":" + aleatorio(105);
        }
        return token;
    }

    private static String aleatorio(int bytes) {
        byte[] datos = new byte[bytes];
        new SecureRandom().nextBytes(datos);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(datos);
    }
}
