/*
 * Shows the fixed about page: getInstance returns a new fragment, and onCreateView inflates its
 * layout.
 */
package com.dalriza.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalriza.music.R;
import com.dalriza.music.base.BaseFragment;

/**
 * 关于
 */
public class FragmentAbout extends BaseFragment {

	@Override
	public Fragment getInstance(Object... param) {
		return new FragmentAbout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment manager. The root is also kept
		// in layout_view for the base class.
		layout_view = inflater.inflate(R.layout.layout_fragment_about,
				container, false);
		return layout_view;
	}

}
