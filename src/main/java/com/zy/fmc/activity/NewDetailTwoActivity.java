/*
 * Builds a screen in code with a colored header bar, a red percentage label, a horizontal progress
 * bar and a WebView, then loads the page whose address comes in the intent extra "url". A
 * WebChromeClient drives the label and bar from the load progress, and a WebViewClient keeps link
 * navigation inside the same WebView. loadData is a second path: it POSTs to the same address on a
 * background thread, trims the body to its paragraph markup and hands it through the handler to
 * the main thread, which renders it as HTML.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy2.fmc.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NewDetailTwoActivity extends BaseActivity {

	private WebView wv;

	private ProgressBar progressBar;

	private TextView textView;
	
	private String urlStr="";

	private ProgressDialog progressDialog = null;
	private Handler handler = new Handler();
	private String content = "";
	
	private Activity self = this;
	private TextView titleTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout rootViewLayout = new LinearLayout(this);
		rootViewLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		// The header is full width and a fixed 80 pixels tall.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
		titleLayout.setLayoutParams(params);
		titleLayout.setBackgroundColor(Color.parseColor("#3b95e8"));
		
		titleTextView = new TextView(this);
		titleLayout.addView(titleTextView);
		titleTextView.setBackgroundResource(R.drawable.title_back);
		// The back icon is sized 33x40 pixels, with 25 pixel left and top margins inside the
		// header.
		LinearLayout.LayoutParams titleTextViewparams = new LinearLayout.LayoutParams(33, 40);
		titleTextViewparams.setMargins(25, 25, 0, 0);
		titleTextView.setLayoutParams(titleTextViewparams);
		// The listener sits on the whole header layout, not the icon, so tapping anywhere on the
		// bar closes the screen.
		titleLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		textView = new TextView(this);
		textView.setTextColor(Color.RED);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		wv = new WebView(this);
		
		rootViewLayout.addView(titleLayout);
		rootViewLayout.addView(textView);
		rootViewLayout.addView(progressBar);
		rootViewLayout.addView(wv);
		
		this.setContentView(rootViewLayout);
		
		WebSettings webSettings = wv.getSettings();
		webSettings.setSupportZoom(true);
		// 设置页面布局适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);   //开启javascript开关

		
		// 载入H5地址
		urlStr = getIntent().getStringExtra("url");
		wv.loadUrl(urlStr);
		
		// 设置WebViewClient
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (wv.getContentHeight() != 0) {

				}
			}

			// 载入新的Url时回调
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		// 设置WebChromeClient
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The indicators are shown again at 0 because they are hidden at 100, so each new
				// page load brings them back.
				if(newProgress == 0){
					textView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}
				
				// For example, progress 45 shows "45%" and sets the bar to 45 out of its default
				// maximum of 100.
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
		
		
	}
	public void loadData() {

		progressDialog = ProgressDialog.show(this, "请稍等...", "正在查询中...", true);
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(urlStr);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if(httpResponse.getStatusLine().getStatusCode() == 200){
						String picUri = urlStr.substring(0,urlStr.lastIndexOf("/")+1);
						System.out.println("picUri="+picUri);
						 
						content  = EntityUtils.toString(httpResponse.getEntity(),"gb2312");
						
						// Keeps the text from the first "<p>" up to, but not including, the last
						// "</p>".
						content = content.substring(content.indexOf("<p>"),content.lastIndexOf("</p>"));
						
						System.out.println("content="+content);
						progressDialog.dismiss();
						// WebView must be used on the main thread, so rendering goes through the
						// handler created with the activity.
						handler.post(buildUpdateViewRunnable());
						
					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	public Runnable buildUpdateViewRunnable() {
		return new Runnable() {
			public void run() {
				// Reads content when the runnable runs, so it renders whatever the background
				// thread stored last.
				wv.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
			}
		};
	}
}
