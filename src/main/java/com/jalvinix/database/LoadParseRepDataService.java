/*
 * AIR calls this class to start a background download-and-store job. call reads four string
 * arguments and, when all are present, sendRequest packs them into an intent for
 * DownloadServiceNew together with a result receiver. The value call returns only says whether the
 * request was started. The outcome arrives later in onReceiveResult, which forwards
 * DownloadServiceNew's finished or error text to AIR as an ACTION_SUCCESS or ACTION_FAILED status
 * event. The FREContext stored by call is used by both sendRequest and onReceiveResult, so call
 * must run first.
 */
package com.jalvinix.database;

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

/*
 * LoadParseRepDataService is a FREFunction extension in Adobe AIR which can be called from within the application code
 */
public class LoadParseRepDataService implements FREFunction, DownloadResultReceiver.Receiver 
{
	/**
	 * This reply to AIR is overwritten by every call.
	 */
	private FREObject object =null;
	/**
	 * A new receiver replaces this one on each sendRequest, so only the latest request's receiver
	 * is held.
	 */
	private DownloadResultReceiver mReceiver;
	/**
	 * These two strings are the status event codes AIR sees; ACTION_FAILED follows on the next
	 * line.
	 */
	private static String ACTION_SUCCESS = "ACTION_SUCCESS";
	private static String ACTION_FAILED = "ACTION_FAILED";
	/**
	 * This is the context from the most recent call, used to reach the activity and to dispatch
	 * status events.
	 */
	private FREContext _freContext;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {				
            	_freContext = context;
				object = FREObject.newObject("Call made successfully to the Native extension");
				
				// The argument order is dbLocation, tableName, url, requestString. With fewer than
				// four arguments the array access throws, and the catch below turns that into an
				// "Error: ..." reply.
				String strDBPath = getStringParam(args[0]);	
				String tableName = getStringParam(args[1]);
				String urlPath = getStringParam(args[2]);
				String requestString = getStringParam(args[3]);
				
				// start the download service only when all params are present
				if (strDBPath != null && tableName != null && urlPath != null && requestString != null)
				{
					// This only queues the work. The success or failure of the download arrives
					// asynchronously in onReceiveResult.
					sendRequest(urlPath, requestString, strDBPath, tableName);
				}
				else
				{
					Log.v("", "Params null");
					object = FREObject.newObject("Failed: Params null");					 
				}			
		
		} catch (Exception e) {
			Log.v("", "Error: " + e.getMessage());
			// Building the error reply can itself fail off the runtime's thread; in that case null
			// goes back to AIR.
			try {
				object = FREObject.newObject("Error: " + e.getMessage());
			} catch (FREWrongThreadException e1) {
				e1.printStackTrace();
				return null;
			}					 
		} 			
		
		return object;
	}
	
	/**
	 * Gets value as String from FREObject
	 * @param arg FREObject 
	 * @return String value of FREObject
	*/
	protected String getStringParam(FREObject arg) {
		String string = null;
		// Any of the caught FRE failures leaves null here, which call treats as a missing
		// parameter.
		try {
			string = arg.getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return string;
	}
	
    private void sendRequest(String api, String requestString, String dbLocation, String tableName) {
		
    	Log.v("", "Starting Download Service");
        mReceiver = new DownloadResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        
        // Starting DownloadService to download and updating sql
        Intent intent = new Intent(Intent.ACTION_SYNC, null, _freContext.getActivity(), DownloadServiceNew.class);        		
        // These extra keys must match the ones DownloadServiceNew.onHandleIntent reads. If one is
        // missing or empty, the service reports "Exception: params can't be null".
        intent.putExtra("url", api);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("requestString", requestString);		        
        intent.putExtra("dbLocation", dbLocation);
        intent.putExtra("tableName", tableName);
        
        _freContext.getActivity().startService(intent);
    } 
    
    /*
     * Implementation of DownloadResultReceiver.Receiver Class
     */
    @Override
	public void onReceiveResult(int resultCode, Bundle resultData) {	    	
    	
		// Result codes other than finished and error, such as STATUS_RUNNING, fall through and
		// dispatch nothing.
		switch (resultCode) {     
            case DownloadServiceNew.STATUS_FINISHED:                   
            	// The service sends "result" with STATUS_FINISHED, for example "Data rows added
            	// succesfully: 12".
            	String result = resultData.getString("result");
                Log.v("", "onReceiveResult: STATUS_FINISHED: " + result);
                if (_freContext!=null) {
                	_freContext.dispatchStatusEventAsync(ACTION_SUCCESS, result);
                }
                break;
                
            case DownloadServiceNew.STATUS_ERROR:
                // sendErrorMessage stores its text under Intent.EXTRA_TEXT. The text can be the
                // bare "600" when the response carries code 600, or e.g. "Exception, Http response
                // code: 500".
                String error = resultData.getString(Intent.EXTRA_TEXT);
                Log.v("", "onReceiveResult: STATUS_ERROR: " + error);
                if (_freContext!=null) {
                	_freContext.dispatchStatusEventAsync(ACTION_FAILED, error);
                }
                break;
        }
    }
}
