package com.jalvinix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

/**
 * The DBHelper is a wrapper for an SQLite database
 * opened from the given location.
 */
public class DBHelper extends SQLiteOpenHelper 
{	
	private static final String TAG = "DownloadServiceNew";
	private static int  DB_VERSION = 1;	
	/**
	 * This is static, so the path from the last constructed helper is shared by all instances.
	 */
	private static String DB_LOCATION = null; // set from the location passed to the constructor
	private Context myContext = null;
	
	private SQLiteDatabase myDataBase; 
 
 	/**
 	 * Constructor for DBHelper class.
 	 * @param myContext Application context.
 	 * @param dbLocation path of database to be opened
 	 */
    public DBHelper(Context myContext, String dbLocation) 
    {   
    	// The null name would make the helper's own database in-memory, so onCreate and onUpgrade
    	// never run for the file at dbLocation.
    	super(myContext, null, null, DB_VERSION);
    	
    	this.myContext = myContext;
    	DB_LOCATION = dbLocation; // setting database path
    	
    	Log.v("", "DBHelper() location: " + DB_LOCATION);
    	
    	// Opens an existing file directly, without the create flag, so the file at dbLocation must
    	// already exist. All queries go through this handle, not through the helper's own
    	// database.
    	myDataBase=SQLiteDatabase.openDatabase(DB_LOCATION, null, SQLiteDatabase.OPEN_READWRITE);
    }
 
    /**
     * Default callback method of SQLiteOpenHelper class
     */
    @Override
    public void onCreate(SQLiteDatabase db) { }
    
    
    /**
     * Default callback method of SQLiteOpenHelper class
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
    
    
    /**
     * Method to close the database connection
     */
    @Override
	public synchronized void close() 
    {
        if(myDataBase != null)
        	myDataBase.close();
        super.close();
	}
    
    
    /**
     * Method to create the table
     * @param TableName Name of the table to be created
     * @return null if table created successfully else the exception message
     */
    public String createTable(String TableName)
    {	
    	Log.v(TAG, "createTable()");
    	try
    	{ 
    		String DATABASE_CREATE_REPS = "CREATE TABLE IF NOT EXISTS " + TableName + " (id integer primary key autoincrement," 
				 + "ccaInd text," 
				 + "empleInd text," 
				 + "lineNrNm text,"
				 + "updated_at date," 
				 + "forSaleInd text," 
				 + "isSupportFullRepOrd boolean,"
				 + "marked_for_deletion boolean,"
				 + "gomacBrchrPgNr real," 
				 + "busId integer,"
				 + "maxQty real," 
				 + "currQty integer," 
				 + "created_at date,"    
				 + "lineNr text," 
				 + "mgrInd text," 
				 + "cmpgnYrNr real," 
				 + "brchrPrcAmt real,"
				 + "prodTyp text,"    
				 + "campaignNumber real," 
				 + "repInd text," 
				 + "coordtrInd text,"  
				 + "itemFscNr real," 
				 + "dscntndItemInd text," 
				 + "lineNrShrtDescTxt text, greyedOut text, checkboxTicked text)";
    		
    		// execute create statement
    		myDataBase.execSQL(DATABASE_CREATE_REPS);
		}
		catch (Exception e)
		{
			Log.v("", "createTable(): failed: " + e.getMessage());
			return e.getMessage();
		}
    	
		Log.v(TAG, "createTable(): " + TableName + " created");    	
		
		return null;		
    }
    
    
    /**
     * Gets the details from the list of RepItemModels and insert to the table 
     * @param list The list of RepItemModel Objects
     * @param tableName The name of the table in Database
     * @return The count of rows inserted if successful else zero
     */
    public int bulkInsertRecords(ArrayList<RepItemModel> list, String tableName) 
    {
    	Log.v(TAG, "starting bulkInsertRecords()");    	
    	
    	int rowsAdded =0;    	
    	
    	try {
    		// The placeholder indexes follow this column list, not the CREATE order. Keep all 22
    		// names, placeholders and bind indexes in step.
    		String sql = "INSERT INTO " + tableName + " (ccaInd, coordtrInd, dscntndItemInd, empleInd, forSaleInd, lineNr, lineNrNm, lineNrShrtDescTxt, mgrInd, "
    				+ "prodTyp, repInd, brchrPrcAmt, busId, campaignNumber, cmpgnYrNr, currQty, gomacBrchrPgNr, itemFscNr, maxQty, isSupportFullRepOrd, greyedOut, checkboxTicked) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?);";
		
    		SQLiteStatement statement = myDataBase.compileStatement(sql);    	
    	
    		myDataBase.beginTransaction();     	
    	
    		if (list==null || list.size()==0) 
    		{
    			Log.v("", "List empty!!!!!!!!!!!!!!!!");
    			return 0; // nothing to add
    		}
    		
			for (int i=0; i<list.size(); i++)
			{
				RepItemModel repItemModel = list.get(i);
				// Null elements are skipped and not counted.
				if (repItemModel == null) continue;
				statement.clearBindings();				
				// bindString rejects null, so one null string field aborts the whole batch. The
				// RepItemModel defaults of "" and "N" avoid this for keys missing from the JSON.
				statement.bindString(1, repItemModel.getCcaInd());
				statement.bindString(2, repItemModel.getCoordtrInd());
				statement.bindString(3, repItemModel.getDscntndItemInd());
				statement.bindString(4, repItemModel.getEmpleInd());
				statement.bindString(5, repItemModel.getForSaleInd());
				statement.bindString(6, repItemModel.getLineNr());
				statement.bindString(7, repItemModel.getLineNrNm());
				statement.bindString(8, repItemModel.getLineNrShrtDescTxt());
				statement.bindString(9, repItemModel.getMgrInd());
				statement.bindString(10, repItemModel.getProdTyp());
				statement.bindString(11, repItemModel.getRepInd());
				// Price is bound as text into a real column, and SQLite's numeric affinity
				// converts it, e.g. "4.99" becomes 4.99.
				statement.bindString(12, repItemModel.getBrchrPrcAmt());
				statement.bindLong(13, repItemModel.getBusId());
				statement.bindLong(14, repItemModel.getCampaignNumber());
				statement.bindLong(15, repItemModel.getCmpgnYrNr());
				statement.bindLong(16, repItemModel.getCurrQty());
				statement.bindLong(17, repItemModel.getGomacBrchrPgNr());				
				statement.bindLong(18,repItemModel.getItemFscNr());
				statement.bindLong(19, repItemModel.getMaxQty());
				// The boolean is stored as 1 or 0.
				if (repItemModel.isSupportFullRepOrd()) {
                    statement.bindLong(20, 1);
                }else{
                    statement.bindLong(20, 0);
                }
				statement.bindString(21, repItemModel.getGreyedOut());
				statement.bindString(22, repItemModel.getCheckboxTicked());
				statement.execute();
				rowsAdded++;
			}			

    		// Rows become permanent only after every element has executed.
    		myDataBase.setTransactionSuccessful();
    		myDataBase.endTransaction();    	
    
    	}
    	catch (Exception e)
		{
			rowsAdded = 0;
			Log.v(TAG, "Android ANE exception: " + e.getMessage());
		}
    	finally
    	{		
    		// Ends a transaction left open by an empty list or a failed row, which rolls it back.
    		if (myDataBase.inTransaction()) myDataBase.endTransaction();
    		close();
    	}
    	
    	Log.v(TAG, "endTransaction " + rowsAdded + "added");
    	
    	return rowsAdded;
    }
    
}
