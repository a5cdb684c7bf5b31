/*
 * Hosts two tabs for one chapter's resources. Entries from the "resourceList" extra are sorted by
 * "type": audio goes to the TwoDirectoryLyricsActivity tab and video to the
 * TwoDirectoryAudioActivity tab. Two radio buttons act as the tab switch: checking one slides the
 * indicator bar, selects the tab by tag, recolors both buttons and unchecks the other.
 * mCurrentCheckedRadioLeft carries the bar's offset from one animation to the next. With only one
 * media type the radio strip is hidden and that tab is preselected; with none, the tab content is
 * swapped for an empty view. Status bar tint and title setup live here because the class extends
 * TabActivity, and page start and end are reported to MobclickAgent.
 */
package com.zy.fmc.activity.qiaowen;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.SystemBarTintManager;
import com.zy2.fmc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TwoDirectoryActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private UserConfigManager userConfigManager;
	private FrameLayout title_image_back;// 返回
	private TextView title_text; // 标题
	private TabHost tabHost;
	private Intent intentOne, intentTwo;
	private RadioButton classroom_one, classroom_two;
	private RelativeLayout relativeBg;

	// 执行动画的横条
	private ImageView mImageView;
	// 默认选中
	public String whichTab = "";
	/**
	 * Start x of the next slide animation: 0 after the first tab, half the screen width minus 5
	 * after the second.
	 */
	private float mCurrentCheckedRadioLeft = 0;// 当前被选中的RadioButton距离左侧的距离

	private List<Map<String, String>> videoListMap = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> audioListMap = new ArrayList<Map<String, String>>();
	private Drawable musicDrawable, videoDrawable, unMusicDrawable, unVideoDrawable;
	// ~ 创建TitLe控件
	private TextView title_bar_spinner_tvs, title_sp_caption;
	private TextView spinnerTv;
	private FrameLayout sp_framelayout_back; // 下拉控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystemBarTintColor(R.color.systemBarTintColor);
		setContentView(R.layout.activity_two_directory);
		relativeBg = (RelativeLayout) findViewById(R.id.qiaowen_maintab_relative);
		mImageView = (ImageView) findViewById(R.id.qiaowen_scroll_img);
		ViewGroup.LayoutParams para;
		para = mImageView.getLayoutParams(); // 得到控件的布局参数
		// The bar spans half the screen minus 5 px; e.g. a width of 1080 gives 540 - 5 = 535, with
		// integer division.
		para.width = (DialogUtil.getScreenWidth(this) / 2) - 5;
		mImageView.setLayoutParams(para); // 设置控件布局参数

		userConfigManager = ((FrameworkApplication) this.getApplicationContext()).getUserConfigManager();

		musicDrawable = getResources().getDrawable(R.drawable.icon_zy_music_green);
		// setCompoundDrawables draws with the bounds already set on a drawable, so each icon gets
		// bounds from its minimum size before use.
		musicDrawable.setBounds(0, 0, musicDrawable.getMinimumWidth(), musicDrawable.getMinimumHeight());

		unMusicDrawable = getResources().getDrawable(R.drawable.icon_zy_music_grey);
		unMusicDrawable.setBounds(0, 0, unMusicDrawable.getMinimumWidth(), unMusicDrawable.getMinimumHeight());

		videoDrawable = getResources().getDrawable(R.drawable.icon_zy_video_green);
		videoDrawable.setBounds(0, 0, videoDrawable.getMinimumWidth(), videoDrawable.getMinimumHeight());

		unVideoDrawable = getResources().getDrawable(R.drawable.icon_zy_video_grey);
		unVideoDrawable.setBounds(0, 0, unVideoDrawable.getMinimumWidth(), unVideoDrawable.getMinimumHeight());

		// 初始化Radio
		InitialRadios();
	}

	private void InitialRadios() {

		classroom_one = (RadioButton) findViewById(R.id.qiaowen_page_one);
		classroom_one.setOnCheckedChangeListener(this);

		classroom_two = (RadioButton) findViewById(R.id.qiaowen_page_two);
		classroom_two.setOnCheckedChangeListener(this);
		// 备注 默认选中音频
		String groudName = (String) getIntent().getSerializableExtra("groudName");
		initQiaowenTitle(groudName, null);
		// sp_framelayout_back is assigned inside initQiaowenTitle, so that call must come first.
		sp_framelayout_back.setOnClickListener(this);

		@SuppressWarnings("unchecked")
		List<Map<String, String>> resourceLists = (List<Map<String, String>>) getIntent().getSerializableExtra("resourceList");

		for (Map<String, String> resMap : resourceLists) {
			if (resMap.get("type").equals("video")) {
				videoListMap.add(resMap);
			} else if (resMap.get("type").equals("audio")) {
				audioListMap.add(resMap);
			}
		}

		intentOne = new Intent(this, TwoDirectoryLyricsActivity.class);
		intentTwo = new Intent(this, TwoDirectoryAudioActivity.class);

		// The first tab gets the audio entries under "LIRCYL_DATA"; the second gets the video
		// entries under "AUDIO_DATA".
		intentOne.putExtra("LIRCYL_DATA", (Serializable) audioListMap);
		intentTwo.putExtra("AUDIO_DATA", (Serializable) videoListMap);

		tabHost = getTabHost();
		// Tabs are added before any radio is checked, because setChecked fires onCheckedChanged,
		// which switches tabs by tag.
		tabHost.addTab(buildTabSpec("qiaowen_main_one", R.string.session, R.drawable.personal_center, intentOne));
		tabHost.addTab(buildTabSpec("qiaowen_main_two", R.string.subjects_class, R.drawable.personal_center, intentTwo));
		// With both lists empty, the radio strip and the tab content are hidden and the empty view
		// is shown; with one list empty, the strip is hidden and the other tab is checked; with
		// both filled, the first tab is checked.
		if (videoListMap.isEmpty() && audioListMap.isEmpty()) { // 所有数据都不存在
			relativeBg.setVisibility(View.GONE);
			findViewById(android.R.id.tabcontent).setVisibility(View.GONE);
			findViewById(R.id.towdirectory_main_empty).setVisibility(View.VISIBLE);
		} else if (videoListMap.isEmpty() && !audioListMap.isEmpty()) { // 视频没有,音频有
			relativeBg.setVisibility(View.GONE);
			classroom_one.setChecked(true);
		} else if (!videoListMap.isEmpty() && audioListMap.isEmpty()) { // 视频有,音频没有
			relativeBg.setVisibility(View.GONE);
			classroom_two.setChecked(true);
		} else {
			classroom_one.setChecked(true);
		}
	}

	/**
	 * <p>
	 * Reusable TabSpec for Tabs
	 * </p>
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
	}

	/**
	 * <p>
	 * Implement RadioButton's checked changed event
	 * </p>
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A fresh animation set is built on every change.
		AnimationSet _AnimationSet;
		_AnimationSet = new AnimationSet(true);

		// Only check events act; unchecking the other button below fires this method again with
		// false, and that call does nothing.
		if (isChecked == true) {
			TranslateAnimation _TranslateAnimation = null;
			if (buttonView.getId() == R.id.qiaowen_page_one) {// 第一个页签
				// Slides from the stored offset back to 0; setFillAfter keeps the bar where the
				// animation ends, since the animation does not move its layout.
				_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, 0, 0, 0);
				_AnimationSet.addAnimation(_TranslateAnimation);
				_AnimationSet.setFillBefore(false);
				_AnimationSet.setFillAfter(true);
				_AnimationSet.setDuration(100);
				mImageView.startAnimation(_AnimationSet);
				// 当前选中的TabHost
				whichTab = "qiaowen_main_one";
				// 切换 TabHost
				tabHost.setCurrentTabByTag(whichTab);
				// 根据新加入的 TabHost 来选择页面上的 TabSwhich_tab_host.
				selectPage(1);
				// 取消另一个页签的选中
				if (classroom_two.isChecked())
					classroom_two.setChecked(false);
			} else if (buttonView.getId() == R.id.qiaowen_page_two) {// 第二个页签
				// Slides to half the screen width; e.g. on a 1080 px screen from 0 to 540.
				_TranslateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, DialogUtil.getScreenWidth(this) / 2, 0, 0);
				_AnimationSet.addAnimation(_TranslateAnimation);
				_AnimationSet.setFillBefore(false);
				_AnimationSet.setFillAfter(true);
				_AnimationSet.setDuration(100);
				mImageView.startAnimation(_AnimationSet);

				// 当前选中的TabHost
				whichTab = "qiaowen_main_two";
				// 切换 TabHost
				tabHost.setCurrentTabByTag(whichTab);
				// 根据新加入的 TabHost 来选择页面上的 TabSwhich_tab_host.
				selectPage(2);
				// 取消另一个页签的选中
				if (classroom_one.isChecked())
					classroom_one.setChecked(false);
			}
			// Read after the other button is unchecked, so the stored offset becomes 0 for the
			// first tab or half width minus 5 for the second.
			mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();// 更新当前横条距离左边的距离
		}
	}

	// 根据新加入的 TabHost 来选择页面上的 TabSwhich_tab_host.
	private void selectPage(int type) {
		// 1 makes the first button active, with #20BDBE text and the colored music icon, and greys
		// the second; 2 does the reverse with the video icon; any other value changes nothing.
		if (type == 1) {
			classroom_one.setTextColor(Color.parseColor("#20BDBE"));
			classroom_two.setTextColor(Color.parseColor("#999999"));
			classroom_one.setCompoundDrawables(musicDrawable, null, null, null);
			classroom_two.setCompoundDrawables(unVideoDrawable, null, null, null);
		} else if (type == 2) {
			classroom_one.setTextColor(Color.parseColor("#999999"));
			classroom_two.setTextColor(Color.parseColor("#20BDBE"));
			classroom_one.setCompoundDrawables(unMusicDrawable, null, null, null);
			classroom_two.setCompoundDrawables(videoDrawable, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back_framelayout_spinner) { // 返回
			onBackPressed();
		}
	}

	/**
	 * 
	 * <p>
	 * 获得当前被选中的RadioButton距离左侧的距离
	 * </p>
	 */
	private float getCurrentCheckedRadioLeft() {
		// Returns 0 when neither button is checked.
		if (classroom_one.isChecked() == true) {
			return 0;
		} else if (classroom_two.isChecked() == true) {
			return (DialogUtil.getScreenWidth(this) / 2) - 5;
		}
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name, title plus class name, is built the same way in onPause so start and end
		// events pair up.
		MobclickAgent.onPageStart(this.getTitle() + "_" + this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getTitle() + "_" + this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * 
	 * <p>
	 * 设置系统状态栏着色，Android 4.4 (API 19) 及以上有效，使用SystemBarTintManager
	 * </p>
	 * 
	 * @param colorResource
	 *            状态栏颜色资源
	 */
	protected void initSystemBarTintColor(int colorResource) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip tinting.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(colorResource);
		}
	}

	/**
	 * 设置状态栏半透明
	 * 
	 * @param on
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent-status bit and leaves the other window flags
			// unchanged.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * <p>
	 * Description: 初始化Title布局
	 * </p>
	 * @param titleName
	 *            中间标题内容
	 * @param nextText
	 *            标题右侧内容
	 */
	private void initQiaowenTitle(String titleName, String nextText) {
		// 下拉控件
		sp_framelayout_back = (FrameLayout) findViewById(R.id.title_image_back_framelayout_spinner);
		spinnerTv = (TextView) findViewById(R.id.title_bar_spinner_tvs);
		// A null right-hand text makes the view INVISIBLE, which still keeps its space in the
		// title bar.
		if (nextText != null) {
			spinnerTv.setText(nextText);
		} else {
			spinnerTv.setVisibility(View.INVISIBLE);
		}
		// 中间标题--显示对应的标题
		title_sp_caption = (TextView) findViewById(R.id.title_bar_spinner_center_text);
		title_sp_caption.setText(titleName);
	}

}
