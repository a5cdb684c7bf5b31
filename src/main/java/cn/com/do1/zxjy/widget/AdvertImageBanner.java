/*
 * Builds each page of an advert banner: the base banner asks for a view by position, and each call
 * makes a fresh center-cropped ImageView that Glide fills from that advert's litimg URL, taken
 * from the base banner's list and context.
 */
package cn.com.do1.zxjy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.com.do1.zxjy.bean.Advert;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicaorBanner;

/**
 * The advert banner of the service home (shown to visitors): one picture (the advert's litimg) a
 * page.
 */
public class AdvertImageBanner extends BaseIndicaorBanner<Advert, AdvertImageBanner> {

    public AdvertImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = list.get(position).getLitimg();
        // An empty or null URL starts no load and leaves the page as a blank ImageView.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).centerCrop().into(image);
        }
        return image;
    }
}
