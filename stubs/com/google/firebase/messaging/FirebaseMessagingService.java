/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Play services delivers pushes to it,
 * absent here): the base class whose callbacks a subclass overrides. Nothing calls
 * them on its own; a caller hands a message in directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
