/*
 * Forwards push broadcasts to the AIR side through the static context that
 * UAPushNotificationExtension.createContext sets and dispose clears. A received push becomes a
 * status event: its code is the local ACTION_PUSH_RECEIVED string and its level is the alert text.
 * An opened notification starts a new instance of the context activity's class. While there is no
 * context, intents are only logged.
 */
package com.Jalvinix.avonaneAndroid.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Jalvinix.avonaneAndroid.UAPushNotificationExtension;
import com.Jalvinix.avonaneAndroid.UAPushNotificationExtensionContext;
import com.urbanairship.push.PushManager;

/**
 * Receives the push intents: a received push goes to the AIR side as a status event, and an
 * opened notification brings the AIR activity forward.
 */
public class IntentReceiver extends BroadcastReceiver {

    /**
     * Event code sent to AIR; the broadcast action matched below is the different
     * PushManager.ACTION_PUSH_RECEIVED value.
     */
    private static String ACTION_PUSH_RECEIVED = "ACTION_PUSH_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        UAPushNotificationExtensionContext extensionContext = UAPushNotificationExtension.context;
        String action = intent.getAction();
        Log.i("IntentReceiver", "Received intent: " + action);
        // The log line comes first, so a push arriving before createContext or after dispose is
        // still logged, then dropped.
        if (extensionContext == null) {
            return;
        }

        if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            extensionContext.dispatchStatusEventAsync(ACTION_PUSH_RECEIVED,
                    intent.getStringExtra(PushManager.EXTRA_ALERT));
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action) && extensionContext.activity != null) {
            // Starts the activity's class, not the running instance; FLAG_ACTIVITY_NEW_TASK is
            // needed because a receiver's context is not an activity.
            Intent launch = new Intent(context, extensionContext.activity.getClass());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
