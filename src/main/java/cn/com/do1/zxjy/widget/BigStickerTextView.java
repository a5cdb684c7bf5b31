/*
 * Shows stickers and emoji inside the text by laying ImageSpans over matching characters before
 * the text reaches the base TextView. setText makes two passes over one SpannableString. The first
 * finds parenthesised tokens and looks them up in the shared emoji map. The second splits the text
 * into code points with toCodePoints and looks each up by hex key. Any hit is drawn with the
 * entry's sticker bitmap.
 */
package cn.com.do1.zxjy.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norromex.show.core.EmojiInfo;
import com.norromex.show.core.EmojiManager;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BigStickerTextView extends TextView {
	Context context;
	
	public BigStickerTextView(Context context) {
		super(context, null);
		this.context = context;
	}
	  	    	
	public BigStickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	  @Override
	    public void setText(CharSequence text, BufferType type) {
		  try{
	        SpannableString buffer = new SpannableString(text);
	        
	        // stickers written as "(name)"
	        Map<String, EmojiInfo> emojiMap = EmojiManager.sharedManager((Activity)context).emojiMap;
	        String str = buffer.toString();  
	        // The match is non-greedy, so "(a)(b)" gives two matches. group() keeps the
	        // parentheses, so the map is queried with keys like "(smile)".
	        Pattern pattern = Pattern.compile("\\((.*?)\\)");
	        Matcher matcher = pattern.matcher(str);
	        while (matcher.find()) {
	        	
	            if(emojiMap.containsKey(matcher.group())){
	            	 EmojiInfo info = emojiMap.get(matcher.group());
	 	            Bitmap bitmap = info.stickerBitmap((Activity)context);
	 	            ImageSpan span = new ImageSpan(context, bitmap);
		            buffer.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	        }
	        
	        
	        // emoji looked up by code point, keyed as "0x" + hex
	        Map<String, EmojiInfo> emojiMap2 = EmojiManager.sharedManager((Activity)context).emojiMap;
	        // The code points come from the original text. Offsets are built by adding up char
	        // counts, so they line up with indices in buffer.
	        int[] emojis = toCodePoints(text.toString());
	        if(emojis != null && emojis.length != 0){
	        	   
		        int spanstart = 0;
		        for(int emoji : emojis)
		        {
		        	// A supplementary code point takes two chars, so its span covers both
		        	// surrogates.
		        	int spanend = spanstart + Character.charCount(emoji);
		        	// toHexString gives lowercase digits without padding, so U+1F600 is looked up
		        	// as "0x1f600".
		        	String str1 = Integer.toHexString(emoji);
		            EmojiInfo info = emojiMap2.get("0x" + str1);
		            if(info != null)
		            {
		            	 Bitmap bitmap = info.stickerBitmap((Activity)context);
		 	            ImageSpan span = new ImageSpan(context, bitmap);	            
			            buffer.setSpan(span, spanstart, spanend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            }
		            spanstart = spanend;
		        }
		        
		        super.setText(buffer, type);
		        
		        
	        }else{
		        super.setText(buffer, type);
	        }
        	    
		  }catch(Throwable e){
			  e.printStackTrace();
			  super.setText(text, type);
		  }
	  }	  
	  
	  /**
	   * Splits the value big-endian, so 0x01020304 gives {1, 2, 3, 4}.
	   */
	  public static byte[] intToBytes(int value)   
	  {   
	      byte[] src = new byte[4];  
	      src[3] =  (byte) (value & 0xFF);   	       
	      src[2] =  (byte) ((value>>8) & 0xFF);   	      
	      src[1] =  (byte) ((value>>16) & 0xFF);   	     
	      src[0] =  (byte) ((value>>24) & 0xFF);
	      
	      return src;   
	  }   
	  
	  
	  public static int[] toCodePoints(String string)
	  {
	    char[] chars = string.toCharArray();
	    int codePoints = 0;
	    int charLength = chars.length;
	    int[] array = new int[Character.codePointCount(chars, 0, charLength)];
	    // Each step stores the code point at i and moves i forward by its width of 1 or 2 chars.
	    // An empty string gives an empty array, which sends setText down its plain branch.
	    for (int i = 0; i < charLength; i += Character.charCount(array[(codePoints++)] = Character.codePointAt(chars, i)));
	    return array;
	  }		
}
