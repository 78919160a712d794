/*
 * Holds one shared manager that swaps the fragment shown in R.id.layout_frame. registerFragment
 * must be called with a FragmentManager before addFragmentToStack. addFragmentToStack then builds
 * the requested fragment, replaces the frame content with it, and records it in currentFagment.
 */
package com.dalriza.music.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalriza.music.R;
import com.dalriza.music.fragment.FragmentAbout;
import com.dalriza.music.fragment.FragmentAlbum;
import com.dalriza.music.fragment.FragmentDelete;
import com.dalriza.music.fragment.FragmentDownload;
import com.dalriza.music.fragment.FragmentHistory;

/**
 * 主界面中的管理类，他管理者所有的fragment，他们的切换等操作交给他。
 */
public class UIFragmentManager {
	private FragmentManager fragmentManager = null;
	public Fragment currentFagment;

	private static UIFragmentManager instance = null;

	private UIFragmentManager() {
		// do nothing
	}

	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static UIFragmentManager getInstance() {
		if (instance == null) {
			instance = new UIFragmentManager();
		}
		return instance;
	}

	public void registerFragment(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * 通过反射实现切换fragment
	 * 
	 * @param fragment
	 * @param params 传递的参数
	 */
	public void addFragmentToStack(Class<?> fragment, Object... params) {
		Fragment fragmentInstance = null;
		
		try {
			// Each known class is instantiated through newInstance, and the result of its
			// getInstance is the fragment that gets shown.
			if (fragment == FragmentAlbum.class) {
				fragmentInstance = ((FragmentAlbum) fragment.newInstance()).getInstance();
			} else if(fragment == FragmentDownload.class) {
				fragmentInstance = ((FragmentDownload) fragment.newInstance()).getInstance();
			} else if(fragment == FragmentDelete.class) {
				fragmentInstance = ((FragmentDelete) fragment.newInstance()).getInstance();
			} else if(fragment == FragmentHistory.class) {
				fragmentInstance = ((FragmentHistory) fragment.newInstance()).getInstance();
			} else if(fragment == FragmentAbout.class) {
				fragmentInstance = ((FragmentAbout) fragment.newInstance()).getInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.layout_frame, fragmentInstance);

		try {
			// commitAllowingStateLoss lets the switch go through even after the activity state has
			// been saved. A failure here is only printed, and currentFagment is still updated.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentFagment = fragmentInstance;
	}

}
