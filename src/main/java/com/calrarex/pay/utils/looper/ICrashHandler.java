/*
 * Supplies the exception handler installed on the shared looper thread.
 */
package com.calrarex.pay.utils.looper;

public interface ICrashHandler {

	void insureCrashHandler(Thread thread);
	
	Thread.UncaughtExceptionHandler getUncaughtExceptionHandler();
	
}
