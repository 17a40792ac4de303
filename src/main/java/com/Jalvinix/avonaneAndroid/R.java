package com.Jalvinix.avonaneAndroid;

/**
 * Automatically generated file. It will be overwritten by Android.
 */
public final class R {
	public static final class attr {
	}

	public static final class string {
		public static int app_name = 0x7f020000;
		public static int hello_world = 0x7f020002;
		public static int action_settings = 0x7f020001;
	}
}
