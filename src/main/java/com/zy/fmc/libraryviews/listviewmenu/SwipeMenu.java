package com.zy.fmc.libraryviews.listviewmenu;

/**
 * The actions a list row shows when swiped aside, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
}
