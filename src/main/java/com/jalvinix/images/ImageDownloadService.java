/*
 * Downloads one image per queued intent on the IntentService worker thread and reports the outcome
 * through the ResultReceiver passed in the "receiver" extra. The caller supplies "url",
 * "folderLocation" and "fileName". The body is fetched with a plain GET, following at most one
 * 301, 302 or 303 redirect, and written to folderLocation/fileName. Every failure path clears
 * savedLocation and sends STATUS_ERROR with a message under Intent.EXTRA_TEXT. The closing
 * STATUS_FINISHED send, carrying the path under "result", therefore happens only when the file was
 * written.
 */
package com.jalvinix.images;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloadService extends IntentService {
	/**
	 * Result codes passed to ResultReceiver.send; the receiving side switches on these values, so
	 * they must stay distinct.
	 */
	public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;
    
	private static final String TAG = "ImageDownloadService"; 
	
    /**
     * IntentService needs a public no-argument constructor so the system can create the service;
     * the name passed up labels its worker thread.
     */
    public ImageDownloadService() {
        super(ImageDownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) { 
    	Log.d(TAG, "ImageDownloadService Started!");
    	
    	// Used on every path without a null test, so callers must always supply a receiver.
    	ResultReceiver mReceiver = intent.getParcelableExtra("receiver");
        String url = intent.getStringExtra("url");
        String folderLocation = intent.getStringExtra("folderLocation");
        String fileName = intent.getStringExtra("fileName");
        String savedLocation = null;
        
        Bundle bundle = new Bundle();
        // A null or empty url is sent back as an error.
        if (!TextUtils.isEmpty(url)) {
        	Log.v(TAG, "downladImage form : " + url + "  @ " + folderLocation + " ,fileName: " + fileName);
        	
        	/* GET THE IMAGE FROM WEB REQUEST */       
        	savedLocation = new File(folderLocation, fileName).getPath();
        	try{
        		File dataDirectory = new File(folderLocation);
        		// The mkdirs result is not checked; if the folder cannot be created, opening the
        		// output file later throws IOException and the catch below reports it.
        		if (!dataDirectory.isDirectory()) {
        			dataDirectory.mkdirs();
        			Log.v(TAG, "directory created! @ "+dataDirectory.getAbsolutePath());
        		} else {
        			Log.v(TAG, "directory already exist!");
        		}
    	
        	    URL myUrl = new URL(url);
        	    HttpURLConnection ucon = (HttpURLConnection) myUrl.openConnection();
        	    ucon.setRequestMethod("GET");
        	    ucon.setReadTimeout(100000 /* millis */);
        	    ucon.setConnectTimeout(150000 /* millis */);
        	    ucon.connect();
        	    
            	// HttpURLConnection follows same-protocol redirects by itself by default, so a 3xx
            	// reaching this point is typically one it declined, such as a hop between http and
            	// https.
            	int statusCode = ucon.getResponseCode();

                // normally, 3xx is redirect
                boolean isRedirect = false;
                if (statusCode != HttpURLConnection.HTTP_OK) {
                	if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                		|| statusCode == HttpURLConnection.HTTP_MOVED_PERM
                		|| statusCode == HttpURLConnection.HTTP_SEE_OTHER)
                		isRedirect = true;
                }

                System.out.println("Response Code ... " + statusCode);

                // Only one hop is followed; if the new location redirects again, the status check
                // below is not 200 and an error is reported.
                if (isRedirect) {

                	// get redirect url from "location" header field
                	String newUrl = ucon.getHeaderField("Location");

        	    	// open the new connnection again
            		ucon = (HttpURLConnection) new URL(newUrl).openConnection();
            		ucon.setRequestMethod("GET");
            		// The redirected request gets 10-second timeouts, much shorter than the 100
            		// and 150 seconds set on the first request.
            		ucon.setReadTimeout(10000);
            		ucon.setConnectTimeout(10000);
            		
                	System.out.println("Redirect to URL : " + newUrl);
                }
                
                
        	    // After a redirect, this call is what opens the new connection, since connect()
        	    // was never called on it.
        	    if (ucon.getResponseCode() == HttpURLConnection.HTTP_OK) {
        	    	Log.v(TAG, "HTTP_OK");
        	        FileOutputStream fileOutput = new FileOutputStream(new File(dataDirectory, fileName));
        	        InputStream inputStream = ucon.getInputStream();
        	        
        	        byte[] buffer = new byte[1024];
        	        int bufferLength = 0;
        	 
        	        // read returns -1 at end of stream and, with a non-empty buffer, does not
        	        // return 0, so the loop copies the whole body in chunks of up to 1024 bytes.
        	        while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
        	            fileOutput.write(buffer, 0, bufferLength);
        	        }
        	        fileOutput.close();
        	        inputStream.close();
        	    }        	    
        	    else {
        	    	// Cleared so the block at the end does not also send a success result after
        	    	// this error.
        	    	savedLocation = null;
        	    	Log.v(TAG, "ResponseCode:"+ucon.getResponseCode());
        	    	/* Sending error message back to the receiver */
                    bundle.putString(Intent.EXTRA_TEXT, "Http response code: " + ucon.getResponseCode());
                    mReceiver.send(STATUS_ERROR, bundle);
                    Log.v(TAG, "onHandleIntent: error: " + "Http response code: " + ucon.getResponseCode());
        	    }
        	}
        	catch (MalformedURLException e) {
        		savedLocation = null;
        		e.printStackTrace();
        		Log.v(TAG, "ImageDownloadService MalformedURLException: "+e.getMessage());
        		
            	/* Sending error message back to the receiver */
                bundle.putString(Intent.EXTRA_TEXT, e.toString());
                mReceiver.send(STATUS_ERROR, bundle);
                Log.v(TAG, "onHandleIntent: error: " + e.getMessage());
        	}
        	catch (IOException e) {
        		savedLocation = null;
        		e.printStackTrace();
            	
            	/* Sending error message back to the receiver */
                bundle.putString(Intent.EXTRA_TEXT, "ImageDownloadService Exception: "+e.getMessage());
                mReceiver.send(STATUS_ERROR, bundle);
                Log.v(TAG, "onHandleIntent: error: " + e.getMessage());
        	}
        	catch (Exception e) {
        		savedLocation = null;
            	
            	/* Sending error message back to the receiver */
                bundle.putString(Intent.EXTRA_TEXT, "ImageDownloadService Exception: "+e.getMessage());
                mReceiver.send(STATUS_ERROR, bundle);
                Log.v(TAG, "onHandleIntent: error: " + e.getMessage());
        	}
        	
        	Log.v(TAG, "downladImage complete");
        }
        else {
        	/* Sending error message back to the receiver */
            bundle.putString(Intent.EXTRA_TEXT, "ImageDownloadService Exception: url is empty");
            mReceiver.send(STATUS_ERROR, bundle);
        }
        
        
		  /* Sending result back to the receiver */ 
		 if(savedLocation !=null){
			  Log.v("", "returning savedLocation: "+savedLocation);
		      // The same bundle is reused; on success it holds only "result", because no error
		      // text was added.
		      bundle.putString("result", savedLocation );
		      mReceiver.send(STATUS_FINISHED, bundle); 
		 }
		 
 
        // IntentService stops itself once the last queued intent is handled.
        Log.d(TAG, "ImageDownloadService Stopping!");
    }
}
