/*
 * Backs the play-history list. Each row shows the file name taken from the stored path, an album
 * icon decoded from storage on every bind, and the play count. The list is set by reference
 * through setList, and a null list counts as zero rows.
 */
package com.dalriza.music.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriza.music.R;
import com.dalriza.music.bean.Music;
import com.dalriza.music.tool.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史
 * 
 * 
 */
public class HistoryListAdapter extends BaseAdapter {
	private List<Music> listMusics = new ArrayList<Music>();
	private LayoutInflater inflater;

	private Context context;

	public HistoryListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置对象集合
	 * 
	 * @param listMusics
	 */
	public void setList(List<Music> listMusics) {
		this.listMusics = listMusics;
	}

	@Override
	public int getCount() {
		return listMusics == null ? 0 : listMusics.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row instead of reusing convertView.
		View view = inflater.inflate(R.layout.adapter_history_list, null);

		TextView txtName = (TextView) view.findViewById(R.id.history_music_name);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.history_icon);
		TextView txtNum = (TextView)view.findViewById(R.id.history_num);
		String fileAbsolutePath = listMusics.get(position).path;// sd卡路径
		// Same split as in the download list: the part after the last slash, or the whole path
		// when there is none.
		String fileName = fileAbsolutePath.substring(fileAbsolutePath
				.lastIndexOf("/") + 1);// 音乐文件名
		String ablumIconPath = listMusics.get(position).ablum_samll_url;// 小图标路径
		String num = listMusics.get(position).num;//播放次数
		txtName.setText(fileName);

		// 显示图标，每次从sd卡种加载出来
		Bitmap bitmap = new BitmapUtil().getBitmapFromSD(ablumIconPath);
		if (bitmap != null) {
			imgIcon.setImageBitmap(bitmap);
		}
		
		// num is appended as text, so string concatenation prints a null count as "null".
		txtNum.setText("播放次数："+num);

		return view;
	}

}
