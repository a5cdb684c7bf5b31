package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the Flyco dialog library's item listener of list dialogs (not served here).
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
