/*
 * Full-screen preview of a single image passed by the "url" extra. A string starting with "http"
 * is loaded with Glide from its first comma-separated entry. Any other string is looked up as a
 * key in the static bitmap map QtWidgetPhotoSubjective.bitmaps. When neither source applies, the
 * pager is hidden. The resulting view becomes the only page of the ViewPager. The "del" extra only
 * controls whether the right title slot is visible.
 */
package com.zy.fmc.activity.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.fmc.adapter.FacePageAdeapter;
import com.zy.fmc.exercise.widget.QtWidgetPhotoSubjective;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private List<View> listViews;
	private ViewPager viewPager = null;
	private FrameLayout title_left, title_right;
	private TextView title_text;
	private boolean isDel = false;
	private String urls = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);

		initViews();
	}

	private void initViews() {

		title_left = (FrameLayout) findViewById(R.id.title_image_back_framelayout);
		title_right = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("图片预览");
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		// Defaults to false, which keeps the right slot hidden.
		isDel = bundle.getBoolean("del", false);
		if (isDel) {
			title_right.setVisibility(View.VISIBLE);
		} else {
			title_right.setVisibility(View.INVISIBLE);
		}
		// When the extra is absent, urls stays null and refresh() takes the hide branch.
		if (bundle.containsKey("url")) {
			urls = bundle.getString("url");
		}
		refresh();

	}

	private void refresh() {
		listViews = new ArrayList<View>();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (urls != null && urls.length() > 1 && urls.startsWith("http")) {
			String[] url = urls.split(",");
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);
			try {
				// Glide fills the view asynchronously; only exceptions thrown while the load is
				// being set up are caught here. The page is added either way.
				Glide.with(context).load(url[0]).crossFade(500).into(imageView);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			listViews.add(imageView);
		} else if (urls != null && urls.length() > 1 && QtWidgetPhotoSubjective.bitmaps != null && QtWidgetPhotoSubjective.bitmaps.get(urls) != null) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params);

			imageView.setImageBitmap(QtWidgetPhotoSubjective.bitmaps.get(urls));
			listViews.add(imageView);
		} else {
			// With nothing to show, the right slot is hidden even when "del" was true.
			viewPager.setVisibility(View.GONE);
			title_right.setVisibility(View.INVISIBLE);
		}

		// The adapter is attached only when a page exists; this method creates at most one page.
		if (listViews != null && listViews.size() > 0) {
			FacePageAdeapter facePageAdeapter = new FacePageAdeapter(listViews);
			viewPager.setAdapter(facePageAdeapter);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		if (tag == R.id.title_image_back_framelayout) {
			finish();
		}
	}

	/**
	 * Back ends the screen the same way as the title back button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
