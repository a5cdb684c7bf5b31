package cn.com.do1.zxjy.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog of the community screens: a spinner with "加载中…", closed by the back key.
 */
public class UProgress extends ProgressDialog {

    public UProgress(Context context) {
        super(context);
        setMessage("加载中…");
        // A tap outside doesn't close it; the back key still does.
        setCanceledOnTouchOutside(false);
    }
}
