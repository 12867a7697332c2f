/*
 * Static helpers over the local SQLite database, opened through DatabaseHelper. They cover a
 * file-name cache table, a single-row user-name table and a single-row knowledge-point table.
 * Every method builds its own helper, opens the database and closes it before returning, so calls
 * share no connection. The user and knowledge rows live at id 1 and are rewritten in place.
 * DatabaseHelper.onCreate does not create the knowledge table, so each knowledge method first
 * counts matching entries in sqlite_master and creates the table when the count is zero.
 */
package com.zalnolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 下载文件等本地缓存的工具类
 *
 */
public class DBUtil {

	/**
	 * No instances; all access is through the static methods.
	 */
	private DBUtil() {
	}

	/** 数据库名 */
	private static final String DB_NAME = "hypx_db";
	/** 缓存的列表名称1 */
	private static final String TABLE_NAME = "file_down_res";
	/** 缓存用户名的列表名称2 */
	private static final String TABLE_NAME1 = "user_name_down";
	/** 缓存知识点名称的列表名称 */
	private static final String TABLE_NAME2 = "knowledge_point_down";

	/**
	 * Projection arrays. The readers fetch values by position (getString(0) or getString(1)), so
	 * their column order must stay as listed.
	 */
	private static final String[] columnName = { "file_name" };
	private static final String[] columnName1 = { "user_name", "id" };
	private static final String[] columnName2 = { "knowledge_name","knowledge_id","id" };

	/**
	 * 查询缓存中的文件名
	 * 
	 * @param context
	 *            当前应用程序的上下文
	 * @param fileName
	 *            文件名
	 * @return String 已缓存的文件名，不存在时为null
	 */
	public static String getFileName(Context context, String fileName) {
		// Stays null when no row matches.
		String name = null;
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query(TABLE_NAME, columnName, "file_name=?",
				new String[] { fileName }, null, null, null, null);
		// Only the first matching row is read; the loop breaks after one pass.
		while (cursor.moveToNext()) {
			// Logs the column index, not the value.
			Log.i("test", String.valueOf(cursor.getColumnIndex(columnName[0])));
			name = cursor.getString(0);
			break;
		}
		cursor.close();
		database.close();
		return name;
	}

	/**
	 * 将文件名插入数据库中
	 * 
	 * @param context
	 *            当前应用程序的上下文
	 * @param fileName
	 *            文件名
	 */
	public static void writeFileName(Context context, final String fileName) {
		ContentValues values = new ContentValues();
		values.put(columnName[0], fileName);
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Inserts unconditionally, so writing the same name twice adds a duplicate row.
		// getFileName still returns only the first match.
		database.insert(TABLE_NAME, null, values);
		database.close();
	}

	/**
	 * 从数据库中查询用户名信息
	 * 
	 * @param context
	 *            当前的上下文
	 * @return String 当前登录的用户名
	 */
	public static String getUserName(Context context) {
		String userName = null;
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// The single tracked user row is the one whose id is 1.
		Cursor cursor = database.query(TABLE_NAME1, columnName1, "id=1", null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			Log.i("test", String.valueOf(cursor.getColumnIndex(columnName1[0])));
			userName = cursor.getString(0);
			break;
		}
		cursor.close();
		database.close();
		return userName;
	}

	/**
	 * 将用户名插入记录表中
	 * 
	 * @param context
	 *            当前应用程序的上下文
	 * @param userName
	 *            当前登录用户名
	 */
	public static void writeUserName(Context context, final String userName) {
		ContentValues values = new ContentValues();
		values.put(columnName1[0], userName);
		// Fixes the id at "1" so the id=1 lookups find this row.
		values.put(columnName1[1], "1");
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query(TABLE_NAME1, columnName1, "id=1", null,
				null, null, null, null);
		// Existing row: it is updated only when the stored name differs. The update has no where
		// clause and so rewrites every row, which the single-row layout tolerates.
		if (cursor.moveToNext()) {
			if (!userName.equals(cursor.getString(0))) {
				database.update(TABLE_NAME1, values, null, null);
			}
		} else {
			// First call ever: no row yet, so it is created here.
			database.insert(TABLE_NAME1, null, values);
		}
		cursor.close();
		database.close();

	}

	/**
	 * 将知识点ID，名称插入数据库表中
	 * 
	 * @param context
	 *            当前应用程序的上下文
	 * @param knowledgeName
	 *            知识点名称
	 * @param knowledgeId
	 *            知识点ID
	 */
	public static void writeKnowledgePoint(Context context, String knowledgeName,String knowledgeId) {
		// The id column is always "1", which keeps the knowledge table to a single logical row.
		ContentValues values = new ContentValues();
		values.put(columnName2[0], knowledgeName);
		values.put(columnName2[1], knowledgeId);
		values.put(columnName2[2], "1");
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor;
        //查询表是否存在 
        cursor = database.rawQuery( 
                "select count(*) as c from sqlite_master where type ='table' and name ='" 
                        + TABLE_NAME2.trim() + "'", null); 
        // The count query always yields one row. A count of 0 means the table has not been created
        // yet.
        if(cursor.moveToNext()){ 
            int count = cursor.getInt(0); 
            // Closed before the variable is reused for the data query.
            cursor.close();
            //存在  
            if(count>0){ 
            	cursor = database.query(TABLE_NAME2, columnName2, "id=1", null,
        				null, null, null, null);
        		// If the id-1 row exists, the update path rewrites it; otherwise the first row is
        		// inserted.
        		if (cursor.moveToNext()) {
        			if (cursor.getString(0) != knowledgeName) {
        				database.update(TABLE_NAME2, values, null, null);
        			}
        		} else {
        			database.insert(TABLE_NAME2, null, values);
        		}
        		cursor.close();
            }else{ 
                //不存在 , 建表  
                String sql = "create table " + TABLE_NAME2  
                        +"(knowledge_name varchar(50),knowledge_id varchar(10),id varcher(10))"; 
                // The table is created on demand, and the new values become its first row straight
                // away.
                database.execSQL(sql); 
                database.insert(TABLE_NAME2, null, values);
            } 
        } 	
        database.close();
	}

	/**
	 * 获取知识点名称
	 * 
	 * @param context
	 *            当前应用程序的上下文
	 * @return String 返回id对应的知识点
	 */
	public static String getKnowledgePointName(Context context) {
		String knowledgeName = null;
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor;
        //查询表是否存在 
        cursor = database.rawQuery( 
                "select count(*) as c from sqlite_master where type ='table' and name ='" 
                        + TABLE_NAME2.trim() + "'", null); 
        if(cursor.moveToNext()){ 
            int count = cursor.getInt(0); 
            cursor.close();
            //存在  
            if(count>0){ 
            	cursor = database.query(TABLE_NAME2, columnName2, "id=1", null,
        				null, null, null, null);
        		// Returns the name column (index 0) of the first id-1 row, or null if no row
        		// exists.
        		while (cursor.moveToNext()) {
        			Log.i("test",String.valueOf(cursor.getColumnIndex(columnName2[0])));
        			knowledgeName = cursor.getString(0);
        			break;
        		}
        		cursor.close();
            }else{ 
                //不存在 , 建表  
                String sql = "create table " + TABLE_NAME2  
                        +"(knowledge_name varchar(50),knowledge_id varchar(10),id varcher(10))"; 
                // Creating the table even on a read path means a first call returns null and
                // leaves the table ready for writeKnowledgePoint.
                database.execSQL(sql); 
                
            } 
        } 
        database.close();
		return knowledgeName;
	}

	/**
	 * 获知知识点对应的id
	 * 
	 * @param context
	 *            当前应用程序的上下文
	 * @return String 获取对应的知识点ID
	 */
	public static String getKnowledgePointId(Context context) {
		String knowledgeId = null;
		DatabaseHelper dbHelper = new DatabaseHelper(context, DB_NAME);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		Cursor cursor;
        //查询表是否存在 
        cursor = database.rawQuery( 
                "select count(*) as c from sqlite_master where type ='table' and name ='" 
                        + TABLE_NAME2.trim() + "'", null); 
        if(cursor.moveToNext()){ 
            int count = cursor.getInt(0); 
            cursor.close();
            //存在  
            if(count>0){ 
            	cursor = database.query(TABLE_NAME2, columnName2, "id=1", null,
        				null, null, null, null);
        		// Same lookup as getKnowledgePointName, but it reads the id column at projection
        		// index 1.
        		while (cursor.moveToNext()) {
        			Log.i("test", String.valueOf(cursor.getColumnIndex(columnName2[1])));
        			knowledgeId = cursor.getString(1);
        			break;
        		}
        		cursor.close();
            }else{ 
                //不存在 , 建表  
                String sql = "create table " + TABLE_NAME2  
                        +"(knowledge_name varchar(50),knowledge_id varchar(10),id varcher(10))"; 
                database.execSQL(sql); 
                
            } 
        } 
        database.close();
		return knowledgeId;
	}

}
