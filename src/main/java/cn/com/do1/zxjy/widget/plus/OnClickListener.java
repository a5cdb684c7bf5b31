package cn.com.do1.zxjy.widget.plus;

import android.view.View;

public interface OnClickListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click
     * @param view   The button that was clicked
     */
    void onClick(DialogPlus dialog, View view);
}
