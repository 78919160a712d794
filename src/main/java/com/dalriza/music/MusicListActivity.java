/*
 * Shows the songs of one album passed in the launching intent. Creation reads the album, builds
 * the list and its adapter, then shows a progress dialog and asks RequestManager for the album's
 * list by its URL. The reply reaches handler: code 300 parses the text and refreshes the adapter,
 * while 500 and 520 show a network toast. Back closes the screen, and taps on songs do nothing.
 */
package com.dalriza.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.milelio.shunyuweiker.base.BaseActivity;
import com.milelio.shunyuweiker.tools.ProgressDialogUtil;
import com.umeng.analytics.MobclickAgent;
import com.dalriza.music.Constant.Utils;
import com.dalriza.music.Request.RequestManager;
import com.dalriza.music.adapter.MusicListAdapter;
import com.dalriza.music.bean.Album;
import com.dalriza.music.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to this in initApp, then used as both the Context and the listener.
	 */
	private MusicListActivity context;

	private ImageView imgBack;

	

	private ListView listView;

	

	/**
	 * Starts empty so the adapter has a list before the reply arrives. A 300 reply replaces it
	 * with the parsed list.
	 */
	private List<Music> listMusic = new ArrayList<Music>();

	private MusicListAdapter musicListAdapter = null;

	private Album album;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		// The order matters: initView needs context from initApp, and getData needs album and the
		// adapter that the reply updates.
		initApp();
		initView();
		getData();

	}

	private void getData() {
		ProgressDialogUtil.getInstance().showProgressDialog(context, false);
		RequestManager.getInstance().sendMusicListRequest(handler,album.album_url);
	}

	private void initApp() {
		context = this;
		// The intent must carry an "album" extra. With no extras at all, getExtras() returns null
		// and this line throws.
		album=(Album) getIntent().getExtras().get("album");
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.back);// back
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(context);
		
		musicListAdapter=new MusicListAdapter(context);
		musicListAdapter.setList(listMusic);
		listView.setAdapter(musicListAdapter);
		imgBack.setOnClickListener(context);
		Utils.setAnim(listView);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed for every reply, including unknown codes, so it never stays on
			// screen.
			ProgressDialogUtil.getInstance().closeProgressDialog();
			switch (msg.what) {
			case 300:// 成功
				listMusic = RequestManager.getInstance().parseMusicListData(
						msg.obj.toString());
				musicListAdapter.setList(listMusic);
				musicListAdapter.notifyDataSetChanged();
				// Both a null and an empty result show the empty-album toast. The adapter has
				// already been given that result.
				if (listMusic==null||listMusic.size()<1) {
					Toast.makeText(context, "该专辑没有音乐", Toast.LENGTH_SHORT).show();
				}
				break;
			
			// An error (500) and a timeout (520) show the same toast.
			case 500:// 请求错误
			case 520:// 请求超时
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};


	/**
	 * Item taps are received but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
