package com.jalvinix.database;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The DownloadService is an IntentService which will download the data from the url
 * And then parses the JSON data, add the data to Database and inform the result receiver.
 */
public class DownloadServiceNew extends IntentService 
{   
	private static final String TAG = "DownloadServiceNew";
	
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_ERROR = 2;
	
	/**
	 * Set per intent before any error is sent, because sendErrorMessage reads it.
	 */
	ResultReceiver receiver = null;
	
	/**
	 * Constructor for Download Service Class.
	 */
	 public DownloadServiceNew() {
		    super(DownloadServiceNew.class.getName());
	 }

    /**
     * Method to handle the Service.
     * It will get the url and other parameters from intent and POSTs the requestString as JSON body to the url.
     * Then it will parse the received JSON data and adds to database
     * And inform the receiver with result.
     */
    @Override
    protected void onHandleIntent(Intent intent) 
    {    	
    	Log.d(TAG, "DownloadServiceNew Started!");    	
    	
    	ArrayList<RepItemModel> modelList = null;  
    	receiver = intent.getParcelableExtra("receiver");
        
        String urlPath = intent.getStringExtra("url");
        String requestString = intent.getStringExtra("requestString");        
        String tableName  = intent.getStringExtra("tableName"); 
        String DBPath  = intent.getStringExtra("dbLocation");
        
    	Bundle bundle = new Bundle();  	      
        
        // All four extras must be non-empty, otherwise only the params error is sent.
        if (!TextUtils.isEmpty(urlPath) && !TextUtils.isEmpty(requestString) && !TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(DBPath)) 
        {
            try 
            {
            	Log.v(TAG, "DBHelper init");
            	DBHelper dh = new DBHelper(this.getApplicationContext(), DBPath);
            	
            	// Create tables for Reps
        		String strResponse = dh.createTable(tableName);
        		if (strResponse != null) // Table creation failed
        		{
        	    	Log.v(TAG, "Table creation failed");
        			strResponse = "Table creation failed - " + strResponse;
        			sendErrorMessage(strResponse);
        			return;
        		}
        		
        		Log.v(TAG, tableName + " table created successfully ");
        		
        		InputStream in = getHttpConnection(urlPath, requestString);
        		// getHttpConnection has already sent the error for a null stream.
        		if (in == null) return;
        		modelList = readJsonStream(in);   
        		
        		// readRepItemModels has already sent the error for a null result, so nothing more
        		// is sent here.
        		if (modelList == null) return;
        		
        		Log.v(TAG, "Going for insert");
        		int rowsAdded = dh.bulkInsertRecords(modelList, tableName);		
        		Log.v(TAG, "Data added " + rowsAdded);
        		    
        		// Zero rows, including an empty lclLineNr array, is reported as an error.
        		if (rowsAdded>0)
        		{	 
        			bundle.putString("result", "Data rows added succesfully: " + rowsAdded);
        			receiver.send(STATUS_FINISHED, bundle);
        		}
        		else
        		{
        			sendErrorMessage("Unable to add data to DB");
        		}

            } 
            catch (Exception e)
            {
                Log.v(TAG, "Exception: " + e.getMessage());
                sendErrorMessage("Exception: " + e.getMessage());
            }
        } 
        else 
        {
    		Log.v(TAG, "Exception: params can't be null");
        	sendErrorMessage("Exception: params can't be null");
        }
        // IntentService stops itself once the last queued intent is handled.
        Log.d(TAG, "Service Stopping!");
    }
    
    
    /**
     * Send error message to the result receiver
     * @param message Error message string to be sent to receiver
     */
	private void sendErrorMessage(String message) {
		// Sending Error
		Bundle bundle = new Bundle();
		// LoadParseRepDataService reads the message from this same key.
		bundle.putString(Intent.EXTRA_TEXT, message); 
		
		// Without a receiver the error is dropped.
		if (receiver!=null)
		receiver.send(STATUS_ERROR, bundle);
	}

    
	/**
	 * Opens a POST connection to the url and writes the requestString as the body.
	 * @param urlPath url to which the connection should be opened
	 * @param requestString request string which is written as the request body
	 * @return InputStream of the connection if the response code is 200, else null
	 * @throws IOException
	 */
	private InputStream getHttpConnection(String urlPath, String requestString) throws IOException
    {
    	InputStream in = null;
    	URL url = new URL(urlPath);
    	
    	HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
    	
    	httpConnection.setRequestMethod("POST");
    	httpConnection.setDoInput(true);
    	// Both the length and the writer use the platform default charset, so the byte count
    	// matches what is written. Change both together. The mode must be set before connect.
    	httpConnection.setFixedLengthStreamingMode(requestString.getBytes().length);
    	httpConnection.setDoOutput(true);      
    	
    	httpConnection.setRequestProperty("Accept", "application/json");
        httpConnection.setRequestProperty("Content-Type", "application/json");
        
    	// Connecting
        httpConnection.connect();  
       
        //create the writer
        OutputStreamWriter osw = new OutputStreamWriter(httpConnection.getOutputStream());
        //use the writer to save the data
        osw.write(requestString);
        // The body must be fully written before getResponseCode, which completes the request. In
        // fixed-length mode the bytes written must equal the declared length.
        osw.flush();
        
        
        
        int responseCode = httpConnection.getResponseCode();
        // Only 200 yields a stream. Any other code, such as 201 or 204, sends an error and returns
        // null.
        if(responseCode == HttpURLConnection.HTTP_OK){
            in = httpConnection.getInputStream();                                 
        } else {
        	sendErrorMessage("Exception, Http response code: " + responseCode);
        }
        
        osw.close();
		return in;
    }


	/**
	 * Read and parse the JSON input stream data
	 * @param in inputStream of JSON data
	 * @return ArrayList of RepItemModels
	 * @throws IOException
	 */
    public ArrayList<RepItemModel> readJsonStream(InputStream in) throws IOException   
    {
        Log.v("", "readJsonStream");
        JsonReader reader = null;
    	
    	try
    	{
	    	reader = new JsonReader(new InputStreamReader(in, "UTF-8"));	      
	    	return readRepItemModels(reader);
    	}
    	finally
    	{
    		// Closing the reader also closes the connection's input stream.
    		if (reader!=null) reader.close();
    	}
    }

    
    /**
     * Gets the data from reader and assigns the values to RepItemModel objects 
     * @param reader
     * @return The ArrayList of RepItemModel objects which has the data from JSON
     * @throws IOException
     */
    public ArrayList<RepItemModel> readRepItemModels(JsonReader reader) throws IOException  
    {
    	Log.v("", "readRepItemModels");
    	ArrayList<RepItemModel> modelList = new ArrayList<RepItemModel>();
    	
    	try
    	{
	    	reader.beginObject();  
	    	while (reader.hasNext()) 
            {
                String parentTag = reader.nextName();     
                
                Log.v("", "parentTag: " + parentTag);
                
                if (parentTag.equals("lclLineNrResp")) {
                	reader.beginObject();                	
	                while (reader.hasNext()) {
	                	String name = reader.nextName();
                		if (name.equals("code")) {
                			String code = reader.nextString();
                			//code  = 600, token expired
                			if (code.equals("600")) {
                				Log.v("", "Token expired");
                                sendErrorMessage("600");
                                return null;
                			}
                		} else if(name.equals("lclLineNr")) {
	                			Log.v("", "name: " + name);
				                reader.beginArray();
				                
				                while (reader.hasNext())
				                {        	               	                	
				                	RepItemModel model = new RepItemModel();
				                	// currQty is never read from the JSON, so every row starts at
				                	// 0.
				                	model.setCurrQty(0); // Setting default QTY to zero
				                	reader.beginObject();				                	
				                	
					                while (reader.hasNext())
					                {   
					                    String node = reader.nextName();
					                    
					                    if (node.equals("cmpgnYrNr"))
					                    {
					                    	// nextInt throws on a fraction or out-of-range value,
					                    	// such as 12.5, which fails the whole parse through
					                    	// the catch below.
					                    	model.setCmpgnYrNr(reader.nextInt());
					                    }
					                    else if (node.equals("brchrPrcAmt"))
					                    {
					                    	model.setBrchrPrcAmt(reader.nextString());
					                    }
					                    else if (node.equals("cmpgnNr"))
					                    {
					                    	model.setCampaignNumber(reader.nextInt());
					                    }
					                    else if (node.equals("gomacBrchrPgNr"))
					                    {
					                    	model.setGomacBrchrPgNr(reader.nextInt());
					                    }	 
					                    else if (node.equals("itemFscNr"))
					                    {
					                    	model.setItemFscNr(reader.nextLong());
					                    }
					                    else if (node.equals("maxQty"))
					                    {
					                    	model.setMaxQty(reader.nextInt());
					                    }
					                    else if (node.equals("ccaInd"))
					                    {
					                    	model.setCcaInd(reader.nextString());
					                    }
					                    else if (node.equals("coordtrInd"))
					                    {
					                    	model.setCoordtrInd(reader.nextString());
					                    }
					                    else if (node.equals("dscntndItemInd"))
					                    {
					                    	model.setDscntndItemInd(reader.nextString());
					                    }
					                    else if (node.equals("empleInd"))
					                    {
					                    	model.setEmpleInd(reader.nextString());
					                    }
					                    else if (node.equals("forSaleInd"))
					                    {
					                    	model.setForSaleInd(reader.nextString());
					                    }
					                    else if (node.equals("lineNr"))
					                    {
					                    	model.setLineNr(reader.nextString());
					                    }        
					                    else if (node.equals("mgrInd"))
					                    {
					                    	model.setMgrInd(reader.nextString());
					                    }
					                    else if (node.equals("prodTyp"))
					                    {
					                    	model.setProdTyp(reader.nextString());
					                    }
					                    else if (node.equals("repInd"))
					                    {
					                    	model.setRepInd(reader.nextString());
					                    }
					                    else if (node.equals("greyedOut"))
					                    {
					                    	model.setGreyedOut(reader.nextString());
					                    }
					                    else if (node.equals("checkboxTicked"))
					                    {
					                    	model.setCheckboxTicked(reader.nextString());
					                    }
					                    else if (node.equals("busId"))
					                    {
					                    	// A value Integer.valueOf can't parse, such as "12a",
					                    	// leaves busId at 0 instead of failing the whole
					                    	// parse.
					                    	int busId = 0;
					                    	
					                    	try
					                    	{
					                    		busId = Integer.valueOf(reader.nextString());
					                    	}
					                    	catch (Exception e) 
					                    	{
					                    		Log.v("", "Invalid busId");
											}
					                    	
					                    	model.setBusId(busId);
					                    }	
					                    else if(node.equals("lclLineNrLang"))
					                    {
					                    	// Each entry overwrites the names, so only the last
					                    	// entry's lineNrNm and lineNrShrtDescTxt are kept.
					                    	reader.beginArray();
					                    	while (reader.hasNext())
							                {
					                    	
					                    		reader.beginObject();
							                    while (reader.hasNext())
							                    {   				 
							                    	String lineNrNode = reader.nextName();	  
							                    	if (lineNrNode.equals("lineNrNm"))
							                    	{
							                    		model.setLineNrNm(reader.nextString());
							                    	}	
							                    	else if (lineNrNode.equals("lineNrShrtDescTxt"))
							                    	{
							                    		model.setLineNrShrtDescTxt(reader.nextString());
							                    	}	
							                    	else
							                    	{
							                    		reader.skipValue();
							                    	}
					                    	}
				                        	reader.endObject();
					                    	}
				                    		reader.endArray();
					                    }
					                    else
					                    {
					                    	reader.skipValue();
					                    }
					                }		  					                
					                reader.endObject();					                
					                modelList.add(model);				 
					            }
				                	reader.endArray();				                
                		} else {
                			reader.skipValue();
                		}
	            	} // reading lclLineNrResp object done
	                reader.endObject();
                } else  {
                	reader.skipValue();
                }
            } // reading all parents object
        } catch(Exception e) {
        	Log.v("", "Parsing exception getMessage : " + e.getMessage());
        	Log.v("", "Parsing getCause : " + e.getCause());
        	sendErrorMessage("Parsing exception: " + e.getMessage());            
            return null;
        }
    	// This is outside the try, so an IOException here propagates to the caller instead of
    	// sending a parsing error.
    	reader.endObject();
    	
    	Log.v(TAG, "modelList size: " + modelList.size());
    	
    	return modelList;
    }    
}
