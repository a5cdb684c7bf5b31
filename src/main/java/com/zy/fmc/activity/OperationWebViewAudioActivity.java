/*
 * Builds its whole screen in code: a blue title bar, a progress percentage with a horizontal bar,
 * and a WebView. It then loads the fixed urlStr with JavaScript enabled, and the progress views
 * follow page loading through the chrome client. Tapping the title bar or pressing back calls the
 * page's getAudioTimeForJs. When the page answers through AudioTime on the bridge object,
 * finishAudioViewActivity returns that time with result code 131 and the ids read from the intent
 * according to SHOWTYPE.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy2.fmc.R;

public class OperationWebViewAudioActivity extends BaseActivity{
	private WebView wv = null;
	private ProgressDialog progressDialog = null;
	private Handler handler = new Handler();
	private String content = "";
	/**
	 * Loaded as is; no intent extra replaces it.
	 */
	private String urlStr = "http://demo.example/api/courseMaterial_app/toVideoAudioView?url=/uploads/attachment/e935157d-ae7b-4ea0-abaa-7d4ffc6eee56.mp4";
	private Activity self = this;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout rootViewLayout = new LinearLayout(this);
		rootViewLayout.setOrientation(LinearLayout.VERTICAL);
		
		//标题栏
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		// Sizes here are raw pixels, so the 80 px bar and the 33 x 40 icon look smaller on denser
		// screens.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                80);
		titleLayout.setLayoutParams(params);
		titleLayout.setBackgroundColor(Color.parseColor("#3b95e8"));//设置布局的背景颜色是蓝色
		//标题栏里添加返回图标
		 titleTextView = new TextView(OperationWebViewAudioActivity.this);
		 titleLayout.addView(titleTextView);
		 titleTextView.setBackgroundResource(R.drawable.title_back);
		 // 使用LayoutParams设置组件的位置
			LinearLayout.LayoutParams titleTextViewparams  = new LinearLayout.LayoutParams(33, 40);
			titleTextViewparams .setMargins(25, 25, 0, 0);
		/* 下面的进度条 */
	 textView = new TextView(OperationWebViewAudioActivity.this);
	 textView.setTextColor(Color.RED);
		progressBar = new ProgressBar(OperationWebViewAudioActivity.this, null,
				android.R.attr.progressBarStyleHorizontal);

		wv = new WebView(OperationWebViewAudioActivity.this);
		/* 给窗体添加布局 */
		rootViewLayout.addView(titleLayout);
		rootViewLayout.addView(textView);
		rootViewLayout.addView(progressBar);
		rootViewLayout.addView(wv);

		/* 将窗体的视图显示 */
		this.setContentView(rootViewLayout);

		// 下面是WebView基本的设置
		WebSettings webSettings = wv.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webSettings.setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JsToJava(), "zhuoyue");

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (wv.getContentHeight() != 0) {
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		/* 获取网页加载完毕的进度 */
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Zero re-shows the views that a previous load hid at 100, so each new load shows
				// its progress again.
				if (newProgress == 0) {
					textView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}
				// The text shows the percentage, for example 45% while the bar sits at 45 of its
				// default maximum of 100.
				textView.setText(newProgress + "%");
				textView.postInvalidate();

				progressBar.setProgress(newProgress);
				progressBar.postInvalidate();

				if (newProgress == 100) {
					textView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
			}

		});
		
		
		//标题栏点击事件
		titleTextView.setLayoutParams(titleTextViewparams);
		// The whole bar is clickable, not just the icon, and it sends the page the same request as
		// the back key.
		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wv.loadUrl("javascript:getAudioTimeForJs('hello')");
			}
			
		});
		
		showType=getIntent().getStringExtra("SHOWTYPE");
		// SHOWTYPE must be present: "0" keeps the prepare-info id, and other values keep the
		// course number and aId.
		if(showType.equals("0"))
        {
        	topicsDocPrepareInfoId=getIntent().getStringExtra("topicsDocPrepareInfoId");
        }
        else
        {
        	courseNo=getIntent().getStringExtra("courseNo");
        	aId=getIntent().getStringExtra("aId");
        }
		
		wv.loadUrl(urlStr);
	}
	
	
    private class JsToJava {


        /**
         * Runs on the WebView bridge thread when page script calls it; it leads to the only finish
         * call in this class.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void AudioTime(String _paramFromJS) {

            finishAudioViewActivity(_paramFromJS);

           
        }

    }
	
    private String showType,topicsDocPrepareInfoId;//0 预习 1课堂
    private String courseNo,aId;
	private void finishAudioViewActivity(String _paramFromJS){
		Intent intent = new Intent();
		intent.putExtra("SHOWTIME", _paramFromJS);
		intent.putExtra("showType", showType);
		if(showType !=null &&  showType.equals("0"))
		{
			intent.putExtra("topicsDocPrepareInfoId", topicsDocPrepareInfoId);
		}
		else 
		{
			intent.putExtra("courseNo", courseNo);
			intent.putExtra("aId", aId);
		}
		// The literal 131 is the result code, so the caller must compare against the same value.
		setResult(131, intent);
		finish();
	}
	
	/** 定义进度显示的控件 */
	private TextView textView;
	private ProgressBar progressBar;
	
	private TextView titleTextView;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Consumes every back event, so the base class never closes the activity. Only the first
		// key-down asks the page for its time; repeats and the key-up do not.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				wv.loadUrl("javascript:getAudioTimeForJs('hello')");
			}
			handled = true;
		}else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
