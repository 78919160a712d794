/*
 * Feeds hand-written JSON strings to RequestManager's static parsers and checks the Music list
 * they build, or their null result on bad input.
 */
package com.dalriza.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.Request.RequestManager;
import com.dalriza.music.bean.Music;

import org.junit.Test;

import java.util.List;

/**
 * RequestManager's parsing of the server's documents.
 */
public class RequestManagerTest extends AppTestBase {

	@Test
	public void songLeavingTheMp3FolderIsSkipped() {
		// A song_name with parent-directory steps is dropped; the other song's path is SD_PATH,
		// /A_MUSIC/MP3/, the album_id and the name plus .mp3, and its small image URL comes from
		// album_img_small.
		List<Music> songs = RequestManager.parseMusicListData("{\"album_id\":\"7\",\"album_img_large\":\"b\","
				+ "\"album_img_small\":\"s\",\"album_songs\":[{\"song_name\":\"../../escape\",\"song_url\":\"u1\"},"
				+ "{\"song_name\":\"stay\",\"song_url\":\"u2\"}]}");
		assertEquals(1, songs.size());
		assertEquals(Constant.SD_PATH + "/A_MUSIC/MP3/7/stay.mp3", songs.get(0).path);
		assertEquals("s", songs.get(0).ablum_samll_url);
	}

	@Test
	public void emptyOrBrokenDocumentsGiveNull() {
		// Empty, truncated, null and non-JSON input and an empty albums_list all give null, not an
		// empty list.
		assertNull(RequestManager.parseMusicListData(""));
		assertNull(RequestManager.parseMusicListData("{\"album_songs\":"));
		assertNull(RequestManager.parseAlbumData(null));
		assertNull(RequestManager.parseAlbumData("{\"albums_list\":[]}"));
		assertNull(RequestManager.parseAlbumData("<html>"));
	}
}
