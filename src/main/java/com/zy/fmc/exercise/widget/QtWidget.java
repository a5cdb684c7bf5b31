/*
 * Base question view: each subclass inflates its own layout, then calls initView to bind the
 * shared web view and number label, and loadQtContent to show the question's HTML with its id and
 * score. Saved progress moves through map-based calls. refreshQtView adds subject_id to a lookup
 * map, and subclasses then set lastDoTime from the stored record. saveAnswer later adds that
 * earlier time to the new timeCount. Activity launches and media playback are handed to listeners
 * the host sets.
 */
package com.zy.fmc.exercise.widget;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.download.bizs.ExerciseManager;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy.fmc.libraryviews.MNWebView;
import com.zy2.fmc.R;

import java.util.Map;

public class QtWidget extends LinearLayout{
	protected Context context;
	protected ExerciseManager exerciseManager;
	protected ExChildDataInfo childExDataInfo;
	//上一次保存1的时间
	protected int lastDoTime = 0;
	
	protected MNWebView webView;
	private TextView choice_NumberTv;
	protected ScrollView qtScrollView;
	
	protected AcForResultListener acForResultListener;
	protected QtWidgetPlayListener qtWidgetPlayListener;

	public QtWidget(Context context) {
		super(context);
		this.context = context;
		exerciseManager = ExerciseManager.getInstance();
		
		
	}

	/**
	 * The inflated layout must contain qtWebViewId and choice_NumberTv. JavaScript and plugins are
	 * switched on for the question HTML shown in the web view.
	 */
	protected void initView() {
		webView = (MNWebView) findViewById(R.id.qtWebViewId);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setSelected(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setNeedInitialFocus(true);
		webSetting.setSupportZoom(true);
		choice_NumberTv = (TextView) findViewById(R.id.choice_NumberTv);
	}
	
	
	/**
	 * Scales dp by the display density and truncates the result, so 40 dp gives 80 px at density
	 * 2.0 and 60 px at density 1.5.
	 */
	public int dpTopx(int values) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, values,
				context.getResources().getDisplayMetrics());
	}
	
	public void setScrollView(ScrollView qtScrollView) {
		this.qtScrollView = qtScrollView;
	}

	
	/**
	 * childExDataInfo must be set and initView must have run first. For id 3 and score 5 the label
	 * reads "(3).分值:  5 分".
	 */
	public void loadQtContent() {
		if (webView != null) {
			webView.loadDataWithBaseURL(null, childExDataInfo.getContent() + "", "text/html", "utf-8", null);
		}
		choice_NumberTv.setText("("+childExDataInfo.getId()+").分值:  "+childExDataInfo.getScore()+" 分");
	}

	/**
	 * The map must hold a timeCount whose text parses as an int, or this throws. The stored total
	 * is that value plus lastDoTime, so 30 now after 45 saved earlier stores 75.
	 */
	public void saveAnswer(Map<String, Object> saveAnswer){
		int doTime = Integer.valueOf(saveAnswer.get("timeCount").toString());
		saveAnswer.put("timeCount", doTime + lastDoTime);
		saveAnswer.put("subject_id", childExDataInfo.getSubject_id());
	}
	
	
	public void refreshQtView(Map<String, Object> _params) {
		_params.put("subject_id", childExDataInfo.getSubject_id());
	}
	
	
	public void startPlayAnim(){
		
	}
	public void stopPlayAnim(){
		
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	public interface AcForResultListener{
		public void startActivityForResult(Intent intent, int requestCode, String qtwidgetString);
	}
	
	public void setAcForResultListener(AcForResultListener acForResultListener){
		this.acForResultListener = acForResultListener;
	}
	
	public void setQtWidgetPlayListener(QtWidgetPlayListener qtWidgetPlayListener) {
		this.qtWidgetPlayListener = qtWidgetPlayListener;
	}
	
	public interface QtWidgetPlayListener{
		public void startPlay(String playUrl, int seekTo, String filePath);
		public void stopPlay();
	}
}
