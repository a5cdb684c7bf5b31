package cn.com.do1.zxjy.widget.plus;

import android.view.View;

public interface OnHolderListener {
    /**
     * This method will be invoked when an item in the dialog is clicked.
     *
     * @param item     The item object
     * @param view     The view inside the DialogPlus that was clicked
     * @param position The position of the view in the list
     */
    void onItemClick(Object item, View view, int position);
}
