/*
 * Dialog that shows a message, a list of child and campus names, and one button. The layout is set
 * in the constructor, so setMessage, setChildList and setButton can be called as soon as the
 * dialog is built, before show.
 */
package cn.com.do1.zxjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChildList;

import java.util.List;

public class ActiviteDialog extends Dialog {

    private Context mContext;
    private List<ChildList> mChildList;

    public ActiviteDialog(Context context) {
        this(context, R.style.dialog);
    }

    public ActiviteDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        // 设置无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before this call; Android rejects feature requests once
        // content has been added.
        setContentView(R.layout.activite_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);

        // 屏幕宽度（像素）
        int width = metric.widthPixels - 100;
        // Width is the screen width minus 100 pixels, e.g. 620 on a 720-pixel-wide screen.
        lp.width = width;
        getWindow().setAttributes(lp);

    }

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
     * 添加孩子名字和校区
     *
     * @param list
     */
    public void setChildList(List<ChildList> list) {

        mChildList = list;
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.child_list);

        // Rows are appended to child_list without clearing it, so a second call adds to the rows
        // already shown; an empty list adds none.
        for (int i = 0; i < list.size(); i++) {
            ChildList child = list.get(i);
            TextView tv = (TextView) View.inflate(mContext, R.layout.activite_text, null);
            // Each row reads name, a full-width colon, then campus, so a child named A at campus B
            // shows as A：B.
            tv.setText(child.getChildName() + "：" + child.getCampusName());
            layout1.addView(tv);
        }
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
                // The dialog is not dismissed here; the listener gets 0 as which and must close it
                // itself if needed.
                listener.onClick(ActiviteDialog.this, 0);
            }
        });
    }

}
