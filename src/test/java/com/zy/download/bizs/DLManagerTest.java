package com.zy.download.bizs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zy.fmc.eventPost.DLOnErrorEvent;
import com.zy.fmc.eventPost.DLOnFinishEvent;
import com.zy.fmc.framework.application.FrameworkApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StandIns;

/**
 * Qiaowen downloads against the stand-in file server: a resource is fetched into the app's folder
 * and kept as downloaded with its book; a half-fetched file is completed; a missing file fails
 * with the server's status; a cancelled task leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApplication.class)
public class DLManagerTest {

	/**
	 * Events posted from the download threads, taken out by nextEvent.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private StandIns servers;

	/**
	 * EventBus delivers to these by the method name onEvent and the event's type.
	 */
	public void onEvent(DLOnFinishEvent event) {
		events.add(event);
	}

	public void onEvent(DLOnErrorEvent event) {
		events.add(event);
	}

	@Before
	public void register() {
		servers = StandIns.start();
		EventBus.getDefault().register(this);
	}

	@After
	public void unregister() {
		// Unregistered after each test, so later events do not reach this instance's queue.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Each resource gets its own book, B- plus resId, so its type lists and its finished count can
	 * be checked alone.
	 */
	private DLInfo resource(String resId, String path) {
		DLGroupInfo book = new DLGroupInfo();
		book.groupId = "B-" + resId;
		book.groupName = "小学英语绘本";
		DLInfo info = new DLInfo();
		info.resId = resId;
		info.resName = "Animals 朗读";
		info.mimeType = "audio";
		info.downLoadUrl = servers.backendUrl() + path;
		info.dLGroupInfo = book;
		return info;
	}

	private Object nextEvent() throws InterruptedException {
		// Waits up to 20 s; a null means no event came.
		Object event = events.poll(20, TimeUnit.SECONDS);
		assertTrue("a download event came", event != null);
		return event;
	}

	@Test
	public void resourcesAreFetchedCompletedFailedAndCancelled() throws Exception {
		DLManager manager = DLManager.getInstance();
		byte[] expected = servers.file("/file/qw/animals.mp3");

		// a new resource is fetched whole and kept as downloaded with its book
		assertEquals(1, manager.addDLTaskToDB(resource("T1", "/file/qw/animals.mp3")));
		DLOnFinishEvent done = (DLOnFinishEvent) nextEvent();
		DLInfo info = done.getData();
		// The finished event carries state 4, while queryDLState reports 2 for the same task
		// below.
		assertEquals(4, info.state);
		File file = new File(info.dirPath, info.fileName);
		assertEquals(FrameworkApplication.getFmAppInstance().getSaveAVFileDir(), info.dirPath);
		assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
		assertEquals(2, manager.queryDLState("T1"));
		// Adding a resId that is already kept returns 0 instead of 1.
		assertEquals(0, manager.addDLTaskToDB(resource("T1", "/file/qw/animals.mp3")));
		// The audio resource is listed under type 0, and type 1 stays empty.
		List<DLInfo> audio = manager.getTypeTasks("B-T1", 0);
		assertEquals(1, audio.size());
		assertEquals(0, manager.getTypeTasks("B-T1", 1).size());
		boolean listed = false;
		for (DLGroupInfo group : manager.getHasFinishTaskGroupInfos()) {
			listed |= group.groupId.equals("B-T1") && group.dLCount == 1;
		}
		assertTrue("the book is listed with its downloaded file", listed);

		// a file half fetched before is completed to the same bytes
		File dir = new File(FrameworkApplication.getFmAppInstance().getSaveAVFileDir());
		dir.mkdirs();
		// Half of the bytes are written under T2.mp3 in the save folder, so the task finds part of
		// its file already there.
		FileOutputStream part = new FileOutputStream(new File(dir, "T2.mp3"));
		part.write(expected, 0, expected.length / 2);
		part.close();
		assertEquals(1, manager.addDLTaskToDB(resource("T2", "/file/qw/animals.mp3")));
		info = ((DLOnFinishEvent) nextEvent()).getData();
		assertArrayEquals(expected, Files.readAllBytes(new File(info.dirPath, info.fileName).toPath()));

		// a file the server does not have fails with its status and stays a task to retry
		assertEquals(1, manager.addDLTaskToDB(resource("T3", "/file/qw/missing.mp3")));
		// The event carries the server's 404 and state 5, while the database keeps T3 at 1 so it
		// can be retried.
		DLOnErrorEvent error = (DLOnErrorEvent) nextEvent();
		assertEquals(404, error.getStatus());
		assertEquals(5, error.getData().state);
		assertEquals(1, manager.queryDLState("T3"));
		// T3 is the only unfinished task at this point.
		assertEquals(1, manager.getUnfinishTaskCount());

		// cancelling drops the task and its file
		manager.dlCancel("T1");
		// Cancelling a finished task removes its database entry and deletes its file.
		assertEquals(0, manager.queryDLState("T1"));
		assertTrue(!file.exists());
	}
	@Test
	public void aWaitingDownloadIsCancelled() throws Exception {
		DLManager manager = DLManager.getInstance();
		// the third of three downloads added together waits while two run
		synchronized (manager) {
			// Run under the manager's monitor so that the three adds and the cancel happen
			// together, while W3 still waits behind the two running.
			assertEquals(1, manager.addDLTaskToDB(resource("W1", "/file/qw/animals.mp3")));
			assertEquals(1, manager.addDLTaskToDB(resource("W2", "/file/qw/animals.mp3")));
			assertEquals(1, manager.addDLTaskToDB(resource("W3", "/file/qw/animals.mp3")));
			assertEquals(1, manager.queryDLInfo("W3").state);
			manager.dlCancel("W3");
		}
		assertEquals(0, manager.queryDLState("W3"));
		// Both running downloads end with an event, and W3 must still be gone afterwards rather
		// than started in their place.
		nextEvent();
		nextEvent();
		assertEquals(0, manager.queryDLState("W3"));
	}
}
