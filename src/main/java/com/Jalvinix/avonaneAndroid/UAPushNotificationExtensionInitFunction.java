/*
 * Starts the push library from the default config options and keeps the production key and secret
 * in private shared preferences, so a later start whose config lacks them can reuse the stored
 * ones. It returns true on success and false when any step throws.
 */
package com.Jalvinix.avonaneAndroid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.Jalvinix.avonaneAndroid.receivers.IntentReceiver;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

@SuppressWarnings("unused")
public class UAPushNotificationExtensionInitFunction implements FREFunction {
	SharedPreferences sharedPreferences;
	/**
	 * Hold the values read from preferences on the latest call; they stay null while the
	 * preferences file has no entry for that name.
	 */
	public static String prodSecret = null;
	public static String prodKey = null;
	/**
	 * These hold preference key names, not key values.
	 */
	public static String appKey = "appKey";
	public static String appSecret = "appSecret";
	public static final String URBANAIRSHIPPREFERENCES = "UrbanAirshipPreferences";

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		UAPushNotificationExtensionContext uaContext = (UAPushNotificationExtensionContext)context;
		// Set before anything can throw, so the activity field is filled even when this call
		// returns false.
		uaContext.activity = uaContext.getActivity();
		Log.i("UAPushNotificationExtensionInitFunction", "Init");
		FREObject returnResult = null;
		try
		{
			//hook config in if exists on device
            Log.v("", "UAPushNotificationExtensionInitFunction: activity: " + context.getActivity().getApplicationContext());
            AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(uaContext.activity.getApplicationContext());

            //store settings on device
            sharedPreferences = context.getActivity().getSharedPreferences(URBANAIRSHIPPREFERENCES, Context.MODE_PRIVATE);

            // restore Preferences
            if(sharedPreferences.contains(appKey))
            {
            	prodKey = sharedPreferences.getString(appKey, "");
            }
            if(sharedPreferences.contains(appSecret))
            {
            	prodSecret = sharedPreferences.getString(appSecret, "");
            }
            // The stored values are read above, before these writes replace them with whatever the
            // current config holds, so the fallback below uses what the previous call stored. For
            // example, if an earlier call stored key K and this config has no key, prodKey is K
            // and is put into options.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(appKey, options.productionAppKey);
            editor.putString(appSecret, options.productionAppSecret);
            editor.commit();


            // Hook the keys in if required
            if(options.productionAppKey == null)
            {
            	options.productionAppKey = prodKey;
            }
            if(options.productionAppSecret == null)
            {
            	options.productionAppSecret = prodSecret;
            }


            // Takeoff must follow the fallback so the options passed in already carry the restored
            // key and secret.
            UAirship.takeOff((Application)uaContext.activity.getApplicationContext(), options);
            PushManager.shared().setIntentReceiver(IntentReceiver.class);
            Autopilot.automaticTakeOff(context.getActivity().getApplication());

            returnResult = FREObject.newObject(true);
		}
		catch (Exception e)
		{
			Log.e("UAPushNotificationExtensionInitFunction", String.valueOf(e.getMessage()));
			returnResult = null;
			// If even the false result cannot be created, the wrong-thread error is ignored and
			// null is returned.
			try 
			{
				returnResult = FREObject.newObject(false);
			} 
			catch (FREWrongThreadException e1) 
			{
			}
		}
		return returnResult;

	}

}
