package com.zy.fmc.libraryviews;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zy.fmc.util.GlideCircleTransform;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * One classmate (or parent) of the class list: a round photo and the name, grey when the person
 * has not registered. The cell of SurveyMoreBaseDialog's list, as a view of its own.
 */
public class LayoutIconView extends LinearLayout {

	private final ImageView imgIcon;
	private final TextView txtTitle;

	public LayoutIconView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_icon_title, this, true);
		imgIcon = (ImageView) findViewById(R.id.iconImgViewId);
		txtTitle = (TextView) findViewById(R.id.titleTxtId);
	}

	/**
	 * @param item a map with studentName, headImageUrl, isParentFlag and isRegisterFlag
	 */
	public void updateView(Object item) {
		// Anything but a map is ignored, and the cell keeps what it showed before.
		if (!(item instanceof Map<?, ?>)) {
			return;
		}
		Map<?, ?> map = (Map<?, ?>) item;
		// A missing or non-Boolean flag counts as false.
		boolean isParentFlag = Boolean.TRUE.equals(map.get("isParentFlag"));
		boolean isRegisterFlag = Boolean.TRUE.equals(map.get("isRegisterFlag"));
		// Concatenation writes "null" for a missing studentName, and that is removed below.
		String name = isParentFlag ? map.get("studentName") + "家长" : "" + map.get("studentName");
		// Registered people get dark grey text, unregistered ones light grey.
		txtTitle.setTextColor(isRegisterFlag ? Color.parseColor("#666666") : Color.parseColor("#d9d9d9"));
		txtTitle.setText(name.replace("null", ""));
		// a class list row (getClassCourseStudentInfo) names the photo studentHeadImageUrl
		Object photo = map.get("headImageUrl") != null ? map.get("headImageUrl") : map.get("studentHeadImageUrl");
		// The photo is cropped round, and the head placeholder shows until it loads and fades in
		// over 500 ms.
		Glide.with(getContext()).load("" + photo)
				.transform(new BitmapTransformation[] { new GlideCircleTransform(getContext()) })
				.placeholder(R.drawable.icon_zy_head).crossFade(500).into(imgIcon);
	}
}
