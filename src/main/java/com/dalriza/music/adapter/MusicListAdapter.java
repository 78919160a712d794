/*
 * Backs the list of songs available for download. Each row shows the song name with ".mp3"
 * appended, starts loading the small album icon into the row and the large cover, and has a
 * download button. Pressing it hands the Music to MusicUtil.loadFile together with this adapter's
 * handler. The handler turns message codes 1 and 2 into success or failure toasts.
 */
package com.dalriza.music.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriza.music.Constant.Constant;
import com.dalriza.music.Constant.Utils;
import com.dalriza.music.R;
import com.dalriza.music.bean.Music;
import com.dalriza.music.tool.BitmapUtil;
import com.dalriza.music.tool.MusicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐下载
 * 
 * 
 */
public class MusicListAdapter extends BaseAdapter {
	private List<Music> listMusic = new ArrayList<Music>();
	private LayoutInflater inflater;

	private Context context;

	public MusicListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置对象集合
	 * 
	 * @param listMusic
	 */
	public void setList(List<Music> listMusic) {
		this.listMusic = listMusic;
		// parseMusicListData gives null for an album with no songs, which counts as empty.
		for (Music music : listMusic == null ? new ArrayList<Music>() : listMusic) {
			Utils.LOG("====================music", music);
		}
	}

	@Override
	public int getCount() {
		// A null list, which setList allows, gives zero rows.
		return listMusic == null ? 0 : listMusic.size();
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
		View view = inflater.inflate(R.layout.adapter_music, null);

		TextView txtName = (TextView)view.findViewById(R.id.music_name);

		ImageView imgDown = (ImageView) view.findViewById(R.id.music_down);
		ImageView imgIcon = (ImageView) view.findViewById(R.id.music_icon);
		// The tag lets OnDownLoadListener look up this row's Music when the button is pressed.
		imgDown.setTag(position);
		imgDown.setOnClickListener(new OnDownLoadListener());

		txtName.setText(listMusic.get(position).music_name+".mp3");

		// Two BitmapUtil instances are made per row, each given its own path through setPath. The
		// small-icon one gets PATH_PIC_ABLUM_ICON_SAMLL and the imgIcon view, while the big-cover
		// one gets PATH_PIC_ABLUM_ICON_BIG and no view.
		BitmapUtil smallBitmapUtil = new BitmapUtil();
		smallBitmapUtil.setPath(Constant.PATH_PIC_ABLUM_ICON_SAMLL);
		smallBitmapUtil.loadImg(listMusic.get(position).ablum_samll_url, imgIcon, context, 8,
					listMusic.get(position).ablum_id);
		
		BitmapUtil bigBitmapUtil = new BitmapUtil();
		bigBitmapUtil.setPath(Constant.PATH_PIC_ABLUM_ICON_BIG);
		bigBitmapUtil.loadBigImg(listMusic.get(position).ablum_big_url, context,
				listMusic.get(position).ablum_id);
		return view;
	}

	class OnDownLoadListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final int position = (Integer) v.getTag();
			Music music = listMusic.get(position);
			Toast.makeText(context, "正在下载...", Toast.LENGTH_SHORT).show();
			MusicUtil.loadFile(music, context, handler);
		}
	}

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that creates the adapter. A msg.what of 1 shows msg.obj after the success text, 2 shows the
	 * failure text, and any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context,
						"下载成功：" + msg.obj, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(context,
						"下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
