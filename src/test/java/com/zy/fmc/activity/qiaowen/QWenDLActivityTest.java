/*
 * Drives the download screen against the stub servers. A connected Wi-Fi network is faked, and one
 * task is written into the shared DLManager database before the activity is set up, so the list
 * already holds it when checked. Clicking the operate button starts the fetch from the stub
 * backend. The test then polls the manager, not the screen, until the task's state changes, and
 * checks the button label and the manager's counts.
 */
package com.zy.fmc.activity.qiaowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.download.bizs.DLGroupInfo;
import com.zy.download.bizs.DLInfo;
import com.zy.download.bizs.DLManager;
import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StandIns;

/**
 * The Qiaowen downloads waiting on the phone are listed; "全部开始" on Wi-Fi fetches them and
 * they become downloaded files of their book.
 */
@RunWith(RobolectricTestRunner.class)
public class QWenDLActivityTest {

	@Test
	public void waitingDownloadsAreListedAndFetchedOnWifi() throws Exception {
		// The stub servers serve the file that the task's URL points at.
		StandIns servers = StandIns.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected Wi-Fi network the active one, the condition under which the fetch is
		// expected to run.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		final DLManager manager = DLManager.getInstance();
		// Puts the shared manager into its all-paused state, which matches the "全部开始" label the
		// screen shows at first.
		manager.setAllPauseFlag(true);
		DLGroupInfo book = new DLGroupInfo();
		book.groupId = "B1";
		book.groupName = "小学英语绘本";
		DLInfo info = new DLInfo();
		info.resId = "R1";
		info.resName = "Animals 朗读";
		info.mimeType = "audio";
		info.downLoadUrl = servers.backendUrl() + "/file/qw/animals.mp3";
		info.dLGroupInfo = book;
		// addDLTaskToDB returns 1 for the single task written. The task reaches its book through
		// dLGroupInfo, which is how getTypeTasks("B1", 0) finds it at the end.
		assertEquals(1, manager.addDLTaskToDB(info));

		QWenDLActivity screen = Robolectric.buildActivity(QWenDLActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.dLlistViewId);
		// The adapter counts footer views too, so they are subtracted to leave the task rows only:
		// one.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("Animals 朗读", ((DLInfo) list.getAdapter().getItem(0)).resName);
		TextView operate = (TextView) screen.findViewById(R.id.operateBtnId);
		assertEquals("全部开始", operate.getText().toString());

		operate.performClick();
		// Polls the shared manager until R1's state reads 2, the state this wait names as done.
		Screens.idleUntil("the download is done", () -> manager.queryDLState("R1") == 2);
		// After the click the label has flipped to "全部暂停", and no unfinished task may remain.
		assertEquals("全部暂停", operate.getText().toString());
		assertEquals(1, manager.getTypeTasks("B1", 0).size());
		assertTrue(manager.getUnfinishTaskCount() == 0);
	}
}
