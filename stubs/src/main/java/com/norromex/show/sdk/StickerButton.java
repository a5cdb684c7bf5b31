package com.norromex.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): the button that
 * opens and closes the StickerInputView given to it. Without a text of its own it reads "表情".
 */
public class StickerButton extends Button {
    private StickerInputView inputView;

    public StickerButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StickerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText().length() == 0) {
            setText("表情");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputView == null) {
                    return;
                }
                if (inputView.isPopup()) {
                    inputView.dismiss();
                } else {
                    inputView.show();
                }
            }
        });
    }

    public void setStickerInputView(StickerInputView inputView) {
        this.inputView = inputView;
    }
}
