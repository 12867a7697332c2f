/*
 * Opens the named SQLite database at schema version 2. On first creation it makes the file-cache,
 * user-name and visit-record tables. When an older database is opened, it adds the num column to
 * visit_records.
 */
package com.zalnolia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper { 
	/**
	 * Opening a database stored at a lower version triggers onUpgrade.
	 */
	private static final int VERSION = 2;
	private static final String HYPX = "partyb";

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(HYPX, "create a Database");
		// The knowledge-point table is absent here; DBUtil creates it on demand.
		String sql = "create table file_down_res(file_Name varchar(50))";
		String sql1 = "create table user_name_down(user_Name varchar(50),id varcher(10))";
		String sql2 = "CREATE TABLE visit_records"+
						"(id varchar(10),visitdate varcher(20),pics varcher(200),"+
						"gpslocal varcher(100),remark varcher(3000),num varcher(200))";
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(HYPX, "update a Database");
		// onCreate already includes num, so only databases created before version 2 receive it
		// this way.
		String sql1 = "Alter table visit_records add column num varcher(200)";
		db.execSQL(sql1);
	}
}
