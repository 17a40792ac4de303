package com.Jalvinix.avonaneAndroid;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class AIR loads: creates the extension's context and keeps it for the intent receiver.
 */
public class UAPushNotificationExtension implements FREExtension {

    public static UAPushNotificationExtensionContext context;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        context = new UAPushNotificationExtensionContext();
        return context;
    }

    @Override
    public void dispose() {
        context = null;
    }
}
