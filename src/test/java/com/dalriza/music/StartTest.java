/*
 * Opens MainActivity, waits for three album rows, then reads the title, every tab label in
 * linearLayout_gallery and each row's album name, prints them and checks them.
 */
package com.dalriza.music;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: MainActivity shows the title, the five tabs and the albums from the server's index.
 * It prints what the screen shows (the README's start command runs it).
 */
public class StartTest extends AppTestBase {

	@Test
	public void mainScreenShowsTitleTabsAndAlbums() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView albums = (ListView) activity.findViewById(R.id.listview);
		// Albums arrive asynchronously, so the test polls until the adapter holds three rows
		// before reading anything.
		waitFor(() -> albums.getAdapter().getCount() == 3);

		String title = ((TextView) activity.findViewById(R.id.title)).getText().toString();
		ViewGroup gallery = (ViewGroup) activity.findViewById(R.id.linearLayout_gallery);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < gallery.getChildCount(); i++) {
			tabs.add(((TextView) gallery.getChildAt(i).findViewById(R.id.textview_menuname)).getText().toString());
		}
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < albums.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, so names are
			// read through the adapter, not from rows laid out on screen.
			rows.add(((TextView) albums.getAdapter().getView(i, null, albums).findViewById(R.id.ablum_name)).getText().toString());
		}
		// Prints before asserting, so the output shows what the screen held even when a check
		// fails.
		System.out.println("title: " + title + "\ntabs: " + tabs + "\nalbums: " + rows);

		assertEquals("专辑", title);
		assertEquals("[专辑, 听歌, 播放, 记录, 关于]", tabs.toString());
		assertEquals("[晨光, 夜曲, 空白]", rows.toString());
	}
}
