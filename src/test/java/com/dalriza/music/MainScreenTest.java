/*
 * Drives MainActivity under Robolectric through its tab bar, its album list when no server
 * answers, the third tab's playing-song view and the back-key dialog. Each test builds a fresh
 * activity with start() and reads results from views, toasts, dialogs and the shadow's record of
 * stopped services. Constant.NAME is static state that the player-tab and back-key tests write and
 * then check.
 */
package com.dalriza.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.base.UIFragmentManager;
import com.dalriza.music.fragment.FragmentAbout;
import com.dalriza.music.fragment.FragmentAlbum;
import com.dalriza.music.fragment.FragmentDelete;
import com.dalriza.music.fragment.FragmentDownload;
import com.dalriza.music.fragment.FragmentHistory;
import com.dalriza.music.service.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * MainActivity's own jobs: the tabs, the album list without a server, the 播放 tab and the back key.
 */
public class MainScreenTest extends AppTestBase {

	/**
	 * setup() runs create, start and resume, so the returned activity already shows its first tab.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String title(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void eachTabShowsItsFragmentAndTitle() {
		MainActivity activity = start();
		String[] titles = { "专辑", "听歌", "播放", "记录", "关于" };
		Class<?>[] fragments = { FragmentAlbum.class, FragmentDownload.class, FragmentDelete.class,
				FragmentHistory.class, FragmentAbout.class };
		// Walks from the last tab down to the first, so every click moves away from the tab shown
		// before it, and the first tab, which the screen opens on, is checked only after another
		// tab has replaced it.
		for (int i = titles.length - 1; i >= 0; i--) {
			clickTab(activity, i);
			assertEquals(titles[i], title(activity));
			Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.layout_frame);
			assertTrue(fragments[i].isInstance(shown));
			// Identity, not equals: the fragment in layout_frame must be the very object
			// UIFragmentManager's singleton records as current.
			assertTrue(shown == UIFragmentManager.getInstance().currentFagment);
		}
	}

	@Test
	public void albumListWithoutServerShowsTimeoutNotice() throws Exception {
		withServerUnreachable(() -> {
			MainActivity activity = start();
			// Waits for the toast instead of asserting at once because the failed load reports
			// back asynchronously; the list adapter must then be empty.
			waitFor(() -> "网络连接超时".equals(latestToast()));
			assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
			return null;
		});

		// a reply that comes after the screen is gone tells no one
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The socket has a backlog of one and never writes, so the activity's request connects
			// and then hangs; accept() blocks until that connection arrives, so the request is
			// known to be open before the activity is torn down.
			withProxyPort(silent.getLocalPort(), () -> {
				ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
				Socket asked = silent.accept();
				// The whole lifecycle down to destroy runs first, and only then is the connection
				// closed, so the request fails after the screen is gone.
				left.pause().stop().destroy();
				asked.close();
				return null;
			});
		}
		// The latest dialog must end up hidden, so the late failure leaves no dialog showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void playerTabShowsPlayingNameOrNotice() {
		MainActivity activity = start();
		// With nothing playing, the third tab only raises a toast.
		clickTab(activity, 2);
		assertEquals("没有正在播放的歌曲", latestToast());

		// Once Constant.NAME is set, the same tab shows that name in the bottom text view.
		Constant.NAME = "moon";
		clickTab(activity, 2);
		assertEquals("moon", ((TextView) activity.findViewById(R.id.player_music_name_txt_bottom)).getText().toString());
	}

	@Test
	public void backKeyExitStopsServiceAndMinimiseOnlyCloses() {
		MainActivity exit = start();
		Constant.NAME = "moon";
		// The back key goes straight to onKeyDown; the dialog it opens is taken from the shadow's
		// latest AlertDialog.
		exit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted to the main thread before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exit.isFinishing());
		// The positive choice stops MusicService, finishes the activity and clears Constant.NAME
		// to an empty string.
		assertEquals(MusicService.class.getName(),
				shadowOf(exit).getNextStoppedService().getComponent().getClassName());
		assertEquals("", Constant.NAME);

		MainActivity minimise = start();
		Constant.NAME = "moon";
		minimise.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(minimise.isFinishing());
		// The negative choice also finishes the activity but stops no service, leaves
		// Constant.NAME as it was and dismisses the dialog.
		assertNull(shadowOf(minimise).getNextStoppedService());
		assertEquals("moon", Constant.NAME);
		assertFalse(dialog.isShowing());
	}
}
