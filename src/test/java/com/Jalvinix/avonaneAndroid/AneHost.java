/*
 * Drives the extension from the command line under Robolectric. It builds an activity, creates the
 * context the way AIR would, then runs each call in the calls property in order. After every call
 * it runs the IntentServices that call started and prints each activity it started. Results that
 * arrive asynchronously therefore appear, as printed status events, before the next call. The
 * context and extension are disposed at the end.
 */
package com.Jalvinix.avonaneAndroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.urbanairship.push.PushManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does AIR's part for the calls in -Dcalls ("name|arg|arg;name|arg"), with Robolectric
 * as the Android host. "push|alert" and "open" deliver a push and a tap on its notification, as
 * the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class AneHost {

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout so it interleaves with call results and status
        // events.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREExtension extension = new UAPushNotificationExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        // Hands over the activity, as AIR would, before any function runs.
        context.setActivity(activity);

        Map<String, FREFunction> functions = context.getFunctions();
        // Calls run in the given order; for example "aneInit;push|Sale" runs aneInit, then
        // delivers a push whose alert is Sale.
        for (String call : System.getProperty("calls", "").split(";")) {
            // Limit -1 keeps trailing empty strings, so "name|" passes one empty argument rather
            // than none.
            String[] parts = call.split("\\|", -1);
            if (parts[0].equals("push") || parts[0].equals("open")) {
                // PushManager.shared throws IllegalStateException before take-off, so push and
                // open need an earlier call that took off; "open" without an alert delivers a null
                // alert.
                PushManager.shared().deliver(parts[0].equals("push") ? PushManager.ACTION_PUSH_RECEIVED
                        : PushManager.ACTION_NOTIFICATION_OPENED, parts.length > 1 ? parts[1] : null);
            } else {
                // Every argument becomes a string FREObject; a null result prints as "null".
                FREObject[] args = new FREObject[parts.length - 1];
                for (int i = 1; i < parts.length; i++) {
                    args[i - 1] = FREObject.newObject(parts[i]);
                }
                System.out.println(parts[0] + " -> " + functions.get(parts[0]).call(context, args));
            }

            // Services and activities started by this call are drained here, so their output
            // follows this call's name.
            runStartedServices(activity);
            Intent started;
            // getNextStartedActivity removes each intent it returns, so the loop ends once every
            // started activity is printed.
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println(parts[0] + " -> started " + started);
            }
        }
        context.dispose();
        extension.dispose();
    }

    /** Runs each service that was started, then delivers what they posted to the main thread. */
    static void runStartedServices(Activity activity) throws ClassNotFoundException {
        Intent started;
        // Each started service is found by its component class name and run to completion on this
        // thread; asSubclass throws ClassCastException if that class is not an IntentService.
        while ((started = shadowOf(activity).getNextStartedService()) != null) {
            Class<? extends IntentService> service =
                    Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class);
            Robolectric.buildIntentService(service, started).create().handleIntent();
        }
        // Idling the main looper runs what the services posted there, such as queued broadcasts,
        // before the caller looks at the output.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
