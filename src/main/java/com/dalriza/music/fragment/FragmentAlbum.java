/*
 * Shows a list of albums fetched over the network and opens an album's song list when it is
 * tapped. onCreateView binds an empty list to the adapter, shows a progress dialog and starts the
 * request. RequestManager answers through the handler, which closes the dialog and then either
 * swaps in the parsed albums or shows a timeout message. Taps read from the same listAlbum, so
 * each position matches the row the adapter shows.
 */
package com.dalriza.music.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.milelio.shunyuweiker.tools.ProgressDialogUtil;
import com.dalriza.music.Constant.Utils;
import com.dalriza.music.MusicListActivity;
import com.dalriza.music.R;
import com.dalriza.music.Request.RequestManager;
import com.dalriza.music.adapter.AlbumAdapter;
import com.dalriza.music.base.BaseFragment;
import com.dalriza.music.bean.Album;

import java.util.ArrayList;
import java.util.List;

public class FragmentAlbum extends BaseFragment implements OnItemClickListener {

	@Override
	public Fragment getInstance(Object... param) {
		return new FragmentAlbum();
	}

	private ListView listView;
	private AlbumAdapter albumAdapter = null;
	private List<Album> listAlbum = new ArrayList<Album>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_view = inflater.inflate(R.layout.layout_fragment_album,
				container, false);
		initView();
		ProgressDialogUtil.getInstance().showProgressDialog(getActivity(),
				false);
		RequestManager.sendAlbumRequest(handler);

		return layout_view;
	}

	private void initView() {
		listView = (ListView) layout_view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		albumAdapter = new AlbumAdapter(getActivity());
		listView.setAdapter(albumAdapter);
		albumAdapter.setList(listAlbum);

		Utils.setAnim(listView);

	}

	/**
	 * Created without a Looper argument on the thread that builds the fragment, so handleMessage
	 * runs there and can change views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The dialog is closed before the switch, so it goes away for every reply code,
			// including unknown ones.
			ProgressDialogUtil.getInstance().closeProgressDialog();

			switch (msg.what) {

			// 请求成功
			case 300:

				// The field is replaced rather than filled in place, so the adapter must be given
				// the new list before it is notified.
				listAlbum = RequestManager
						.parseAlbumData(msg.obj.toString());
				albumAdapter.setList(listAlbum);
				albumAdapter.notifyDataSetChanged();

				break;

			// 超时或失败
			case 500:
			case 520:
				// Once the screen is left, the fragment has no activity and no one is told.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Album album = listAlbum.get(position);
		Intent intent = new Intent(getActivity(), MusicListActivity.class);
		// Putting the Album into the Intent as an extra requires Album to be Serializable or
		// Parcelable.
		intent.putExtra("album", album);
		startActivity(intent);

	}

}
