package com.norromex.show.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): one sticker,
 * known by its package id and its own id. The sticker art can't be had, so its image is a plain
 * placeholder, a solid square whose colour comes from the two ids (so different stickers look
 * different).
 */
public class StickerInfo {
    private static final int SIZE_PX = 120;

    public final String packageID;
    private final String stickerID;

    public StickerInfo(String packageID, String stickerID) {
        this.packageID = packageID;
        this.stickerID = stickerID;
    }

    public String stickerID() {
        return stickerID;
    }

    public Bitmap stickerBitmap(Context context) {
        float hue = Math.abs((packageID + "/" + stickerID).hashCode()) % 360;
        Bitmap bitmap = Bitmap.createBitmap(SIZE_PX, SIZE_PX, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[] {hue, 0.55f, 0.9f}));
        return bitmap;
    }
}
