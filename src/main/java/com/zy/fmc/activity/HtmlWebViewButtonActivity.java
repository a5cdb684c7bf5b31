/*
 * Shows one result page from the "URL" extra when "WHAT" is "DOHOMEWORK_RESULT", covered by a busy
 * dialog that appears on create and is dismissed three seconds after loading reaches 100. The
 * finish button starts MyHomeWorkDoingActivity with a bundle built by makeBundleParams from four
 * fixed pairs plus extras copied from this page.
 */
package com.zy.fmc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.activity.wizardpager.MyHomeWorkDoingActivity;
import com.zy2.fmc.R;

public class HtmlWebViewButtonActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text;
	private WebView webView;
	private Button htmlwebview_finish_button;
	private ProgressDialog progressDialog;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_html_webview_buttongroud);
		// The dialog is indeterminate and cancelable, so the user can dismiss it before the page
		// finishes.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "正在处理...", true, true);
		}
		initData();
	}

	private void initData() {
		bundle = getIntent().getExtras();
		String what = bundle.getString("WHAT");
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_back.setOnClickListener(this);

		title_next_textview_framelayout = (FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		htmlwebview_finish_button = (Button) findViewById(R.id.htmlwebview_finish_button);
		htmlwebview_finish_button.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.html_web_button);
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		webView.setSelected(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条在WebView内侧;
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebChromeClient());
		// Any other key loads nothing, leaving only the title bar and finish button active.
		if (what.equals("DOHOMEWORK_RESULT")) {
			title_text.setText("诊断报告");
			System.out.println("bundle.getString(url)=" + bundle.getString("URL"));
			webView.loadUrl(bundle.getString("URL"));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			onBackPressed();
		} else if (v.getId() == R.id.htmlwebview_finish_button) {
			// Arguments go as key, value pairs: the first two pairs are fixed strings, and the
			// rest copy the named extras from this page's bundle.
			Bundle paramBundle = makeBundleParams("LISITYPE", "ZHANGSAN", "CHENWOYUTYPE", "TANYONGPIAO", "courseName",
					bundle.getString("courseName"), "bizMemberId", bundle.getString("bizMemberId"), "courseNo",
					bundle.getString("courseNo"), "examId", bundle.getString("examId"), "lectureNo",
					bundle.getString("lectureNo"));
			Intent in = new Intent();
			in.setClass(HtmlWebViewButtonActivity.this, MyHomeWorkDoingActivity.class);
			if (paramBundle != null) {
				in.putExtras(paramBundle);
			}
			startActivity(in);
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Scales the 0 to 100 progress onto the window's 0 to 10000 progress range, so 50
			// becomes 5000.
			HtmlWebViewButtonActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
			// Each report at 100 posts another delayed dismissal; the runnable checks isShowing,
			// so later runs do nothing once the dialog is gone.
			if (newProgress >= 100) {
				Handler handler = new Handler();
				handler.postDelayed(runnable_listEmpty, 3000);
			}
		}
	}

	/**
	 * Shared by every posted delay; it dismisses the dialog only while it exists and is showing.
	 */
	Runnable runnable_listEmpty = new Runnable() {

		@Override
		public void run() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

}
