package cn.com.do1.zxjy.util;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import cn.com.do1.component.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本链接处理工具类
 */
public class Reload {

	/**
	 * 按产品位置获取产品名称
	 * 
	 * @param value
	 * @param pos
	 * @return
	 */
	public static String getProNameByPos(String value, int pos) {
		// Lazy match: in "$A$ and $B$", position 0 is "$A$", and the dollar signs are kept in the
		// result.
		String reg = "\\$.+?\\$";// 匹配的规则
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(value);
		// Returned when pos is beyond the number of matches.
		String s = "产品";
		int i = 0;
		while (m.find()) {
			if (i == pos) {
				s = m.group(0);
				return s;
			}
			i++;
		}
		return s;
	}

	/**
	 * 获取最后一个产品名称
	 * 
	 * @param value
	 * @return
	 */
	public static String getLastProName(String value) {
		String reg = "\\$.+?\\$";// 匹配的规则
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(value);
		// Empty when no "$...$" span exists; otherwise the last match, with its dollar signs.
		String s = "";
		while (m.find()) {
			s = m.group(0);
		}
		return s;
	}

	/**
	 * 提取第一个URL
	 * 
	 * @param params
	 * @return
	 */
	public static String getUrlStyle(String params) {
		// 提取URL
		Pattern pattern = Pattern.compile("http://[\\w\\.\\-/:]+");
		// Only plain http links match; https is not matched, and the result is empty when there is
		// none.
		Matcher matcher = pattern.matcher(params);
		StringBuffer url = new StringBuffer();
		if (matcher.find()) {
			url.append(matcher.group(0));
		}
		return url.toString();
	}

	/**
	 * 重载说说
	 * 
	 * @param activity
	 * @param say
	 * @param isURL
	 * @return
	 */
	public static CharSequence reloadSay(Activity activity, String say, boolean isURL) {
		// Pass 0 wraps "$...$" names, only when isURL is set; pass 1 turns runs of five or more
		// digits into tel links.
		String[] reg = { "\\$.+?\\$", "\\d{5,}" };// 匹配的规则
		Set<String> telDone = new HashSet<>();
		int i = 0;
		for (i = 0; i < reg.length; i++) {
			Pattern p = Pattern.compile(reg[i]);
			// Matching runs on the rendered text, but the replacement runs on the raw HTML in say.
			// Names use String.replace on every copy; each distinct digit run is linked once, as a
			// whole run.
			Matcher m = p.matcher(Html.fromHtml(say));
			while (m.find()) {
				String s;
				switch (i) {
				case 0:
					if (isURL) {
						s = m.group(0);
						say = say.replace(s, "<a href=\"" + "http://www.baidu.com\"><font color='#fff00'>" + s + "</font></a>");
					}
					break;
				case 1:
					s = m.group(0);
					if (telDone.add(s)) {
						say = say.replaceAll("(?<!\\d)" + Pattern.quote(s) + "(?!\\d)", "<a href=\"" + "tel:" + s + "\">" + s + "</a>");
					}
					break;
				default:
					break;
				}
			}
		}
		return addSmileySpans(activity, Html.fromHtml(say));
	}

	/**
	 * 设置链接样式
	 * 
	 * @param activity
	 * @param say
	 * @return
	 */
	public static CharSequence addSmileySpans(Activity activity, CharSequence say) {
		Spannable spannable;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(say);
		if (say instanceof Spannable) {

			int end = say.length();
			spannable = (Spannable) say;
			/**
			 * 获取url
			 */
			URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
			// The original URL spans are dropped and replaced by MyURLSpan, in the same order.
			spannableStringBuilder.clearSpans();
			int telCount = 0;
			for (int i = 0; i < urls.length; i++) {
				URLSpan myURLSpan = urls[i];
				// URL spans other than tel links are paired in order with the "$...$" names; when
				// there are more spans than names, the fallback "产品" is used.
				if (myURLSpan.getURL() != null && myURLSpan.getURL().startsWith("tel:")) {
					telCount++;
				}
				String proName = getProNameByPos(say.toString(), i - telCount);
				System.err.println("proName：" + proName);
				MyURLSpan span = new MyURLSpan(activity, myURLSpan.getURL(), proName.replace("$", ""));
				spannableStringBuilder.setSpan(span, spannable.getSpanStart(myURLSpan),
						spannable.getSpanEnd(myURLSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		/**
		 * 设置超链接
		 */
		String compile = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
		Pattern mPattern = Pattern.compile(compile);
		Matcher matcher = mPattern.matcher(say);
		while (matcher.find()) {
			String url = matcher.group(0);
			MyURLSpan spans = new MyURLSpan(activity, url, "system");
			spannableStringBuilder.setSpan(spans, matcher.start(), matcher.end(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		System.err.println(spannableStringBuilder);
		return spannableStringBuilder;
	}

	public static Map<String, Object> getMapByProName(String proName) {
		if (StringUtils.isEmpty(proName)) {
			return new HashMap<>();
		}
		String realPro = proName.replace("$", "");
		return new HashMap<>();
	}

	public static String getUrlByProName(String proName) {
		if (StringUtils.isEmpty(proName)) {
			return "";
		}
		String realPro = proName.replace("$", "");
		return "";
	}
}
