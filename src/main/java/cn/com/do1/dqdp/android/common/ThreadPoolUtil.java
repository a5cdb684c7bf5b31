package cn.com.do1.dqdp.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (downloads, uploads, chat replies).
 */
public class ThreadPoolUtil {

    /**
     * At most five tasks run at once; further tasks wait in the pool's unbounded queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
