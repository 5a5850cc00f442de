/*
 * Process-wide flag set by a JVM shutdown hook, registered when the singleton is first loaded;
 * TaskPool checks it to drop new work once shutdown begins.
 */
package com.calrarex.pay.utils.lib.task;

/**
 * 运行时状态，记录进程是否正在关闭
 * 
 */
public class RuntimeState {
	private static final String TAG = "RuntimeState";

	/**
	 * volatile so the hook thread's write is seen by posting threads.
	 */
	private volatile boolean shutdown = false;

	// single instance
	public static RuntimeState instance() {
		return InstanceHolder.INSTANCE;
	}

	private RuntimeState() {
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				setShutdown();
			}
		}));
	}

	public void setShutdown() {
		shutdown = true;
	}

	public boolean isShutdown() {
		return shutdown;
	}

	public static class InstanceHolder {
		private static final RuntimeState INSTANCE = new RuntimeState();

		private InstanceHolder() {
		}
	}

}
