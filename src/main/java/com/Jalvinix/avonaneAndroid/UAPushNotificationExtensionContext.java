/*
 * Supplies the native extension's function table, where each name the ActionScript side calls maps
 * to one function object; dispose drops both that table and the stored activity. The init function
 * writes the current activity into the public activity field, so that field is null until aneInit
 * runs and null again after dispose.
 */
package com.Jalvinix.avonaneAndroid;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.jalvinix.avonaneandroid.StoreInDB;
import com.jalvinix.database.LoadParseRepDataService;
import com.jalvinix.images.SaveImage;

import java.util.HashMap;
import java.util.Map;

public class UAPushNotificationExtensionContext extends FREContext {

    public Activity activity;

    // Create the Map of Functions...
    protected HashMap<String, FREFunction> availableFunctions;

    public UAPushNotificationExtensionContext() {
    }

    @Override
    public void dispose() {
        // Something has asked for the Context to release...
        availableFunctions = null;
        activity = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Return all the Functions...
        availableFunctions = new HashMap<String, FREFunction>();
        availableFunctions.put("aneGetAPID", new UAPushNotificationExtensionGetAPIDFunction());
        availableFunctions.put("aneUnsubscribe", new UAPushNotificationExtensionUnsubscribeFunction());
        availableFunctions.put("aneSubscribe", new UAPushNotificationExtensionSubscribeFunction());
        availableFunctions.put("aneInit", new UAPushNotificationExtensionInitFunction());
        availableFunctions.put("aneStoreInDB", new StoreInDB());
        availableFunctions.put("aneLoadParseRepData", new LoadParseRepDataService());
        availableFunctions.put("aneSaveImage", new SaveImage());
        return availableFunctions;
    }
}
