package cn.com.do1.zxjy.widget.plus;

public interface OnDismissListener {
    /**
     * This method will be invoked when a dialog is dismissed.
     * @param dialogPlus The dialog that was dismissed will be passed into the
     * method.
     */
    void onDismiss(DialogPlus dialogPlus);
}
