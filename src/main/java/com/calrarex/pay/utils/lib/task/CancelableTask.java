/*
 * Base for submitted work whose status queries delegate to the Future stored in mFuture when the
 * pool accepts the task; before that, they return false.
 */
package com.calrarex.pay.utils.lib.task;

import com.calrarex.pay.utils.base.Check;

import java.util.concurrent.Future;

public abstract class CancelableTask {
    public CancelableTask() {
    }

    public abstract void Run();

    public Future<?> mFuture;

    public boolean isPost() {
        return mFuture != null;
    }

    public void cancel() {
        if (mFuture == null) {
            Check.d(false);
        } else if (!mFuture.isCancelled() && !mFuture.isDone()) {
            // Passing false leaves a Run already in progress uninterrupted; only a task not yet
            // started is skipped.
            mFuture.cancel(false);
        }
    }

    public boolean isCancelled() {
        if (mFuture != null) {
            return mFuture.isCancelled();
        } else {
            Check.d(false);
            return false;
        }
    }

    public boolean isDone() {
        if (mFuture != null) {
            return mFuture.isDone();
        } else {
            Check.d(false);
            return false;
        }
    }
}
