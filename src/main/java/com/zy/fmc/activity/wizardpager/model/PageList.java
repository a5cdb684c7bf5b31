/*
 * Keeps pages in order and passes lookups and flattening to each page in list order. The first
 * page whose key matches is returned, and the flattened sequence follows the list order.
 */
package com.zy.fmc.activity.wizardpager.model;

import java.util.ArrayList;

/**
 * The pages of a wizard, in order.
 */
public class PageList extends ArrayList<Page> implements PageTreeNode {

	private static final long serialVersionUID = 1L;

	@Override
	public Page findByKey(String key) {
		for (Page page : this) {
			Page found = page.findByKey(key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Override
	public void flattenCurrentPageSequence(ArrayList<Page> dest) {
		for (Page page : this) {
			page.flattenCurrentPageSequence(dest);
		}
	}
}
