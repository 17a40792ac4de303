/*
 * Returns the push identifier currently held by the push manager to the caller as a string object,
 * or null if any step throws.
 */
package com.Jalvinix.avonaneAndroid;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.urbanairship.Autopilot;
import com.urbanairship.push.PushManager;

public class UAPushNotificationExtensionGetAPIDFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        FREObject returnResult = null;
        try {
            String APID = PushManager.shared().getAPID();
            Log.v("", "UAPushNotificationExtensionGetAPIDFunction - App APID: " + APID);
            Autopilot.automaticTakeOff(context.getActivity().getApplication());
            returnResult = FREObject.newObject(APID);
        } catch (Exception e) {
            // String.valueOf keeps this log call working when the exception has no message; it
            // then logs the text null.
            Log.e("UAPushNotificationExtensionGetAPIDFunction", String.valueOf(e.getMessage()));
        }

        return returnResult;
    }
}
