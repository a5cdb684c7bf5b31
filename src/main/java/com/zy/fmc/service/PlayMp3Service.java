/*
 * Started service that plays one clip at a time: each start intent carries a command code, a view
 * tag and a path, and onStartCommand drives a single PlayerManager from them. The flags isPrepare
 * and isComplete track whether the loaded clip can be paused or resumed. Playback is reported by
 * broadcast: BROAD_ACTION_PLAY, with the command type and view tag, once a source is prepared, and
 * BROAD_ACTION_STOP, with the type, when a new file starts or a clip completes. onBind returns
 * null, so all control goes through start intents.
 */
package com.zy.fmc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zy.fmc.exercise.manager.PlayerManager;
import com.zy.fmc.util.L;

import java.io.File;

public class PlayMp3Service extends Service {
    public static final String PLAY_MSG_TYPE = "MSG_TYPE";
    public static final String PLAY_VIEW_TAG = "VIEW_TAG";
    
    public static final String PLAY_PATH = "PATH";
    public static final String BROAD_ACTION_PLAY = "broad.action.play";
    public static final String BROAD_ACTION_STOP = "broad.action.stop";
    public static final String BROAD_ACTION_TIMER = "broad.action.timer";

    private PlayerManager mPlayerManager = null;
    /**
     * Command code of the last start or resume, -1 before any; it is sent back in each broadcast
     * so receivers can tell which request it belongs to.
     */
    private int type = -1;
    private String viewTag = "";
    private boolean isComplete = false;
    private boolean isPrepare = false;
    
    public static final int PLAYER_MSG_START_FILE = 0;
    public static final int PLAYER_MSG_START_URI = 1;
    public static final int PLAYER_MSG_PAUSE = 2;
    public static final int PLAYER_MSG_RESUME = 3;
    public static final int PLAYER_MSG_STOP = 4;
    public static final int PLAYER_MSG_RELEASE = 5;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        if (mPlayerManager == null) {
            mPlayerManager = new PlayerManager();
            mPlayerManager.setMediaPlayerListener(mMediaPlayerListener);
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent carries no command and is ignored.
            if (intent == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            int msg = intent.getIntExtra(PLAY_MSG_TYPE, -1);
            // The tag is replaced from every intent, so BROAD_ACTION_PLAY carries the tag of the
            // latest command.
            viewTag = intent.getStringExtra(PLAY_VIEW_TAG);
            String mp3path = intent.getStringExtra(PLAY_PATH);
            switch (msg) {
                case PLAYER_MSG_START_FILE:
                    type = msg;
                    isComplete = false;
                    isPrepare = false;
                    // 先通知停止当前播放，类型改为最新的
                    Intent sendIntent = new Intent(BROAD_ACTION_STOP);
                    sendIntent.putExtra(PLAY_MSG_TYPE, type);
                    sendBroadcast(sendIntent);
                    File file = new File(mp3path);
                    mPlayerManager.play(file);
                    // isPrepare is set right after play(file) instead of waiting for onPrepared,
                    // so a file source can be paused at once.
                    isPrepare = true;
                    break;
                case PLAYER_MSG_START_URI:
                    type = msg;
                    isComplete = false;
                    isPrepare = false;
                    // A URI source stays unprepared until onPrepared starts it and broadcasts
                    // BROAD_ACTION_PLAY.
                    mPlayerManager.setDataSource(this, mp3path);
                    break;
                case PLAYER_MSG_PAUSE:
                    // Pause is ignored when nothing is prepared or the clip has finished.
                    if(!isComplete && isPrepare){
                        mPlayerManager.pause();
                    }
                    break;
                case PLAYER_MSG_RESUME:
                    type = msg;
                    // Example: after a clip completes, RESUME reloads the path from this intent;
                    // while the clip is prepared and unfinished, it only continues.
                    if(!isComplete && isPrepare){
                        mPlayerManager.start();
                    }else{
                        isComplete = false;
                        isPrepare = false;
                        mPlayerManager.setDataSource(this, mp3path);
                    }
                    break;
                case PLAYER_MSG_STOP:
                    // Stop clears the tag and marks the clip complete, so a later RESUME loads the
                    // source again from the path.
                    viewTag = "";
                    isComplete = true;
                    isPrepare = false;
                    mPlayerManager.reset();
                    break;
                case PLAYER_MSG_RELEASE:
                    isComplete = true;
                    isPrepare = false;
                    mPlayerManager.release();
                    break;
            }

        } catch (Exception e) {
            // A failure in any command is only printed, and the service keeps running.
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * MediaPlayer监听
     */
    private PlayerManager.MediaPlayerListener mMediaPlayerListener = new PlayerManager.MediaPlayerListener() {

        @Override
        public void onPrepared() {
            L.i("xxa", "onPrepared");
            isPrepare = true;
            mPlayerManager.start();
            Intent sendIntent = new Intent(BROAD_ACTION_PLAY);
            sendIntent.putExtra(PLAY_MSG_TYPE, type);
            sendIntent.putExtra(PLAY_VIEW_TAG, ""+viewTag);
            sendBroadcast(sendIntent);
        }

        @Override
        public void onError(String msg) {
        }

        @Override
        public void onComplete() {
            L.i("xxa", "onComplete");
            // Only a prepared clip reports completion, so a completion after STOP or RELEASE sends
            // no second stop broadcast.
            if(isPrepare){
                isComplete = true;
                isPrepare = false;
                Intent sendIntent = new Intent(BROAD_ACTION_STOP);
                sendIntent.putExtra(PLAY_MSG_TYPE, type);
                sendBroadcast(sendIntent);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released when the service is destroyed, whatever command came last.
        if (mPlayerManager != null) {
            mPlayerManager.release();
        }
    }

}
