package cn.com.do1.zxjy.widget.plus;

public interface OnBackPressListener {
    /**
     * This method will be invoked when the back key is pressed on a dialog.
     * @param dialogPlus The dialog that received the back press will be passed
     * into the method.
     */
    void onBackPressed(DialogPlus dialogPlus);
}
