/*
 * Hosts the main screen, with five tabs swapped as fragments through the UIFragmentManager
 * singleton, and the album tab is shown first. A bottom gallery built in initView posts the chosen
 * tab index to changeHandler, which adds that tab's fragment and sets the title. The top button
 * opens PlayerActivity. BACK asks whether to quit: quitting also stops MusicService and clears the
 * track name, while minimizing only closes the screen.
 */
package com.dalriza.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dalriza.music.Constant.Constant;
import com.dalriza.music.base.BaseFragmentActivity;
import com.dalriza.music.base.UIFragmentManager;
import com.dalriza.music.fragment.FragmentAbout;
import com.dalriza.music.fragment.FragmentAlbum;
import com.dalriza.music.fragment.FragmentDelete;
import com.dalriza.music.fragment.FragmentDownload;
import com.dalriza.music.fragment.FragmentHistory;
import com.dalriza.music.service.MusicService;
import com.dalriza.music.view.MyGallery;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView imgPlayer;// 播放界面入口按钮

	private TextView txtTitle;// 标题内容

	private MyGallery myGalleryMenu;// 底部gallery

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The manager is handed to the singleton before any fragment is added through it. The
		// first fragment added is the album tab, the same one changeHandler adds for index 0.
		fragmentManager = getSupportFragmentManager();
		UIFragmentManager.getInstance().registerFragment(fragmentManager);
		UIFragmentManager.getInstance().addFragmentToStack(
				FragmentAlbum.class, 0);
		initView();
		// initView always assigns the gallery, so the scroll animation runs on every creation.
		if (myGalleryMenu != null) {// 动画
			myGalleryMenu.doScrollAnimation();
		}
	}

	private void initView() {
		imgPlayer = (ImageView) findViewById(R.id.login_out);// 顶部按钮
		imgPlayer.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.title);// 标题
		// changeHandler is a field initializer, so it already exists when onCreate calls initView.
		// The gallery's view goes into the bottom layout.
		myGalleryMenu = new MyGallery(this, changeHandler, R.array.tab_menu_items, R.array.tab_menu_icon_items);
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_bottom_menu);
		relativeLayout.addView(myGalleryMenu.getView());

	}

	// 底栏切换
	private Handler changeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is the tab index. For example, 3 adds FragmentHistory and sets the title to
			// "记录". Any value outside 0 to 4 is ignored and the current tab stays.
			switch (msg.what) {
			case 0:
				UIFragmentManager.getInstance().addFragmentToStack(
						FragmentAlbum.class, 0);
				txtTitle.setText("专辑");
				break;

			case 1:
				UIFragmentManager.getInstance().addFragmentToStack(
						FragmentDownload.class, 0);
				txtTitle.setText("听歌");
				break;

			case 2:
				UIFragmentManager.getInstance().addFragmentToStack(
						FragmentDelete.class, 0);
				txtTitle.setText("播放");
				break;

			case 3:
				UIFragmentManager.getInstance().addFragmentToStack(
						FragmentHistory.class, 0);
				txtTitle.setText("记录");
				break;
			case 4:
				UIFragmentManager.getInstance().addFragmentToStack(
						FragmentAbout.class, 0);
				txtTitle.setText("关于");
				break;

			default:
				break;
			}
		}
	};

	// 拦截back键，进行退出程序提示
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For BACK this stays true, so the key counts as handled and only the dialog's buttons
		// close the screen.
		boolean back = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下BACK，询问是否退出

			AlertDialog exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.setTitle("提示");
			exitDialog.setMessage("确定退出音乐播放器？");
			// Quit finishes the activity, stops MusicService and resets Constant.NAME, which
			// PlayerActivity sets to the current track's name.
			exitDialog.setButton("退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					stopService(new Intent(MainActivity.this,
							MusicService.class));// 停止服务
					Constant.NAME="";
				}
			});
			// Minimize only finishes the activity. The started MusicService is not stopped, so
			// playback can go on.
			exitDialog.setButton2("最小化", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			exitDialog.show();
		} else {
			// Any other key gets the default handling.
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_out:// 打开播放界面
			// No extras are sent, so PlayerActivity falls back to the track index it last saved in
			// its "player" preferences.
			Intent intent=new Intent(MainActivity.this,PlayerActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume is paired with the pause call below so the analytics agent can track the
		// session.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



	
}
