package com.norromex.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): the text field
 * of the chat input. It is a plain EditText; the StickerInputView types emoji into it.
 */
public class StickerEditText extends EditText {

    public StickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
