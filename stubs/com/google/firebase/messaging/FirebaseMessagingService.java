// Stand-in for Firebase Messaging's FirebaseMessagingService: an intent-handling service (each
// intent on a background thread, the service stopped once the last one is finished) that turns
// each delivered message intent into a push.PushMessage and hands it to the override, as the real
// service does.
package com.google.firebase.messaging;

import android.content.Intent;

import app.sync.IntentHandlerService;
import push.PushMessage;
import push.SendError;

public class FirebaseMessagingService extends IntentHandlerService {
    public void onNewToken(String token) {}

    public void onMessageReceived(PushMessage message) {}

    public void onMessageSent(String messageId) {}

    public void onSendError(String messageId, SendError error) {}

    /**
     * A new token reaches onNewToken; a message intent arrives with its fields as extras and reaches
     * onMessageReceived.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new PushMessage(intent.getExtras()));
        }
    }
}
