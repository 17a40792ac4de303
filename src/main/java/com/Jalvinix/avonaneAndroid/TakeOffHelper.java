package com.Jalvinix.avonaneAndroid;

import android.app.Application;

import com.Jalvinix.avonaneAndroid.receivers.IntentReceiver;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

/**
 *
 * Custom Autopilot that takes off Urban Airship with the default options
 * and registers the extension's intent receiver.
 *
 */
public class TakeOffHelper extends Autopilot {

    /**
     * Does the same load, take-off and receiver steps as aneInit, but with the default options
     * only and without the keys stored in preferences.
     */
    @Override
    public void execute(Application application) {
        // Load Airship options
        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(application);

        // Take off
        UAirship.takeOff(application, options);

        // Set the custom receiver
        PushManager.shared().setIntentReceiver(IntentReceiver.class);
    }
}
