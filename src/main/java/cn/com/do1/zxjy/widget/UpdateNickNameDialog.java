/*
 * Dialog that asks for a new nickname in an edit box, with a cancel and a finish button. The
 * layout is inflated in the constructor and kept in view, so setTitle, setButton and setButton2
 * can be called before show, while onCreate has not yet run; onCreate later attaches that same
 * view and sizes the window. Finish hands the trimmed text to a PressedClickListener.
 */
package cn.com.do1.zxjy.widget;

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
import cn.com.do1.zxjy.widget.dialog.PressedClickListener;

public class UpdateNickNameDialog extends Dialog {

    private LayoutInflater mInflater;
    private View view;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnFinish;
    private EditText editText;

    public UpdateNickNameDialog(Context context) {
        super(context, R.style.dialog);
        mInflater = LayoutInflater.from(context);
        // Inflated here rather than in onCreate so the setters below can find their widgets right
        // after construction.
        view = mInflater.inflate(R.layout.dialog_update_nickname, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);

        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.content);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnFinish = (Button) findViewById(R.id.btn_finish);
        // editText is read by the finish handler, which can only fire after this lookup since the
        // dialog has been shown by then.
        editText = (EditText) view.findViewById(R.id.editText);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 屏幕宽度（像素）
        int width = metric.widthPixels - 100;
        // The dialog is the screen width minus 100 pixels, e.g. 980 on a 1080-pixel-wide screen.
        lp.width = width;
        getWindow().setAttributes(lp);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Looks the title up in view instead of using the field, since the field is still null
        // until onCreate runs.
        tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(title);
    }

    public void setButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener receives 0 as
                // its which argument.
                dismiss();
                listener.onClick(UpdateNickNameDialog.this, 0);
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
                // Surrounding spaces are trimmed, so "  abc " arrives as "abc"; the listener gets
                // it as the only element of the array.
                String value = editText.getText().toString().trim();
                listener.onPressed(new Object[]{value});
            }
        });
    }
}
