/*
 * Routes Runnable and CancelableTask work to four named executors, each fed by a
 * PriorityBlockingQueue. Every post method first drops the task silently once RuntimeState reports
 * shutdown. Otherwise it wraps the task in a PriorityTask, or a NetTask for network work, stamped
 * with a creation time and, in debug mode, a caller location. A NetTask reports to the optional
 * IStat sink when it is created, when it starts and when it finishes. reportBlocking rate-limits
 * the detailed blocking stat with a counter that the static block clears every two minutes.
 */
package com.calrarex.pay.utils.lib.task;

import android.text.TextUtils;

import com.calrarex.pay.utils.lib.thread.GlobalThreadFactory;
import com.calrarex.pay.utils.lib.thread.SdkThreadPoolExecutor;
import com.calrarex.pay.utils.looper.UIHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;

public class TaskPool {

	private static final String TAG = "TaskPool";

	/**
	 * Waits shorter than this many ms are logged through logBlockingStatus but do not reach
	 * statBlockingStatus.
	 */
	public static final long MIN_DELAY_TIME = 200L;

	// 阻塞统计上报次数，定期重置
	private static volatile Integer blockingCount = 0;

	/**
	 * 2 * 60 * 1000 = 120000 ms, the interval at which blockingCount is cleared.
	 */
	static final long RESET_PERIOD = 2 * 60 * 1000L;

	static final long MAX_STAT_COUNT = 10;

	/**
	 * 网络任务队列
	 */
	private static PriorityBlockingQueue<Runnable> netQueue = new PriorityBlockingQueue<Runnable>();

	private static final SdkThreadPoolExecutor netPool = new SdkThreadPoolExecutor(
			"SdkNetPool", 4, 10, netQueue, GlobalThreadFactory.ThreadType.Net);

	private static final SdkThreadPoolExecutor filePool = new SdkThreadPoolExecutor(
			"SdkFilePool", 0, 1, new PriorityBlockingQueue<Runnable>(),
			GlobalThreadFactory.ThreadType.ioType);

	private static final SdkThreadPoolExecutor downloadPool = new SdkThreadPoolExecutor(
			"SdkDownloadPool", 0, 3, new PriorityBlockingQueue<Runnable>(),
			GlobalThreadFactory.ThreadType.Other);

	private static final SdkThreadPoolExecutor computerPool = new SdkThreadPoolExecutor(
			"SdkComputerPool", 1, 3, new PriorityBlockingQueue<Runnable>(),
			GlobalThreadFactory.ThreadType.Computer);

	/**
	 * When false, every task tag is the empty string, since no stack trace is taken.
	 */
	private static boolean debugMode;

	private static IStat stat;

	public static interface IStat {

		public void logPostTask(String tag, long networkTaskCount);

		/**
		 * 记录task执行前的等待时间
		 *
		 * @param name
		 * @param waitTime
		 */
		public void logTaskExecute(String name, long waitTime);

		/**
		 * 记录阻塞时间
		 *
		 * @param executeTime
		 *            任务执行时间
		 * @param name
		 *            任务的调用位置
		 */
		public void logBlockingStatus(String name, long waitTime, long executeTime,
                                      String label, long taskCount);

		/**
		 * 统计阻塞时间
		 *
		 * @param label
		 *            task的标签优先级
		 */
		public void statBlockingStatus(String name, long waitTime, long executeTime,
                                       String label, long taskCount);
	}

	static {
		netPool.allowCoreThreadTimeOut();
		// 定期重置阻塞统计计数
		UIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The runnable reposts itself after each reset, so the counter is cleared every
				// RESET_PERIOD for the life of the process.
				blockingCount = 0;
				UIHandler.postDelayed(this, RESET_PERIOD);
			}
		}, RESET_PERIOD);
	}
	
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}
	
	public static void setStatImpl(IStat statImpl) {
		stat = statImpl;
	}

	// 查找方法调用的位置
	private static String callerLocation(StackTraceElement[] stackTrace,
			int level) {
		// A trace too short for the requested frame yields an empty string.
		if (stackTrace.length <= level) {
			return "";
		}
		StackTraceElement te = stackTrace[level];
		String className = te.getClassName();
		// Keeps the simple name after the last dot; with no dot, lastIndexOf gives -1 and the
		// whole name is kept, so com.x.SdkRequest becomes SdkRequest.
		className = className.substring(className.lastIndexOf(".") + 1,
				className.length());
		String location = null;
		// For these callers a deeper frame of the same trace is reported instead; if that comes
		// back empty, this frame is used. A frame at or below that depth is reported as it is.
		if (level < 9 && className.startsWith("RemotePropertySource")) {
			location = callerLocation(stackTrace, 9);
		} else if (level < 11 && className.startsWith("SdkRequest")) {
			location = callerLocation(stackTrace, 11);
		}

		if (!TextUtils.isEmpty(location)) {
			return location;
		}
		
		return String.format("%s.%s[ln:%d]",
				className, te.getMethodName(), te.getLineNumber());
	}

	private static String currentCallerLocation() {
		if (debugMode) {
			// Frame 5 is counted from the top of the trace taken inside this method, so adding or
			// removing a call level between a public post method and here changes which frame is
			// reported.
			return callerLocation(Thread.currentThread().getStackTrace(), 5);
		} else {
			return "";
		}
	}

	static void reportBlocking(String name, long waitTime, long executeTime,
			String label) {
		if (stat == null) {
			return;
		}

		try {
			stat.logBlockingStatus(name, waitTime, executeTime, label,
					getNetTaskCount());
			if (waitTime < MIN_DELAY_TIME) {
				return;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Example: a waitTime of 350 ms passes the 200 ms check. With blockingCount at 3 the stat
		// is sent and the count becomes 4; at 10 it is skipped until the next reset.
		if (blockingCount < MAX_STAT_COUNT) {
			try {
				stat.statBlockingStatus(name, waitTime, executeTime, label,
						getNetTaskCount());
			} catch (Throwable e) {
				e.printStackTrace();
			}

			blockingCount++;
		}
	}

	public static long getNetTaskCount() {
		return netQueue.size();
	}

	public static void postNetworkTaskHigh(Runnable task) {
		postNetworkTask(task, Priority.HIGH);
	}

	public static void postNetworkTaskNormal(Runnable task) {
		postNetworkTask(task, Priority.NORMAL);
	}

	public static void postNetworkTaskLow(Runnable task) {
		postNetworkTask(task, Priority.LOW);
	}

	/**
	 * A dropped task gives the caller no signal; the tag is computed here, on the posting thread.
	 */
	public static void postNetworkTask(Runnable task, Priority priority) {
		if (RuntimeState.instance().isShutdown()) {
			return;
		}
		netPool.execute(new NetTask(currentCallerLocation(), task, priority));
	}

	public static CancelableTask submitNetworkHigh(CancelableTask task) {
		return submitNetwork(task, Priority.HIGH);
	}

	public static CancelableTask submitNetworkNormal(CancelableTask task) {
		return submitNetwork(task, Priority.NORMAL);
	}

	public static CancelableTask submitNetworkLow(CancelableTask task) {
		return submitNetwork(task, Priority.LOW);
	}
	public static CancelableTask submitNetwork(CancelableTask task, Priority priority) {
		if (RuntimeState.instance().isShutdown()) {
			return null;
		}
		NetTask request = new NetTask(currentCallerLocation(), task, priority);
		// mFuture is set before execute so that cancel and the status queries work at once; during
		// shutdown, null is returned and mFuture stays unset.
		task.mFuture = request;
		netPool.execute(request);
		return task;
	}

	/**
	 * File tasks default to HIGH, unlike download and compute posts, which use NORMAL.
	 */
	public static void postFileTask(Runnable task) {
		enqueueFile(task, Priority.HIGH);
	}

	public static void postFileTaskLow(Runnable task) {
		enqueueFile(task, Priority.LOW);
	}
	private static void enqueueFile(Runnable task, Priority priority) {
		if (RuntimeState.instance().isShutdown()) {
			return;
		}
		filePool.execute(new PriorityTask(currentCallerLocation(), task,
				priority));
	}

	public static void postDownloadTask(Runnable task) {
		enqueueDownload(task, Priority.NORMAL);
	}
	private static void enqueueDownload(Runnable task, Priority priority) {
		if (RuntimeState.instance().isShutdown()) {
			return;
		}

		downloadPool.execute(new PriorityTask(currentCallerLocation(), task,
				priority));
	}

	public static void postComputerTask(Runnable task) {
		enqueueComputer(task, Priority.NORMAL);
	}

	private static void enqueueComputer(Runnable task, Priority priority) {
		if (RuntimeState.instance().isShutdown()) {
			return;
		}

		computerPool
				.execute(new PriorityTask(currentCallerLocation(), task, priority));
	}

	public static class NetTask extends PriorityTask {

		public NetTask(String tag, Runnable task, Priority priority) {
			super(tag, task, priority);
			// Runs at construction, before execute, so the reported queue size does not yet
			// include this task.
			reportPost();
		}

		public NetTask(String tag, CancelableTask task, Priority priority) {
			super(tag, task, priority);
			reportPost();
		}

		private void reportPost() {
			try {
				if (stat != null) {
					stat.logPostTask(tag, getNetTaskCount());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			final long beginTime = System.currentTimeMillis();
			// createTime is stamped when the PriorityTask is built; a task created at 1000,
			// started at 1450 and finished at 1600 gives a waitTime of 450 and an executeTime of
			// 150.
			final long waitTime = beginTime - createTime;

			if (stat != null) {
				stat.logTaskExecute(tag, waitTime);
			}

			// run network task
			super.run();

			// FutureTask.run stores any exception from the task in the future instead of throwing
			// it, so timing is still reported when the task fails.
			final long endTime = System.currentTimeMillis();
			final long executeTime = endTime - beginTime;
			reportBlocking(tag, waitTime, executeTime, priority.label);
		}
	}

	/**
	 * 实现了Comparable接口的任务，用于按优先级排序的线程队列
	 */
	public static class PriorityTask extends FutureTask<Void> implements
			Comparable<PriorityTask> {

		protected String tag;
		protected Priority priority;
		protected long createTime = 0;

		public PriorityTask(String tag, Runnable task, Priority pri) {
			super(task, null);
			priority = pri;
			this.tag = tag;
			createTime = System.currentTimeMillis();
		}

		public PriorityTask(String tag, final CancelableTask task, Priority pri) {
			// Adapts CancelableTask.Run to a Callable so that FutureTask cancellation can stop a
			// task that has not started.
			super(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					task.Run();
					return null;
				}
			});
			priority = pri;
			this.tag = tag;
			createTime = System.currentTimeMillis();
		}

		@Override
		public int compareTo(PriorityTask another) {
			if (this == another) {
				return 0;
			}
			if (another == null) {
				return -1;
			}
			// Equal priorities compare as 0, and PriorityBlockingQueue keeps no insertion order
			// among equal elements, so tasks of the same priority may run in any order.
			return NumberUtil.compare(priority.value, another.priority.value);
		}
	}

}
