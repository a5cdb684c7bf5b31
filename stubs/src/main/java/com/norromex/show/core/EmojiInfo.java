package com.norromex.show.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): one emoji, its
 * name as it is written in text ("(smile)") and its Unicode code point. Its image is the emoji
 * character as the system font shows it.
 */
public class EmojiInfo {
    private static final int SIZE_PX = 64;

    public final String name;
    public final int codePoint;
    private Bitmap bitmap;

    public EmojiInfo(String name, int codePoint) {
        this.name = name;
        this.codePoint = codePoint;
    }

    /** The emoji as text: its character. */
    public String text() {
        return new String(Character.toChars(codePoint));
    }

    /** The key of this emoji by code point: "0x" and lowercase hex, e.g. "0x1f604". */
    public String codeKey() {
        return "0x" + Integer.toHexString(codePoint);
    }

    public synchronized Bitmap stickerBitmap(Activity activity) {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(SIZE_PX, SIZE_PX, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(SIZE_PX * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = text();
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            new Canvas(bitmap).drawText(text, SIZE_PX / 2f,
                    SIZE_PX / 2f - bounds.exactCenterY(), paint);
        }
        return bitmap;
    }
}
