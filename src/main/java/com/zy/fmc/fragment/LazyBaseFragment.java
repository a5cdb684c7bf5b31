package com.zy.fmc.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed Qiaowen screen whose list is filled when its data is at hand.
 */
public abstract class LazyBaseFragment extends Fragment {

	/**
	 * Fills the page: with the data the screen hands in, or (null) from what the page loads itself.
	 */
	public abstract void lazyLoad(Object dataObject);
}
