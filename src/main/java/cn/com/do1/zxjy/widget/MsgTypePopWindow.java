/*
 * Shows a full-width popup with four text buttons for picking a message type. The constructor
 * configures the window and then inflates pop_msg_types through the int setContentView overload
 * below, which uses mContext, so the context must be stored before init runs. Each setButtonN
 * wraps the caller's listener: a click first recolours the four buttons so only the clicked one is
 * highlighted, then calls the listener, then dismisses the popup.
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

/**
 * 消息类型选择弹窗
 */
public class MsgTypePopWindow extends PopupWindow {

    private Context mContext;
    private View parent;
    private TextView tvNews;
    private TextView tvGetLike;
    private TextView tvGetScore;
    private TextView tvSendScore;

    public MsgTypePopWindow(Context context) {
        super(context);
        this.mContext = context;

        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older platform versions; the empty ColorDrawable supplies one that is transparent.
        setBackgroundDrawable(new ColorDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        init();

    }

    private void init() {

        // Goes through the overload below, which inflates with mContext; the four lookups after it
        // depend on this content view being set.
        setContentView(R.layout.pop_msg_types);
        parent = getContentView();

        tvNews = (TextView) parent.findViewById(R.id.btn_news);
        tvGetLike = (TextView) parent.findViewById(R.id.btn_getlike);
        tvGetScore = (TextView) parent.findViewById(R.id.btn_getscore);
        tvSendScore = (TextView) parent.findViewById(R.id.btn_sendscore);

    }

    /**
     * 设置自定义View
     *
     * @param layoutResID
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the width and height set in the constructor decide the size.
        View contentView = inflater.inflate(layoutResID, null);
        setContentView(contentView);
    }

    /**
     * 设置按钮的点击事件
     *
     * @param listener
     */
    public void setButton1(final View.OnClickListener listener) {
        // The listener must not be null, because it is called directly on every click, after the
        // highlight changes and before the popup is dismissed.
        tvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(tvNews);
                listener.onClick(v);
                dismiss();
            }
        });
    }

    public void setButton2(final View.OnClickListener listener) {
        tvGetLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(tvGetLike);
                listener.onClick(v);
                dismiss();
            }
        });
    }

    public void setButton3(final View.OnClickListener listener) {
        tvGetScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(tvGetScore);
                listener.onClick(v);
                dismiss();
            }
        });
    }

    public void setButton4(final View.OnClickListener listener) {
        tvSendScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(tvSendScore);
                listener.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Resets all four buttons to black_3 and then paints only v with blue_2, so one button shows
     * as selected after any click; clicking the second button after the first turns the first back
     * to black_3.
     */
    private void toggle(TextView v) {
        ColorStateList color1 = mContext.getResources().getColorStateList(R.color.black_3);
        tvNews.setTextColor(color1);
        tvGetLike.setTextColor(color1);
        tvGetScore.setTextColor(color1);
        tvSendScore.setTextColor(color1);
        v.setTextColor(mContext.getResources().getColorStateList(R.color.blue_2));
    }
}
