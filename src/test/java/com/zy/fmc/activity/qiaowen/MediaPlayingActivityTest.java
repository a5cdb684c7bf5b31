/*
 * Two Robolectric tests of the audio player screen. Both use a simulated Wi-Fi connection, build
 * the player service directly and bind it through the shadow application, and install a media info
 * provider that gives every source a one-hour length. The screen takes what to play from
 * UserConfigManager: a one-item music list at index 0, opened with isNewObjectPlay. The first test
 * downloads a recording through DLManager, then reads the service's MediaPlayer by reflection to
 * check which data source it was given. The second plays a recording with no local copy, switches
 * to mobile data, and checks the warning dialog shown by the download button.
 */
package com.zy.fmc.activity.qiaowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zy.download.bizs.DLGroupInfo;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.Screens;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.service.MediaPlayService;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A rule: a recording that was downloaded plays from the phone's copy, not from the
 * network, and its screen shows it playing.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayingActivityTest {

	@Test
	public void aDownloadedRecordingPlaysFromThePhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is the active network while downloading, so no mobile-data warning is involved.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		final DLManager downloads = DLManager.getInstance();
		DLInfo recording = new DLInfo();
		recording.resId = "R2";
		recording.resName = "Colors 朗读";
		recording.mimeType = "audio";
		recording.downLoadUrl = StandIns.start().backendUrl() + "/file/qw/colors.mp3";
		recording.dLGroupInfo = new DLGroupInfo();
		recording.dLGroupInfo.groupId = "B1";
		recording.dLGroupInfo.groupName = "小学英语绘本";
		downloads.addDLTaskToDB(recording);
		// The wait polls DLManager until queryDLState for R2 returns 2, after which the stored
		// record is read.
		Screens.idleUntil("the download", () -> downloads.queryDLState("R2") == 2);
		// Holds dirPath and fileName of the local copy, used in the final comparison.
		DLInfo kept = downloads.queryDLInfo("R2");

		// the phone's player service and its decoder, as the device gives them (a long recording:
		// the turning disc moves the test clock on)
		final MediaPlayService player = Robolectric.buildService(MediaPlayService.class).create().get();
		// Any bindService call for this component is answered with this service's binder, so the
		// screen talks to the same instance the test holds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayService.class), player.onBind(null));
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every data source gets a duration of 3,600,000 ms, which is one hour, and no
				// preparation delay.
				return new ShadowMediaPlayer.MediaInfo(3600000, 0);
			}
		});
		// the chapter's list as the audio list hands it on
		Map<String, String> item = new HashMap<String, String>();
		// This uid is the same id the download was stored under as resId.
		item.put("uid", "R2");
		item.put("name", "Colors 朗读");
		item.put("type", "audio");
		// The item still names the network URL; the final assertion checks that the player is
		// given the local file instead.
		item.put("url", recording.downLoadUrl);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(item);
		// The screen reads the list and the index from this shared singleton, not from the intent.
		UserConfigManager.getInstance().setMapMusicList(list);
		UserConfigManager.getInstance().setMusicIndex(0);
		Intent intent = new Intent(app, MediaPlayingActivity.class);
		intent.putExtra("isNewObjectPlay", true);
		Robolectric.buildActivity(MediaPlayingActivity.class, intent).setup().visible();
		Screens.idleUntil("the recording plays", () -> player.isPlaying());
		// mPlayerManager and its player field are private and reached only by reflection. Renaming
		// either field makes this test fail with NoSuchFieldException.
		Field manager = MediaPlayService.class.getDeclaredField("mPlayerManager");
		manager.setAccessible(true);
		Field media = manager.get(player).getClass().getDeclaredField("player");
		media.setAccessible(true);
		// The player's data source must equal the downloaded file's path, dirPath joined with
		// fileName. Both sides are built through DataSource so they compare the same way.
		assertEquals(DataSource.toDataSource(new File(kept.dirPath, kept.fileName).getPath()),
				shadowOf((MediaPlayer) media.get(manager.get(player))).getDataSource());
	}

	/**
	 * Sets up the same service binding and media info as the first test, but for another recording
	 * with no local copy.
	 */
	@Test
	public void onMobileDataADownloadIsReportedOnceTheParentGoesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		final MediaPlayService player = Robolectric.buildService(MediaPlayService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayService.class), player.onBind(null));
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3600000, 0);
			}
		});
		// the phone keeps no copy of the recording (another test may have downloaded it)
		DLManager.getInstance().dlCancel("R1");
		// the chapter's list as the audio list hands it on
		Map<String, String> item = new HashMap<String, String>();
		// Unlike the first test's item, this one also gives duration, size, and the book's id and
		// name.
		item.put("uid", "R1");
		item.put("name", "Animals 朗读");
		item.put("type", "audio");
		item.put("url", StandIns.start().backendUrl() + "/file/qw/animals.mp3");
		item.put("duration", "12");
		item.put("size", "4096");
		item.put("_bookId", "B1");
		item.put("_bookName", "小学英语绘本");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(item);
		UserConfigManager.getInstance().setMapMusicList(list);
		UserConfigManager.getInstance().setMusicIndex(0);
		Intent intent = new Intent(app, MediaPlayingActivity.class);
		intent.putExtra("isNewObjectPlay", true);
		MediaPlayingActivity screen = Robolectric.buildActivity(MediaPlayingActivity.class, intent).setup().visible().get();
		// The network switches to mobile data only after playback has started.
		Screens.idleUntil("the recording plays", () -> player.isPlaying());
		// the parent is now on mobile data
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		// Toasts are counted before the click, so the next assertion shows that none appeared
		// while the warning is open.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.musicDLBtnId).performClick();
		// the data warning is open: nothing is reported yet
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The dialog is found by its continue button's text in the window of the latest dialog.
		// Clicking it queues the download and shows the success toast.
		Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载").performClick();
		assertEquals("已成功加到下载任务中", ShadowToast.getTextOfLatestToast());
		// After confirming, DLManager holds a record for R1.
		assertNotNull(DLManager.getInstance().getDLInfo("R1"));
		DLManager.getInstance().dlCancel("R1"); // for the tests that follow
	}
}
