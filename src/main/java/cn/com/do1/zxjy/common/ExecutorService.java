package cn.com.do1.zxjy.common;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the requests of a screen that are still waiting for their answer (by request id) and
 * tells the screen when none is left, so it can hide its wait dialog.
 */
public class ExecutorService {

    /** The screen that is told when its requests are all answered. */
    public interface IChangedSubject {
        void notifyUpdate();
    }

    private final IChangedSubject mSubject;
    private final Set<Integer> mPending = new HashSet<Integer>();

    public ExecutorService(IChangedSubject subject) {
        mSubject = subject;
    }

    /** A request was sent. */
    public synchronized void addObserver(int requestId) {
        mPending.add(requestId);
    }

    /** A request was answered; the screen is told when it was the last one. */
    public void removeObserver(int requestId) {
        boolean done;
        synchronized (this) {
            // remove() is false for an id that was never added or was already answered, so such an
            // answer never notifies.
            done = mPending.remove(requestId) && mPending.isEmpty();
        }
        // The screen is told outside the lock, so its callback never runs while holding it.
        if (done) {
            mSubject.notifyUpdate();
        }
    }

    /** Stops waiting for all requests (a network error) and tells the screen. */
    public void shutdown() {
        synchronized (this) {
            mPending.clear();
        }
        // The screen is told even when nothing was pending.
        mSubject.notifyUpdate();
    }
}
