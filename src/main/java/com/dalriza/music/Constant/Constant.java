/*
 * Shared app-wide values: the storage root, player state codes, folder paths relative to that
 * root, and the album index address.
 */
package com.dalriza.music.Constant;

import android.os.Environment;

public class Constant {
/**
 * Read once when the class loads, so later storage changes are not seen.
 */
public static String SD_PATH=Environment.getExternalStorageDirectory().getPath();
public static String NAME="";
public static final int STATE_MUSIC_PLAYER=1;
public static final int STATE_MUSIC_PAUSE=2;
public static final String PATH_MP3="A_MUSIC/MP3";
public static final String PATH_PIC_ABLUM_ICON_BIG="A_MUSIC/ICON/ABLUM/BIG";
public static final String PATH_PIC_ABLUM_ICON_SAMLL="A_MUSIC/ICON/ABLUM/SAMLL";
public static final  String ALBUM_URL="http://music.example/song/album_index.txt";
}
