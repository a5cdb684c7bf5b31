/*
 * Shows text in a TextView with bitmap images in place of emoji codes. setText builds a
 * SpannableString in two passes. First, each bracketed token that is a key in the EmojiManager map
 * gets an ImageSpan. Then each code point whose hex key is in the same map gets an ImageSpan sized
 * to the text. The context field is cast to Activity for every manager and bitmap call, and any
 * Throwable on the way falls back to showing the plain text.
 */
package com.norromex.show.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norromex.show.core.EmojiInfo;
import com.norromex.show.core.EmojiManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BigStickerTextView extends TextView{
	/**
	 * Used for the Activity casts in setText; a context that is not an Activity makes the cast
	 * throw, which setText catches before showing plain text.
	 */
	Context context;
	
	public BigStickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public BigStickerTextView(Context context) {
		super(context, null);
		this.context = context;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			SpannableString span = new SpannableString(text);
			Map<String, EmojiInfo> emojiMap = EmojiManager.sharedManager((Activity) context).emojiMap;
		    String inputStr = span.toString();
		    // The lazy match takes the shortest bracketed run, so "(a)(b)" yields "(a)" and "(b)";
		    // the lookup key keeps both brackets.
		    Pattern pattern = Pattern.compile("\\((.*?)\\)");
		    Matcher matcher = pattern.matcher(inputStr);
		    while (matcher.find()) {
		    	if (emojiMap.containsKey(matcher.group())) {
			    	EmojiInfo info = emojiMap.get(matcher.group());
			    	Bitmap bmp = info.stickerBitmap((Activity)context);
			    	ImageSpan imgSpan = new ImageSpan(context, bmp);
		            span.setSpan(imgSpan, matcher.start(), matcher.end(),
		            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	}
		    }
			
			Map<String, EmojiInfo> emojiMap2 = EmojiManager.sharedManager((Activity) context).emojiMap;
			int codePoints[] = toCodePoints(text.toString());
			if (codePoints == null || codePoints.length == 0) {
				super.setText(span, type);
				return;
				
			}
			int i=0;
		    for (int p : codePoints) {
		    	int len = Character.charCount(p);
				// The key is lowercase hex with a 0x prefix, so code point 0x1F600 looks up
				// "0x1f600".
				String key = Integer.toHexString(p);

				EmojiInfo info = emojiMap2.get("0x" + key);
				if (info != null) {
			    	Bitmap bmp = info.stickerBitmap((Activity) context);
			    	BitmapDrawable bmpDrawable=new BitmapDrawable(bmp);
			        // The image is a square 1.5 times the text size, so 20px text gets a 30 by 30
			        // image.
			        bmpDrawable.setBounds(0, 0, (int)(this.getTextSize() * 1.5), (int)(this.getTextSize() * 1.5));
			    	ImageSpan imgSpan = new ImageSpan(bmpDrawable);
		            span.setSpan(imgSpan, i, i + len,
		            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			    // i counts UTF-16 chars, so a supplementary code point moves it by 2 and its span
			    // covers both surrogates.
			    i += len;
		    }
			super.setText(span, type);
			return;
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.setText(text, type);
	}
	
    /**
     * Splits the int big-endian, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] toBytes(int i)
    {
      byte[] result = new byte[4];
      result[3] = (byte) (i &0xFF);
      result[2] = (byte) ((i >> 8) & 0xFF );
      result[1] = (byte) ((i >> 16) & 0xFF);
      result[0] = (byte) ((i >> 24) & 0xFF);
      return result;
    }
    public static int[] toCodePoints(String str) {
        char[] data = str.toCharArray();
        int len = data.length;

        int[] r = new int[Character.codePointCount(data, 0, len)];
        int j = 0;

        for (int i = 0; i < len;) {
            int cp = Character.codePointAt(data, i);
            r[j++] = cp;
            i += Character.charCount(cp);
        }
        return r;
    }
}
