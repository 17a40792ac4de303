// Small working replacement for the push SDK (not served at the API this extension calls): the
// app's keys, read from its airshipconfig.properties asset.
package com.urbanairship;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AirshipConfigOptions {

    public String productionAppKey;
    public String productionAppSecret;

    /** The keys of the app's airshipconfig.properties asset; both stay null without one. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        AirshipConfigOptions options = new AirshipConfigOptions();
        try (InputStream in = context.getAssets().open("airshipconfig.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            options.productionAppKey = properties.getProperty("productionAppKey");
            options.productionAppSecret = properties.getProperty("productionAppSecret");
        } catch (IOException e) {
            Log.i("AirshipConfigOptions", "No airshipconfig.properties: " + e.getMessage());
        }
        return options;
    }
}
