/*
 * Turns push delivery off after making sure the push library has taken off; it always returns
 * null, and any exception is only logged.
 */
package com.Jalvinix.avonaneAndroid;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.urbanairship.Autopilot;
import com.urbanairship.push.PushManager;

public class UAPushNotificationExtensionUnsubscribeFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i("UAPushNotificationExtensionUnsubscribeFunction", "Unsubscribe");
        try {
            // Takeoff comes first so the library is started before the push manager is used.
            Autopilot.automaticTakeOff(context.getActivity().getApplication());

            PushManager.disablePush();
        } catch (Exception e) {
            Log.e("UAPushNotificationExtensionUnsubscribeFunction", e.getMessage());
        }

        return null;
    }
}
