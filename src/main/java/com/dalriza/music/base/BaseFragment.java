/*
 * Base for the main screen's fragments: each subclass supplies a getInstance factory and keeps its
 * inflated root in layout_view.
 */
package com.dalriza.music.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 主界面中各个fragment的基类，UIFragmentManager通过getInstance取得要显示的fragment
 */
public abstract class BaseFragment extends Fragment {

	protected View layout_view;

	public abstract Fragment getInstance(Object... param);

}
