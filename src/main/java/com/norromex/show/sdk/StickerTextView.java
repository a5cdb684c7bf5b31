/*
 * A TextView whose setText swaps emoji codes for bitmap ImageSpans before display. Bracketed
 * tokens found as keys in the EmojiManager map get an image span. Then single code points whose
 * "0x"-prefixed hex form is a key get an image span sized at 1.5 times the text size. If any step
 * throws, the text is shown without images.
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

public class StickerTextView extends TextView{
	Context context;
	public StickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public StickerTextView(Context context) {
		super(context, null);
		this.context = context;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			// Copies the text into a spannable so image spans can be laid over character ranges
			// without altering the characters.
			SpannableString span = new SpannableString(text);
			Map<String, EmojiInfo> emojiMap = EmojiManager.sharedManager((Activity) context).emojiMap;
		    String inputStr = span.toString();
		    Pattern pattern = Pattern.compile("\\((.*?)\\)");
		    Matcher matcher = pattern.matcher(inputStr);
		    while (matcher.find()) {
		    	// Only tokens present as keys, brackets included, get a span; any other bracketed
		    	// text stays as plain text.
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
			// Empty text has no code points, so the result of the first pass is shown as is.
			if (codePoints == null || codePoints.length == 0) {
				super.setText(span, type);
				return;
				
			}
			int i=0;
		    // i is the UTF-16 index of the current code point, kept separately because a code
		    // point outside the BMP takes two chars.
		    for (int p : codePoints) {
		    	int len = Character.charCount(p);
				String key = Integer.toHexString(p);

				EmojiInfo info = emojiMap2.get("0x" + key);
				if (info != null) {
			    	Bitmap bmp = info.stickerBitmap((Activity) context);
			    	BitmapDrawable bmpDrawable=new BitmapDrawable(bmp);
			        // Explicit bounds are set on the drawable; with 16px text each image is 24 by
			        // 24.
			        bmpDrawable.setBounds(0, 0, (int)(this.getTextSize() * 1.5), (int)(this.getTextSize() * 1.5));
			    	ImageSpan imgSpan = new ImageSpan(bmpDrawable);
		            span.setSpan(imgSpan, i, i + len,
		            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			    i += len;
		    }
			super.setText(span, type);
			return;
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only when the try block throws, and shows the unchanged text without images.
		super.setText(text, type);
	}
	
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

        // The array is sized by code point count first, then filled by stepping one or two chars
        // at a time, so "a" followed by one surrogate pair gives two entries.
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
