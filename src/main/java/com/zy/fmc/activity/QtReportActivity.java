/*
 * Shows a web-based diagnosis report for one lecture test and can open the per-question analysis
 * screen. The ids from the intent extras are built into a report URL and loaded in a
 * JavaScript-enabled WebView. Page progress drives a progress bar, and the WebView is resumed,
 * paused and destroyed along with the activity. When the "isCorrect" extra parses as true, an
 * analysis button appears that forwards the same extras bundle to QtAnalyzeActivity.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.do1.minaim.parent.util.Log;
import com.zy.fmc.util.Config;
import com.zy2.fmc.R;

public class QtReportActivity extends Activity implements OnClickListener
{
	private LinearLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text;
	private WebView webView;
	private ProgressBar progressbar;
	private Button analyzeBtn;
	/**
	 * Comes from a string extra; Boolean.parseBoolean is true only for "true" in any letter case,
	 * so a missing or different value hides the analysis button.
	 */
	private boolean isCorrect;

	private String lectureNo;
	private String courseNo;
	private String bizMemberId;
	private String courseName;
	private String examType;
	private String examId;
	/**
	 * The whole bundle is kept so the analysis screen gets exactly the extras this screen
	 * received.
	 */
	private Bundle bundle;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qt_report_activity);

		initView();
		initData();
	}

	private void initView()
	{
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("诊断报告");
		title_image_back.setOnClickListener(this);

		progressbar = (ProgressBar) findViewById(R.id.progressId);

		analyzeBtn = (Button) findViewById(R.id.analyzeBtnId);
		analyzeBtn.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.qtWebViewId);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setSelected(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// 设置支持JS等一些配置
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setPluginState(PluginState.ON);
		webSetting.setNeedInitialFocus(true);
		webSetting.setSupportZoom(true);
		// 监听
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}

			// 添加失败监听事件
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// 实现进度条变化
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// The bar is hidden at 100 and shown and updated again for any lower value, so
				// later loads in the same view bring it back.
				if (newProgress == 100)
				{
					progressbar.setVisibility(View.GONE);
				} else
				{
					if (progressbar.getVisibility() == View.GONE)
					{
						progressbar.setVisibility(View.VISIBLE);
					}
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void initData()
	{
		bundle = this.getIntent().getExtras();
		lectureNo = bundle.getString("lectureNo");
		courseNo = bundle.getString("courseNo");
		courseName = bundle.getString("courseName");
		bizMemberId = bundle.getString("bizMemberId");
		examType = bundle.getString("examType");
		examId = bundle.getString("examId");
		isCorrect = Boolean.parseBoolean(bundle.getString("isCorrect"));

		// Builds the report address from the configured host and the member, course, exam and
		// lecture ids; courseNo is sent under the parameter name classCourseNo.
		String reportUrl = Config.APP_HOST
				+ "/lectureTestOnline/toTestResult?bizMemberId=" + bizMemberId
				+ "&classCourseNo=" + courseNo + "&examId=" + examId
				+ "&lectureNo=" + lectureNo + "&fromMobile=1";
		webView.loadUrl(reportUrl);

		Log.i("QtReport", reportUrl);

		// The analysis button shows only when isCorrect is true; otherwise GONE removes it from
		// the layout.
		if (isCorrect)
		{
			analyzeBtn.setVisibility(View.VISIBLE);
		} else
		{
			analyzeBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resumes the WebView's own processing along with the activity; onPause pauses it in the
		// same way.
		webView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Releases the WebView's resources after the activity's own teardown.
		webView.destroy();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.analyzeBtnId)
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), QtAnalyzeActivity.class);
			// Forwards the original extras unchanged, so the analysis screen reads the same six
			// keys.
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		}
	}
}
