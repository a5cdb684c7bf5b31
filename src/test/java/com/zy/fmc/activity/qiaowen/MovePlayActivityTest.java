/*
 * Two tests of the video player's download button. The network helper sets the active connection
 * type through the shadow ConnectivityManager. openVideo stores one video item in
 * UserConfigManager, cancels any earlier download of its uid, and opens the player, which reads
 * the item from that singleton. The two tests use different uids, so one test's download does not
 * touch the other's.
 */
package com.zy.fmc.activity.qiaowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zy.download.bizs.DLManager;
import com.zy.fmc.Screens;
import com.zy.fmc.framework.UserConfigManager;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StandIns;

/**
 * Downloading a video from its player: the player tells the parent what became of the download.
 */
@RunWith(RobolectricTestRunner.class)
public class MovePlayActivityTest {

	/**
	 * Only the connection type changes between calls; the network is always reported as connected
	 * and available.
	 */
	private ConnectivityManager network(Application app, int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		return cm;
	}

	/** The video as the chapter's list hands it to the player (each test keeps its own download). */
	private MovePlayActivity openVideo(String uid, String size) {
		Map<String, String> video = new HashMap<String, String>();
		video.put("uid", uid);
		video.put("name", "《春晓》讲解");
		video.put("type", "video");
		video.put("url", StandIns.start().backendUrl() + "/file/qw/chunxiao.mp4");
		video.put("duration", "30");
		video.put("size", size);
		video.put("_bookId", "B2");
		video.put("_bookName", "古诗词诵读");
		// The player takes its video from this singleton, so the item must be set before the
		// activity is built.
		UserConfigManager.getInstance().setMapMove(video);
		DLManager.getInstance().dlCancel(uid); // the phone keeps no copy of it yet
		return Robolectric.buildActivity(MovePlayActivity.class).setup().visible().get();
	}

	@Test
	public void onMobileDataTheDownloadIsReportedOnceTheParentGoesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		network(app, ConnectivityManager.TYPE_WIFI);
		MovePlayActivity player = openVideo("R3", "8192");
		// Switching to mobile data after the player has opened means the data check happens at the
		// click, not at start.
		network(app, ConnectivityManager.TYPE_MOBILE);

		int toasts = ShadowToast.shownToastCount();
		player.findViewById(R.id.downloadBtnId).performClick();
		// the data warning is open: nothing is reported yet
		assertEquals(toasts, ShadowToast.shownToastCount());
		// Confirming the warning through its continue button queues the download.
		Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载").performClick();
		assertEquals("已成功加到下载任务中", ShadowToast.getTextOfLatestToast());
		// DLManager now holds a record for R3.
		assertNotNull(DLManager.getInstance().getDLInfo("R3"));
	}

	@Test
	public void aVideoWhoseSizeIsNotGivenCanBeDownloaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		network(app, ConnectivityManager.TYPE_WIFI);
		// An empty size string checks that the download still proceeds when the list gives no
		// size.
		MovePlayActivity player = openVideo("R3b", "");

		player.findViewById(R.id.downloadBtnId).performClick();
		// On Wi-Fi no warning appears, so the success toast shows straight after the click.
		assertEquals("已成功加到下载任务中", ShadowToast.getTextOfLatestToast());
	}
}
