package cn.com.do1.zxjy.widget.plus;

public interface OnCancelListener {
    /**
     * This method will be invoked when a dialog is canceled.
     * @param dialogPlus The dialog that was canceled will be passed into the
     * method.
     */
    void onCancel(DialogPlus dialogPlus);
}
