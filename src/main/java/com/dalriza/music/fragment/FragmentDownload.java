/*
 * Lists the songs found on the SD card and starts the player on the song that is tapped. A tap
 * first records the play through MusicDao, which adds a row or raises its count. It then passes
 * only the row index to PlayerActivity, and that index refers to the order of this SD card list.
 */
package com.dalriza.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.dalriza.music.Constant.Utils;
import com.dalriza.music.PlayerActivity;
import com.dalriza.music.R;
import com.dalriza.music.adapter.DownLoadListAdapter;
import com.dalriza.music.base.BaseFragment;
import com.dalriza.music.bean.Music;
import com.dalriza.music.db.dao.MusicDao;
import com.dalriza.music.tool.MusicUtil;

import java.util.ArrayList;

public class FragmentDownload extends BaseFragment implements
		OnItemClickListener {

	@Override
	public Fragment getInstance(Object... param) {
		return new FragmentDownload();
	}

	private ListView listView;
	private DownLoadListAdapter adapter;
	private ArrayList<Music> listLocal = new ArrayList<Music>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.layout_fragment_download,
				container, false);
		initView();

		return layout_view;
	}

	private void initView() {
		listView = (ListView) layout_view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		Utils.setAnim(listView);

		listLocal = (ArrayList<Music>) MusicUtil.getAllMusicFromSD(getActivity());
		adapter = new DownLoadListAdapter(getActivity());
		adapter.setType(DownLoadListAdapter.TYPE_DELETE);
		adapter.setList(listLocal);
		listView.setAdapter(adapter);

		// The adapter is set even when the card has no songs, so the list stays empty and a toast
		// reports it.
		if (listLocal.size() < 1) {
			Toast.makeText(getActivity(), "没有下载歌曲", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		/**
		 * 保存数据库，记录播放次数
		 */
		Utils.LOG("==================onItemClick", listLocal.get(position).path);

		// The count is raised before the player starts, so a tap counts as a play even if playback
		// then fails.
		MusicDao.getInstance(getActivity()).updateData(listLocal.get(position));

		Intent intent = new Intent(getActivity(), PlayerActivity.class);
		// Example: tapping the third row sends position 2.
		intent.putExtra("position", position);
		startActivity(intent);
	}

}
