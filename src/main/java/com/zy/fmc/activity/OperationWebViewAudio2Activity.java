/*
 * Shows a web page with JavaScript enabled and waits for that page to report a time through a
 * bridge object; that report ends the activity with a result. initView reads the url and,
 * depending on SHOWTYPE, either the prepare-info id or the course number and aId.
 * finishAudioViewActivity returns these ids along with the reported time under SHOWTIME. Pressing
 * back does not close the screen directly but asks the page for its time, so closing depends on
 * the page calling AudioTime.
 */
package com.zy.fmc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zy2.fmc.R;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
public class OperationWebViewAudio2Activity extends BaseActivity {
	
	private WebView mWebView;
	private String showType,topicsDocPrepareInfoId;//0 预习 1课堂
	private String  urlStr,courseNo,aId;
	private AudioManager audioManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_operation_viewaudio);
		
		initView();
	}
	
	
	private void initView(){
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
        mWebView = (WebView) findViewById(R.id.operation_webViewId);


        mWebView.getSettings().setDefaultTextEncodingName("utf-8"); //解决中文是乱码问题
        mWebView.setSelected(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setNeedInitialFocus(true);
        webSetting.setSupportZoom(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSetting.setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsToJava(), "zhuoyue");
        
        // SHOWTYPE must be present: "0" keeps topicsDocPrepareInfoId, and any other value keeps
        // courseNo and aId for the result.
        urlStr =  getIntent().getStringExtra("url");
        showType=getIntent().getStringExtra("SHOWTYPE");
        if(showType.equals("0"))
        {
        	topicsDocPrepareInfoId=getIntent().getStringExtra("topicsDocPrepareInfoId");
        }
        else
        {
        	courseNo=getIntent().getStringExtra("courseNo");
        	aId=getIntent().getStringExtra("aId");
        }
        
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                
            }
        });
        System.out.println("urlStr="+ urlStr);
        mWebView.loadUrl(urlStr);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is released after the base class's onDestroy; the null check stops this from
		// failing if the view was never assigned.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}
	
	
	private void finishAudioViewActivity(String _paramFromJS){
		// Routes audio back to normal mode with the speaker off before leaving.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
		
		Intent intent = new Intent();
		// showType is passed back as well, so the caller can tell which pair of ids follows.
		intent.putExtra("SHOWTIME", _paramFromJS);intent.putExtra("showType", showType);
		if(showType !=null &&  showType.equals("0"))
		{
			intent.putExtra("topicsDocPrepareInfoId", topicsDocPrepareInfoId);
		}
		else 
		{
			intent.putExtra("courseNo", courseNo);
			intent.putExtra("aId", aId);
		}
		// Uses TaskHomeWorkMoreActivity's result code rather than RESULT_OK.
		setResult(TaskHomeWorkMoreActivity.OPERATION_RESULT_CODE, intent);
		finish();
	}
	
	
    private class JsToJava {


        /**
         * Called by page script on the WebView's bridge thread, not the main thread; it ends the
         * activity through finishAudioViewActivity.
         */
        @JavascriptInterface
        public void AudioTime(String _paramFromJS) {

            finishAudioViewActivity(_paramFromJS);

           
        }

    }


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Every back event is consumed, so the base class never finishes the activity on back.
		// Only the first key-down asks the page, through getAudioTimeForJs, to report its time;
		// held-key repeats and the key-up do nothing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				mWebView.loadUrl("javascript:getAudioTimeForJs('hello')");
			}
			handled = true;
		}else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
