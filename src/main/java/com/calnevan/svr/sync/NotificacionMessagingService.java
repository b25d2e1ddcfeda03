package com.calnevan.svr.sync;

import android.content.Intent;

import com.calnevan.svr.util.Preferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push messages. Each one turns on the alarm flag, tells the open screens through the
 * NEW_NOTIFICATION broadcast, and requests a sync that brings the new notification.
 */
public class NotificacionMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new Preferences(this).seticonoAlarma(true);
        sendBroadcast(new Intent("com.calnevan.svr.comsatelsvr.NEW_NOTIFICATION"));
        SyncAdapter.sincronizarAhora(this, false);
    }
}
