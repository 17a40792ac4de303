/*
 * Turns push delivery on after making sure the push library has taken off; it returns null whether
 * or not an exception was caught and logged.
 */
package com.Jalvinix.avonaneAndroid;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.urbanairship.Autopilot;
import com.urbanairship.push.PushManager;

public class UAPushNotificationExtensionSubscribeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i("UAPushNotificationExtensionSubscribeFunction", "Enable Push");
        try {
            // Takeoff comes first so the library is started before the push manager is used.
            Autopilot.automaticTakeOff(context.getActivity().getApplication());
            PushManager.enablePush();
        } catch (Exception e) {
            Log.e("UAPushNotificationExtensionSubscribeFunction", e.getMessage());
        }

        return null;
    }
}
