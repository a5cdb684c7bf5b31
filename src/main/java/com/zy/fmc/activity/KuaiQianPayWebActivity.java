/*
 * Shows a payment web page in a WebView and closes the purchase flow when the page calls back
 * through JavaScript. onCreate reads the page address from the PAY_URL extra, shows a cancelable
 * progress dialog and loads the page. The chrome client drives the progress bar and dismisses the
 * dialog three seconds after loading reaches 100. When page script calls zyKuaiQian on the bridge
 * object, finishWebView opens the order list, finishes the stored shopping-cart activities and
 * closes this screen.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import java.util.List;

@SuppressLint({ "NewApi", "JavascriptInterface" })
public class KuaiQianPayWebActivity extends BaseActivity {
	/** 连接URL */
	public static final String PAY_URL = "pay_url";
	private ImageView back;
	private WebView webView;
	private TextView title;
	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_next_textview;
	private TextView title_text;
	private UserConfigManager userConfigManager;
	private ProgressBar web_progress;
	private ProgressDialog progressDialog;
	private String actionName = "";
	private String params1 = "";
	private String pay_result = "unkown";
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_kuaiqian_pay_web);
		this.title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		this.title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		this.title_next_textview = (TextView) findViewById(R.id.title_next_textview);
		this.title_next_textview.setVisibility(View.INVISIBLE);
		this.title_image_back.setVisibility(View.INVISIBLE);
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.title_text.setText("快钱支付");
		userConfigManager = ((FrameworkApplication) getApplicationContext())
				.getUserConfigManager();
		this.url = getIntent().getStringExtra(PAY_URL);  //获取连接URL的地址
		// progressDialog is still null on a fresh create, so the dialog is shown once per
		// instance; the last argument makes it cancelable, so the user can dismiss it before the
		// timer does.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "正在处理...", true,true);
		}
		web_progress = (ProgressBar) findViewById(R.id.kuaiqan_pay_web_progress);
		webView = (WebView) findViewById(R.id.kuaiqan_pay_webview); 
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JsToJava to page script under the name zhuoyue; with JavaScript enabled on the
		// line above, the page can call zhuoyue.zyKuaiQian(...).
		webView.addJavascriptInterface(new JsToJava(), "zhuoyue");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link and redirect inside
				// this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
		  webView.setWebChromeClient(new MyWebChromeClient());
		 
		webView.loadUrl(url);
		
	}


	// WebView进度条
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The window progress feature uses a scale of 0 to 10000, so the 0 to 100 page
			// progress is multiplied by 100; for example 45 becomes 4500.
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
			web_progress.setVisibility(View.VISIBLE);
			web_progress.setProgress(newProgress);
			// At 100 the inline bar is hidden and the dialog dismissal is scheduled three seconds
			// later on a Handler bound to the thread running this callback.
			if (newProgress >= 100) {
				web_progress.setVisibility(View.GONE);
				// 进度条隐藏
				Handler handler = new Handler();
				handler.postDelayed(runnable_listEmpty, 3000);
				
			}

		}
		
	}

	// 3秒后自动取消进度条
	Runnable runnable_listEmpty = new Runnable() {
		public void run() {
			// isShowing is checked because the dialog is cancelable and may already be gone, and
			// because progress can reach 100 again as pages navigate, posting this runnable more
			// than once.
			if (progressDialog != null
					&& KuaiQianPayWebActivity.this.progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; only when there is no earlier page does the
		// default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class JsToJava {
		@JavascriptInterface
		public void zyKuaiQian(String paramFromJS) {
			 // The value passed from the page is ignored; any call ends the payment flow.
			 System.out.println("--------");
			finishWebView();
		}

	}

	// On a new thread, starts the order list screen, then finishes each non-null activity kept in
	// the user config's shopping-cart list and clears that list so they are not finished twice,
	// and finally finishes this activity; an empty list skips both the loop and the clear.
	private void finishWebView() {
		new Thread() {
			@Override
			public void run() {
				startActivity_ToClass(MySelfOrderFormActivity.class, null);
				if (!userConfigManager.getShoppingCartBuyActivites().isEmpty()) {
					List<Activity> buyas = userConfigManager
							.getShoppingCartBuyActivites();
					for (Activity by : buyas) {
						if (by != null)
							by.finish();
					}
					userConfigManager.clearShoppingCartBuyActivites();
				}
				KuaiQianPayWebActivity.this.finish();
			}
		}.start();
	}
}
