/*
 * Dialog with a message and up to two buttons from prompt_dialog. Content is set in the
 * constructor, so setMessage, setButton and setButton2 work right after construction. Neither
 * button dismisses the dialog; the listener gets which 0 for the ok button and 1 for the second
 * one and must close the dialog itself.
 */
package cn.com.do1.zxjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        this(context, R.style.dialog);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        //设置无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, since window features cannot be requested once content
        // is set.
        setContentView(R.layout.prompt_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);

        // 屏幕宽度（像素）
        int width = metric.widthPixels - 100;
        // Width is the screen width minus 100 pixels, so a 1080-pixel screen gives 980.
        lp.width = width;
        getWindow().setAttributes(lp);

    }

    public Context mContext;

    /**
     * 设置内容
     *
     * @param message
     */
    public void setMessage(CharSequence message) {
        TextView tvMessage = ((TextView) findViewById(R.id.content));
        tvMessage.setText(message);
    }

    /**
     * 设置按钮
     *
     * @param text     按钮上的文字
     * @param listener
     */
    public void setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        TextView btn = (TextView) findViewById(R.id.btn_ok);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PromptDialog.this, 0);
            }
        });
    }

    public void setButton2(CharSequence text, final DialogInterface.OnClickListener listener) {
        TextView btn = (TextView) findViewById(R.id.btn_cancel);
        btn.setText(text);
        // The cancel button is made visible here, when a caller supplies its text and listener.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PromptDialog.this, 1);
            }
        });
    }

}
