// Small working replacement for the push SDK (not served at the API this extension calls): takes
// off through the Autopilot class that the application's meta-data names.
package com.urbanairship;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public abstract class Autopilot {

    private static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";

    public abstract void execute(Application application);

    public static void automaticTakeOff(Application application) {
        if (UAirship.isFlying()) {
            return;
        }
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String className = metaData == null ? null : metaData.getString(AUTOPILOT_META_DATA);
            if (className == null) {
                Log.w("Autopilot", "No " + AUTOPILOT_META_DATA + " meta-data");
                return;
            }
            Autopilot autopilot = (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
            autopilot.execute(application);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            Log.e("Autopilot", "Unable to run the autopilot", e);
        }
    }
}
