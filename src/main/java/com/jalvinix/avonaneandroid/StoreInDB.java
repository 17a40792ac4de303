/*
 * Inserts the string from the first AIR argument as the "data" value of one row through the
 * activity's content resolver, and returns "success", or null when any step throws.
 */
package com.jalvinix.avonaneandroid;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StoreInDB implements FREFunction
{
	/**
	 * This field is kept between calls and reset at the start of each call, so a failed call
	 * returns null rather than an earlier "success".
	 */
	private FREObject responseMsg =null;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		responseMsg = null;
		try 
		{
			String strSetupData = args[0].getAsString();
			ContentValues values = new ContentValues();
			values.put("data", strSetupData);

			Uri uri = context.getActivity().getContentResolver().insert(
					MBrochoureContentProvider.CONTENT_URI, values);
			// The Uri that insert returns is only logged and is not checked before reporting
			// success.
			responseMsg = FREObject.newObject("success");
			Log.v("MYAPP", "New record inserted  - "+ uri);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();	
			Log.e("MYAPP", "exception message is -->: " + e.getMessage());
			Log.e("MYAPP", "Exception is ",e);
			Log.e("StacKTRACESTRING IS-->", "Exception**"+Log.getStackTraceString(e));

		}

		return responseMsg;
	}

}
