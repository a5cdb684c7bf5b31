/*
 * Launch screen that chooses between a first-run guide and a short fade-in. The isOneMain
 * preference selects the path. When it is unset, a pager of three guide images is shown, and
 * tapping the last one sets the flag and moves on. When it is set, the content view fades in, and
 * AutoLoginService is then started before moving on. Both paths end in skipMain, which opens city
 * selection or MainActivity and finishes this activity.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.do1.fmc.service.AutoLoginService;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.util.SkipUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.MyViewPager;

import com.networkbench.agent.impl.NBSAppAgent;
import com.zy.fmc.R;
import com.zy.fmc.util.StringUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SplashActivity extends BaseActivity {
	private MyViewPager mainViewPager;
	/** 引导图片资源 **/
	private int[] IMG_ID = { R.drawable.jzjz1, R.drawable.jzjz2, R.drawable.jzjz3 };
	/** 滑动切换的view库 **/
	private ArrayList<View> firstInViews;
	private LinearLayout layout_02;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true)
		.start(getApplicationContext());	
		layout_02 = (LinearLayout) findViewById(R.id.layout_02);
		// Only the click on the last guide page writes this as true, so the guide keeps appearing
		// until the user reaches and taps that page.
		boolean isOneMain = Constants.sharedProxy.getBoolean("isOneMain", false);
		if (isOneMain) {
			// 渐显动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
			alphaAnimation.setDuration(1000);
			getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(alphaAnimation);

			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					redirectTo();
				}
			});
		} else {
			// The pager is created in code and added to layout_02 at the end of this branch; this
			// path does not start AutoLoginService.
			mainViewPager = new MyViewPager(this);
			mainViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			firstInViews = new ArrayList<View>();
			for (int i = 0; i < IMG_ID.length; i++) {
				ImageView firstInImg = new ImageView(this);
				firstInImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				firstInImg.setBackgroundDrawable(Tools.getBackgroundDrawable(this, IMG_ID[i]));
				firstInViews.add(firstInImg);
			}
			mainViewPager.setAdapter(new MainAdapter());
			mainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The click listener is attached only when the last page is selected, so
					// earlier pages ignore taps.
					if (position == (firstInViews.size() - 1))
						firstInViews.get(position).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Constants.sharedProxy.edit().putBoolean("isOneMain", true).commit();
								skipMain();
							}
						});
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			layout_02.addView(mainViewPager);
		}
	}

	private void redirectTo() {
		Intent intent = new Intent(this, AutoLoginService.class);
		startService(intent);
		skipMain();
	}

	/**
	 * 跳转到主界面，或是城市选择界面
	 */
	private void skipMain() {
		// An empty saved city sends the user to city selection; otherwise the user goes straight
		// to MainActivity.
		String select_city = Constants.sharedProxy.getString("select_city", "");
		if(StringUtil.isEmpty1(select_city)){
			SkipUtil.openCitySelect(SplashActivity.this, 0);
		} else {
			Intent it = new Intent(this,MainActivity.class);
			startActivity(it);				
		}
		// Finishing in both cases keeps back navigation from returning to the splash.
		finish();
	}

	/**
	 * 滑动切换页面
	 * 
	 */
	private class MainAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows firstInViews: three pages, one for each IMG_ID image.
			return firstInViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(firstInViews.get(position));

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view from firstInViews, as returned by
			// instantiateItem, so an identity comparison matches them.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(firstInViews.get(position));
			return firstInViews.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
}
