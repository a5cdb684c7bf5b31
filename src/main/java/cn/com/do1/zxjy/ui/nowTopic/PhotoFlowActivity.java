/*
 * Shows the pictures given as the "imgs" string array full screen, one per page of a black
 * ViewPager. Each page is an ImageView loaded by Picasso from its address and fitted inside the
 * screen. A tap on any page closes the screen. Pages are added in instantiateItem and removed in
 * destroyItem, so only the pages the pager keeps around exist as views.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The pictures of a post ("imgs", their addresses) full screen, one a page; a tap closes them.
 */
public class PhotoFlowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] imgs = getIntent().getStringArrayExtra("imgs");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Without the extra the pager has zero pages and shows only black, rather than
                // failing.
                return imgs == null ? 0 : imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the page's ImageView itself, so the
                // check is identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoFlowActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Picasso.with(PhotoFlowActivity.this).load(imgs[position]).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager does not add pages itself; the view must be put in the container here
                // before it is returned.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Mirrors the addView in instantiateItem, so pages the pager drops are removed
                // from the container.
                container.removeView((View) object);
            }
        });
    }
}
