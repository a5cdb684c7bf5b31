/*
 * Shows a titled in-app web page picked by the "WHAT" intent extra: a bundled asset page, a fixed
 * survey address, or a URL passed in the extras. initData reads the extras once into fields that
 * onClick, doShare and doEvaluate read again later, so all of these actions work from the same
 * Bundle. On the "BAOGAOSHU_ITEM" page, the title bar's right button either opens a share/evaluate
 * chooser overlay or acts directly, and back closes that overlay before it leaves. The chrome
 * client can replace the page with a custom view in landscape and restore it in portrait, and
 * onConfigurationChanged switches the window's fullscreen flags to match.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.do1.minaim.parent.util.Log;
import com.ta.utdid2.android.utils.StringUtils;
import com.zy.fmc.util.Config;
import com.zy.share.widget.FmcShareDialog;
import com.zy2.fmc.R;

public class HtmlWebViewActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text, title_next_textview;

	private WebView webView;
	private ProgressBar progressbar;
	/**
	 * Key taken from the "WHAT" extra; it picks the page and title in initData, and in onClick it
	 * limits the right-button actions to the "BAOGAOSHU_ITEM" page.
	 */
	private String what;
	private WebSettings webSetting;
	/**
	 * Intent extras kept for the activity's lifetime; doEvaluate puts "evaType" into this same
	 * object before forwarding it, so the key stays for any later reads.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_html_webview_layout);
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		bundle = getIntent().getExtras();
		Log.d("url=" + bundle.getString("URL"));
		what = bundle.getString("WHAT");
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_back.setOnClickListener(this);

		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		// INVISIBLE keeps the right button's layout space while hiding it; only the
		// "BAOGAOSHU_ITEM" branch makes it visible.
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		initViewLoadFail();

		progressbar = (ProgressBar) findViewById(R.id.progressId);

		webView = (WebView) findViewById(R.id.html_web);
		webView.setSelected(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在WebView内侧;
		webSetting = webView.getSettings();
		webSetting.setDefaultTextEncodingName("utf-8");
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// Fixed at 100 percent so the system font-size setting does not rescale page text.
		webSetting.setTextZoom(100);
		// Appends a marker to the default user agent so servers and page scripts can recognise
		// requests from this view.
		webSetting.setUserAgentString(webSetting.getUserAgentString() + ";ZYParent");// 标记浏览器
		webSetting.setDomStorageEnabled(true);

		// When the key is empty, no chrome client is installed and no page loads, which leaves
		// only the title bar.
		if (!StringUtils.isEmpty(what)) {
			webView.setWebChromeClient(new WebChromeClient() {
				private View mCustomView;
				private CustomViewCallback mCustomViewCallback;
				private boolean isFirstFlag = true;

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// At 100 the bar hides; any lower value updates it and shows it again if an
					// earlier page had finished, so each new navigation shows its own progress.
					if (newProgress == 100) {
						progressbar.setVisibility(View.GONE);
					} else {
						progressbar.setProgress(newProgress);
						if (progressbar.getVisibility() == View.GONE) {
							progressbar.setVisibility(View.VISIBLE);
						}
					}
					super.onProgressChanged(view, newProgress);
				}

				@Override
				public void onShowCustomView(View view, CustomViewCallback callback) {
					super.onShowCustomView(view, callback);
					// Only one custom view is held at a time; a second request is declined at once
					// through its own callback.
					if (mCustomView != null) {
						callback.onCustomViewHidden();
					} else {
						// The custom view goes into the container while the page and title bar are
						// hidden and the screen is forced to landscape; the callback is kept so
						// onHideCustomView can report the close.
						mCustomView = view;
						((FrameLayout) findViewById(R.id.container)).addView(mCustomView);
						mCustomViewCallback = callback;
						webView.setVisibility(View.GONE);
						findViewById(R.id.framelayout_title_bar).setVisibility(View.GONE);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}

				@Override
				public void onHideCustomView() {
					super.onHideCustomView();
					// Page and title bar are restored even when no custom view is held; the
					// removal, callback and return to portrait run only if one was shown.
					webView.setVisibility(View.VISIBLE);
					findViewById(R.id.framelayout_title_bar).setVisibility(View.VISIBLE);
					if (mCustomView != null) {
						mCustomView.setVisibility(View.GONE);
						((FrameLayout) findViewById(R.id.container)).removeView(mCustomView);
						mCustomViewCallback.onCustomViewHidden();
						// Cleared so the next onShowCustomView is accepted instead of declined.
						mCustomView = null;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			});
			// The first six keys load bundled asset pages with fixed titles; the remaining keys
			// mostly load the "URL" extra, some with a client that keeps link navigation inside
			// this view.
			if (what.equals("about")) {
				webView.loadUrl("file:///android_asset/about.html");
				title_text.setText(getResources().getString(R.string.about_me_title));
			} else if (what.equals("help")) {
				webView.loadUrl("file:///android_asset/help.html");
				title_text.setText(getResources().getString(R.string.help));
			} else if (what.equals("ONETONE")) {
				webView.loadUrl("file:///android_asset/onevsone_course.html");
				title_text.setText(getResources().getString(R.string.one_to_one_jianjie));
			} else if (what.equals("COURSEASSIST")) {
				webView.loadUrl("file:///android_asset/Coach.html");
				title_text.setText(getResources().getString(R.string.classassist_suggent));
			} else if (what.equals("COACH")) {
				webView.loadUrl("file:///android_asset/course_Coach.html");
				title_text.setText(getResources().getString(R.string.teacher_suggent));
			} else if (what.equals("GREESERVICE")) {
				webView.loadUrl("file:///android_asset/xieyi.html");
				title_text.setText(getResources().getString(R.string.gree_detail_title));
			} else if (what.equals("questionnaire")) {
				// Loading the link in the same view and returning true keeps navigation here
				// instead of handing the URL to the system.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
				webView.loadUrl("http://www.wenjuan.com/s/F3IBJb/");
				title_text.setText(getResources().getString(R.string.more_questionnaire));
			} else if (what.equals("BAOGAOSHU")) {
				title_text.setText("报告书查看");
				webView.loadUrl(bundle.getString("URL"));
			} else if (what.equals("BAOGAOSHU_ITEM")) {
				// Absent extras read as false, since getBoolean defaults to false.
				boolean isAttended = bundle.getBoolean("isAttended");
				String lessonName = "" + bundle.getString("lessonName");
				title_next_textview.setOnClickListener(this);
				title_next_textview_framelayout.setVisibility(View.VISIBLE);
				title_text.setText(getString(R.string.course_feedback));
				Drawable drawable;
				boolean canEvaluation = bundle.getBoolean("canEvaluation");
				boolean canShare = bundle.getBoolean("canShare");
				// The icon matches what onClick will do: both flags give the "more" icon that
				// opens the chooser, share alone gives the share icon, and every other case,
				// including neither flag, gives the evaluate icon.
				if (canShare && canEvaluation) {
					title_next_textview.setText("");
					drawable = getResources().getDrawable(R.drawable.icon_webview_more);
				} else if (canShare) {
					title_next_textview.setText("");
					drawable = getResources().getDrawable(R.drawable.icon_webview_share);
				} else {
					title_next_textview.setText("");
					drawable = getResources().getDrawable(R.drawable.icon_webview_evaluate);
				}
				// setCompoundDrawables draws nothing for a drawable that has no bounds, so the
				// bounds are set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				title_next_textview.setCompoundDrawables(drawable, null, null, null);
				// If the lesson was not attended, no page loads and the load-failure view shows a
				// message and image in its place.
				if (isAttended) {
					webView.setVisibility(View.VISIBLE);
					setLoadFailVisible(false);
					webView.loadUrl(bundle.getString("URL"));
				} else {
					setLoadFailTextView(R.string.loadf_tv_classroomfeed_2);
					setLoadFailImage(R.drawable.loadf_feedback_xxhdpi);
					webView.setVisibility(View.GONE);
					setLoadFailVisible(true);
				}
			} else if (what.equals("SHOPPINGORDER_YOUHUI")) {
				System.out.println(bundle.getString("URL").toString());
				title_text.setText("优惠说明");
				webView.loadUrl(bundle.getString("URL"));
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
			} else if (what.equals("DOHOMEWORK_RESULT")) {
				title_text.setText("诊断报告");
				webView.loadUrl(bundle.getString("URL"));
			} else if (what.equals("TEACHERMESSAGE")) {
				title_text.setText("老师介绍");
				webView.loadUrl(bundle.getString("URL"));
			} else if (what.equals("FUWUCENTERMAP")) {
				title_text.setText("起止线路");
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Links with this scheme are swallowed by returning true, so they do not
						// load; every other URL returns false and the WebView loads it itself.
						if (url != null && url.startsWith("baidumap://")) {
							return true;
						}
						return false;
					}
				});
				webView.loadUrl(bundle.getString("URL"));
			} else if (what.equals("CLOUD_EVALUATION")) {
				title_next_textview.setText("");
				title_text.setText("卓越云诊断");
				String url = bundle.getString("URL");
				webView.loadUrl(url);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Any navigation whose URL contains "login.jsp" closes the activity
						// instead of showing that page; all other links load here.
						if (!url.contains("login.jsp")) {
							view.loadUrl(url);
						} else {
							finish();
						}
						return true;
					}
				});
			} else if (what.equals("DOC_URL")) {
				title_next_textview.setText("");
				title_text.setText(bundle.getString("aName"));
				String url = bundle.getString("URL");

				// Wide viewport plus overview mode lay the document out at its own width and zoom
				// out to fit the screen, and the built-in zoom lets the user pinch to read it.
				webSetting.setUseWideViewPort(true);
				webSetting.setLoadWithOverviewMode(true);

				webSetting.setBuiltInZoomControls(true);
				webSetting.setSupportZoom(true);
				// setDisplayZoomControls exists only from API 11, so older devices skip this call;
				// on newer ones pinch zoom stays on without the on-screen buttons.
				if (Build.VERSION.SDK_INT >= 11) {
					webSetting.setDisplayZoomControls(false);// 去掉zoom按钮
				}
				webView.loadUrl(url);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
			} else if (what.equals("MORE_COURSEDETAIL_URL")) {
				title_next_textview.setText("");
				title_text.setText(bundle.getString("TITLE_NAME"));
				String url = bundle.getString("URL");
				webView.loadUrl(url);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
			} else if (what.equals("YOUHUI_XIANGQING")) {
				title_text.setText("优惠详情");
				webView.loadUrl(bundle.getString("URL"));
			} else if (what.equals("GROWTH_CURE")) {
				title_text.setText("成长曲线");
				Log.i("zhangsan", bundle.getString("URL"));
				webView.loadUrl(bundle.getString("URL"));
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
			} else if (what.equals("COMMON")) {
				title_text.setText(bundle.getString("common_title"));
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
				webView.loadUrl(bundle.getString("URL"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != webView) {
			webView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// The share, evaluate and dismiss_parent listeners are registered only when the chooser
		// first opens, so their branches below can run only after that.
		if (v.getId() == R.id.title_image_back) {
			finish();
		} else if (v.getId() == R.id.title_next_textview) {
			boolean canEvaluation = bundle.getBoolean("canEvaluation");
			boolean canShare = bundle.getBoolean("canShare");
			// The toast shows only when neither evaluation nor sharing is allowed.
			if (!Boolean.valueOf(canEvaluation) && !canShare) {
				Toast.makeText(getApplicationContext(), "上课时间未到,不能评价老师！", Toast.LENGTH_SHORT).show();
			} else {
				// Only the feedback-item page acts on the right button; for any other key, a click
				// with either flag set does nothing.
				if (!StringUtils.isEmpty(what) && what.equals("BAOGAOSHU_ITEM")) {
					if (canEvaluation && canShare) {
						// With both actions allowed, the chooser overlay is shown and its three
						// views get this activity as listener; picking an item or tapping the
						// backdrop hides it again.
						findViewById(R.id.dismiss_parent).setVisibility(View.VISIBLE);
						findViewById(R.id.dismiss_parent).setOnClickListener(this);
						findViewById(R.id.share).setOnClickListener(this);
						findViewById(R.id.evaluate).setOnClickListener(this);
					} else if (canShare) {
						doShare();
					} else if (canEvaluation) {
						doEvaluate();
					}
				}
			}
		} else if (v.getId() == R.id.share) {
			doShare();
			findViewById(R.id.dismiss_parent).setVisibility(View.GONE);
		} else if (v.getId() == R.id.evaluate) {
			doEvaluate();
			findViewById(R.id.dismiss_parent).setVisibility(View.GONE);
		} else if (v.getId() == R.id.dismiss_parent) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the share link from Config.APP_HOST and four extras, and a missing extra is appended
	 * as the text "null". For example, classNo "C1", className "M", lectureNo "3" and bizMemberId
	 * "9" give host +
	 * "/api/parent_app/remedialClassFeedbackShare?subjectClassId=C1&className=M&lectureNo=3&studentNo=9".
	 */
	private void doShare() {
		StringBuilder sb = new StringBuilder();
		sb.append(Config.APP_HOST).append("/api/parent_app/remedialClassFeedbackShare?")
				.append("subjectClassId=").append(bundle.getString("classNo"))
				.append("&className=").append(bundle.getString("className"))
				.append("&lectureNo=").append(bundle.getString("lectureNo"))
				.append("&studentNo=").append(bundle.getString("bizMemberId"));
		FmcShareDialog mShareDialog = new FmcShareDialog(this);
		mShareDialog.setShareParams("分享", "卓越教育学生学习情况反馈", "", sb.toString());
		mShareDialog.setCallback(new FmcShareDialog.SharePlatformActionListener() {
			@Override
			public void onComplete(Object object) {
			}
		});
		mShareDialog.show();
	}

	/**
	 * Forwards every extra of this page to EvaluationTeacherActivity with "evaType" set to 0; the
	 * put writes into the shared bundle field.
	 */
	private void doEvaluate() {
		Intent intent = new Intent();
		intent.setClass(this, EvaluationTeacherActivity.class);
		bundle.putInt("evaType", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open chooser and leaves the activity only when none is showing.
		if (findViewById(R.id.dismiss_parent).getVisibility() == View.VISIBLE) {
			findViewById(R.id.dismiss_parent).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Portrait, which is requested when a custom view closes, restores the status bar;
		// landscape, which is requested when one opens, hides it. Each case clears the opposite
		// flag first so the two never stand together.
		switch (config.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
	}
}
