// Small working replacement for the push SDK (not served at the API this extension calls): the
// device's push id and the push-enabled flag, kept in the app's preferences, and the receiver
// that pushes are handed to. There is no server: the host delivers a push in its place.
package com.urbanairship.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushManager {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Application application;
    private final SharedPreferences preferences;
    private Class<? extends BroadcastReceiver> intentReceiver;

    public PushManager(Application application) {
        this.application = application;
        preferences = application.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
    }

    public static PushManager shared() {
        return UAirship.shared().getPushManager();
    }

    public void setIntentReceiver(Class<? extends BroadcastReceiver> intentReceiver) {
        this.intentReceiver = intentReceiver;
    }

    /**
     * What the device does with a push from the server, or with a tap on its notification: hands
     * it to the app's intent receiver.
     */
    public void deliver(String action, String alert) {
        application.sendBroadcast(new Intent(action).setClass(application, intentReceiver)
                .putExtra(EXTRA_ALERT, alert));
    }

    /** Made once per device and kept. */
    public synchronized String getAPID() {
        String apid = preferences.getString("apid", null);
        if (apid == null) {
            apid = UUID.randomUUID().toString();
            preferences.edit().putString("apid", apid).commit();
        }
        return apid;
    }

    public static void enablePush() {
        setPushEnabled(true);
    }

    public static void disablePush() {
        setPushEnabled(false);
    }

    private static void setPushEnabled(boolean enabled) {
        shared().preferences.edit().putBoolean("push_enabled", enabled).commit();
        Log.i("PushManager", "Push " + (enabled ? "enabled" : "disabled"));
    }
}
