/*
 * Base fragment for showing one exercise question from an ExerciseDataInfo model. A subclass
 * inflates its own layout and calls initView, which wires a WebView, an audio panel and an
 * animation image. loadQtContent then renders the model's HTML and either starts audio through
 * PlayMp3Service or hides the panel and sends the "broad.action.timer" broadcast. Every playback
 * control sends a startService intent to that service with an integer MSG_TYPE code. Lifecycle
 * callbacks forward resume, pause and destroy to the WebView, and the score and time getters fall
 * back to fixed defaults when no model is set.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.Map;

/**
 * Silences the lint check on fragments that take constructor arguments; this class has no
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ExBaseFragment extends Fragment {
	protected WebView qtWebView;
	protected LinearLayout playQtParent;
	protected ImageView playQtAnimView;
	
	protected ExerciseDataInfo mExerciseDataModel;
	
	public ExBaseFragment(ExerciseDataInfo mExerciseDataModel){
		this.mExerciseDataModel = mExerciseDataModel;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Base Fragment returns null here, so each subclass must inflate its own layout and call
		// initView itself.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * The layout must contain qtWebViewId, playQtParentId and playQtAnimViewId; loadQtContent and
	 * the animation methods use these views without null checks, so this must run first.
	 */
	protected void initView(View v){
		qtWebView = (WebView)v.findViewById(R.id.qtWebViewId);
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
		// Setting any WebViewClient keeps link navigation inside this WebView instead of handing
		// URLs to an external browser; both overrides only delegate to super.
		qtWebView.setWebViewClient(new WebViewClient() {
			  
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
		});
		playQtParent = (LinearLayout)v.findViewById(R.id.playQtParentId);
		playQtAnimView = (ImageView)v.findViewById(R.id.playQtAnimViewId);
	}
	
	/**
	 * The type argument is ignored; the background is reset to the animation resource on every
	 * call, and the cast requires that resource to be an AnimationDrawable.
	 */
	public void startPlayAnim(int type){
		playQtAnimView.setBackgroundResource(R.drawable.qt_play_mp3_anim);
		AnimationDrawable drawableAnim =(AnimationDrawable)playQtAnimView.getBackground();
		drawableAnim.start();
	}
	
	public void stopPlayAnim(int type){
		// Reads whatever background is current, so startPlayAnim must have set the animation
		// first; selecting frame 0 before stopping leaves the first frame showing.
		AnimationDrawable drawableAnim =(AnimationDrawable)playQtAnimView.getBackground();
		drawableAnim.selectDrawable(0);
		drawableAnim.stop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Null check covers a subclass that never called initView.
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
		// Does nothing without a WebView and a model; playQtParent is then assumed to exist.
		if(qtWebView != null && mExerciseDataModel != null){
			qtWebView.loadDataWithBaseURL(null, mExerciseDataModel.getContent(), "text/html", "utf-8", null);
			String audioUrl = mExerciseDataModel.getAudioUrl();
			// The broadcast is sent only in the no-audio branch, so questions with audio never
			// send it from here.
			if(!StringUtil.isBlank(audioUrl))
				playQtParent.setVisibility(View.VISIBLE);
			else
			{
				playQtParent.setVisibility(View.GONE);
				Intent sendIntent = new Intent("broad.action.timer");
				getActivity().sendBroadcast(sendIntent);
			}
			
			// This visibility test is equivalent to audioUrl being non-blank; playback starts with
			// MSG_TYPE 1.
			if(playQtParent.getVisibility() == View.VISIBLE)	//通知音频更新时间
			{
				final int playType = 1;
				startPlay(audioUrl, playType);
			}
		}
	}
	
	//停止播放
	public void stopPlay(){
		// setPackage makes the action-named intent explicit to this app, which startService
		// requires on newer Android versions.
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", 4);
		getActivity().startService(intent);
	}
	
	//开始播放
	public void startPlay(String mp3Path, int typeValue){
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", typeValue);
		intent.putExtra("PATH", mp3Path);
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
	public void resumePlay(){
		final String serviceName = "com.zy.fmc.service.PlayMp3Service";
		Intent intent = new Intent(serviceName);
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("MSG_TYPE", 3);
		getActivity().startService(intent);
	}
	
	/**
	 * 提交答案
	 */
	public String commitAnswer(Map<String, String> mapParams)
	{
		// Adds the question id to the caller's map, mutating it, and returns null; the model must
		// be non-null here.
		mapParams.put("subjectId", mExerciseDataModel.getSubject_id());//题目ID
		
		return null;
	}
	
	//清空数据
	public void clearData()
	{
	}
	
	public void stopRecorder()
	{
	}
	
	public void setAnswerable(boolean answerable)
	{
	}
	
	/**
	 * 获取当前题目的分数
	 * @return
	 */
	public float getQtScore()
	{
		return null != mExerciseDataModel ? mExerciseDataModel.getScore() : 0.0f;
	}
	
	/**
	 * 获取题目答案限制时间(秒)
	 * @return 默认30秒
	 */
	public int getAnswerLimitTime()
	{
		return null != mExerciseDataModel ? mExerciseDataModel.getAnswerLimitTime() : 30;
	}
	
	/**
	 * Returns 13 without a model; with one, a record limit of zero or less falls back to the
	 * answer limit, so record 0 with answer 30 gives 30, while record 20 gives 20.
	 */
	public int getRecordLimitTime()
	{
		int limitTime = 13;
		
		if(null != mExerciseDataModel)
		{
			final int reTime = mExerciseDataModel.getRecordLimitTime();
			
			limitTime = reTime <= 0 ? mExerciseDataModel.getAnswerLimitTime() : mExerciseDataModel.getRecordLimitTime();
		}
		
		return limitTime;
	}
	
	/**
	  * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	  */
	public int dpTopx(int values){
		// Scales by screen density and truncates, so 10 dp at density 2.0 gives 20 px and 3 dp at
		// 1.5 gives 4 px; needs an attached activity.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,values, this.getActivity().getResources().getDisplayMetrics());
	}
}
