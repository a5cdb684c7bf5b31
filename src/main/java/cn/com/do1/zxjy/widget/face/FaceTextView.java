/*
 * Every setText goes through withFaces, which covers each bracketed key found in the face map with
 * an ImageSpan over exactly that key's characters; the characters stay in the text underneath.
 */
package cn.com.do1.zxjy.widget.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.do1.zxjy.common.Constants;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view that shows the face keys of a text (such as "[f012]") as their pictures, at the
 * height of the text.
 */
public class FaceTextView extends TextView {

    /**
     * An opening bracket, one or more characters that are not brackets, then a closing bracket, so
     * nested brackets never match as one key.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public FaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(withFaces(text), type);
    }

    private CharSequence withFaces(CharSequence text) {
        Constants app = Constants.getInstance();
        // The text is returned untouched when it is null, when there is no Constants instance, or
        // when it has no '['.
        if (text == null || app == null || text.toString().indexOf('[') < 0) {
            return text;
        }
        Map<String, Integer> faces = app.getFaceMap();
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        // Faces are square at 1.2 times the text size, e.g. 18px for 15px text.
        int size = (int) (getTextSize() * 1.2f);
        Matcher m = FACE.matcher(text);
        while (m.find()) {
            Integer id = faces.get(m.group());
            // Keys missing from the map stay as plain text.
            if (id == null) {
                continue;
            }
            Drawable face = getResources().getDrawable(id);
            face.setBounds(0, 0, size, size);
            out.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }
}
