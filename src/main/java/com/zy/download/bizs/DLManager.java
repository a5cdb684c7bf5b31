package com.zy.download.bizs;

import android.content.Context;

import com.zy.download.db.dao.OrmLiteDao;
import com.zy.fmc.eventPost.DLMessageEvent;
import com.zy.fmc.eventPost.DLOnErrorEvent;
import com.zy.fmc.eventPost.DLOnFinishEvent;
import com.zy.fmc.eventPost.DLOnProgressEvent;
import com.zy.fmc.eventPost.DLOnStartEvent;
import com.zy.fmc.eventPost.DLOnStopEvent;
import com.zy.fmc.framework.application.FrameworkApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Qiaowen downloads: tasks are kept in the download database with their book, fetched over
 * HTTP into their folder (two at a time, the others wait), go on from where they stopped, and
 * report start, progress, stop, finish and failure as EventBus events carrying the task.
 */
public class DLManager {

	/** Downloads that run at once; dlStart queues the others. */
	private static final int MAX_RUNNING = 2;
	/** A progress event at most every this many milliseconds per task. */
	private static final long PROGRESS_INTERVAL = 300;

	/**
	 * The one manager of the process, built on the first getInstance call with the application
	 * context.
	 */
	private static DLManager instance;

	private final OrmLiteDao<DLInfo, String> dLInfoDao;
	private final OrmLiteDao<DLGroupInfo, String> dLGroupDao;
	/**
	 * Threads are created as needed. MAX_RUNNING limits how many downloads run, not the pool.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/** Running tasks by resId. */
	private final Map<String, DLTask> running = new HashMap<String, DLTask>();
	/** Tasks waiting for a free slot, in order. */
	private final LinkedHashMap<String, DLTask> waiting = new LinkedHashMap<String, DLTask>();
	/** The user paused all downloads. */
	private boolean allPauseFlag;

	/**
	 * Synchronized so two first callers cannot build two managers, each with its own running and
	 * waiting maps.
	 */
	public static synchronized DLManager getInstance() {
		if (instance == null) {
			instance = new DLManager(FrameworkApplication.getFmAppInstance());
		}
		return instance;
	}

	private DLManager(Context context) {
		dLInfoDao = new OrmLiteDao<DLInfo, String>(context, DLInfo.class);
		dLGroupDao = new OrmLiteDao<DLGroupInfo, String>(context, DLGroupInfo.class);
	}

	public OrmLiteDao<DLInfo, String> getDLInfoDao() {
		return dLInfoDao;
	}

	/**
	 * Setting it stops nothing by itself. It only keeps addDLTaskToDB from starting the task it
	 * adds; running tasks go on.
	 */
	public boolean getAllPauseFlag() {
		return allPauseFlag;
	}

	public void setAllPauseFlag(boolean allPauseFlag) {
		this.allPauseFlag = allPauseFlag;
	}

	/**
	 * Adds the resource and its book to the tasks and starts it unless all are paused.
	 *
	 * @return 1 added, 0 already a task, -1 not stored
	 */
	public int addDLTaskToDB(DLInfo info) {
		try {
			// A null resId is refused before the lookup, since it keys the row and the running and
			// waiting maps.
			if (info.resId == null || dLInfoDao.getDao().idExists(info.resId)) {
				return info.resId == null ? -1 : 0;
			}
			if (info.dLGroupInfo != null) {
				// The book row is shared by its resources, so only the first one creates it.
				dLGroupDao.getDao().createIfNotExists(info.dLGroupInfo);
			}
			if (info.dirPath == null) {
				info.dirPath = FrameworkApplication.getFmAppInstance().getSaveAVFileDir();
			}
			// A new task always starts at state 0 with no bytes, whatever the caller set.
			info.state = 0;
			info.currentBytes = 0;
			dLInfoDao.save(info);
		} catch (SQLException e) {
			return -1;
		}
		// While all are paused the task is only stored; it runs once something calls dlStart for
		// it.
		if (!allPauseFlag) {
			dlStart(info, null);
		}
		return 1;
	}

	/** @return 0 not a task, 1 a task not finished, 2 downloaded */
	public int queryDLState(String resId) {
		DLInfo info = getDLInfo(resId);
		if (info == null) {
			return 0;
		}
		// State 4 is the one onFinish sets; every other stored state counts as not finished.
		return info.state == 4 ? 2 : 1;
	}

	/** The stored task of the resource, or null. */
	public DLInfo getDLInfo(String resId) {
		if (resId == null) {
			return null;
		}
		try {
			return dLInfoDao.getDao().queryForId(resId);
		} catch (SQLException e) {
			return null;
		}
	}

	public DLInfo queryDLInfo(String resId) {
		return getDLInfo(resId);
	}

	/** The tasks not downloaded yet, with the state they are in now. */
	public List<DLInfo> getAllTasks() {
		try {
			List<DLInfo> list = dLInfoDao.getDao().queryBuilder().where().ne("state", 4).query();
			for (int i = 0; i < list.size(); i++) {
				// Running and waiting tasks are swapped for their live DLInfo. The thread updates
				// it at once, but the row only every PROGRESS_INTERVAL.
				DLTask task = findTask(list.get(i).resId);
				if (task != null) {
					list.set(i, task.info);
				}
			}
			return list;
		} catch (SQLException e) {
			return new ArrayList<DLInfo>();
		}
	}

	public int getUnfinishTaskCount() {
		try {
			// Waiting, running, stopped and failed rows all count.
			return (int) dLInfoDao.getDao().queryBuilder().where().ne("state", 4).countOf();
		} catch (SQLException e) {
			return 0;
		}
	}

	/** The books with downloaded resources, each with their number in dLCount. */
	public List<DLGroupInfo> getHasFinishTaskGroupInfos() {
		List<DLGroupInfo> result = new ArrayList<DLGroupInfo>();
		try {
			for (DLGroupInfo group : dLGroupDao.queryAll()) {
				// One count query per book. A failure part way returns the books counted so far.
				group.dLCount = (int) dLInfoDao.getDao().queryBuilder().where().eq("groupId", group.groupId)
						.and().eq("state", 4).countOf();
				if (group.dLCount > 0) {
					result.add(group);
				}
			}
		} catch (SQLException e) {
			return result;
		}
		return result;
	}

	/** The downloaded resources of a book: type 0 audio, 1 video. */
	public List<DLInfo> getTypeTasks(String groupId, int type) {
		try {
			// Any type other than 0 lists video.
			return dLInfoDao.getDao().queryBuilder().where().eq("groupId", groupId).and().eq("state", 4)
					.and().eq("mimeType", type == 0 ? "audio" : "video").query();
		} catch (SQLException e) {
			return new ArrayList<DLInfo>();
		}
	}

	/** Starts the task, or lets it wait while MAX_RUNNING others run. */
	public synchronized void dlStart(DLInfo info, List<DLHeader> headers) {
		// A task already running or waiting is left alone, so a second start never opens a second
		// connection to the same file.
		if (findTask(info.resId) != null) {
			return;
		}
		DLTask task = new DLTask(info, headers);
		if (running.size() < MAX_RUNNING) {
			run(task);
		} else {
			// Waiting tasks get state 1 and keep insertion order; startWaiting takes the oldest
			// first.
			info.state = 1;
			waiting.put(info.resId, task);
			store(info);
		}
	}

	/** Starts the task now, however many others run. */
	public synchronized void dlNowStart(DLInfo info, List<DLHeader> headers) {
		// This goes past MAX_RUNNING: with two running, three fetch at once. startWaiting adds
		// none until fewer than two run.
		if (running.containsKey(info.resId)) {
			return;
		}
		// Taken out of the queue so startWaiting cannot run it a second time.
		DLTask task = waiting.remove(info.resId);
		run(task != null ? task : new DLTask(info, headers));
	}

	/** Pauses the task; what it fetched stays for the next start. */
	public synchronized void dlStop(String resId) {
		DLTask task = running.get(resId);
		if (task != null) {
			// This only flags the thread. The state, the stop event and the freed slot come from
			// onStop once the read loop sees the flag, so the task stays in running until then.
			task.thread.stop();
			return;
		}
		// A waiting task has no thread yet, so it is stopped here directly with state 3.
		task = waiting.remove(resId);
		if (task != null) {
			task.info.state = 3;
			store(task.info);
			post(new DLOnStopEvent(), task.info);
		}
	}

	/** Stops the task and removes it with its file. */
	public synchronized void dlCancel(String resId) {
		// Removed from running at once so startWaiting below can fill the slot. The cancelled flag
		// keeps onStop from storing or posting after the delete.
		DLTask task = running.remove(resId);
		if (task == null) {
			task = waiting.remove(resId);
		}
		if (task != null) {
			task.cancelled = true;
			if (task.thread != null) {
				task.thread.stop();
			}
		}
		// For a task neither running nor waiting, the row is read before the delete to find its
		// file.
		DLInfo info = task != null ? task.info : getDLInfo(resId);
		try {
			dLInfoDao.delete("resId", resId);
		} catch (SQLException e) {
			// the row stays; the list shows it again
		}
		if (info != null && info.dirPath != null && info.fileName != null) {
			new File(info.dirPath, info.fileName).delete();
		}
		startWaiting();
	}

	/** Pauses every running and waiting task (the phone left Wi-Fi, or the user logged out). */
	public synchronized void stopAllTask() {
		// The keys are copied because dlStop removes from waiting during the loop.
		for (String resId : new ArrayList<String>(waiting.keySet())) {
			dlStop(resId);
		}
		// Each running task leaves the map in its own onStop. finished is synchronized, so the map
		// cannot change under this loop.
		for (DLTask task : running.values()) {
			task.thread.stop();
		}
	}

	private DLTask findTask(String resId) {
		DLTask task = running.get(resId);
		return task != null ? task : waiting.get(resId);
	}

	/**
	 * Every caller holds the manager's lock.
	 */
	private void run(DLTask task) {
		DLInfo info = task.info;
		if (info.dirPath == null) {
			info.dirPath = FrameworkApplication.getFmAppInstance().getSaveAVFileDir();
		}
		if (info.fileName == null) {
			info.fileName = fileNameOf(info);
		}
		File dir = new File(info.dirPath);
		dir.mkdirs();
		File file = new File(dir, info.fileName);
		// Go on from the bytes already on disk.
		int start = info.state == 4 || !file.exists() ? 0 : (int) file.length();
		// The bytes on disk are the resume point. With 1,048,576 bytes the request asks for
		// "bytes=1048576-". A task in state 4 starts again from 0.
		info.currentBytes = start;
		// end is -1 until the response gives a length.
		task.threadInfo = new DLThreadInfo(info.resId, info.downLoadUrl, start, -1);
		task.thread = new DLThread(task.threadInfo, file, task.headers, task);
		// State 2 and the running entry are set before the pool gets the thread, so its callbacks
		// always find the task in running.
		info.state = 2;
		running.put(info.resId, task);
		store(info);
		post(new DLOnStartEvent(), info);
		executor.execute(task.thread);
	}

	/**
	 * The name is resId plus the extension of the last path segment, with the query dropped.
	 * ".../b.mp3?t=1" with resId "r1" gives "r1.mp3"; a segment without a dot gives "r1".
	 */
	private static String fileNameOf(DLInfo info) {
		String url = info.downLoadUrl == null ? "" : info.downLoadUrl;
		int q = url.indexOf('?');
		if (q >= 0) {
			url = url.substring(0, q);
		}
		String last = url.substring(url.lastIndexOf('/') + 1);
		int dot = last.lastIndexOf('.');
		return info.resId + (dot >= 0 ? last.substring(dot) : "");
	}

	/**
	 * Called on the download thread. It is synchronized so the slot is freed and refilled under
	 * the same lock as dlStart.
	 */
	private synchronized void finished(DLTask task) {
		running.remove(task.info.resId);
		startWaiting();
	}

	/**
	 * Starts the oldest waiting tasks until MAX_RUNNING run.
	 */
	private void startWaiting() {
		while (running.size() < MAX_RUNNING && !waiting.isEmpty()) {
			String resId = waiting.keySet().iterator().next();
			run(waiting.remove(resId));
		}
	}

	/**
	 * Only updates, so a row deleted by dlCancel is never written back.
	 */
	private void store(DLInfo info) {
		try {
			if (dLInfoDao.getDao().idExists(info.resId)) {
				dLInfoDao.update(info);
			}
		} catch (SQLException e) {
			// kept in memory; stored at the next change
		}
	}

	/**
	 * The event carries the live DLInfo that the thread keeps changing.
	 */
	private static void post(DLMessageEvent<DLInfo> event, DLInfo info) {
		event.setData(info);
		EventBus.getDefault().post(event);
	}

	/** One task being fetched, or waiting to be. */
	private class DLTask implements IDLThreadListener {
		final DLInfo info;
		final List<DLHeader> headers;
		DLThreadInfo threadInfo;
		DLThread thread;
		boolean cancelled;
		private long lastProgressPost;

		DLTask(DLInfo info, List<DLHeader> headers) {
			this.info = info;
			this.headers = headers;
		}

		@Override
		public void onProgress(int read) {
			// start counts the bytes written so far. end is the last byte index, so the size is
			// end + 1.
			info.currentBytes = threadInfo.start;
			if (threadInfo.end > 0) {
				info.totalBytes = threadInfo.end + 1;
			}
			long now = System.currentTimeMillis();
			// Both the database write and the event are throttled; the last bytes reach the row in
			// onStop or onFinish.
			if (now - lastProgressPost >= PROGRESS_INTERVAL) {
				lastProgressPost = now;
				store(info);
				post(new DLOnProgressEvent(), info);
			}
		}

		@Override
		public void onStop(DLThreadInfo dlInfo) {
			// A cancelled task has no row, so nothing is stored or posted, but its slot is still
			// freed.
			if (!cancelled) {
				info.currentBytes = threadInfo.start;
				// State 5 is a failed fetch, reported with its HTTP status (-1 when none came).
				// State 3 is a pause.
				if (thread.error != null) {
					info.state = 5;
					store(info);
					DLOnErrorEvent event = new DLOnErrorEvent();
					event.setStatus(thread.errorStatus);
					event.setError(thread.error);
					post(event, info);
				} else {
					info.state = 3;
					store(info);
					post(new DLOnStopEvent(), info);
				}
			}
			finished(this);
		}

		@Override
		public void onFinish(DLThreadInfo dlInfo) {
			info.currentBytes = threadInfo.start;
			// After the last byte, start equals the file size.
			info.totalBytes = threadInfo.start;
			info.state = 4;
			store(info);
			post(new DLOnFinishEvent(), info);
			finished(this);
		}
	}
}
