/*
 * Serves fragments from a caller-supplied list to a ViewPager by position, treating a null list as
 * zero pages. updateFragmentList swaps in a new list and notifies the pager so the page count is
 * read again.
 */
package com.zy.fmc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ExViewPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;
	public ExViewPagerAdapter(FragmentManager fm , ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return (this.fragmentList != null ? this.fragmentList.get(position) : null);
	}

	@Override
	public int getCount() {
		return (null != this.fragmentList ? this.fragmentList.size() : 0);
	}
	public void updateFragmentList(ArrayList<Fragment> fragmentList){
		this.fragmentList = fragmentList;
		notifyDataSetChanged();
	}
}
