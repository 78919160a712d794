/*
 * Shows songs from the play count table, most played first, and plays one when it is tapped. The
 * list comes from MusicDao.getMusic when the view is created and is not reloaded after later taps
 * change the counts. A tap raises the song's count, finds the song by path in the SD card list,
 * and passes that index to PlayerActivity.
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
import com.dalriza.music.adapter.HistoryListAdapter;
import com.dalriza.music.base.BaseFragment;
import com.dalriza.music.bean.Music;
import com.dalriza.music.db.dao.MusicDao;
import com.dalriza.music.tool.MusicUtil;

import java.util.List;

public class FragmentHistory extends BaseFragment implements OnItemClickListener{

	@Override
	public Fragment getInstance(Object... param) {
		return new FragmentHistory();
	}
	
	private ListView listView;
	private HistoryListAdapter adapter;
	private List<Music> listHistory;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.layout_fragment_history, container,
				false);
		// Loaded before initView, because initView hands this list to the adapter; it is null when
		// nothing has been played yet.
		listHistory=MusicDao.getInstance(getActivity()).getMusic();
		initView();
		
		return layout_view;
	}

	private void initView() {
		listView = (ListView) layout_view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		Utils.setAnim(listView);
		
		adapter=new HistoryListAdapter(getActivity());
		adapter.setList(listHistory);
		listView.setAdapter(adapter);
		
		// The null test comes first, so size() is never called on a null list.
		if(listHistory==null||listHistory.size()<1){
			Toast.makeText(getActivity(), "没有播放记录", Toast.LENGTH_SHORT).show();
		}
	
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/**
		 * 保存数据库，记录播放次数
		 */
		
		Utils.LOG("==================onItemClick",listHistory.get(position).path);
		
		MusicDao.getInstance(getActivity()).updateData(listHistory.get(position));
		
		Intent intent=new Intent(getActivity(),PlayerActivity.class);
		// The player plays the SD card's list, so the position is the tapped song's index there.
		List<Music> listPlay = MusicUtil.getAllMusicFromSD(getActivity());
		// Stays 0 when no song on the card has the same path, so a song no longer on the card
		// starts playback at the first song. The loop does not stop at the first match, so with
		// duplicate paths the last index wins.
		int playPosition = 0;
		for (int i = 0; i < listPlay.size(); i++) {
			if (listPlay.get(i).path.equals(listHistory.get(position).path)) {
				playPosition = i;
			}
		}
		intent.putExtra("position", playPosition);
		startActivity(intent);
	}
	

}
