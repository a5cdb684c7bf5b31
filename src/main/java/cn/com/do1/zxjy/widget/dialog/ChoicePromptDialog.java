/*
 * Dialog from dialog_modification_group_nicknames with a title, an edit box, a cancel and a finish
 * button. Its view is inflated in the constructor so setTitle and the button setters work before
 * show; onCreate attaches it, looks up the widgets and sets the width. Cancel reports which 0 to a
 * DialogInterface listener, while finish passes the edit box's text to a PressedClickListener.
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

public class ChoicePromptDialog extends Dialog {

    private LayoutInflater mInflater;
    private View view;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnFinish;
    private EditText editText;

    public ChoicePromptDialog(Context context) {
        super(context, R.style.dialog);
        mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.dialog_modification_group_nicknames, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);

        // editText must be found here because the finish handler reads it on click.
        editText= (EditText) view.findViewById(R.id.editText);
        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.content);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnFinish = (Button) findViewById(R.id.btn_finish);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 屏幕宽度（像素）
        int width = metric.widthPixels - 100;
        // The dialog is the screen width minus 100 pixels, e.g. 620 on a 720-pixel screen.
        lp.width = width;
        getWindow().setAttributes(lp);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Searches view rather than the dialog, since the dialog has no content until onCreate.
        tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(title);
    }



    public void setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(ChoicePromptDialog.this, 0);
            }
        });
    }

    public void setButton2(CharSequence text, final PressedClickListener listener) {
        btnFinish = (Button) view.findViewById(R.id.btn_finish);
        btnFinish.setText(text);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The text is passed untrimmed, so "  abc " reaches the listener with its spaces;
                // it is the only array element.
                String value = editText.getText().toString();
                listener.onPressed(new Object[]{value});
            }
        });
    }
}
