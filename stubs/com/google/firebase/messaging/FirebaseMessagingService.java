/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Play services delivers pushes and
 * new tokens to it, absent here): the base class whose callbacks a subclass overrides. Nothing calls
 * them on its own; a caller hands a message or token in directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
