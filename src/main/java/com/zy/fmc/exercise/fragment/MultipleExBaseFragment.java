/*
 * Base fragment for one question in a multi-question set, holding a MultipleExerciseDataInfo
 * model. A subclass inflates its layout and calls initView, which wires an MNWebView and an audio
 * play button. loadQtContent renders the model's HTML and shows the button only when an audio URL
 * exists, but starts no playback itself. Playback methods send startService intents to
 * PlayMp3Service with MSG_TYPE codes, and startPlay and resumePlay also pass the path, with
 * startPlay adding a view tag. The animation methods only swap the button's label, and the
 * answer-related methods have empty bodies that subclasses can override.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy.fmc.libraryviews.MNWebView;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * Silences the lint check on the argument-taking constructor; no no-argument constructor exists.
 */
@SuppressLint("ValidFragment")
public class MultipleExBaseFragment extends Fragment {
	protected MNWebView qtWebView;
	protected Button playAudioButton;
	
	protected MultipleExerciseDataInfo mMulExerciseDataModel;
	
	public MultipleExBaseFragment(
			MultipleExerciseDataInfo mulExerciseDataModel) {
		this.mMulExerciseDataModel = mulExerciseDataModel;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns super's null, so subclasses must inflate their own layout and call initView.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * The qtWebViewId view must be an MNWebView for this cast to succeed, and the layout also
	 * needs audio_play_button.
	 */
	protected void initView(View v){
		qtWebView = (MNWebView)v.findViewById(R.id.qtWebViewId);
		qtWebView.getSettings().setDefaultTextEncodingName("utf-8");
		qtWebView.setSelected(true);
		qtWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSetting = qtWebView.getSettings();
		//webview支持JavaScript脚本
		webSetting.setJavaScriptEnabled(true);
		//启动插件支持
		webSetting.setPluginState(WebSettings.PluginState.ON);
		//webview需要获取初始焦点
		webSetting.setNeedInitialFocus(true);
		//设备webview支持自定义的网页缩放控制器和显示
		webSetting.setSupportZoom(true);
		// Installing a client keeps link navigation inside this view; both overrides only call
		// super.
		qtWebView.setWebViewClient(new WebViewClient() {
			  
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		playAudioButton = (Button) v.findViewById(R.id.audio_play_button);
	}
	
	/**
	 * type and viewTag are ignored; only the button label switches to the stop text.
	 */
	public void startPlayAnim(int type, String viewTag){
		playAudioButton.setText(R.string.stop_audio);
	}
	
	public void stopPlayAnim(int type){
		playAudioButton.setText(R.string.play_audio);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(qtWebView != null)
			qtWebView.onResume();
	} 
	
	@Override
	public void onPause() {
		super.onPause();
		
		if(qtWebView != null)
			qtWebView.onPause();
	}  
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(qtWebView != null)
			qtWebView.destroy();
	}
	
	//加载题干内容
	public void loadQtContent(){
		// The WebView is null-checked but playAudioButton is not, so initView must have run before
		// this.
		if(mMulExerciseDataModel != null){
			if(qtWebView != null)
				qtWebView.loadDataWithBaseURL(null, mMulExerciseDataModel.getContent(), "text/html", "utf-8", null);
			String audioUrl = mMulExerciseDataModel.getAudioUrl();
			// Hidden for an empty audio URL; unlike ExBaseFragment, no audio starts automatically
			// here.
			playAudioButton.setVisibility(StringUtil.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
		}
	}
	
	//停止播放
	public void stopPlay(){
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", 4);
		getActivity().startService(intent);
	}
	
	//开始播放
	public void startPlay(String mp3Path, int typeValue, String viewTag){
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", typeValue);
		intent.putExtra("PATH", mp3Path);
		intent.putExtra("VIEW_TAG", viewTag);
		getActivity().startService(intent);
	}
	
	//暂停播放
	public void pausePlay(){
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", 2);
		getActivity().startService(intent);
	}
	
	//恢复播放
	public void resumePlay(String mp3Path){
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", 3);
		intent.putExtra("PATH", mp3Path);
		getActivity().startService(intent);
	}
	
	/**
	 * 提交答案
	 * @param answerTime - 答题时间
	 */
	public void commitAnswer(int answerTime) {
		
	}
	
	//清空数据
	public void clearData() {
		
	}
	
	public void stopRecorder() {
		
	}
	
	public void setAnswerable(boolean answerable) {
		
	}
	
	public void saveAllAnswer(Map<String, Object> saveAnswer) {
		
	}
	
	/**
	 * 获取当前题目的分数
	 * @return
	 */
	public int getQtScore() {
		// Integer score, defaulting to 0 when no model is set.
		return null != mMulExerciseDataModel ? mMulExerciseDataModel.getScore() : 0;
	}
	
	/**
	 * 获取题目答案限制时间(秒)
	 * @return 默认30秒
	 */
	public int getAnswerLimitTime() {
		return null != mMulExerciseDataModel ? mMulExerciseDataModel.getAnswerLimitTime() : 30;
	}
	
	/**
	 * 获取题目录音最长时间
	 */
	public int getRecordLimitTime(){
		// Always 13 and never consults the model, unlike ExBaseFragment's version.
		return 13;
	}
}
