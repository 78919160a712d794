/*
 * Lists the songs found on the SD card, using the adapter's delete mode, and shows the name of the
 * song now playing. The list is loaded once, when the view is created. The name is refreshed on
 * every onResume from the shared Constant.NAME value.
 */
package com.dalriza.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.Constant.Utils;
import com.dalriza.music.R;
import com.dalriza.music.adapter.DownLoadListAdapter;
import com.dalriza.music.base.BaseFragment;
import com.dalriza.music.bean.Music;
import com.dalriza.music.tool.MusicUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentDelete extends BaseFragment {

	@Override
	public Fragment getInstance(Object... param) {
		return new FragmentDelete();
	}

	private ListView listView;
	private DownLoadListAdapter adapter;
	private List<Music> listLocal = new ArrayList<Music>();
	private TextView playerName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.layout_fragment_delete,
				container, false);
		initView();

		return layout_view;
	}

	private void initView() {
		playerName = (TextView) layout_view
				.findViewById(R.id.player_music_name_txt_bottom);
		listView = (ListView) layout_view.findViewById(R.id.listview);
		Utils.setAnim(listView);

		// Read only here, so songs added to or removed from the card appear only when the view is
		// created again.
		listLocal = MusicUtil.getAllMusicFromSD(getActivity());
		adapter = new DownLoadListAdapter(getActivity());
		// Uses the same adapter type as FragmentDownload.
		adapter.setType(DownLoadListAdapter.TYPE_DELETE);
		adapter.setList(listLocal);
		listView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		setName();

	}

	/**
	 * The text is set before the check, so an empty name clears the label and also shows a toast
	 * each time the screen resumes.
	 */
	public void setName() {
		playerName.setText(Constant.NAME);
		if (TextUtils.isEmpty(Constant.NAME)) {
			Toast.makeText(getActivity(), "没有正在播放的歌曲", Toast.LENGTH_SHORT).show();
		}
	}

}
