/*
 * Singleton download queue. addTask registers a task under its game id in a synchronized map and
 * submits it to a two-thread pool. There, runTask reports start and progress, runs the blocking
 * download and reports finish or error. Every listener event except onStop is posted to the main
 * looper and dropped if the task has been cancelled by then. A game counts as queued or running
 * while its map entry exists, so the entry is removed on completion or on cancel.
 */
package com.calrarex.pay.download;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网页下载中心的下载管理：按游戏 id 排队下载，最多同时下 {@link #MAX_RUNNING} 个。
 * 下载过程的回调在主线程；{@link #cancelTask(String)} 的 onStop 在调用线程上立即回调。
 */
public class CommonDownloadFactory {

    private static final int MAX_RUNNING = 2;
    private static CommonDownloadFactory instance;

    private final Map<String, CommonDownloadTask> tasks = new HashMap<>();
    /**
     * The fixed pool of MAX_RUNNING threads is what limits concurrency; extra tasks wait in the
     * executor's queue after already getting onWait.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    /**
     * Bound to the main looper, so the factory can be created on any thread and still deliver
     * callbacks on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so a listener set on one thread is seen by worker and main threads; each event
     * reads it when delivered, so replacing it also redirects events already queued.
     */
    private volatile DownloadListener listener;

    /**
     * 下载状态回调，参数都是游戏 id
     */
    public interface DownloadListener {
        void onStart(String gameId);

        void onWait(String gameId);

        void onProgress(String gameId, int progress, String networkSpeed);

        void onFinish(String gameId);

        void onError(String gameId);

        void onStop(String gameId);
    }

    public static synchronized CommonDownloadFactory get() {
        if (instance == null) {
            instance = new CommonDownloadFactory();
        }
        return instance;
    }

    private CommonDownloadFactory() {
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 加入下载队列；同一个游戏已在队列或下载中时忽略
     */
    public void addTask(final CommonDownloadTask task) {
        synchronized (tasks) {
            // The check and the insert happen under one lock, so two concurrent adds for the same
            // game cannot both pass.
            if (tasks.containsKey(task.getGameId())) {
                return;
            }
            tasks.put(task.getGameId(), task);
        }
        post(task, new Event() {
            @Override
            public void fire(DownloadListener l) {
                l.onWait(task.getGameId());
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    /**
     * 暂停/取消：停止下载（已下的部分保留）；任务确实在队列或下载中时回调 onStop
     */
    public void cancelTask(String gameId) {
        CommonDownloadTask task;
        synchronized (tasks) {
            // Removing the entry first means a second cancel for the same id finds nothing and
            // returns without another onStop.
            task = tasks.remove(gameId);
        }
        if (task == null) {
            return;
        }
        // Marking the task cancelled makes runTask skip it if it has not started, suppresses its
        // pending posted events and, once download returns, stops any finish or error report.
        task.cancel();
        DownloadListener l = listener;
        if (l != null) {
            // Delivered directly rather than through post, because post would drop it now that the
            // task is cancelled.
            l.onStop(gameId);
        }
    }

    private void runTask(final CommonDownloadTask task) {
        // A task cancelled while it waited in the executor queue ends here without any event.
        if (task.isCancelled()) {
            return;
        }
        final String gameId = task.getGameId();
        post(task, new Event() {
            @Override
            public void fire(DownloadListener l) {
                l.onStart(gameId);
            }
        });
        boolean ok;
        try {
            task.download(new CommonDownloadTask.ProgressCallback() {
                @Override
                public void onProgress(final int progress, final String networkSpeed) {
                    post(task, new Event() {
                        @Override
                        public void fire(DownloadListener l) {
                            l.onProgress(gameId, progress, networkSpeed);
                        }
                    });
                }
            });
            ok = true;
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        // After a cancel, the map entry is already gone and onStop already sent, so returning here
        // avoids a second outcome; this also covers a cancel that lands during the download.
        if (task.isCancelled()) {
            return;
        }
        // The entry is removed before the outcome is posted, so a listener can add the same game
        // again from onFinish or onError.
        synchronized (tasks) {
            tasks.remove(gameId);
        }
        final boolean success = ok;
        post(task, new Event() {
            @Override
            public void fire(DownloadListener l) {
                if (success) {
                    l.onFinish(gameId);
                } else {
                    l.onError(gameId);
                }
            }
        });
    }

    private interface Event {
        void fire(DownloadListener l);
    }

    /**
     * 在主线程回调；任务已被取消的不再回调
     */
    private void post(final CommonDownloadTask task, final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener l = listener;
                // Cancellation is checked when the event runs on the main thread, not when it was
                // posted, so events queued just before a cancel are dropped too.
                if (l != null && !task.isCancelled()) {
                    event.fire(l);
                }
            }
        });
    }
}
