/*
 * Runs work on one shared background looper thread, which is started and bound to a Handler when
 * the class loads. Callers post, delay or cancel Runnables through static methods, which do
 * nothing once destroy has quit the thread and cleared the handler.
 */
package com.calrarex.pay.utils.looper;

import android.os.Handler;
import android.os.HandlerThread;

import com.calrarex.pay.utils.base.Check;

public class AsyncHandler {

	private static Handler handler;
	private static HandlerThread handlerThread = new HandlerThread("AliGameSDKHandlerThread");
	private static ICrashHandler crashHandler;

	static {
		init();
	}
	
	/**
	 * A null argument only clears the stored field; the thread keeps any exception handler set
	 * earlier.
	 */
	public static void setCrashHandler(ICrashHandler ch) {
		crashHandler = ch;
		if (crashHandler != null) {
			crashHandler.insureCrashHandler(handlerThread);
			handlerThread.setUncaughtExceptionHandler(crashHandler.getUncaughtExceptionHandler());
		}
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void init() {
		synchronized (handlerThread) {
			handlerThread.start();
			try {
				// wait for the thread to signal that its looper is ready
				handlerThread.wait();
				handler = new Handler(handlerThread.getLooper());
			} catch (InterruptedException e) {
				Check.d(e);
			}
		}
	}
	
	public static void destroy() {
		synchronized (AsyncHandler.class) {
			synchronized (AsyncHandler.class) {
				HandlerThread thread = handlerThread;
				if (thread != null) {
					thread.quit();
					handlerThread = null;
					handler = null;
				}
			}
		}
	}

	public static void post(Runnable r) {
		// Read once into a local so a concurrent destroy cannot null the field between the check
		// and the call.
		Handler h = handler;
		if (h != null) h.post(r);
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		Handler h = handler;
		if (h != null) h.postDelayed(r, delayMillis);
	}
	
	public static void removeCallbacks(Runnable r) {
		Handler h = handler;
		if (h != null) h.removeCallbacks(r);
	}

}
