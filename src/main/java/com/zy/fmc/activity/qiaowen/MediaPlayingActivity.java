/*
 * Shows the current audio item as either a spinning disc with a needle or a scrolling lyric view,
 * with a seek bar for played and buffered progress, play, previous and next controls, and
 * favourite, download and share buttons. Playback lives in MediaPlayService, which the activity
 * both starts and binds. Once bound, the activity reads the service's state to sync the screen;
 * after that, updates arrive as EventBus events handled on the main thread. The item shown is the
 * map from UserConfigManager.getCurMusicMap(), and its "uid" keys the favourite state, the
 * download state and the lyric file name. Lyrics go through mHandler: a local .lrc file is shown
 * directly, otherwise its download URL is requested and the file is fetched.
 */
package com.zy.fmc.activity.qiaowen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalTipDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zy.download.bizs.DLGroupInfo;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.eventPost.NetFlowTipsEvent;
import com.zy.fmc.eventPost.PlayBufferEvent;
import com.zy.fmc.eventPost.PlayStateMsgEvent;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.libraryviews.LyricView;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.okhttp.ProgressResponseListener;
import com.zy.fmc.service.MediaPlayService;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.NetWorkUtil;
import com.zy.fmc.util.ParserDataUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.share.widget.FmcShareDialog;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 音乐播放页面
 */

public class MediaPlayingActivity extends BaseActivity implements View.OnClickListener,LyricView.OnPlayerClickListener {

    /**
     * Made visible while an item is preparing, and hidden by showState the first time a playing
     * state arrives.
     */
    private TextView loadTipTxt;
    /**
     * Rotated by animator while playing, and hidden together with needleView whenever a lyric file
     * for the item exists.
     */
    private ImageView musicDiscView;
    private SeekBar seekBar;
    private TextView playDurationTxt;
    private TextView durationTxt;
    private TextView favBtn;
    private TextView musicDLBtn;
    private ImageView musicPreBtn,musicPlayBtn,musicNextBtn;
    private ImageView needleView;

    /**
     * needleAnim swings the needle from -25 to 0 degrees and animator spins the disc; animatorSet
     * is rebuilt by each startAnim call to chain the two.
     */
    private ObjectAnimator needleAnim;
    private ObjectAnimator animator;
    private AnimatorSet animatorSet;

    /**
     * Read from the launching intent; when true, the service connection restarts the current index
     * from zero instead of only mirroring the service's existing state.
     */
    private boolean isNewObjectPlay;
    private LyricView lyricView;
    private UserConfigManager userConfigManager;

    /**
     * Mirrors whether the current resource is a favourite, and decides whether a favBtn click
     * sends the add or the remove request.
     */
    private boolean favFlag=false;
    /**
     * Loaded once in initData with explicit bounds, because setCompoundDrawables draws each
     * drawable at its own bounds and would otherwise size it to nothing.
     */
    private Drawable favDrawable,unFavDrawable,dlDrawable,unDlDrawable;
    /**
     * Set by refreshDLBtn at creation and each time a new item prepares; a value of 2 also
     * suppresses the network prompts in the NetFlowTipsEvent handler.
     */
    private int downloadState=0;//0：未下载，1：已在下载中，2：已下载
    /**
     * Result of DLManager.addDLTaskToDB: 1 means added, 0 means already queued, and -1, which
     * startDL resets on each call, means nothing was added.
     */
    private int addDLState=-1;
    /**
     * Directory where lyric files are looked up and saved as "<uid>.lrc".
     */
    private String fileDirPath=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarTintColor(R.color.systemBarTintColor);
        setContentView(R.layout.activity_layout_music_playing);

        // Read before initData binds the service, because the connection callback and the lyric
        // handler build file paths from it.
        fileDirPath = FrameworkApplication.getFmAppInstance().getSaveAVFileDir();

        initView();
        initAnim();
        // initData runs last because it binds the service, and the connection callback touches the
        // views and animators created by the two calls above.
        initData();

        // Registers for the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stopAnim ends the animators and nulls them, after which the null checks in startAnim and
        // pauseAnim make both methods do nothing.
        stopAnim();
        finish();
    }

    private void initView() {
        // Starts with an empty title; the song name is filled in once the service connects and
        // again on each preparing state.
        initQiaowenTitle("",null);
        sp_framelayout_back.setOnClickListener(this);
        spinnerTv.setVisibility(View.VISIBLE);
        spinnerTv.setOnClickListener(this);

        loadTipTxt= (TextView) findViewById(R.id.loadTipTxtId);
        musicDiscView= (ImageView) findViewById(R.id.musicDiscId);
        needleView= (ImageView) findViewById(R.id.needleViewId);

        seekBar= (SeekBar) findViewById(R.id.seekbarId);
        // The listener pauses playback while the thumb is dragged and seeks when it is released.
        seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        playDurationTxt= (TextView) findViewById(R.id.music_duration_played);
        durationTxt= (TextView) findViewById(R.id.music_duration);

        favBtn=(TextView)findViewById(R.id.favBtnId);
        favBtn.setOnClickListener(this);
        musicDLBtn=(TextView)findViewById(R.id.musicDLBtnId);
        musicDLBtn.setOnClickListener(this);

        musicPreBtn= (ImageView) findViewById(R.id.musicPreBtnId);
        musicPreBtn.setOnClickListener(this);
        musicPlayBtn= (ImageView) findViewById(R.id.musicPlayBtnId);
        musicPlayBtn.setOnClickListener(this);
        musicNextBtn= (ImageView) findViewById(R.id.musicNextBtnId);
        musicNextBtn.setOnClickListener(this);

        lyricView= (LyricView) findViewById(R.id.lyricViewId);
        lyricView.setOnPlayerClickListener(this);
        lyricView.setLineSpace(20F);
        lyricView.setTextSize(15F);
    }

    private void initData() {
        // Bounds are set to each drawable's minimum size so the compound drawables on favBtn and
        // musicDLBtn show at their natural size.
        favDrawable=getResources().getDrawable(R.drawable.icon_zy_av_fav);
        favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(), favDrawable.getMinimumHeight());
        unFavDrawable=getResources().getDrawable(R.drawable.icon_zy_video_unfav);
        unFavDrawable.setBounds(0, 0, unFavDrawable.getMinimumWidth(), unFavDrawable.getMinimumHeight());
        dlDrawable=getResources().getDrawable(R.drawable.icon_zy_downloaded);
        dlDrawable.setBounds(0, 0, dlDrawable.getMinimumWidth(), dlDrawable.getMinimumHeight());
        unDlDrawable=getResources().getDrawable(R.drawable.icon_zy_audio_undownload);
        unDlDrawable.setBounds(0, 0, unDlDrawable.getMinimumWidth(), unDlDrawable.getMinimumHeight());
        userConfigManager=FrameworkApplication.getFmAppInstance().getUserConfigManager();

        isNewObjectPlay=getIntent().getBooleanExtra("isNewObjectPlay", false);

        // Both buttons are refreshed from the stored current item before the service is bound, so
        // they are right even before any event arrives.
        refreshFavBtn();
        refreshDLBtn();

        // Starting the service as well as binding it keeps playback running after onDestroy
        // unbinds. mMediaPlayService stays null until mPlayConn receives the connection
        // asynchronously.
        Intent playIntent=new Intent(this, MediaPlayService.class);
        startService(playIntent);
        bindService(new Intent(this, MediaPlayService.class), mPlayConn, Context.BIND_AUTO_CREATE);

        // Zeroes the time labels and the seek bar until the service reports a real position and
        // duration.
        resetPlayState();
    }

    /**
     * Returns "" when no current item is set; otherwise it returns whatever the map holds under
     * "uid".
     */
    private String getResId(){
        String resId="";
        Map<String, String> curMap=userConfigManager.getCurMusicMap();
        if(curMap!=null){
            resId=curMap.get("uid");
        }

        return resId;
    }

    private void resetPlayState(){
        playDurationTxt.setText(StringUtil.stringForTime(0));
        durationTxt.setText(StringUtil.stringForTime(0));
        // A max of 0 pins progress at 0; the real max is set from the total time in the state
        // event.
        seekBar.setMax(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    private void updateSecondProgress(int msgTotalTime, int bufferPercent){
        // Multiplying as floats keeps the fraction. For a total of 240000 ms at 30 percent, the
        // result is 240000 * 30 / 100 = 72000, whereas an integer 30 / 100 would give 0.
        int secondProgressValue=(int)(msgTotalTime * 1.0F * bufferPercent / 100.0F);
        seekBar.setSecondaryProgress(secondProgressValue);
    }

    public void onEventMainThread(PlayBufferEvent event) {
        if (event != null) {
            // Only message type 1 carries buffer data; any other type is ignored.
            if(event.getMsgType()==1){
                int msgTotalTime=event.getTotalTime();
                int repository=event.getPercent();
                updateSecondProgress(msgTotalTime, repository);
            }
        }
    }

    public void onEventMainThread(PlayStateMsgEvent event) {
        if (event != null) {
            int msgType=event.getMsgType();

            // Every state event updates buttons and animation first; type 1 events also carry the
            // position and total time.
            showState(msgType);

            if(msgType==1){
                int curPosTime=event.getCurPosTime();
                int msgTotalTime=event.getTotalTime();

                playDurationTxt.setText(StringUtil.stringForTime(curPosTime));
                durationTxt.setText(StringUtil.stringForTime(msgTotalTime));
                // The max is set again on every tick because the total time is only known once the
                // item is prepared.
                seekBar.setMax(msgTotalTime);
                seekBar.setProgress(curPosTime);
                // Keeps the highlighted lyric line in step with playback.
                lyricView.setCurrentTimeMillis(curPosTime);
            }
        }
    }

    /**
     * Stops a second network dialog from stacking on an open one; it is reset when a dialog button
     * is pressed or when no dialog is needed.
     */
    private boolean isShowNetDialog=false;

    public void onEventMainThread(NetFlowTipsEvent event) {
        if (event != null) {
            // Network prompts are skipped when the item is marked downloaded (state 2).
            if(downloadState!=2){
                netTips();
            }
        }
    }

    /**
     * Does nothing until the service is bound. It branches on NetWorkUtil.getNetWorkState(): for 0
     * and 2 it pauses any playback and shows a dialog, and for 1 it resumes at once.
     */
    private void netTips(){
        if(mMediaPlayService!=null&&!isShowNetDialog){
            isShowNetDialog=true;

            boolean isPlaying=mMediaPlayService.isPlaying();
            int netState=NetWorkUtil.getNetWorkState();
            if(netState==0){
                if(isPlaying){
                    musicPlayBtn.setImageResource(R.drawable.icon_zy_music_stop);
                    mMediaPlayService.pause();
                    // Clearing isPlayFlag lets the next playing-state event run the start branch
                    // of showState again.
                    isPlayFlag = false;
                    // true keeps the disc at its current angle so a later start resumes from
                    // there.
                    pauseAnim(true);
                }

                final NormalTipDialog dialog = DialogUtil.getNetTipsDialog(this);
                dialog.show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                isShowNetDialog=false;
                            }
                        });
            }else if(netState==2){
                if(isPlaying){
                    musicPlayBtn.setImageResource(R.drawable.icon_zy_music_stop);
                    mMediaPlayService.pause();
                    isPlayFlag = false;
                    pauseAnim(true);
                }

                final NormalDialog dialog=DialogUtil.getFlowTipsDialog1(this);
                dialog.show();
                dialog.setOnBtnLeftClickL(
                        new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                dialog.dismiss();
                                isShowNetDialog=false;
                            }
                        });
                // The right button resumes playback; the left one only dismisses the dialog and
                // leaves playback paused.
                dialog.setOnBtnRightClickL(
                        new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                                isShowNetDialog=false;
                                musicPlayBtn.setImageResource(R.drawable.icon_zy_music_play);
                                mMediaPlayService.play();
                            }
                        });
            }else if(netState==1){
                // No dialog is shown for this state, so the gate is released immediately.
                isShowNetDialog=false;
                musicPlayBtn.setImageResource(R.drawable.icon_zy_music_play);
                mMediaPlayService.play();
            }
        }
    }

    /**
     * Maps a service play state to the button image, the animations, the lyric view and the
     * isPlayFlag field.
     */
    private void showState(int state){
        switch (state) {
            case 0://停止状态
            // States 0 and 2 share the pause handling; only state 2 also turns off tap-to-seek in
            // the lyric view.
            case 2:
                pauseAnim(true);
                musicPlayBtn.setImageResource(R.drawable.icon_zy_music_stop);
                isPlayFlag = false;
                if(state==2){
                    if(lyricView!=null){
                        lyricView.setPlayable(false);
                    }
                }
                break;
            case 1://播放状态
                // Playing events arrive repeatedly with progress, so the guard makes only the
                // first one restart the animation and hide the loading text.
                if(!isPlayFlag){
                    if(lyricView!=null){
                        lyricView.setPlayable(true);
                    }
                    loadTipTxt.setVisibility(View.INVISIBLE);

                    startAnim();
                    musicPlayBtn.setImageResource(R.drawable.icon_zy_music_play);
                    isPlayFlag = true;
                }
                break;
            case 3://准备
                // A new item is preparing: the screen is reset and the lyrics for the new uid are
                // scheduled.
                loadTipTxt.setVisibility(View.VISIBLE);

                String resId = getResId();
                boolean flag=false;
                if(!StringUtil.isEmpty1(resId)){
                    String lyricFileName=resId+".lrc";
                    File lyricFile=new File(fileDirPath + "/" + lyricFileName);
                    // The lyric file decides the layout. If it exists, the disc and needle are
                    // hidden and the lyric view shows a loading text; otherwise the lyric view is
                    // blanked.
                    if(lyricFile.exists()){
                        flag=true;
                    }else{
                        flag=false;
                    }
                }
                if(flag){
                    lyricView.reset("歌词加载中...");
                }else{
                    lyricView.reset(" ");
                }
                musicDiscView.setVisibility(flag?View.GONE:View.VISIBLE);
                needleView.setVisibility(flag?View.GONE:View.VISIBLE);

                // false resets the disc to 0 degrees and lifts the needle back to its start angle.
                pauseAnim(false);
                initQiaowenTitle(mMediaPlayService.getSongName(),null);
                spinnerTv.setVisibility(View.VISIBLE);

                playDurationTxt.setText(StringUtil.stringForTime(0));
                durationTxt.setText(StringUtil.stringForTime(0));
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);

                musicPlayBtn.setImageResource(R.drawable.icon_zy_music_stop);
                isPlayFlag=false;

                // The current item changed, so its favourite and download markers are read again.
                refreshFavBtn();
                refreshDLBtn();

                // Removing the pending message first collapses several quick preparing events into
                // one lyric load, which runs 320 ms after the last of them.
                mHandler.removeMessages(MSG_LYRIC_SHOW);
                mHandler.sendEmptyMessageDelayed(MSG_LYRIC_SHOW,320L);
                break;
        }
    }

    private MediaPlayService mMediaPlayService;
    /**
     * Receives the service reference once the bind completes, and then brings the screen in line
     * with what the service is already doing.
     */
    private ServiceConnection mPlayConn=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayService.AudioServiceBinder binder=(MediaPlayService.AudioServiceBinder)service;
            mMediaPlayService=binder.getService();
            if(mMediaPlayService!=null){
                initQiaowenTitle(""+mMediaPlayService.getSongName(),null);
                spinnerTv.setVisibility(View.VISIBLE);

                // A fresh launch clears the progress and restarts the current index. The events
                // posted during playback then drive the rest of the screen.
                if(isNewObjectPlay){
                    playDurationTxt.setText(StringUtil.stringForTime(0));
                    durationTxt.setText(StringUtil.stringForTime(0));
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                    loadTipTxt.setVisibility(View.VISIBLE);

                    int curIndex=mMediaPlayService.getCurIndex();
                    mMediaPlayService.play(curIndex);
                }else {
                    // Otherwise the current state is mirrored, a stopped position is restored, and
                    // the lyrics are loaded right away.
                    int state=mMediaPlayService.getPlayState();
                    showState(state);
                    if(state==0){
                        int curPosTime=mMediaPlayService.getCurrentPosition();
                        int msgTotalTime=mMediaPlayService.getDuration();

                        playDurationTxt.setText(StringUtil.stringForTime(curPosTime));
                        durationTxt.setText(StringUtil.stringForTime(msgTotalTime));
                        seekBar.setMax(msgTotalTime);
                        seekBar.setProgress(curPosTime);
                    }

                    mHandler.sendEmptyMessage(MSG_LYRIC_SHOW);
                }
            }

            // This block runs in both cases. It re-reads the state, restores a stopped position,
            // replays the current index from state 2, and then restores the buffered bar.
            if(mMediaPlayService!=null){
                int state=mMediaPlayService.getPlayState();
                showState(state);
                if(state==0){
                    int curPosTime=mMediaPlayService.getCurrentPosition();
                    int msgTotalTime=mMediaPlayService.getDuration();

                    playDurationTxt.setText(StringUtil.stringForTime(curPosTime));
                    durationTxt.setText(StringUtil.stringForTime(msgTotalTime));
                    seekBar.setMax(msgTotalTime);
                    seekBar.setProgress(curPosTime);
                }else if(state==2){
                    loadTipTxt.setVisibility(View.VISIBLE);
                    int curIndex=mMediaPlayService.getCurIndex();
                    mMediaPlayService.play(curIndex);
                }

                int duration=mMediaPlayService.getDuration();
                int precent=mMediaPlayService.getBufferPercent();
                // The buffer bar is only drawn when the service reports a positive duration.
                if(duration>0){
                    updateSecondProgress(duration, precent);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * True only after showState has handled a playing state; the pause, stop and prepare paths
     * reset it to false.
     */
    boolean isPlayFlag = false;

    private void initAnim() {
        // The needle turns from -25 to 0 degrees in 60 ms, reaching the disc before it spins.
        needleAnim = ObjectAnimator.ofFloat(needleView, "rotation", -25f, 0f);
        needleAnim.setDuration(60);
        needleAnim.setRepeatMode(0);
        needleAnim.setInterpolator(new LinearInterpolator());

        animator = ObjectAnimator.ofFloat(musicDiscView, "rotation", 0f, 360f);
        // An infinite repeat keeps the disc turning for as long as playback lasts, at one full
        // turn every 25 seconds.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(25000);
        animator.setInterpolator(new LinearInterpolator());
    }

    private void startAnim(){
        // A new set is built on each call. It is started only when the disc is not already
        // turning, so repeated playing events cannot stack animations.
        animatorSet = new AnimatorSet();
        if(animator != null && !animator.isRunning()){
            // The set plays the needle swing first and the disc spin after it.
            animatorSet.play(needleAnim).before(animator);
            animatorSet.start();
        }
    }

    /**
     * Both modes send the needle back to -25 degrees. With isResume true, the disc stops and its
     * range is shifted to start at the current angle; from 137.5 degrees the range becomes 137.5
     * to 497.5, so the next start continues without a jump. With isResume false, the disc is reset
     * to 0 degrees.
     */
    private void pauseAnim(boolean isResume){

        if(needleAnim!=null){
            needleAnim.reverse();
            needleAnim.end();
        }

        if(animator!=null){
            if(isResume){
                animator.cancel();
                Object animatedValue=animator.getAnimatedValue();
                if(animatedValue!=null){
                    float valueAvatar= (float) animatedValue;
                    animator.setFloatValues(valueAvatar, valueAvatar+360f);
                }
            }else{
                // Reversing and then ending leaves the animator at its start value, 0 degrees.
                animator.setFloatValues(0, 360);
                animator.reverse();
                animator.end();
            }
        }
    }

    /**
     * Ends each animator at its end value and drops it, so no further animation runs once the
     * activity is leaving.
     */
    private void stopAnim(){
        if(animator != null){
            animator.end();
            animator = null;
        }
        if(needleAnim != null){
            needleAnim.end();
            needleAnim = null;
        }
        if(animatorSet != null){
            animatorSet.end();
            animatorSet = null;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        if(viewId==R.id.favBtnId){
            // Both favourite actions are network requests, so they are refused with a toast when
            // the network is unavailable.
            if(!NetWorkUtil.isNetworkAvailable()){
                Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                return;
            }

            // A current favourite sends the remove action (1); anything else sends the add action
            // (0).
            if(favFlag){
                favOrDelRes(1);
            }else{
                favOrDelRes(0);
            }
        }else if(viewId==R.id.musicDLBtnId){
            // A new download starts only from state 0; states 1 and 2 only give a toast.
            if(downloadState==0){
                startDL();
            }else if(downloadState==1){
                Toast.makeText(getApplicationContext(), "已在下载任务中", Toast.LENGTH_SHORT).show();
            }else if(downloadState==2){
                Toast.makeText(getApplicationContext(), "已下载", Toast.LENGTH_SHORT).show();
            }
        }else if(viewId==R.id.musicPreBtnId){
            mMediaPlayService.playPrevious();
        }else if(viewId==R.id.musicPlayBtnId){
            // The service's own playing flag decides the toggle, rather than isPlayFlag.
            boolean isPlaying=mMediaPlayService.isPlaying();
            if(isPlaying){
                musicPlayBtn.setImageResource(R.drawable.icon_zy_music_stop);
                mMediaPlayService.pause();
                isPlayFlag = false;
                pauseAnim(true);
            }else{
                musicPlayBtn.setImageResource(R.drawable.icon_zy_music_play);
                mMediaPlayService.play();

                // Posting NetFlowTipsEvent runs netTips, which may pause playback again and ask
                // for confirmation, depending on the network state.
                EventBus.getDefault().post(new NetFlowTipsEvent());
            }
        }else if(viewId==R.id.musicNextBtnId){
            mMediaPlayService.playNext();
        }else if(viewId==R.id.title_image_back_framelayout_spinner){
            onBackPressed();
        }else if(viewId==R.id.title_bar_spinner_tvs){
            // The share link is built from the app host and a fragment carrying the item's uid,
            // the platform and today's date; the dialog title is the item's "name".
            Map<String, String> musicMap=userConfigManager.getCurMusicMap();
            StringBuffer urlSB=new StringBuffer();
            urlSB.append(Config.APP_HOST + "/static/qw/music/music.html");
            urlSB.append("#resourceListUid="+musicMap.get("uid").toString());
            urlSB.append(";from=android");
            urlSB.append(";date="+ DateUtil.format_Y_MM_DD.format(new Date()));

            FmcShareDialog shareDialog=new FmcShareDialog(this);
            shareDialog.setShareParams("分享", musicMap.get("name").toString(), null, urlSB.toString());
            shareDialog.show();
        }
    }

    @Override
    public void onPlayerClicked(long progress, String content) {
        if(mMediaPlayService!=null){
            int state=mMediaPlayService.getPlayState();
            if(state==1||state==0){
                mMediaPlayService.seekTo((int)progress);
                if(state==0){
                    mMediaPlayService.play();
                }
            }
        }
    }

    /**
     * flag 0 adds a favourite and flag 1 removes one. Nothing is sent when there is no current
     * resource id. The id and name are captured now, so the reply updates the item that was
     * current at the click.
     */
    private synchronized void favOrDelRes(final int flag){
        final String resId = getResId();
        if (!StringUtil.isEmpty1(resId)) {
            final String resName;
            Map<String, String> curMap=userConfigManager.getCurMusicMap();
            if(curMap!=null){
                resName=""+curMap.get("name");
            }else {
                resName="";
            }

            // The URL stays empty for any other flag; onClick only passes 0 and 1.
            String url="";
            if (flag == 0) {//收藏操作
                url = BaseActivity.getInterfaceUrl(225);
            } else if (flag == 1) {//删除收藏
                url = BaseActivity.getInterfaceUrl(226);
            }

            Map<String, String> paramMap=new HashMap<>();
            paramMap.put("userId",userConfigManager.getUser_NumberId());
            paramMap.put("resourceId",resId);
            // The form posts userId and resourceId. Each outcome is passed to showFavState on the
            // UI thread, with failure, an empty body or unparsable JSON counted as unsuccessful.
            OkHttpUtil.postAsyncFormMap(url, new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFavState(flag, resId, resName, false);
                        }
                    });
                }

                @Override
                public void onResponse(Response resp) throws IOException {
                    // The body is read on the callback's thread, before switching to the UI
                    // thread.
                    final String result=resp.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!StringUtil.isEmpty1(result)){
                                try {
                                    JSONObject jsonObj=new JSONObject(result);
                                    // optBoolean yields false when the "success" key is missing.
                                    boolean isSuccess=jsonObj.optBoolean("success");

                                    showFavState(flag,resId,resName,isSuccess);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    showFavState(flag,resId,resName,false);
                                }
                            }else{
                                showFavState(flag,resId,resName,false);
                            }
                        }
                    });

                }
            },paramMap);
        }
    }

    /**
     * Applies a favourite reply: on success it updates favFlag, the local favourite record and the
     * icon. A failed add shows a toast; a failed removal silently puts the favourite icon back.
     */
    private void showFavState(int action,String resId,String resName,boolean isSuccess){
        // A reply can arrive after the activity has started finishing, so no state or views are
        // touched then.
        if(isFinishing()){
            return;
        }

        if(action==0){
            if(isSuccess){
                favFlag = true;
                userConfigManager.addQwenFavMap(resId,resName);
                Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();

                favBtn.setCompoundDrawables(favDrawable, null, null, null);
            }else {
                Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();

                favBtn.setCompoundDrawables(unFavDrawable, null, null, null);
            }
        } else if (action == 1) {
            if(isSuccess){
                favFlag = false;
                userConfigManager.clearQwenFavMap(resId);
                Toast.makeText(getApplicationContext(), "已取消收藏", Toast.LENGTH_SHORT).show();

                favBtn.setCompoundDrawables(unFavDrawable, null, null, null);
            }else {
                favBtn.setCompoundDrawables(favDrawable, null, null, null);
            }
        }
    }

    /**
     * Reads the favourite state from the locally stored record rather than from the server.
     */
    private void refreshFavBtn(){
        favFlag=userConfigManager.isQwenResFav(getResId());
        if(favFlag){
            favBtn.setCompoundDrawables(favDrawable, null, null, null);
        }else {
            favBtn.setCompoundDrawables(unFavDrawable, null, null, null);
        }
    }

    private void refreshDLBtn(){
        // The state comes from the download manager's records for the current uid; only 2 shows
        // the downloaded icon, on the right side of the button.
        downloadState=DLManager.getInstance().queryDLState(getResId());
        if(downloadState==2){
            musicDLBtn.setCompoundDrawables(null, null, dlDrawable, null);
        }else{
            musicDLBtn.setCompoundDrawables(null, null, unDlDrawable, null);
        }
    }

    /**
     * MSG_LYRIC_SHOW loads or requests the lyrics for the current item; MSG_LYRIC_DL carries a
     * resolved lyric URL in its Bundle.
     */
    private static final int MSG_LYRIC_SHOW=1;
    private static final int MSG_LYRIC_DL=2;

    /**
     * Created during construction on the main thread, so messages sent from the network callback
     * thread still run on the UI thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_LYRIC_SHOW:
                    // show the local lyric file, or fetch its download url
                    String resId=getResId();
                    if(!StringUtil.isEmpty1(resId)){
                        String lyricFileName=resId+".lrc";
                        File lyricFile=new File(fileDirPath + "/" + lyricFileName);
                        if(lyricFile.exists()){
                            musicDiscView.setVisibility(View.GONE);
                            needleView.setVisibility(View.GONE);

                            lyricView.setLyricFile(lyricFile, "UTF-8");
                            // Seeking the lyric view to the current playback position makes a
                            // mid-track load highlight the right line.
                            lyricView.setCurrentTimeMillis(mMediaPlayService.getCurrentPosition());
                        }else{
                            getLrcDownLoadUrl(resId);
                        }
                    }

                    break;
                case MSG_LYRIC_DL:
                    Bundle bundle=msg.getData();
                    if(bundle!=null){
                        // Defaults of "" keep downLoadLrcFile from receiving null when a key is
                        // missing.
                        String resIdStr=bundle.getString("RES_ID","");
                        String lrcDownLoadUrl=bundle.getString("LRC_DL_URL","");
                        downLoadLrcFile(resIdStr,lrcDownLoadUrl);
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server for the lyric URL of resId, and does nothing when the network is
     * unavailable. A failure is ignored, leaving the lyric view as showState reset it. A non-empty
     * parsed URL is handed to mHandler 200 ms later, after any pending request is dropped.
     */
    private void getLrcDownLoadUrl(final String resId){
        if(NetWorkUtil.isNetworkAvailable()){
            String url= BaseActivity.getInterfaceUrl(227);
            url+="?resourceId="+resId;
            OkHttpUtil.getASync(url, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    String result=response.body().string();
                    String lrcDownLoadUrl= ParserDataUtil.getLrcDownLoadUrl(result);
                    if(!StringUtil.isEmpty1(lrcDownLoadUrl)){
                        // Only the newest resolved URL is downloaded.
                        mHandler.removeMessages(MSG_LYRIC_DL);

                        Bundle bundle=new Bundle();
                        bundle.putString("RES_ID",resId);
                        bundle.putString("LRC_DL_URL",lrcDownLoadUrl);
                        Message msg=new Message();
                        msg.what=MSG_LYRIC_DL;
                        msg.setData(bundle);
                        mHandler.sendMessageDelayed(msg,200L);
                    }
                }
            });
        }
    }

    /**
     * Saves the download as "<resId>.lrc" in fileDirPath, the same name MSG_LYRIC_SHOW looks for,
     * so later loads of this item use the local file.
     */
    private synchronized void downLoadLrcFile(String resId,String dlUrl){
        if(NetWorkUtil.isNetworkAvailable()){
            String fileName=resId + ".lrc";
            OkHttpUtil.downloadAsyn(dlUrl, new ProgressResponseListener() {
                @Override
                public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                    // Progress calls before completion are ignored; only the final call checks the
                    // saved file.
                    if(done) {
                        final File file=new File(fileDirPath + "/" + fileName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(file.exists()){
                                    musicDiscView.setVisibility(View.GONE);
                                    needleView.setVisibility(View.GONE);

                                    lyricView.setLyricFile(file, "UTF-8");
                                }else{
                                    // A missing file clears the lyric view; the disc and needle
                                    // keep their current visibility.
                                    lyricView.setLyricFile(null, null);
                                }
                            }
                        });
                    }
                }
            }, fileDirPath, fileName);
        }
    }

    /**
     * Queues the current item for download in a way that depends on the network state, then
     * reports the addDLState outcome in a toast.
     */
    private void startDL(){
        String tips="";
        addDLState=-1;
        int netState=NetWorkUtil.getNetWorkState();
        switch (netState){
            case 0:
                // No task is added here; after the break addDLState is still -1, so the failure
                // toast is shown along with the dialog.
                final NormalTipDialog dialog=DialogUtil.getNetTipsDialog(this);
                dialog.show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        });

                break;
            case 2:
                // This state asks for confirmation first. The method returns at once, and the
                // right button adds the task and shows its own toast.
                final DLInfo dlInfo=generateDLInfo();
                if(dlInfo!=null){
                    NormalDialog flowDialog = DialogUtil.getFlowTipsDialog(this);
                    flowDialog.show();
                    flowDialog.setOnBtnLeftClickL(
                            new OnBtnLeftClickL() {
                                @Override
                                public void onBtnLeftClick() {
                                    flowDialog.dismiss();
                                }
                            });
                    flowDialog.setOnBtnRightClickL(
                            new OnBtnRightClickL() {
                                @Override
                                public void onBtnRightClick() {
                                    flowDialog.dismiss();
                                    addDLState=DLManager.getInstance().addDLTaskToDB(dlInfo);
                                    Toast.makeText(getApplicationContext(), addDLState==1?"已成功加到下载任务中":(addDLState==0?"已在下载任务中":"下载失败"), Toast.LENGTH_SHORT).show();
                                }
                            });
                    return;
                }else{
                    return;
                }
            case 1:
                // This state adds the task without asking; a missing current item returns without
                // any toast.
                final DLInfo dlInfo1=generateDLInfo();
                if(dlInfo1!=null){
                    addDLState=DLManager.getInstance().addDLTaskToDB(dlInfo1);
                }else{
                    return;
                }
                break;
        }

        // Any network state not handled above also ends here with addDLState at -1.
        if(addDLState==-1){
            tips = "下载失败";
        }else if(addDLState==0){
            tips = "已在下载任务中";
        }else if(addDLState==1){
            tips = "已成功加到下载任务中";
        }

        if (!StringUtil.isEmpty1(tips)) {
            Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when no current item is set. A missing or non-numeric "size" leaves
     * totalBytes at 0.
     */
    private DLInfo generateDLInfo(){
        DLInfo dlInfo=null;
        Map<String, String> curMap=userConfigManager.getCurMusicMap();
        if(curMap!=null){
            // The group fields come from the item's "_book" keys and the second-level fields from
            // its "_chapt" keys, all copied as they stand.
            DLGroupInfo dlGroupInfo=new DLGroupInfo();

            dlInfo=new DLInfo();
            dlInfo.resId=curMap.get("uid");
            dlInfo.resName=curMap.get("name");
            dlInfo.mimeType=curMap.get("type");
            try {
                dlInfo.totalBytes=Integer.parseInt(curMap.get("size"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            dlInfo.duration=curMap.get("duration");

            dlInfo.downLoadUrl=curMap.get("url");
            dlInfo.imgUrl=curMap.get("thumbnails");

            dlInfo.state= 0;
            dlInfo.secondId=curMap.get("_chaptId");
            dlInfo.secondName=curMap.get("_chaptName");
            dlInfo.secondNo=curMap.get("_chaptFlag");

            dlGroupInfo.groupId=curMap.get("_bookId");
            dlGroupInfo.groupName=curMap.get("_bookName");
            dlGroupInfo.groupDesName=curMap.get("_bookpublisher");
            dlGroupInfo.groupImgUrl=curMap.get("_bookcover");

            dlInfo.dLGroupInfo=dlGroupInfo;
        }
        return dlInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding matches the bind in initData. The service was also started, so playback
        // continues after the screen closes.
        unbindService(mPlayConn);
        // Unregistering stops events from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Playback is paused while the thumb is dragged, so the position does not move
            // underneath the user.
            mMediaPlayService.pause();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Progress uses the same units as the max set from the service's total time, so it can
            // be passed straight to seekTo.
            mMediaPlayService.seekTo(progress);
        }
    };
}
