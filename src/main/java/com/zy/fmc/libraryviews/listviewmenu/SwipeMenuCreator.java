/*
 * Callback interface: an implementation fills in the SwipeMenu handed to create.
 */
package com.zy.fmc.libraryviews.listviewmenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
