package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import collection.ArrayMapBase;
import push.PushMessage;

/**
 * Stand-in for the push client's service. The push server can't be had: what the client does on
 * delivery is done here, turning the delivered intent's extras into a PushMessage and handing it
 * to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayMapBase data = new ArrayMapBase();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, extras.getString(key));
            }
        }
        onMessageReceived(new PushMessage(data));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(PushMessage message) {
    }

    public void onDeletedMessages() {
    }
}
