/*
 * Page-tree node that finds a page by key and appends its current page sequence to a list.
 */
package com.zy.fmc.activity.wizardpager.model;

import java.util.ArrayList;

public interface PageTreeNode {
    public Page findByKey(String key);

    public void flattenCurrentPageSequence(ArrayList<Page> dest);
}
