/*
 * Keeps one process-wide cached thread pool behind a lazily created singleton, and every pool
 * operation holds the instance lock. initThreadPool must run before executeRunnable has any
 * effect. Before that call, and after shutdownExecutor, submitted runnables are silently dropped.
 * shutdownExecutor lets already submitted tasks finish and clears the reference, so a later
 * initThreadPool builds a fresh pool.
 */
package valnotix.sdk.core.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class SdkThreadManager {
    private static final String TAG = "BleThreadManager";

    private ExecutorService mExecutorService;

    public static class ThreadPoolManagerHolder {

        /**
         * Created when the holder class is first accessed, which is the first getInstance call.
         * Class initialization guarantees a single instance without explicit locking.
         */
        private static SdkThreadManager instance = new SdkThreadManager();

        private ThreadPoolManagerHolder() {
        }
    }

    private SdkThreadManager() {

    }

    public static SdkThreadManager getInstance() {
        return ThreadPoolManagerHolder.instance;
    }


    public synchronized void executeRunnable(Runnable r) {
        try {
            if (mExecutorService != null && !mExecutorService.isShutdown()) {
                // A cached pool reuses an idle thread or starts a new one for each task, so it
                // does not hold tasks in a backlog.
                mExecutorService.execute(r);
            }
        } catch (RejectedExecutionException e) {
            Log.e(TAG, "[execute Runnable]: " +
                    "current alive thread count = " + ((ThreadPoolExecutor) mExecutorService).getActiveCount());
            e.printStackTrace();
        }
    }

    public synchronized void initThreadPool() {
        // Repeated calls keep the existing pool, so initialization is idempotent until
        // shutdownExecutor clears the field.
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    public synchronized void shutdownExecutor() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
            // Clearing the field matters because initThreadPool only checks for null. Without it,
            // the shut-down pool would stay in place and executeRunnable would skip every task.
            mExecutorService = null;
        }
    }
}
