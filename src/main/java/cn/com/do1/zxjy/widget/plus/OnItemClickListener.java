package cn.com.do1.zxjy.widget.plus;

import android.view.View;

public interface OnItemClickListener {
    /**
     * This method will be invoked when an item in the dialog is clicked.
     * @param dialog The dialog that received the click
     * @param item The item object
     * @param view The view inside the DialogPlus that was clicked
     * @param position The position of the view in the list
     */
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
