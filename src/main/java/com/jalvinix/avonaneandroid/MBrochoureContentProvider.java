/*
 * Stores setup data in table setupdata of the SQLite file mbrochoure.db. The table is created on
 * first open with an autoincrement _id and one text column, data. Insert and query always use that
 * table whatever the URI. Delete and update change nothing and report zero rows, and getType gives
 * no MIME type.
 */
package com.jalvinix.avonaneandroid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the setup data that StoreInDB inserts, one row per call, in its own SQLite table.
 */
public class MBrochoureContentProvider extends ContentProvider {

	private static final String AUTHORITY = "com.jalvinix.avonaneandroid.MBrochoureContentProvider";
	private static final String TABLE_NAME = "setupdata";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	private SQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens the file lazily, on the first insert or query, so provider
		// creation does no disk work; at version 1 with an empty onUpgrade, raising the version
		// leaves the schema as it is.
		dbHelper = new SQLiteOpenHelper(getContext(), "mbrochoure.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id integer primary key autoincrement, data text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
		};
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		// A negative id means SQLite refused the row, and the caller gets null instead of
		// CONTENT_URI with the new id appended.
		return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI path is ignored, so the selection applies to the whole table; the caller owns
		// and must close the cursor.
		return dbHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
