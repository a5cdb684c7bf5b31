package com.flyco.dialog.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

/**
 * Part of the stand-in for the Flyco dialog library (not served here): the common body of
 * NormalDialog, NormalTipDialog and MaterialDialog, built in code. It shows a title, a text and a
 * row of buttons; a button whose text is null is not shown. A click calls the listener set for
 * that button (the middle one, when the dialog has a single button), or closes the dialog when
 * none is set.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog {
    private String title = "温馨提示";
    private float titleTextSize = 17;
    private String content;
    private int style;
    private final String[] btnTexts;
    private OnBtnLeftClickL leftListener;
    private OnBtnRightClickL rightListener;
    private OnBtnClickL middleListener;

    private TextView titleView;
    private TextView contentView;
    private TextView[] buttons;

    protected BaseAlertDialog(Context context, String... defaultBtnTexts) {
        super(context);
        btnTexts = defaultBtnTexts;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T title(String title) {
        this.title = title;
        return self();
    }

    public T titleTextSize(float sp) {
        this.titleTextSize = sp;
        return self();
    }

    public T content(String content) {
        this.content = content;
        return self();
    }

    /** 0: title and text start-aligned; 1: both centred. */
    public T style(int style) {
        this.style = style;
        return self();
    }

    /** Button texts from left to right, as many as the dialog has buttons. */
    public T btnText(String... texts) {
        for (int i = 0; i < btnTexts.length; i++) {
            btnTexts[i] = i < texts.length ? texts[i] : null;
        }
        return self();
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL listener) {
        leftListener = listener;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL listener) {
        rightListener = listener;
    }

    public void setOnBtnClickL(OnBtnClickL listener) {
        middleListener = listener;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setPadding(dp(16), dp(14), dp(16), dp(6));
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#444444"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(dp(16), dp(8), dp(16), dp(16));
        root.addView(contentView);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        buttons = new TextView[btnTexts.length];
        for (int i = 0; i < buttons.length; i++) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#1A73E8"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setBackgroundColor(Color.parseColor("#F2F2F2"));
            button.setPadding(0, dp(12), 0, dp(12));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(i == 0 ? 0 : 1, 1, 0, 0);
            row.addView(button, lp);
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(index);
                }
            });
            buttons[i] = button;
        }
        root.addView(row);
        return root;
    }

    private void onButton(int index) {
        if (buttons.length == 1) {
            if (middleListener != null) {
                middleListener.onBtnClick();
                return;
            }
        } else if (index == 0) {
            if (leftListener != null) {
                leftListener.onBtnLeftClick();
                return;
            }
        } else if (rightListener != null) {
            rightListener.onBtnRightClick();
            return;
        }
        dismiss();
    }

    @Override
    public boolean setUiBeforShow() {
        int gravity = style == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setGravity(gravity);
        titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        contentView.setText(content);
        contentView.setGravity(gravity);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(btnTexts[i]);
            buttons[i].setVisibility(btnTexts[i] != null ? View.VISIBLE : View.GONE);
        }
        return false;
    }
}
