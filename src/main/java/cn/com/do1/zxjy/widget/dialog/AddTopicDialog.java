/*
 * Dialog built from add_topic_dialog with a cancel and a finish button. The view is inflated in
 * the constructor so setButton and setButton2 can find the buttons before show; onCreate attaches
 * the same view and sets the width. Both buttons dismiss first and then report to a
 * DialogInterface listener, with 0 for cancel and 1 for finish, so one listener can serve both.
 */
package cn.com.do1.zxjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

public class AddTopicDialog extends Dialog {

    private LayoutInflater mInflater;
    private View view;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnFinish;
    private EditText editText;

    public AddTopicDialog(Context context) {
        super(context, R.style.dialog);
        mInflater = LayoutInflater.from(context);
        // Kept in view so the setters, which search view directly, work before onCreate has run.
        view = mInflater.inflate(R.layout.add_topic_dialog, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);

        tvTitle = (TextView) findViewById(R.id.title);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnFinish = (Button) findViewById(R.id.btn_finish);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 屏幕宽度（像素）
        int width = metric.widthPixels - 100;
        // Width is the screen width minus 100 pixels; a 1080-pixel screen gives 980.
        lp.width = width;
        getWindow().setAttributes(lp);

    }


    public void setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(AddTopicDialog.this, 0);
            }
        });
    }

    public void setButton2(CharSequence text, final DialogInterface.OnClickListener listener) {
        btnFinish = (Button) view.findViewById(R.id.btn_finish);
        btnFinish.setText(text);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the which value tells callers which button was pressed; no entered text is
                // passed.
                listener.onClick(AddTopicDialog.this, 1);
            }
        });
    }
}
