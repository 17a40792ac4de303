// Small working replacement for the push SDK (not served at the API this extension calls): the
// one take-off of the process. There is no server; the keys are only logged.
package com.urbanairship;

import android.app.Application;
import android.util.Log;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sharedAirship;

    private final PushManager pushManager;

    private UAirship(Application application) {
        this.pushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (sharedAirship != null) {
            Log.w("UAirship", "Already flying, take off ignored");
            return;
        }
        sharedAirship = new UAirship(application);
        Log.i("UAirship", "Take off with app key " + options.productionAppKey
                + ", secret " + options.productionAppSecret);
    }

    static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
