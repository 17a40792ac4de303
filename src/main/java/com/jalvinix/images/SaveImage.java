package com.jalvinix.images;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/* Native function called from ActionScript that starts an image download. */
public class SaveImage implements FREFunction, ImageDownloadResultReceiver.Receiver {
	/**
	 * Holds the value returned to ActionScript for the current call.
	 */
	private FREObject object = null;
	private static String ACTION_SUCCESS = "ACTION_SUCCESS"; 
	private static String ACTION_FAILED = "ACTION_FAILED"; 

	/* Context of the calling extension, used to reach the activity and to dispatch events to AIR. */
	private FREContext _freContext;
	
	/**
	 * Returning "Success" only means the service was started. The download outcome arrives later
	 * as an ACTION_SUCCESS or ACTION_FAILED status event.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] params) {
		try {
			_freContext = context;
			object = FREObject.newObject("Success");
		
			// Fewer than three params throws here, and the catch below turns that into an "Error:
			// ..." return value.
			String url = getStringParam(params[0]);
			String folderLocation = getStringParam(params[1]);
			String fileName = getStringParam(params[2]); 
			// getStringParam yields null for any parameter it cannot convert.
			if(url!=null && folderLocation!=null && fileName!=null){
				// The Handler binds to the calling thread's Looper, so onReceiveResult runs on
				// that thread.
				mReceiver = new ImageDownloadResultReceiver(new Handler());
				mReceiver.setReceiver(this); 

				final Intent intent = new Intent(Intent.ACTION_SYNC, null, _freContext.getActivity(), ImageDownloadService.class);
				intent.putExtra("url", url);
				intent.putExtra("receiver", mReceiver);
				intent.putExtra("folderLocation", folderLocation);
				intent.putExtra("fileName", fileName);
				_freContext.getActivity().startService(intent);
			}
			else {
				Log.v("", "Params null");
				object = FREObject.newObject("Failed: Params null");
				sendErrorMessage("Failed: Params null");
			}
		} catch (Exception e) {
			Log.v("", "Error: "+e.getMessage());
		    try {
				object = FREObject.newObject("Error: "+e.getMessage());
			} catch (FREWrongThreadException e1) {
				e1.printStackTrace();
				return null;
			}
		}
		return object;
	} 


	/**
	 * This method is a convenience method that converts the incoming FREObject
	 * parameter to a String.
	 */
	protected String getStringParam(FREObject freobject) {
		String returnValue = null;
		try {
			returnValue = freobject.getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	

	
	
	
	/*Implementing the method defined in the interface called Receiver which is used as a callback. */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Result codes other than the two service statuses are ignored.
        switch (resultCode) {
            case ImageDownloadService.STATUS_FINISHED:
                /* extract result from bundle */
                String result = resultData.getString("result");

                /* send result to AIR */
                Log.v("", "onReceiveResult: STATUS_FINISHED: "+result);
                if(_freContext!=null) _freContext.dispatchStatusEventAsync(ACTION_SUCCESS, result);
                break;
            case ImageDownloadService.STATUS_ERROR:
                /* Handle the error */
                String error = resultData.getString(Intent.EXTRA_TEXT);
                /* Sending error message back to AIR */
                Log.v("", "onReceiveResult: STATUS_ERROR: "+error);
                sendErrorMessage(error);
                break;
        }
    }
    
	
	
	/* Sending error message back to AIR */
	private void sendErrorMessage(String errorMsg){
		Log.v("", "sendErrorMessage: "+errorMsg);
		if(_freContext!=null) _freContext.dispatchStatusEventAsync(ACTION_FAILED, errorMsg);
	}

	/**
	 * Replaced on every call. Earlier receivers still deliver to this same instance.
	 */
	private ImageDownloadResultReceiver mReceiver;
}
