/*
 * Starts album-index and music-list JSON requests that report back through a Handler, and turns
 * the response text into Album and Music lists. The request methods only set a URL and handler and
 * fire the request. The parse methods read fixed JSON keys and return null when nothing could be
 * parsed. The singleton instance is created on first call, although every shown method is static.
 */
package com.dalriza.music.Request;

import android.os.Handler;
import android.text.TextUtils;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.Constant.Utils;
import com.dalriza.music.bean.Album;
import com.dalriza.music.bean.Music;
import com.dalriza.music.requestImp.AlbumRequset;
import com.dalriza.music.requestImp.MusicListRequset;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestManager {
	private static RequestManager instance;

	private RequestManager() {
	}

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 请求专辑数据
	 * @param handler
	 */
	public static void sendAlbumRequest(Handler handler) {
		AlbumRequset request = new AlbumRequset();
		// The album index address is fixed, unlike the music list, whose URL comes from the
		// caller.
		request.setGetUrl(Constant.ALBUM_URL);
		request.setHandler(handler);
		request.doJSONRequest(false, "");
	}

	/**
	 * 请求MusicList
	 * @param handler
	 * @param url
	 */
	public static void sendMusicListRequest(Handler handler, String url) {
		MusicListRequset request = new MusicListRequset();
		request.setGetUrl(url);
		request.setHandler(handler);
		request.doJSONRequest(false, "");
	}

	/**
	 * Returns null for empty input, for a missing or empty "album_songs" array, or when the header
	 * fields fail to parse. A failure on, say, the third song returns the list holding the first
	 * two.
	 */
	public static List<Music> parseMusicListData(String str) {
		List<Music> musicList = null;
		Music music = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject jsobj = new JSONObject(str);
				JSONArray jsArray = jsobj.getJSONArray("album_songs");// 音乐
				// 设置专辑的封面
				String ALBUM_IMG_LARGE_URL = jsobj.getString("album_img_large");
				String ALBUM_IMG_SMALL_URL = jsobj.getString("album_img_small");
				String ALBUM_KEY_ID = jsobj.getString("album_id");// 专辑Id
				if (jsArray != null && jsArray.length() > 0) {
					musicList = new ArrayList<Music>();
					for (int i = 0; i < jsArray.length(); i++) {
						JSONObject dobj = jsArray.getJSONObject(i);
						String MUSIC_NAME = dobj.getString("song_name");
						String MUSIC_PATH_URL = dobj.getString("song_url");
						music = new Music();
						music.ablum_big_url = ALBUM_IMG_LARGE_URL;
						music.ablum_samll_url = ALBUM_IMG_SMALL_URL;
						music.music_name = MUSIC_NAME;
						music.music_url = MUSIC_PATH_URL;
						music.ablum_id = ALBUM_KEY_ID;
						// For album id "7" and song "Song" this gives
						// SD_PATH/A_MUSIC/MP3/7/Song.mp3.
						music.path = Constant.SD_PATH+"/" + Constant.PATH_MP3 + "/"
								+ music.ablum_id + "/" + MUSIC_NAME + ".mp3";
						// A name or id with ".." segments that leads outside the MP3 folder skips
						// only that song.
						if (!isInsideMusicFolder(music.path)) {
							continue;
						}
						Utils.LOG("======================music", music);
						musicList.add(music);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return musicList;
	}

	private static boolean isInsideMusicFolder(String path) {
		try {
			// Canonical paths resolve ".." and links. The trailing separator rejects the base
			// folder itself and siblings such as "MP3x". An IOException counts as outside.
			String base = new File(Constant.SD_PATH + "/" + Constant.PATH_MP3)
					.getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 解析专辑列表
	 */
	public static List<Album> parseAlbumData(String str) {
		// Same null and partial-list rules as the music parser, reading "albums_list" instead.
		List<Album> albums = null;
		Album album = null;
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject jsobj = new JSONObject(str);
				JSONArray jsArray = jsobj.getJSONArray("albums_list");// 专辑列表
				if (jsArray != null && jsArray.length() > 0) {
					albums = new ArrayList<Album>();
					for (int i = 0; i < jsArray.length(); i++) {
						JSONObject dobj = jsArray.getJSONObject(i);
						String ALBUM_ID = dobj.getString("album_id");
						String ALBUM_NAME = dobj.getString("album_name");
						String ALBUM_URL = dobj.getString("album_url");
						album = new Album();
						album.album_id = ALBUM_ID;
						album.album_name = ALBUM_NAME;
						album.album_url = ALBUM_URL;
						Utils.LOG("======================Album", album);
						albums.add(album);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return albums;
	}

}
