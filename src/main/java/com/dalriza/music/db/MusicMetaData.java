/*
 * Defines the SQLite table that records played songs: its name, the statements that create and
 * drop it, and the column names MusicDao uses for inserts, updates and reads. Implementing
 * BaseColumns supplies the _id column name, and num is declared TEXT, so callers convert it to and
 * from numbers.
 */
package com.dalriza.music.db;

import android.provider.BaseColumns;

public class MusicMetaData implements BaseColumns {

	// 表名
	public static final String TABLE_NAME = "music";
	// 创建表的语句
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,music_name TEXT,num TEXT,music_url TEXT,ablum_big_url INTEGER,ablum_samll_url TEXT,ablum_id INTEGER,path TEXT);";
	// 删除表的语句
	public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	//列名
	public static final String META_MUSIC_NAME = "music_name";
	public static final String META_NUM = "num";
	public static final String META_MUSIC_URL = "music_url";

	public static final String META_ABLUM_BIG_URL = "ablum_big_url";
	public static final String META_ABLUM_SAMLL_URL = "ablum_samll_url";
	public static final String META_ABLUM_ID = "ablum_id";
	public static final String META_PATH = "path";
	
}
