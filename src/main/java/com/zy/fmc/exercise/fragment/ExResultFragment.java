/*
 * Fragment that shows an exercise result page from an ExResultDataInfo. onCreateView inflates
 * qt_result_fragment, configures a WebView whose chrome client drives a progress bar, and caches
 * the result's comment text. Each onResume shows the comment label and text box when that comment
 * is non-blank and hides both otherwise. loadQtResult loads the result's content URL, and
 * clearWebView replaces the page with a blank one. The score getter reads the student score
 * straight from the result data.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy.fmc.exercise.model.ExResultDataInfo;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

/**
 * Silences the lint check on the argument-taking constructor used below.
 */
@SuppressLint("ValidFragment")
public class ExResultFragment extends Fragment {
	
	private ProgressBar progressbar;
	private WebView resultWebView;
	private ExResultDataInfo exResultInfo;
	
	private EditText commentsTxt;
	private TextView commentTipsTxt;
	private String comments;
	
	/**
	 * Leaves exResultInfo null. initView then reads no comment, so the one-arg constructor is
	 * needed for the result data.
	 */
	public ExResultFragment(){}
	
	public ExResultFragment(ExResultDataInfo exResultInfo){
		this.exResultInfo = exResultInfo;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.qt_result_fragment, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		commentTipsTxt = (TextView)view.findViewById(R.id.commentTipsId);
		commentsTxt = (EditText)view.findViewById(R.id.commentsId);
		progressbar = (ProgressBar) view.findViewById(R.id.progressId);
		resultWebView = (WebView)view.findViewById(R.id.ResultWebViewId);
		resultWebView.getSettings().setDefaultTextEncodingName("utf-8");
		resultWebView.setSelected(true);
		resultWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSetting = resultWebView.getSettings();
		//webview支持JavaScript脚本
		webSetting.setJavaScriptEnabled(true);
		//启动插件支持
		webSetting.setPluginState(WebSettings.PluginState.ON);
		//webview需要获取初始焦点
		webSetting.setNeedInitialFocus(true);
		//设备webview支持自定义的网页缩放控制器和显示
		webSetting.setSupportZoom(true);
		// Progress 40 makes the bar visible and sets it to 40; progress 100 hides it, so the bar
		// disappears only once loading completes.
		resultWebView.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {  
	            if (newProgress == 100) {  
	                // 网页加载完成  
	                progressbar.setVisibility(View.GONE);  
	            } else {  
	                // 加载中  
	                if (progressbar.getVisibility() == View.GONE)  
	                    progressbar.setVisibility(View.VISIBLE);  
	                progressbar.setProgress(newProgress); 
	            }
	            super.onProgressChanged(view, newProgress); 
	        }  
		});
		// Comment is read once at view creation; onResume reuses this cached value every time.
		comments = exResultInfo != null ? exResultInfo.getComment() : null;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// No null check: the lifecycle runs onCreateView before onResume, so the views already
		// exist.
		resultWebView.onResume();
		
		// A blank comment hides both the label and the text box together.
		if(!StringUtil.isBlank(comments))
		{
			commentTipsTxt.setVisibility(View.VISIBLE);
			commentsTxt.setVisibility(View.VISIBLE);
			
			commentsTxt.setText(comments);
		}
		else
		{
			commentTipsTxt.setVisibility(View.GONE);
			commentsTxt.setVisibility(View.GONE);
		}
	} 
	
	@Override
	public void onPause() {
		super.onPause();
		resultWebView.onPause();
	}  
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		resultWebView.destroy();
	}
	
	//清空webview
	public void clearWebView(){
		resultWebView.stopLoading();
		// Stopping the current load first keeps it from finishing over the blank page.
		resultWebView.loadUrl("about:blank");
	}
	
	//加载答题结果
	public void loadQtResult(){
		// Needs exResultInfo, so only instances built with the one-argument constructor can load a
		// result.
		String resultUri = exResultInfo.getContentUrl();
		resultWebView.loadUrl(resultUri);
	}
	
	/**
	 * 获取当前题目的分数
	 * @return
	 */
	public float getQtScore()
	{
		// Likewise requires non-null result data; there is no default score here.
		return exResultInfo.getStudentScore();
	}
}
