/*
 * Walks a signed-in parent from the book centre to a playing recording, one hop at a time. Each
 * click starts the next activity, whose Intent is taken from a shadow and used to build that
 * screen, so the screens open in the order a device would open them. Wi-Fi is faked, and the
 * player service is built and registered for binding, so the playing screen binds to this
 * instance. The second test strips publisher and cover from the stub's book records before the
 * centre opens.
 */
package com.zy.fmc.activity.qiaowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy.fmc.service.MediaPlayService;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A parent opens a Qiaowen book, a chapter's audio list, and plays a recording (on Wi-Fi).
 */
@RunWith(RobolectricTestRunner.class)
public class QiaoWenBookCenterActivityTest {

	/**
	 * The second test rewrites the shared "books" records. Without this reset, later tests would
	 * see books lacking publisher and cover.
	 */
	@After
	public void restore() {
		StandIns.start().reset(); // the books as the records give them, for the tests that follow
	}

	@Test
	public void aBooksRecordingIsPlayed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the phone's player service and its decoder, as the device gives them (a long recording:
		// the turning disc moves the test clock on)
		final MediaPlayService player = Robolectric.buildService(MediaPlayService.class).create().get();
		// Registers this service's binder for its component name, so a bind to MediaPlayService is
		// answered with this instance, and player.isPlaying() below reflects what the playing
		// screen started.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayService.class), player.onBind(null));
		// Every data source reports a duration of 3,600,000 ms, one hour, with a preparation delay
		// of 0. Playback therefore starts at once and does not end during the waits.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3600000, 0);
			}
		});

		QiaoWenBookCenterActivity centre = Robolectric.buildActivity(QiaoWenBookCenterActivity.class).setup().visible().get();
		final ListView books = (ListView) centre.findViewById(R.id.qw_bookcenter_listview);
		Screens.idleUntil("the books", () -> Screens.withText(books, "小学英语绘本") != null);
		// The click starts the detail screen. getNextStartedActivity hands its Intent on, which is
		// how the chosen book reaches the next screen.
		books.performItemClick(books.getChildAt(0), 0, 0);
		final QiaoWenBookDetailActivity book = Robolectric.buildActivity(QiaoWenBookDetailActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().visible().get();
		final ExpandableListView chapters = (ExpandableListView) book.findViewById(R.id.qw_book_detail_el);
		Screens.idleUntil("the chapters", () -> Screens.withText(chapters, "扫码听读 1") != null);
		View code = Screens.withText(chapters, "扫码听读 1");
		// Clicks the chapter row found by its text at flat position 1. The Intent this starts is
		// the one the two-directory screen is built from.
		chapters.performItemClick(code, 1, 0);

		TwoDirectoryActivity lists = Robolectric.buildActivity(TwoDirectoryActivity.class, shadowOf(book).getNextStartedActivity()).setup().visible().get();
		// The recordings list lives in the current tab activity. The test host's
		// LocalActivityManager built that activity and returns it as current.
		Activity audio = lists.getLocalActivityManager().getCurrentActivity();
		ListView recordings = (ListView) audio.findViewById(R.id.qw_twodirectory_listview);
		assertEquals(1, recordings.getAdapter().getCount());
		recordings.performItemClick(recordings.getChildAt(0), 0, 0);
		Intent play = shadowOf(app).getNextStartedActivity();

		MediaPlayingActivity playing = Robolectric.buildActivity(MediaPlayingActivity.class, play).setup().visible().get();
		// Waits on the service instance itself until it reports playing; the screen's title is
		// checked only afterwards.
		Screens.idleUntil("the recording plays", () -> player.isPlaying());
		assertTrue(Screens.withText(playing.getWindow().getDecorView(), "Animals 朗读") != null);
	}

	/** A book that names no publisher and has no cover still opens with its chapters. */
	@Test
	public void aBookWithoutPublisherOrCoverOpens() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Screens.signIn(app, "wangli", "123456");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StandIns servers = StandIns.start();
		List<Map<String, Object>> records = servers.records("books");
		// Removes both keys from every book record and writes the list back, so the centre
		// receives books lacking these fields altogether rather than holding empty values.
		for (Map<String, Object> b : records) {
			b.remove("publisher");
			b.remove("cover");
		}
		servers.records("books", records);

		QiaoWenBookCenterActivity centre = Robolectric.buildActivity(QiaoWenBookCenterActivity.class).setup().visible().get();
		final ListView books = (ListView) centre.findViewById(R.id.qw_bookcenter_listview);
		Screens.idleUntil("the books", () -> Screens.withText(books, "小学英语绘本") != null);
		books.performItemClick(books.getChildAt(0), 0, 0);
		final QiaoWenBookDetailActivity book = Robolectric.buildActivity(QiaoWenBookDetailActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().visible().get();
		final ExpandableListView chapters = (ExpandableListView) book.findViewById(R.id.qw_book_detail_el);
		// The test passes once the chapter is listed, which shows the detail screen loaded without
		// either field; nothing more is asserted.
		Screens.idleUntil("the chapters", () -> Screens.withText(chapters, "扫码听读 1") != null);
	}
}
