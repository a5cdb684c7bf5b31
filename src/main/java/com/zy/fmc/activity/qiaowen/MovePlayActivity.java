/*
 * Plays one video described by a string map held in the user config manager, and offers favourite,
 * download and share actions for it. onCreate registers with EventBus, binds the views, then
 * initData reads the map, fills the duration and size labels, checks favourite and download state
 * and posts the video sizing that sets the URI. onResume starts playback: directly if the item is
 * already downloaded (playPath then points at the local file), otherwise through netTips, which
 * plays on WIFI or after the user confirms on mobile data. mSeekPosition is shared by onPause,
 * onResume, the NetFlowTipsEvent handler and the saved instance state, so playback resumes where
 * it stopped.
 */
package com.zy.fmc.activity.qiaowen;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.okhttp.OkHttpUtil;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.DateUtil;
import com.zy.fmc.util.DialogUtil;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.NetWorkUtil;
import com.zy.fmc.util.StringUtil;
import com.zy.share.widget.FmcShareDialog;
import com.zy.video.widget.VideoMediaController;
import com.zy.video.widget.VideoView;
import com.zy2.fmc.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MovePlayActivity extends BaseActivity implements
	VideoView.VideoViewCallback, View.OnClickListener {
    /**
     * Bundle key under which mSeekPosition survives recreation of the activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Mirrors the local favourite map; onClick uses it to choose between adding (0) and removing
     * (1) the favourite.
     */
    private boolean favFlag = false;
    /**
     * Value from DLManager.queryDLState; 2 means downloaded, which plays the local file with no
     * network prompts, 1 gives an "already in download tasks" toast, and 0 lets a click start a
     * download.
     */
    private int downloadState = 0;
    /**
     * Result of addDLTaskToDB: 1 added, 0 already queued, -1 failed or not attempted.
     */
    private int addDLState = -1;
    private View titleLayout;
    private TextView playTimeTxt, playSizeTxt;
    private ImageButton favBtn, downloadBtn, shareBtn;

    private boolean isFullscreen;
    private VideoView mVideoView;
    private VideoMediaController mMediaController;
    private FrameLayout mVideoLayout;
    /**
     * Height of the video frame computed in setVideoAreaSize, reused when leaving fullscreen.
     */
    private int cachedHeight;
    /**
     * Playback position in milliseconds, captured before each pause and seeked to in startPlay.
     */
    private int mSeekPosition;
    private LinearLayout mBottomLayout;

    /**
     * Keys read here include uid, name, url, size, duration, thumbnails, type and the chapter and
     * book keys used by startDL.
     */
    private Map<String, String> mapMove;
    private UserConfigManager userConfigManager;
    private String resId;
    private String titleName;
    private String playPath;

    /**
     * Guard so only one network dialog is open at a time; it is cleared when a dialog is dismissed
     * or when playback starts on WIFI.
     */
    private boolean isShowNetDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initSystemBarTintColor(R.color.systemBarTintColor);
	setContentView(R.layout.activity_layout_move_play);
	// Matched by the unregister in onDestroy; events arrive in onEventMainThread.
	EventBus.getDefault().register(this);
	initView();
	// initView must run first, because initData writes to the views it binds.
	initData();
    }

    private void initView() {
	titleLayout = findViewById(R.id.title_framelayout);
	mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
	mVideoView = (VideoView) findViewById(R.id.videoViewId);
	mMediaController = (VideoMediaController) findViewById(R.id.media_controller);
	mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
	playTimeTxt = (TextView) findViewById(R.id.playTimeTxtId);
	playSizeTxt = (TextView) findViewById(R.id.playSizeTxtId);
	favBtn = (ImageButton) findViewById(R.id.favBtnId);
	favBtn.setOnClickListener(this);
	downloadBtn = (ImageButton) findViewById(R.id.downloadBtnId);
	downloadBtn.setOnClickListener(this);
	shareBtn = (ImageButton) findViewById(R.id.shareBtnId);
	shareBtn.setOnClickListener(this);
    }

    /**
     * If the map is null, nothing after the check runs, so no title, listeners or video URI are
     * set.
     */
    private void initData() {
	userConfigManager = ((FrameworkApplication) getApplicationContext())
		.getUserConfigManager();
	mapMove = userConfigManager.getMapMove();
	if (mapMove != null) {
	    // The concatenation turns a missing uid into the string "null" rather than null.
	    this.resId =mapMove.get("uid")+"";
	    // name, url, size and duration must be present, since toString on a missing value throws
	    // outside the try block.
	    this.titleName = mapMove.get("name").toString();
	    this.playPath = mapMove.get("url").toString().trim();

	    String size_s = mapMove.get("size").toString().trim();
	    String duration = mapMove.get("duration").toString().trim();
	    // A parse failure only leaves the labels unchanged; setup continues after the catch.
	    try {
		if (!StringUtil.isEmpty1(duration)) {
		    int durationTime = Integer.parseInt(duration);
		    // duration is in seconds and stringForTime gets milliseconds, e.g. "95" becomes 95000.
		    String time = StringUtil.stringForTime(durationTime * 1000);
		    playTimeTxt.setText(time);
		}
		if (!StringUtil.isEmpty1(size_s)) {
		    long size = Long.parseLong(size_s);
		    // A size of zero or less leaves the size label empty.
		    if (size > 0) {
			String fileSize = FileUtil.generateFileSize(size);
			playSizeTxt.setText(fileSize);
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    initQiaowenTitle(this.titleName, null);
	    sp_framelayout_back.setOnClickListener(this);
	    mVideoView.setMediaController(mMediaController);
	    refreshFavBtn();// 判断收藏
	    // Must run before setVideoAreaSize, because it may replace playPath with the local file
	    // path that the posted runnable reads.
	    refreshDLBtn();
	    setVideoAreaSize();
	    mVideoView.setVideoViewCallback(this);
	    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {

		}
	    });
	}
    }

    private void startPlay() {
	// A position of 0 starts from the beginning without seeking.
	if (mSeekPosition > 0) {
	    mVideoView.seekTo(mSeekPosition);
	}
	mMediaController.setTitle("" + titleName);
	mVideoView.start();
    }

    private void setVideoAreaSize() {
	// Posted so it runs after layout, when getWidth returns the real width.
	mVideoLayout.post(new Runnable() {
	    @Override
	    public void run() {
		int width = mVideoLayout.getWidth();
		// Fixes a 720:405 (16:9) frame, e.g. width 1080 gives 1080*405/720 = 607.5, stored as 607.
		cachedHeight = (int) (width * 405f / 720f);
		ViewGroup.LayoutParams videoLayoutParams = mVideoLayout
			.getLayoutParams();
		videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		videoLayoutParams.height = cachedHeight;
		mVideoLayout.setLayoutParams(videoLayoutParams);

		// Concatenation makes a null playPath parse as "null" instead of throwing.
		Uri uri = Uri.parse("" + playPath);
		Log.i("xxa", "playPath:" + playPath);
		mVideoView.setVideoURI(uri);
		mVideoView.requestFocus();
	    }
	});
    }

    private void netTips() {
	// Per the codes used in this file, 1 is WIFI and 2 is mobile data; 0 shows only the network
	// tip dialog and never starts playback.
	int netState = NetWorkUtil.getNetWorkState();
	if (!isShowNetDialog) {
	    isShowNetDialog = true;
	    if (netState == 0) {
		final NormalTipDialog dialog = DialogUtil
			.getNetTipsDialog(MovePlayActivity.this);
		dialog.show();
		dialog.setOnBtnClickL(new OnBtnClickL() {

		    @Override
		    public void onBtnClick() {
			dialog.dismiss();
			isShowNetDialog = false;
		    }
		});
	    } else if (netState == 2) {
		// 移动网络：提示流量消耗，确认后继续播放
		final NormalDialog dialog = DialogUtil
			.getFlowTipsDialog1(MovePlayActivity.this);
		dialog.show();
		// Cancelling leaves the video paused at the saved position.
		dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {

		    @Override
		    public void onBtnLeftClick() {
			dialog.dismiss();
			isShowNetDialog = false;
		    }
		});
		dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
		    @Override
		    public void onBtnRightClick() {
			dialog.dismiss();
			isShowNetDialog = false;
			startPlay();
		    }
		});
	    } else {
		// On WIFI the guard is released immediately, because no dialog is shown.
		if (netState == 1) {
		    isShowNetDialog = false;
		    startPlay();
		}
	    }
	}
    }

    /**
     * Runs on the main thread. It acts only when streaming (not downloaded) and while playing: it
     * stores the position, pauses, and asks again through netTips.
     */
    public void onEventMainThread(NetFlowTipsEvent event) {
	if (event != null) {
	    if (downloadState != 2) {
		if (mVideoView != null) {
		    if (mVideoView.isPlaying()) {
			mSeekPosition = mVideoView.getCurrentPosition();
			mVideoView.pause();
			netTips();
		    }
		}
	    }
	}
    }

    @Override
    public void onBackPressed() {
	// In fullscreen the first back press only leaves fullscreen.
	if (this.isFullscreen) {
	    mVideoView.setFullscreen(false);
	} else {
	    super.onBackPressed();
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
	if (mVideoView != null && mVideoView.isPlaying()) {
	    // The position is stored before pausing so onResume continues from it.
	    mSeekPosition = mVideoView.getCurrentPosition();
	    mVideoView.pause();
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Also runs right after onCreate, so this is what first starts playback; a downloaded file
	// skips the network checks.
	if (downloadState != 2) {
	    netTips();
	} else {
	    startPlay();
	}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	// Android calls this after onCreate and before onResume, so startPlay sees the restored
	// position.
	mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
	// Kept so onBackPressed knows whether to exit fullscreen first.
	this.isFullscreen = isFullscreen;
	if (isFullscreen) {
	    ViewGroup.LayoutParams layoutParams = mVideoLayout
		    .getLayoutParams();
	    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	    mVideoLayout.setLayoutParams(layoutParams);
	    mBottomLayout.setVisibility(View.GONE);
	} else {
	    ViewGroup.LayoutParams layoutParams = mVideoLayout
		    .getLayoutParams();
	    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    // Restores the 16:9 height computed in setVideoAreaSize.
	    layoutParams.height = this.cachedHeight;
	    mVideoLayout.setLayoutParams(layoutParams);
	    mBottomLayout.setVisibility(View.VISIBLE);
	}
	// The title bar is hidden in fullscreen and shown otherwise.
	switchTitleBar(!isFullscreen);
    }

    /**
     * Playback and buffering callbacks required by VideoViewCallback; none of them does anything
     * here.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    private void switchTitleBar(boolean show) {
	if (show) {
	    // Visibility and status bar alpha change only when the state actually differs, so the tint
	    // stays in step with the title.
	    if (titleLayout.getVisibility() != View.VISIBLE) {
		titleLayout.setVisibility(View.VISIBLE);
		tintManager.setStatusBarAlpha(1f);
	    }
	} else {
	    if (titleLayout.getVisibility() == View.VISIBLE) {
		titleLayout.setVisibility(View.GONE);
		tintManager.setStatusBarAlpha(0f);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	int id = v.getId();
	if (id == R.id.favBtnId) {
	    // Without network no request is sent; otherwise favFlag chooses remove (1) or add (0).
	    if (!NetWorkUtil.isNetworkAvailable()) {
		Toast.makeText(getApplicationContext(), "网络不可用", 0).show();
	    } else {
		if (favFlag) {
		    this.favOrDelRes(1);
		} else {
		    this.favOrDelRes(0);
		}
	    }
	} else if (id == R.id.downloadBtnId) {
	    if (downloadState == 0) {
		startDL();
	    } else if (downloadState == 1) {
		Toast.makeText(getApplicationContext(), "已在下载任务中", 0).show();
	    } else if (downloadState == 2) {
		Toast.makeText(getApplicationContext(), "已下载", 0).show();
	    }
	} else if (id == R.id.shareBtnId) {
	    // Built from APP_HOST, a fixed page path, the uid and today's date; uid, name and
	    // thumbnails must be present in the map.
	    String shareUrl = Config.APP_HOST
		    + "/static/qw/video/video.html#resourceListUid="
		    + mapMove.get("uid").toString() + ";from=android;date="
		    + DateUtil.format_Y_MM_DD.format(new Date());
	    FmcShareDialog dialog = new FmcShareDialog(this);
	    dialog.setShareParams("分享", mapMove.get("name").toString(),
		    mapMove.get("thumbnails").toString(), shareUrl);
	    dialog.show();
	} else if (id == R.id.title_image_back_framelayout_spinner) {
	    this.onBackPressed();
	}
    }

    /** 收藏/取消收藏状态 */
    private synchronized void favOrDelRes(final int flag) {
	// An empty resId sends no request and shows nothing.
	if (!StringUtil.isEmpty1(resId)) {
	    String url = "";
	    // Flag 0 uses interface 225 and flag 1 uses 226; any other flag leaves url empty.
	    if (flag == 0) {
		url = getInterfaceUrl(225);
	    } else if (flag == 1) {
		url = getInterfaceUrl(226);
	    }
	    Map<String, String> paramMap = new HashMap<String, String>();
	    paramMap.put("userId", userConfigManager.getUser_NumberId());
	    paramMap.put("resourceId", resId);

	    OkHttpUtil.postAsyncFormMap(url, new Callback() {
		@Override
		public void onResponse(Response response) throws IOException {
		    // The body is read on the callback thread; the UI is only touched inside
		    // runOnUiThread.
		    final String result = response.body().string();
		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    if (!StringUtil.isEmpty1(result)) {
				try {
				    JSONObject jsonObject = new JSONObject(
					    result);
				    // optBoolean yields false when "success" is missing, so such a reply counts as
				    // a failure.
				    boolean isSuccess = jsonObject
					    .optBoolean("success");
				    MovePlayActivity.this
					    .showFavState(flag, isSuccess);

				} catch (Exception e) {
				    e.printStackTrace();
				    MovePlayActivity.this.showFavState(flag,
					    false);
				}
			    } else {
				MovePlayActivity.this.showFavState(flag, false);
			    }
			}
		    });
		}

		@Override
		public void onFailure(Request request, IOException e) {
		    runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    // A network failure is reported as a failed action.
			    MovePlayActivity.this.showFavState(flag, false);
			}
		    });
		}
	    }, paramMap);
	}
    }

    private void showFavState(final int action, boolean isSuccess) {
	// Skipped once the activity is finishing, so late replies do not touch its views.
	if (!isFinishing()) {
	    if (action == 0) {
		// 收藏
		if (isSuccess) {
		    this.favFlag = true;
		    // The local favourite map changes only on success, keeping refreshFavBtn consistent
		    // with the server result.
		    userConfigManager.addQwenFavMap(resId, this.titleName);
		    Toast.makeText(getApplicationContext(), "收藏成功", 0)
			    .show();
		    this.favBtn.setImageResource(R.drawable.icon_zy_av_fav);
		} else {
		    Toast.makeText(getApplicationContext(), "收藏失败", 0)
			    .show();
		    this.favBtn
			    .setImageResource(R.drawable.icon_zy_audio_unfav);
		}
	    } else if (action == 1) {
		// 取消收藏
		if (isSuccess) {
		    this.favFlag = false;
		    userConfigManager.clearQwenFavMap(resId);
		    Toast.makeText(getApplicationContext(), "已取消收藏", 0)
			    .show();
		    this.favBtn
			    .setImageResource(R.drawable.icon_zy_audio_unfav);
		} else {
		    // A failed removal restores the favourite icon without a toast.
		    this.favBtn.setImageResource(R.drawable.icon_zy_av_fav);
		}
	    }
	}
    }

    private void refreshFavBtn() {
	// Reads only the local favourite map; no server call is made.
	favFlag = userConfigManager.isQwenResFav(resId);
	if (favFlag) {
	    this.favBtn.setImageResource(R.drawable.icon_zy_av_fav);
	} else {
	    this.favBtn.setImageResource(R.drawable.icon_zy_audio_unfav);
	}
    }

    private void refreshDLBtn() {
	// When state is 2 the video plays from dirPath/fileName instead of the remote url.
	this.downloadState = DLManager.getInstance().queryDLState(resId);
	if (this.downloadState == 2) {
	    DLInfo info = DLManager.getInstance().getDLInfo(resId);
	    playPath = info.dirPath + "/" + info.fileName;
	}
	if (this.downloadState == 2) {
	    // 已下载
	    this.downloadBtn.setImageResource(R.drawable.icon_zy_downloaded);
	} else {
	    this.downloadBtn.setImageResource(R.drawable.icon_zy_video_undownload);
	}
    }

    private void startDL() {
	String stateName = "";
	// Reset so the toast below never reports an earlier attempt.
	addDLState = -1;
	int netState = NetWorkUtil.getNetWorkState();
	switch (netState) {
	// With state 0 the tip dialog shows, addDLState stays -1, and after the break the "下载失败" toast
	// shows as well.
	case 0:
	    final NormalTipDialog dialog = DialogUtil
		    .getNetTipsDialog(MovePlayActivity.this);
	    dialog.show();
	    dialog.setOnBtnClickL(new OnBtnClickL() {

		@Override
		public void onBtnClick() {
		    dialog.dismiss();
		}
	    });
	    break;
	case 1: // WIFI网络：直接下载
	case 2: // 手机网络：弹出提示是否允许下载
	    // Builds the download record from the same map the player uses.
	    Map<String, String> moveMap = userConfigManager.getMapMove();
	    if (moveMap != null) {
		DLGroupInfo dlGroupInfo = new DLGroupInfo();
		final DLInfo dlInfo = new DLInfo();
		dlInfo.resId = moveMap.get("uid");
		dlInfo.resName = moveMap.get("name");
		dlInfo.mimeType = moveMap.get("type");
		try {
		    // size must fit an int; a larger or non-numeric value is caught and leaves totalBytes
		    // at its default.
		    dlInfo.totalBytes = Integer.parseInt(moveMap.get("size"));
		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
		dlInfo.duration = moveMap.get("duration");
		dlInfo.downLoadUrl = moveMap.get("url");
		dlInfo.imgUrl = moveMap.get("thumbnails");
		dlInfo.state = 0;

		dlInfo.secondId = moveMap.get("_chaptId");
		dlInfo.secondName = moveMap.get("_chaptName");
		dlInfo.secondNo = moveMap.get("_chaptFlag");

		// Book fields form the group the downloaded item is listed under.
		dlGroupInfo.groupId = moveMap.get("_bookId");
		dlGroupInfo.groupName = moveMap.get("_bookName");
		dlGroupInfo.groupDesName = moveMap.get("_bookpublisher");
		dlGroupInfo.groupImgUrl = moveMap.get("_bookcover");
		dlInfo.dLGroupInfo = dlGroupInfo;
		if (netState == 2) {
		    final NormalDialog dialog1 = DialogUtil
			    .getFlowTipsDialog(MovePlayActivity.this);
		    dialog1.show();
		    dialog1.setOnBtnLeftClickL(new OnBtnLeftClickL() {

			@Override
			public void onBtnLeftClick() {
			    dialog1.dismiss();
			}
		    });
		    dialog1.setOnBtnRightClickL(new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
			    dialog1.dismiss();
			    addDLState = DLManager.getInstance()
				    .addDLTaskToDB(dlInfo);
			    String resultName = addDLState == 1 ? "已成功加到下载任务中"
				    : addDLState == 0 ? "已在下载任务中" : "下载失败";
			    Toast.makeText(getApplicationContext(), resultName, 0).show();
			}
		    });
		    // Returns early so the trailing toast is skipped; the right button shows its own toast
		    // after queuing.
		    return;
		} else {
		    // WIFI queues immediately and falls through to the shared toast.
		    addDLState = DLManager.getInstance().addDLTaskToDB(dlInfo);
		}
	    } else {
		// A null map returns without any toast.
		return;
	    }
	    break;
	}
	if (addDLState == -1) {
	    stateName = "下载失败";
	} else if (addDLState == 0) {
	    stateName = "已在下载任务中";
	} else if (addDLState == 1) {
	    stateName = "已成功加到下载任务中";
	}
	// A result other than -1, 0 or 1 leaves stateName empty, so no toast appears.
	if (!StringUtil.isEmpty1(stateName)) {
	    Toast.makeText(getApplicationContext(), stateName, 0).show();
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (mVideoView != null) {
	    // Releases playback before the activity goes; the EventBus unregister matches the
	    // registration in onCreate.
	    this.mVideoView.stopPlayback();
	}
	EventBus.getDefault().unregister(this);
    }
}
