/*
 * Opens the app's SQLite database and creates its table from MusicMetaData the first time the
 * database is made.
 */
package com.dalriza.music.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalriza.music.db.MusicMetaData;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "music.db";
	/**
	 * Raising this number makes onUpgrade run, which drops the table and creates it again, so all
	 * stored rows are lost.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MusicMetaData.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(MusicMetaData.DROP_TABLE_SQL);
		onCreate(db);
	}

}
