// Stand-in for the AIR runtime's Java API (a host program, not rebuilt here): the context that
// serves the extension's functions, hands out the host's activity and takes its status events.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** Called by the host, as AIR hands its own activity to each context. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Delivers a status event to the application; here it is printed. */
    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("StatusEvent " + code + ": " + level);
    }
}
