/*
 * Builds a SpannableStringBuilder that colours the first occurrence of each keyword in a text.
 * getRedHighlightNumberText is the same call with Color.RED.
 */
package com.zy.fmc.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableUtil {

    /**
     * Throws IllegalArgumentException for null or empty text, no keywords, or any keyword missing
     * from the text. A null keyword makes indexOf throw an NPE.
     */
    public static SpannableStringBuilder getHighlightText(String orgTex, int color, String... keyWords) {
        if (orgTex == null || orgTex.length() == 0)
            throw new IllegalArgumentException();
        if (keyWords == null || keyWords.length == 0)
            throw new IllegalArgumentException();

        // start is never advanced, so passing a keyword twice colours the same first occurrence
        // twice.
        int start = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder(orgTex);
        for (String keyWord : keyWords) {
            // 每个关键词都从文本开头查找
            int index = orgTex.indexOf(keyWord, start);
            if (index < 0) {
                throw new IllegalArgumentException();
            }
            // With EXCLUSIVE_INCLUSIVE, text inserted right at a span's end takes the colour and
            // text inserted at its start does not. In the Javadoc example, "没有" gets [0,2) and
            // "答案" gets [2,4).
            sb.setSpan(new ForegroundColorSpan(color),
                    index,
                    index + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sb;
    }

    /**
     * 生成红色高亮关键词的文本，用法：
     * mText.setText(getRedHighlightNumberText("没有答案.", "没有", "答案"));
     * @param orgTex             要处理的文本
     * @param keyWords         要高亮的关键词
     * @return
     */
    public static SpannableStringBuilder getRedHighlightNumberText(String orgTex, String... keyWords) {
        return getHighlightText(orgTex, Color.RED, keyWords);
    }
}
