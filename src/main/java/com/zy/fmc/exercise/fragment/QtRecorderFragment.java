/*
 * Records a spoken answer with a press-and-hold button and uploads the audio file on commit. A
 * long press makes RecordManger start a file and posts MSG_AUDIO_PREPARED. The main-thread handler
 * then shows the recording dialog, starts a one-second countdown (timeCountRun) and a background
 * thread that adds 0.1 s to voiceTime on each tick and requests volume updates. The touch listener
 * follows the same gesture: sliding off the button switches to a cancel state, and releasing
 * either keeps the take via stopRecorder, discards it, or rejects it as too short. Once a take
 * exists, tapping the button plays it and the delete button removes it.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.exercise.manager.RecordDialogManager;
import com.zy.fmc.exercise.manager.RecordManger;
import com.zy.fmc.exercise.model.ExerciseDataInfo;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.HttpUtil;
import com.zy2.fmc.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QtRecorderFragment extends ExBaseFragment implements View.OnClickListener{
	private RecordManger recordManger = new RecordManger();
	private RecordDialogManager recordDialogManager;
	//状态
	private static final int STATE_NORMAL = 1;
	/**
	 * Gesture states that drive the button label and the dialog: idle, holding on the button, or
	 * holding after sliding away to cancel.
	 */
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;
	private int mCurrentState = STATE_NORMAL;
	
	/**
	 * Message ids for mhandler; only their being distinct matters.
	 */
	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGE = 0x111;
	private static final int MSG_DIALOG_DIMISS = 0x112;
	
	/**
	 * Seconds recorded, counted by the level thread in 0.1 s steps. It feeds the too-short check
	 * and the shown duration.
	 */
	private float voiceTime = 0;
	/**
	 * Set once a long press has tried to start recording. Without it, the ACTION_UP of a plain tap
	 * only resets the state.
	 */
	private boolean isLongReady = false;
	/**
	 * True from MSG_AUDIO_PREPARED until reset. It also keeps the level thread looping, so
	 * clearing it ends that thread.
	 */
	private boolean isRecording = false;
	
	//计时器
	private int timeLimit = 0;
	/**
	 * Whole seconds counted by timeCountRun, which are sent as recordDuration.
	 */
	private int recorderTime = 0;
	private Handler timeCounthandler = null;//倒计时的handler
	/**
	 * Runs once per second on timeCounthandler and reschedules itself. For example, with timeLimit
	 * 60 the dialog shows 59, 58 and so on, and on the 60th tick it shows 0 and stops recording
	 * instead of rescheduling.
	 */
	private Runnable timeCountRun = new Runnable() {
		@Override
		public void run() {
			recorderTime ++;
			recordDialogManager.updateCountTime((timeLimit-recorderTime)+"");
			if(recorderTime >= timeLimit){
				//停止录音
				stopRecorder();
			}else{
				timeCounthandler.postDelayed(timeCountRun, 1000);
			}
		}
	};
	private Handler mhandler = null;
	/**
	 * Runs on its own thread, and the handler message moves each volume read back to the main
	 * thread, where the dialog can be updated.
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			while (isRecording) {
				try {
					Thread.sleep(100);   //每0.1s发送一次音量变化消息
					voiceTime += 0.1f;
					mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	//UI
	private RelativeLayout recorderBtn;
	private TextView recorderBtnTxt;
	private TextView recorderTimeView;
	private Button delRecorderBtn;
	private ImageView playRecAnimView;
	
	private ScrollView mScrollView;
	
	public QtRecorderFragment(ExerciseDataInfo mExerciseDataModel) {
		super(mExerciseDataModel);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Handlers are built before initView so the listeners and timers have them.
			createHandler();
		    View view = inflater.inflate(R.layout.qt_recorder_fragment, container, false);
		    // A ScrollView root is kept so the touch listener can stop it from scrolling during a
		    // press.
		    if(view instanceof ScrollView){
		    	mScrollView = (ScrollView) view;
		    }
		    initView(view);
			return view;
	}
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		recorderBtn = (RelativeLayout) v.findViewById(R.id.recorderBtnId);
		recorderBtn.setOnTouchListener(mOnTouchListener);
		recorderBtn.setOnClickListener(this);
		recorderBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				 // A visible play icon means a take already exists, so a long press does nothing
				 // until that take is deleted.
				 if(playRecAnimView.getVisibility()!= View.VISIBLE){
					 isLongReady = true;
					 try {
						 recordManger.startRecordCreateFile("testRecord");
						 int[] location = new int[2];
						 // The button's screen y is passed in arg1 so the dialog can be placed
						 // relative to the button.
						 v.getLocationOnScreen(location);
						 int y = location[1];
						 
						 android.os.Message msg = new android.os.Message();
			             msg.what = MSG_AUDIO_PREPARED;
			             msg.arg1 = y;
			             mhandler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
						// On failure no prepared message is sent. ACTION_UP then sees isLongReady
						// without isRecording and takes the too-short path, which deletes the
						// file.
						isRecording = false;
					}
				 }
				return false;
			}
		});
		recorderBtnTxt = (TextView) v.findViewById(R.id.recorderBtnTxtId);
		recorderTimeView = (TextView) v.findViewById(R.id.recorderTimeId);
		playRecAnimView = (ImageView) v.findViewById(R.id.playRecAnimId);
		delRecorderBtn = (Button) v.findViewById(R.id.recorderDelId);
		delRecorderBtn.setOnClickListener(this);
		
		recordDialogManager = new RecordDialogManager(getActivity());
		// Starts disabled until answering is switched on through setAnswerable.
		setAnswerable(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends the level thread's loop. Pending ticks and messages are then
		// dropped so nothing updates the dialog after destruction.
		isRecording = false;
		if(timeCounthandler != null){
			timeCounthandler.removeCallbacks(timeCountRun);
		}
		if(mhandler != null){
			mhandler.removeCallbacksAndMessages(null);
		}
		recordManger.stopRecord();
	}
	
	@Override
	public String commitAnswer(Map<String, String> mapParams) {
		super.commitAnswer(mapParams);
		
		int time = Integer.parseInt(mapParams.get("time"));
		int limitTime = getAnswerLimitTime();
		
		// A timeout is reported only if there is no recording file and the time has reached the
		// limit; a recording counts as an answer at any time.
		if(!recordManger.isRecoderFileExist() && time >= limitTime){
			mapParams.put("isTimeout", "true");
		}else{
			mapParams.put("isTimeout", "false");
		}
		mapParams.put("studentAnswer", "");
		
		File[] fileArr = null;
		if(recordManger.isRecoderFileExist()){
			fileArr = new File[]{recordManger.getFile()};
		}else{
			// With no file, the duration is reported as zero even if a discarded take had counted
			// seconds.
			recorderTime = 0;
		}
		
		mapParams.put("recordDuration", ""+recorderTime);
		return HttpUtil.upload(BaseActivity.getInterfaceUrl(154), fileArr, mapParams);
	}
	
	@Override
	public void clearData(){
		if(recordManger.isRecoderFileExist()){
			FileUtil.delFile(recordManger.getFile()); 
		}
	}
	
	@Override
	public void setAnswerable(boolean answerable){
		recorderBtn.setEnabled(answerable);
		recorderBtnTxt.setTextColor(answerable ? Color.WHITE : Color.parseColor("#e6e6e6"));
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.recorderBtnId){
			// The button plays only while a take is shown; otherwise presses are for recording.
			if(playRecAnimView.getVisibility()== View.VISIBLE){
				String mp3Path = recordManger.getFile().getAbsolutePath();
				startPlay(mp3Path,0);
			}
		}else if(v.getId() == R.id.recorderDelId){
			// Removes the file, stops playback and returns the UI to its pre-recording look: label
			// visible, time and play icon hidden, and the animation back on its first frame.
			FileUtil.delFile(recordManger.getFile());
			stopPlay();
			delRecorderBtn.setBackgroundResource(R.drawable.qt_recorder_del_bg);
			delRecorderBtn.setTextColor(Color.parseColor("#e6e6e6"));
			recorderBtnTxt.setVisibility(View.VISIBLE);
			recorderTimeView.setText("");
			AnimationDrawable drawableAnim = (AnimationDrawable) playRecAnimView.getBackground();
			drawableAnim.selectDrawable(0);
			drawableAnim.stop();
			recorderTimeView.setVisibility(View.GONE);
			playRecAnimView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void startPlayAnim(int type){
		if(type == 1){
			super.startPlayAnim(type);
		}else  if(type == 0){
			// Type 1 goes to the base class. Type 0 animates playback of this take, and it first
			// stops the type 1 animation so only one runs.
			stopPlayAnim(1);
			AnimationDrawable drawableAnim = (AnimationDrawable) playRecAnimView.getBackground();
			drawableAnim.start();
		}
	}
	
	@Override
	public void stopPlayAnim(int type){
		if(type == 1){
			super.stopPlayAnim(type);
		}else if(type == 0){
			AnimationDrawable drawableAnim = (AnimationDrawable) playRecAnimView.getBackground();
			drawableAnim.selectDrawable(0);
			drawableAnim.stop();
		}
	}
	
	@Override
	public void stopRecorder(){
		// Acts only while RecordManger reports a recording in progress.
		if(recordManger.isRecordStart()){
			timeCounthandler.removeCallbacks(timeCountRun);
			recordDialogManager.dimissDialog();
			recordManger.stopRecord();
			
			delRecorderBtn.setBackgroundResource(R.drawable.qt_recorder_del_light_bg);
			delRecorderBtn.setTextColor(Color.parseColor("#d29043"));
			recorderBtnTxt.setVisibility(View.GONE);
			// The shown duration is voiceTime rounded, so 12.4 s is shown as 12".
			recorderTimeView.setText(Math.round(voiceTime) + "\"");
			recorderTimeView.setVisibility(View.VISIBLE);
			
			playRecAnimView.setVisibility(View.VISIBLE);
			AnimationDrawable drawableAnim = (AnimationDrawable) playRecAnimView.getBackground();
			drawableAnim.selectDrawable(0);
			drawableAnim.stop();
		}
	}

	/** 
	 * 主要是实现长按说话
     * 1. 长按   开始录音
     * 2. 上滑   取消录音
     * 3. 松开   结束录音
     */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the finger is down the ScrollView may not take over the gesture, so an upward
			// slide reaches this listener as a cancel move instead of scrolling.
			if(event.getAction()== MotionEvent.ACTION_UP){
				mScrollView.requestDisallowInterceptTouchEvent(false);
			}else {
				mScrollView.requestDisallowInterceptTouchEvent(true);
			}
			
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Only the label changes here, because changeState switches the dialog to its
				// recording view only when isRecording is set, and it is still false on
				// ACTION_DOWN.
				changeState(STATE_RECORDING);
				break;
				
			case MotionEvent.ACTION_MOVE:
				if(isRecording){
					if (wantToCancel(x, y)) {
						changeState(STATE_WANT_TO_CANCEL);
					} else {
						changeState(STATE_RECORDING);
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
				if (!isLongReady) {
					stateReset();
					return false;
				}
				// Handles a take that is too short or never started. For example, releasing at 0.5
				// s of voiceTime shows the too-short dialog, deletes the file and dismisses the
				// dialog 1.3 s later via MSG_DIALOG_DIMISS.
				if(!isRecording || voiceTime < 0.6f) {
					timeCounthandler.removeCallbacks(timeCountRun);
					recordDialogManager.tooShort();
					recordManger.stopRecord();
					FileUtil.delFile(recordManger.getFile()); //删除录音文件
					mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
				}else if(mCurrentState == STATE_RECORDING){ // 正常录制结束
					stopRecorder();
				}else if(mCurrentState == STATE_WANT_TO_CANCEL){
					timeCounthandler.removeCallbacks(timeCountRun);
					recordDialogManager.dimissDialog();
					recordManger.stopRecord();
					FileUtil.delFile(recordManger.getFile()); //删除录音文件
				}
				// Every ACTION_UP that follows a long press ends here, which readies the next
				// gesture.
				stateReset();
				break;
			}

			// Returning false leaves the event to the view, so its own click and long-click
			// detection still run.
			return false;
		}
	};
    
	// 触屏事件的状态重置
	private void stateReset() {
		isLongReady = false;
		isRecording = false;
		changeState(STATE_NORMAL);
		voiceTime = 0;
	}

	// 改变状态
	private void changeState(int state) {
		// Repeated MOVE events that don't change the state cause no label or dialog calls.
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (mCurrentState) {
			case STATE_NORMAL:
				recorderBtnTxt.setText(R.string.record_normal);
				break;

			case STATE_RECORDING:
				recorderBtnTxt.setText(R.string.recording);
				if (isRecording) {
					recordDialogManager.recording();
				}
				break;

			case STATE_WANT_TO_CANCEL:
				recorderBtnTxt.setText(R.string.record_cancle_tips);
				recordDialogManager.wantToCancel();
				break;
			}
		}
	}
	
	private static final int DISTANCE_Y_CANCEL = 50;
	// 判断用户的手指是否已经滑动离开了按钮 （含上下边界位置）
	private boolean wantToCancel(int x, int y) {
		// Any x past either edge counts as leaving, while vertically there is 50 px of slack. For
		// example, with a height of 100, y = -60 cancels but y = 140 does not.
		if (x < 0 || x > recorderBtn.getWidth()) {
			return true;
		}
		if (y < -DISTANCE_Y_CANCEL || y > recorderBtn.getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}
    
    private void createHandler(){
    	timeCounthandler = new Handler();
		// Created on the calling main thread, so every case below runs there.
		mhandler = new Handler(){
        	@Override
        	public void handleMessage(android.os.Message msg) {
        		switch (msg.what) {
        		case MSG_AUDIO_PREPARED:
        			// The counter is reset and the limit read first, and isRecording is set before
        			// the level thread starts, since that thread would otherwise exit at once.
        			recorderTime = 0;
        			timeLimit = getRecordLimitTime();
        			recordDialogManager.showRecordingDialog(timeLimit, msg.arg1);
        			timeCounthandler.postDelayed(timeCountRun,1000);
        			isRecording = true;
        			new Thread(mGetVoiceLevelRunnable).start();
        			break;
        		case MSG_VOICE_CHANGE:
        			int level = recordManger.getVoiceLevel(7);
        			recordDialogManager.updateVoiceLevel(level);
        			break;
        		case MSG_DIALOG_DIMISS:
        			timeCounthandler.removeCallbacks(timeCountRun);
        			recordDialogManager.dimissDialog();
        			break;
        		}
        	};
        };
    }
}
