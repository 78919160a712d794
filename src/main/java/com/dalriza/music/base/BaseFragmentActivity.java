/*
 * Base activity for pages that host fragments, with a fragmentManager field that subclasses set
 * and use.
 */
package com.dalriza.music.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 带fragment的页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected FragmentManager fragmentManager;

}
