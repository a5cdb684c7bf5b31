package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's image part of a share (sharing service, not served here).
 */
public class ImageObject {
    private Bitmap image;

    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
