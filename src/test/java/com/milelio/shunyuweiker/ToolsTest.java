/*
 * Checks DateUtil's conversions, including the empty results for empty, null and zero input, then
 * ToastUtil through LogicFace.applicationContext, WeikerApplication's choice of sdPath without
 * external storage, and how ProgressDialogUtil and SimpleProgressDialog show, close and treat the
 * back key. The default time zone and LogicFace.applicationContext are process-wide, so the test
 * that changes each puts it back.
 */
package com.milelio.shunyuweiker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.milelio.shunyuweiker.base.WeikerApplication;
import com.milelio.shunyuweiker.logic.LogicFace;
import com.milelio.shunyuweiker.tools.DateUtil;
import com.milelio.shunyuweiker.tools.ProgressDialogUtil;
import com.milelio.shunyuweiker.tools.ToastUtil;
import com.milelio.shunyuweiker.ui.view.SimpleProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * DateUtil's conversions, ToastUtil, ProgressDialogUtil and SimpleProgressDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void dateConversionsAndTheirEmptyInput() {
		TimeZone before = TimeZone.getDefault();
		// getStrTime, getTime and getQuot follow the default zone, so it is fixed to UTC for them
		// and restored in finally even if an assertion fails.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			assertEquals("2023-11-14 22:13", DateUtil.getStrTime("1700000000"));
			// Formatting 1700000000 to minutes drops its seconds, so parsing the string back gives
			// 20 seconds less, 1699999980.
			assertEquals("1699999980", DateUtil.getTime("2023-11-14 22:13"));
			// The two times are three days and 47 minutes apart, which counts as 3 whole days.
			assertEquals(3, DateUtil.getQuot("2023-11-14 22:13", "2023-11-17 23:00"));
		} finally {
			TimeZone.setDefault(before);
		}
		// getDetailTime takes seconds or milliseconds alike and gives a time eight hours after the
		// UTC form, checked outside the UTC block.
		assertEquals("2023-11-15 06:13", DateUtil.getDetailTime("1700000000"));
		assertEquals("2023-11-15 06:13", DateUtil.getDetailTime("1700000000000"));
		// 3725 seconds is 1 h 2 min 5 s, shown with an unpadded hour; 599 seconds is 9 min 59 s,
		// shown with a 00 hour.
		assertEquals("1:02:05", new DateUtil().getChuangguanTime("3725"));
		assertEquals("00:09:59", new DateUtil().getChuangguanTime("599"));
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR), new DateUtil().getCurrentYear());
		// getCurrentMonth counts from 1, unlike Calendar.MONTH.
		assertEquals(now.get(Calendar.MONTH) + 1, new DateUtil().getCurrentMonth());

		// Empty, null and "0" inputs give an empty string, and getQuot gives 0 when a date is
		// empty.
		assertEquals("", DateUtil.getStrTime(""));
		assertEquals("", DateUtil.getStrTime("0"));
		assertEquals("", DateUtil.getTime(null));
		assertEquals("", DateUtil.getTime("0"));
		assertEquals("", new DateUtil().getChuangguanTime(""));
		assertEquals(0, DateUtil.getQuot("", "2023-11-17 23:00"));
	}

	@Test
	public void toastShowsThroughTheApplicationContext() {
		assertTrue(LogicFace.applicationContext instanceof WeikerApplication);
		assertSame(RuntimeEnvironment.getApplication(), LogicFace.applicationContext);
		// The toast goes through the application context, and its text is the latest toast
		// Robolectric recorded.
		ToastUtil.getInstance().showShotToast("已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// with no external storage the app starts on its internal cache
		WeikerApplication unmounted = new WeikerApplication() {
			{
				// The instance initializer attaches the real application as base context, so
				// getCacheDir works on this hand-made instance.
				attachBaseContext(RuntimeEnvironment.getApplication());
			}

			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		// With getExternalCacheDir returning null, onCreate sets LogicFace.sdPath to the internal
		// cache directory.
		unmounted.onCreate();
		assertEquals(unmounted.getCacheDir().getAbsolutePath(), LogicFace.sdPath);
		// Puts the Robolectric application back as LogicFace.applicationContext for code run
		// later.
		LogicFace.applicationContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void progressDialogShowsClosesAndIgnoresBackUnlessCancelable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// false makes the dialog not cancelable: onKeyDown for back reports the key handled and
		// the dialog stays up until closeProgressDialog hides it.
		ProgressDialogUtil.getInstance().showProgressDialog(activity, false);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof SimpleProgressDialog && shown.isShowing());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(shown.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(shown.isShowing());
		ProgressDialogUtil.getInstance().closeProgressDialog();
		assertFalse(shown.isShowing());

		// Built with a message and cancelable true, the dialog shows the message in progress_msg
		// and back dismisses it.
		SimpleProgressDialog cancelable = new SimpleProgressDialog("加载中", activity, true);
		cancelable.show();
		assertEquals("加载中", ((TextView) cancelable.findViewById(R.id.progress_msg)).getText().toString());
		cancelable.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(cancelable.isShowing());
	}
}
