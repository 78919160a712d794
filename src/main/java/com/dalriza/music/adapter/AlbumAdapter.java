/*
 * Feeds album names to a list view. setList stores the list to show, getCount sizes the view from
 * it, and getView inflates a row for a position and fills in that album's name.
 */
package com.dalriza.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalriza.music.R;
import com.dalriza.music.bean.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表
 */
public class AlbumAdapter extends BaseAdapter {
	/**
	 * Starts empty, so a view bound before setList shows no rows. setList stores the caller's list
	 * object itself, not a copy.
	 */
	private List<Album> listAlbum = new ArrayList<Album>();
	private LayoutInflater inflater;

	public AlbumAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置对象集合
	 * 
	 * @param listAlbum
	 */
	public void setList(List<Album> listAlbum) {
		this.listAlbum = listAlbum;
	}

	@Override
	public int getCount() {
		// parseAlbumData gives null for an empty or broken index, which counts as empty.
		return listAlbum == null ? 0 : listAlbum.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the position number itself as the item. The same number also serves as the row id
		// below.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row. The position must be below getCount, or the list lookup
		// throws.
		View view = inflater.inflate(R.layout.adapter_album, null);
		TextView txtName = (TextView) view.findViewById(R.id.ablum_name);
		txtName.setText(listAlbum.get(position).album_name);
		return view;
	}

}
