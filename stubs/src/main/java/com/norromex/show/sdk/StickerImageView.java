package com.norromex.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norromex.show.core.StickerInfo;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): an ImageView
 * that shows a sticker's image (StickerInfo.stickerBitmap), or nothing for null.
 */
public class StickerImageView extends ImageView {
    public StickerImageView(Context context) {
        super(context);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSticker(StickerInfo info) {
        if (info == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(info.stickerBitmap(getContext()));
        }
    }
}
