/*
 * Drives ExecutorService's observer ids with a subject that counts notifyUpdate calls. It checks
 * three things: one notification when the last outstanding id is removed, none for a repeated
 * removal, and one more when shutdown runs with an id still outstanding.
 */
package cn.com.do1.zxjy.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A screen's wait dialog closes once all its sent requests are answered, or on a network error. */
public class ExecutorServiceTest {

    @Test
    public void waitDialogClosesWhenTheLastRequestIsAnswered() {
        // A one-element array lets the anonymous subject increment the count.
        final int[] updates = {0};
        ExecutorService service = new ExecutorService(new ExecutorService.IChangedSubject() {
            @Override
            public void notifyUpdate() {
                updates[0]++;
            }
        });
        service.addObserver(1);
        service.addObserver(2);
        // Id 2 is still outstanding, so removing 1 must not notify.
        service.removeObserver(1);
        assertEquals(0, updates[0]);
        service.removeObserver(2);
        assertEquals(1, updates[0]);
        // Removing an id that is already gone must not notify again.
        service.removeObserver(2);
        assertEquals(1, updates[0]);
        service.addObserver(3);
        service.shutdown();
        assertEquals(2, updates[0]);
    }
}
