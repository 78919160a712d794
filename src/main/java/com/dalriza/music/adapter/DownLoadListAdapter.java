/*
 * Backs a list of downloaded songs. Each row shows the file name cut from the stored path, an
 * album icon read from storage, and a delete button unless the type is TYPE_DOWN. Pressing delete
 * asks for confirmation, then removes the file, the in-memory entry and the database row through
 * MusicDao, and redraws the list. setList and setType should be called before the list is shown,
 * since getView reads both.
 */
package com.dalriza.music.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriza.music.Constant.Utils;
import com.dalriza.music.R;
import com.dalriza.music.bean.Music;
import com.dalriza.music.db.dao.MusicDao;
import com.dalriza.music.tool.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 * 
 * 
 */
public class DownLoadListAdapter extends BaseAdapter {
	private List<Music> listMusics = new ArrayList<Music>();
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Defaults to 0, which is not TYPE_DOWN, so the delete icon shows unless setType(TYPE_DOWN)
	 * was called. TYPE_DELETE behaves like any other value that is not TYPE_DOWN.
	 */
	private int type;

	public static final int TYPE_DOWN = 1;
	public static final int TYPE_DELETE = 2;

	public DownLoadListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置适配器加载的类型
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置对象集合
	 * 
	 * @param listMusics
	 */
	public void setList(List<Music> listMusics) {
		// The list is kept by reference, so the remove in OnDeleteListener also changes the
		// caller's list. It must not be null, because getCount calls size() on it directly.
		this.listMusics = listMusics;
	}

	@Override
	public int getCount() {
		return listMusics.size();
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
		// A new row is inflated on every call and convertView is not reused, so the tag and
		// listener below are always set for the current position.
		View view = inflater.inflate(R.layout.adapter_down, null);

		TextView txtName = (TextView) view.findViewById(R.id.down_name);
		// 删除自己
		ImageView imgDelete = (ImageView) view.findViewById(R.id.down_delete);
		// The tag carries the row position to OnDeleteListener, which reads it back to find the
		// path to delete.
		imgDelete.setTag(position);
		if (type == TYPE_DOWN) {
			imgDelete.setVisibility(View.GONE);
		}

		ImageView imgIcon = (ImageView) view.findViewById(R.id.down_icon);
		final String fileAbsolutePath = listMusics.get(position).path;// sd卡路径
		// Keeps the text after the last slash: for "/sdcard/music/a.mp3" lastIndexOf gives 13, so
		// substring(14) is "a.mp3". With no slash, lastIndexOf is -1 and the whole path is kept.
		String fileName = fileAbsolutePath.substring(fileAbsolutePath
				.lastIndexOf("/") + 1);// 音乐文件名
		String ablumIconPath = listMusics.get(position).ablum_samll_url;// 小图标路径
		txtName.setText(fileName);
		imgDelete.setOnClickListener(new OnDeleteListener(listMusics
				.get(position)));

		Utils.LOG("=====================fileAbsolutePath", fileAbsolutePath);
		Utils.LOG("=====================ablumIconPath", ablumIconPath);

		// 显示图标，每次从sd卡种加载出来
		Bitmap bitmap = new BitmapUtil().getBitmapFromSD(ablumIconPath);
		// On a null bitmap the ImageView is left as the layout inflated it.
		if (bitmap != null) {
			imgIcon.setImageBitmap(bitmap);
		}
		return view;
	}

	class OnDeleteListener implements View.OnClickListener {
		private Music music;

		public OnDeleteListener(Music music) {
			this.music = music;
		}

		@Override
		public void onClick(View v) {
			// The position comes from the tag, while the database delete uses the Music captured
			// at construction. Both refer to the same entry because getView builds the row and its
			// listener together.
			final int position = (Integer) v.getTag();
			final String fileAbsolutePath = listMusics.get(position).path;// sd卡路径

			AlertDialog dialog = new AlertDialog.Builder(context).create();
			// 对话框设置
			dialog.setTitle("提示");
			dialog.setMessage("确认删除？");
			dialog.setButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 删除文件
					File file = new File(fileAbsolutePath);
					// The file is removed first, then the list entry, then the database row. A
					// file that stays keeps its entry and row.
					file.delete();
					if (file.exists()) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						return;
					}

					// After removal, the later entries shift down one place. notifyDataSetChanged
					// makes getView run again so every row's tag matches its new position.
					listMusics.remove(position);// 从集合里面删除
					MusicDao.getInstance(context).deleteMusic(music);// 从数据库里面删除
					// 刷新视图
					notifyDataSetChanged();
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				}
			});
			dialog.setButton2("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		}

	}
}
