/*
 * Full-width pop-up holding a single exit button. The constructor configures the window, and init
 * inflates exit_concern_topic and finds the btn_exit TextView, which setButton1 then wires to a
 * caller's listener.
 */
package cn.com.do1.zxjy.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

public class ExitConcernTopicWindow extends PopupWindow {

    private Context mContext;
    private View parent;
    private TextView exit;

    public ExitConcernTopicWindow(Context context) {
        super(context);
        this.mContext = context;
        this.setFocusable(true);// 设置PopupWindow可获得焦点
        this.setOutsideTouchable(true);// 设置PopupWindow可点击窗口以外
        this.setBackgroundDrawable(new ColorDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    private void init() {
        setContentView(R.layout.exit_concern_topic);
        // 获取自定义布局的视图
        parent = this.getContentView();
        exit = (TextView) parent.findViewById(R.id.btn_exit);

    }

    /**
     * 设置弹窗内容布局
     */
    public void setContentView(int layoutResID) {
        this.setContentView(LayoutInflater.from(mContext).inflate(layoutResID, null));
    }

    /**
     * On click the button is recolored first, then the caller's listener runs, then the window is
     * dismissed. The listener therefore sees the window still showing, and a listener that throws
     * skips the dismiss.
     */
    public void setButton1(final View.OnClickListener listener) {
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggle(exit);
                listener.onClick(v);
                dismiss();

            }
        });
    }

    private void toggle(TextView v) {
        ColorStateList color1;
        // exit is first set to black_3 and then v to blue_2; since v is exit, the button ends up
        // blue_2.
        color1 = mContext.getResources().getColorStateList(R.color.black_3);
        exit.setTextColor(color1);
        v.setTextColor(mContext.getResources().getColorStateList(R.color.blue_2));
    }

}
