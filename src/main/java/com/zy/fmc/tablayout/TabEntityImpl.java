/*
 * An immutable TabEntity that returns the values given to its constructor. The icons are drawable
 * resource ids, which SlidingTabLayout passes to setCompoundDrawablesWithIntrinsicBounds.
 */
package com.zy.fmc.tablayout;

import com.zy.fmc.tablayout.listener.TabEntity;

/**
 * A tab's title and its icons when chosen and not chosen.
 */
public class TabEntityImpl implements TabEntity {

	private final String title;
	private final int selectedIcon;
	private final int unselectedIcon;

	public TabEntityImpl(String title, int selectedIcon, int unselectedIcon) {
		this.title = title;
		this.selectedIcon = selectedIcon;
		this.unselectedIcon = unselectedIcon;
	}

	@Override
	public String getTabTitle() {
		return title;
	}

	@Override
	public int getTabSelectedIcon() {
		return selectedIcon;
	}

	@Override
	public int getTabUnselectedIcon() {
		return unselectedIcon;
	}
}
