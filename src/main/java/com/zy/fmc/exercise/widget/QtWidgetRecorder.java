/*
 * Implements a press-and-hold voice answer widget. A long press records into a file named from the
 * subject id. Moving the finger during the press switches between the recording and cancel states,
 * and the release keeps the clip, discards it, or rejects it as too short. Two main-thread
 * handlers split the work: mhandler turns the prepared message into the dialog, the timer and the
 * level-polling thread, while timeCounthandler ticks each second until the time limit or the
 * 60-second cap calls stopRecorder. A kept clip shows its length and a play icon, a tap plays it,
 * and saveAnswer stores its path and duration as a type "5" answer.
 */
package com.zy.fmc.exercise.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.download.bizs.TBMultipleExercise;
import com.zy.fmc.exercise.manager.RecordDialogManager;
import com.zy.fmc.exercise.manager.RecordManger;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy.fmc.util.FileUtil;
import com.zy2.fmc.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class QtWidgetRecorder extends QtWidget implements View.OnClickListener, View.OnLongClickListener {

    private RecordManger recordManger = new RecordManger();

    /**
     * Button states. changeState acts only when the state really changes, so repeated move events
     * in the same state do nothing.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Pixels the finger may go above or below the button before a move counts as cancelling; there
     * is no such margin sideways.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private int mCurrentState = STATE_NORMAL;

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;

    /**
     * Grows by 0.1 on each 100 ms poll, so it is roughly seconds. A release below 0.6 counts as
     * too short.
     */
    private float voiceTime = 0; //录音时间
    /**
     * Set when a long press starts a recording and cleared by stateReset. An up event without it
     * is a plain tap and only resets state.
     */
    private boolean isLongReady = false;
    /**
     * Set on the main thread when the prepared message is handled. The polling thread uses it as
     * its loop condition, so clearing it in stateReset ends that thread after its current sleep.
     */
    private boolean isRecording = false;

    private String subjectId = "";

    private Handler mhandler = null;

    /**
     * Runs on its own thread. Every 100 ms it adds to voiceTime and asks mhandler to refresh the
     * level meter on the main thread.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    voiceTime += 0.1f;
                    mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Read from the exercise when recording starts. When it is positive, the dialog counts down
     * from it and recording ends when it is reached; otherwise the dialog counts up.
     */
    private int timeLimit = 0; //最大录音时间，大于0时为限制
    private static final int MAX_RECORD_DURATION = 60; //秒
    /**
     * Whole seconds counted by timeCountRun. It is reset to 0 for each new recording, saved as the
     * answer's duration and restored from the stored row.
     */
    private int recorderTime = 0;
    private Handler timeCounthandler = null;
    private Runnable timeCountRun = new Runnable() {

        @Override
        public void run() {
            recorderTime++;

            // Example: with timeLimit 30, the fifth tick shows 25; with no limit it shows 5.
            recordDialogManager.updateCountTime(String.valueOf(timeLimit > 0 ? timeLimit - recorderTime : recorderTime));
            // Ends at the exercise limit or at 60 seconds, whichever comes first, so a limit of 90
            // still stops at 60.
            if ((timeLimit > 0 && recorderTime >= timeLimit) || recorderTime >= MAX_RECORD_DURATION) {
                stopRecorder();
            } else {
                // Reschedules itself each second; removeCallbacks on release, stop or dismiss
                // breaks the chain.
                timeCounthandler.postDelayed(timeCountRun, 1000);
            }
        }
    };


    private RecordDialogManager recordDialogManager;


    private RelativeLayout recorderBtn;
    private TextView recorderBtnTxt;
    private TextView recorderTimeView;
    private ImageView playRecAnimView;
    private Button delRecorderBtn;

    public QtWidgetRecorder(Context context, ExChildDataInfo childExDataInfo) {
        super(context);
        this.childExDataInfo = childExDataInfo;
        subjectId = childExDataInfo.getSubject_id();
        // The layout is inflated before initView so its findViewById calls find the views.
        LayoutInflater.from(context).inflate(R.layout.qt_widget_recorder, this, true);

        initView();
        loadQtContent();
    }

    @Override
    protected void initView() {
        super.initView();
        // The no-argument Handler constructor binds both handlers to the looper of the thread
        // building this view.
        createHandler();

        recorderBtn = (RelativeLayout) this.findViewById(R.id.recorderBtnId);
        // One button gets touch, click and long-click listeners. The touch listener returns false,
        // so the view's own click and long-click detection still runs and drives playback and the
        // start of recording.
        recorderBtn.setOnTouchListener(mOnTouchListener);
        recorderBtn.setOnClickListener(this);
        recorderBtn.setOnLongClickListener(this);
        recorderBtnTxt = (TextView) this.findViewById(R.id.recorderBtnTxtId);
        recorderTimeView = (TextView) this.findViewById(R.id.recorderTimeId);
        playRecAnimView = (ImageView) this.findViewById(R.id.playRecAnimId);
        delRecorderBtn = (Button) this.findViewById(R.id.recorderDelId);
        delRecorderBtn.setOnClickListener(this);
        recordDialogManager = new RecordDialogManager(context);
    }

    @Override
    public void saveAnswer(Map<String, Object> saveAnswer) {
        super.saveAnswer(saveAnswer);
        String localPath = "";
        // With no recording file, the path is saved as an empty string.
        if (recordManger.getFile() != null) {
            localPath = recordManger.getFile().getAbsolutePath();
        }

        saveAnswer.put("type", "5");
        saveAnswer.put("filepath", localPath);
        // Duration is the whole-second counter as text, the value refreshQtView parses back.
        saveAnswer.put("vodieTime", recorderTime + "");
        exerciseManager.saveOrUpdateChoice(saveAnswer);
        Log.i("qtwidget", "语音题目提交");
    }

    @Override
    public void refreshQtView(Map<String, Object> _params) {
        _params.put("subject_id", childExDataInfo.getSubject_id());
        _params.put("type", "5");
        // Only the first matching stored row is used. Its duration and time count must be numeric
        // strings, because parseInt and valueOf throw otherwise.
        List<TBMultipleExercise> multipleExerciseList = exerciseManager.checkExerciseTable_IsHave(_params);
        if (multipleExerciseList != null && multipleExerciseList.size() > 0) {
            String videoTime = multipleExerciseList.get(0).vodieTime;
            recorderTime = Integer.parseInt(videoTime);
            String videoPath = multipleExerciseList.get(0).filepath;
            lastDoTime = Integer.valueOf(multipleExerciseList.get(0).timeCount);
            File videoFile = new File(videoPath);
            // The kept-clip view is restored only if the file still exists. Otherwise the widget
            // keeps its empty look, though recorderTime and lastDoTime are already set.
            if (videoFile.exists()) {
                delRecorderBtn.setBackgroundResource(R.drawable.qt_recorder_del_light_bg);
                delRecorderBtn.setTextColor(Color.parseColor("#d29043"));
                recorderBtnTxt.setVisibility(View.GONE);
                recorderTimeView.setText(videoTime + "\"");
                recorderTimeView.setVisibility(View.VISIBLE);
                recordManger.setFile(videoFile);
                playRecAnimView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recorderBtnId) {
            // Playback is offered only while a clip is shown, which a visible playRecAnimView
            // marks. The tag identifies this widget to the listener.
            if (playRecAnimView.getVisibility() == View.VISIBLE && qtWidgetPlayListener != null) {
                String mp3Path = recordManger.getFile().getAbsolutePath();
                qtWidgetPlayListener.startPlay(mp3Path, 0, "" + getTag());
            }
        } else if (v.getId() == R.id.recorderDelId) {
            if (qtWidgetPlayListener != null) {
                qtWidgetPlayListener.stopPlay();
            }
            // Playback stops before the file is deleted. The widget then returns to its empty
            // look, and hiding playRecAnimView lets a new long press record again.
            FileUtil.delFile(recordManger.getFile());
            delRecorderBtn.setBackgroundResource(R.drawable.qt_recorder_del_bg);
            delRecorderBtn.setTextColor(Color.parseColor("#e6e6e6"));
            recorderBtnTxt.setVisibility(View.VISIBLE);
            recorderTimeView.setText("");
            stopPlayAnim();
            recorderTimeView.setVisibility(View.GONE);
            playRecAnimView.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Recording starts only when no clip is shown, so a kept clip must be deleted first.
        if (v.getId() == R.id.recorderBtnId && playRecAnimView.getVisibility() != View.VISIBLE) {
            isLongReady = true;
            try {
                // If creating the file throws, isLongReady stays set and isRecording false, so the
                // next release takes the too-short path.
                recordManger.startRecordCreateFile(subjectId + "_record");
                int[] location = new int[2];
                // The button's screen y travels in arg1 to showRecordingDialog.
                v.getLocationOnScreen(location);
                int y = location[1];
                Message msg = new Message();
                msg.what = MSG_AUDIO_PREPARED;
                msg.arg1 = y;
                // A dismiss still pending from an earlier too-short release must not close this one.
                mhandler.removeMessages(MSG_DIALOG_DIMISS);
                mhandler.sendMessage(msg);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                isRecording = false;
            }
        }
        return false;
    }


    @Override
    public void startPlayAnim() {
        // The background must be an AnimationDrawable, or the cast throws.
        AnimationDrawable drawableAnim = (AnimationDrawable) playRecAnimView.getBackground();
        drawableAnim.start();
    }

    @Override
    public void stopPlayAnim() {
        AnimationDrawable drawableAnim = (AnimationDrawable) playRecAnimView.getBackground();
        // The animation goes back to its first frame before stopping, so the icon is left at rest.
        drawableAnim.selectDrawable(0);
        drawableAnim.stop();
    }

    private OnTouchListener mOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Keeps the enclosing scroll view from taking over the gesture on every event except
            // up, so dragging to cancel does not scroll the page.
            if (qtScrollView != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    qtScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    qtScrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRecording) {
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
                        break;
                    }
                    // Too-short case: no recording began, or under 0.6 s passed, as when the
                    // finger lifts at 0.5. The clip is deleted and MSG_DIALOG_DIMISS closes the
                    // dialog 1.3 s later.
                    if (!isRecording || voiceTime < 0.6f) {
                        timeCounthandler.removeCallbacks(timeCountRun);
                        recordDialogManager.tooShort();
                        recordManger.stopRecord();
                        FileUtil.delFile(recordManger.getFile());
                        mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                    } else if (mCurrentState == STATE_RECORDING) {   //正常录制结束
                        stopRecorder();
                    } else if (mCurrentState == STATE_WANT_TO_CANCEL && recordManger.isRecordStart()) {
                        // A recording the timer already ended at the limit is kept as the answer.
                        timeCounthandler.removeCallbacks(timeCountRun);
                        recordDialogManager.dimissDialog();
                        recordManger.stopRecord();
                        FileUtil.delFile(recordManger.getFile());
                    }

                    // Every long-press release ends here. Clearing isRecording lets the polling
                    // thread exit.
                    stateReset();
                    break;
            }
            return false;
        }
    };

    /**
     * Called both by the timer at the limit and by a normal release. The isRecordStart guard makes
     * it act only while the manager reports a recording in progress.
     */
    public void stopRecorder() {
        if (recordManger.isRecordStart()) {
            timeCounthandler.removeCallbacks(timeCountRun);
            recordDialogManager.dimissDialog();
            recordManger.stopRecord();
            delRecorderBtn.setBackgroundResource(R.drawable.qt_recorder_del_light_bg);
            delRecorderBtn.setTextColor(Color.parseColor("#d29043"));
            recorderBtnTxt.setVisibility(View.GONE);
            // The shown length is voiceTime rounded, so 4.6 shows 5". The saved duration is the
            // whole-second counter recorderTime.
            recorderTimeView.setText(Math.round(voiceTime) + "\"");
            recorderTimeView.setVisibility(View.VISIBLE);
            playRecAnimView.setVisibility(View.VISIBLE);
            stopPlayAnim();
        }
    }

    public int getRecordLimitTime() {
        return childExDataInfo.getRecordLimitTime();
    }

    /**
     * Returns all press state to idle. Switching to the normal state also restores the button
     * text.
     */
    private void stateReset() {
        isLongReady = false;
        isRecording = false;
        changeState(STATE_NORMAL);
        voiceTime = 0;
    }

    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    recorderBtnTxt.setText(R.string.record_normal);
                    break;
                case STATE_RECORDING:
                    recorderBtnTxt.setText(R.string.recording);
                    // The dialog switches back to recording only while a recording runs, as when
                    // the finger returns inside the button.
                    if (isRecording) {
                        recordDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    recorderBtnTxt.setText(R.string.record_cancle_tips);
                    recordDialogManager.wantToCancel();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * x and y are relative to the button, since getX and getY refer to the view that got the
     * touch. On a 100-pixel-tall button, a y of -60 or 160 cancels and -40 does not.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > recorderBtn.getWidth()) {
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > recorderBtn.getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    private void createHandler() {
        timeCounthandler = new Handler();
        mhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case MSG_AUDIO_PREPARED:
                        // In order, this resets the second counter, reads the limit, opens the
                        // dialog with the starting number, and starts the one-second timer and the
                        // polling thread. isRecording is set before the thread starts, so its loop
                        // runs.
                        recorderTime = 0;
                        timeLimit = getRecordLimitTime();
                        recordDialogManager.showRecordingDialog(timeLimit > 0 ? timeLimit - recorderTime : recorderTime, msg.arg1);
                        timeCounthandler.postDelayed(timeCountRun, 1000);
                        isRecording = true;
                        changeState(STATE_RECORDING);
                        new Thread(mGetVoiceLevelRunnable).start();
                        break;
                    case MSG_VOICE_CHANGE:
                        // Arrives every 100 ms while the polling thread runs.
                        int level = recordManger.getVoiceLevel(7);
                        recordDialogManager.updateVoiceLevel(level);
                        break;

                    case MSG_DIALOG_DIMISS:
                        // Also stops the timer, so a late dismiss cannot leave a countdown
                        // running.
                        timeCounthandler.removeCallbacks(timeCountRun);
                        recordDialogManager.dimissDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
