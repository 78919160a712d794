/*
 * Keeps a play count for each song in the music table, keyed by the song's path. One shared
 * instance holds a writable database opened through DBHelper. updateData asks getNum for the
 * current count and then either raises it or inserts a new row with count 1. deleteMusic removes
 * rows by path, and getMusic reads every row back as Music objects.
 */
package com.dalriza.music.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalriza.music.Constant.Utils;
import com.dalriza.music.bean.Music;
import com.dalriza.music.db.MusicMetaData;
import com.dalriza.music.db.helper.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MusicDao {

	DBHelper dbHelper = null;
	SQLiteDatabase db = null;

	/**
	 * Created by the first getInstance call and reused after that, so any Context passed in later
	 * calls is ignored.
	 */
	private static MusicDao instance;
	
	private MusicDao(Context c) {
		dbHelper = new DBHelper(c);
		db = dbHelper.getWritableDatabase();
	}
	
	public static MusicDao getInstance(Context c){
		if(instance==null){
			instance=new MusicDao(c);
		}
		return instance;
	}

	/**
	 * 更新
	 * 数据库中不包含该条数据，就插进去
	 * 包含，就更新num值(num+1)
	 * 
	 * */
	
	public void updateData(Music music) {
		
		
		if (music != null) {
			
			if (db == null) {
				db = dbHelper.getWritableDatabase();
			}
			// A result of 0 means no row has this path, because getNum returns 0 for an empty
			// result. Example: a stored "3" is rewritten as "4", while a new path gets a row with
			// num 1.
			int num=getNum(music);
			Utils.LOG("===========================num", num);
			
			if(num>0){
				
				String s = "update music set num = ? where path = ?";
				// The new count is written as a string to match the TEXT column, and every row
				// with this path is changed.
				db.execSQL(s, new Object[] { String.valueOf(num + 1), String.valueOf(music.path) });
			}else{
				
				insertMusic(music,1);
			}
		}
		
	}

	/**
	 * 删除
	 * */
	public void deleteMusic(Music music){
		
		
		
		if(music!=null){
			
			if (db == null) {
				db = dbHelper.getWritableDatabase();
			}
			
			// Removes all rows with a matching path, not only the first.
			String s = "delete from music where path = ?";
			db.execSQL(s, new Object[] { String.valueOf(music.path) });
		}
		
		
		
		
	}

	/**
	 * Fills every column except _id, which SQLite assigns itself. The int num is stored into the
	 * TEXT column.
	 */
	private void insertMusic(Music music, int num) {
		if (music != null) {
			ContentValues cv = new ContentValues();
			cv.put(MusicMetaData.META_ABLUM_BIG_URL, music.ablum_big_url);
			cv.put(MusicMetaData.META_ABLUM_SAMLL_URL, music.ablum_samll_url);
			cv.put(MusicMetaData.META_ABLUM_ID, music.ablum_id);
			
			cv.put(MusicMetaData.META_MUSIC_NAME, music.music_name);
			cv.put(MusicMetaData.META_MUSIC_URL, music.music_url);
			cv.put(MusicMetaData.META_PATH, music.path);
			
			cv.put(MusicMetaData.META_NUM, num);

			db.insert(MusicMetaData.TABLE_NAME, null, cv);
		}

	}

	/**
	 * Reads num from the first row whose path matches and parses it as an int. A value that is not
	 * a number makes parseInt throw NumberFormatException.
	 */
	private int getNum(Music music) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String s = "select * from music where path = ?";
		Cursor c = db.rawQuery(s, new String[] { String.valueOf(music.path) });
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int num = Integer.parseInt(c.getString(c
					.getColumnIndex(MusicMetaData.META_NUM)));
			c.close();
			return num;
		} else {
			c.close();
			return 0;
		}

	}

	/**
	 * Rows come back with the highest num first, compared as numbers although num is kept as
	 * TEXT. Returns null, not an empty list, when the table has no rows.
	 */
	public List<Music> getMusic() {
		List<Music> list = null;
		String s = "select * from music order by cast(num as integer) desc ";
		Cursor c = db.rawQuery(s, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			list = new ArrayList<Music>();
			while (!c.isAfterLast()) {
				// Every column is read as a string, including ablum_id and ablum_big_url, which
				// the table declares INTEGER; SQLite converts these values when they are read.
				String ABLUM_BIG_URL = c.getString(c
						.getColumnIndex(MusicMetaData.META_ABLUM_BIG_URL));
				
				String ABLUM_ID = c.getString(c
						.getColumnIndex(MusicMetaData.META_ABLUM_ID));
				String ABLUM_SAMLL_URL = c.getString(c
						.getColumnIndex(MusicMetaData.META_ABLUM_SAMLL_URL));
				String MUSIC_NAME = c.getString(c
						.getColumnIndex(MusicMetaData.META_MUSIC_NAME));
				String MUSIC_URL = c.getString(c
						.getColumnIndex(MusicMetaData.META_MUSIC_URL));
				String NUM = c.getString(c
						.getColumnIndex(MusicMetaData.META_NUM));
				String PATH = c.getString(c
						.getColumnIndex(MusicMetaData.META_PATH));
				
				Music music = new Music();
				
				music.ablum_big_url=ABLUM_BIG_URL;
				music.ablum_id=ABLUM_ID;
				music.ablum_samll_url=ABLUM_SAMLL_URL;
				music.music_name=MUSIC_NAME;
				music.music_url=MUSIC_URL;
				music.num = NUM;
				music.path = PATH;

				list.add(music);
				c.moveToNext();
			}

		}
		c.close();

		return list;
	}

}
