/*
 * Keeps weak references to TargetActivity instances, newest first, so the list alone never keeps
 * an activity alive. add pushes to the front, while getTop and remove act only on the front entry.
 * getActivity scans by name, and finishAll works from the front. The static shellActivityCache is
 * a separate slot that HookStartActivityUtils writes its proxy into.
 */
package com.calrarex.pay.utils.lib.activity;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * target activity caches.
 * provides ability to finish all target activities.
 */
public final class ActivityCache {
    /**
     * The front is the most recently added entry; add, getTop and remove lock on this list.
     */
    private final LinkedList<WeakReference<TargetActivity>> mActivityList = new LinkedList<>();
    /**
     * Each reference made by add is registered here, so cleared ones are queued for clearCache.
     */
    private final ReferenceQueue<Activity> mRefQueue = new ReferenceQueue<>();
    public static Context shellActivityCache;

    /**
     * Only empties the queue; cleared references stay in mActivityList until finishAll or remove
     * drops them.
     */
    private void clearCache() {
        if (mRefQueue != null) {
            while (mRefQueue.poll() != null) {
            }
        }
    }

    public void finishAll() {
        while (true) {
            // Cleared references at the front are dropped, but a live activity is only finished
            // and left in place. The loop gets past it only once something removes it from the
            // front, as remove does.
            WeakReference<TargetActivity> ref = mActivityList.peekFirst();
            if (ref == null) {
                break;
            }
            TargetActivity a = ref.get();
            if (a != null) {
                a.finish();
            } else {
                mActivityList.removeFirst();
            }
        }
    }

    /**
     * add a TargetActivity
     */
    public void add(TargetActivity activity) {
        WeakReference<TargetActivity> ref = new WeakReference<>(activity, mRefQueue);
        synchronized (mActivityList) {
            mActivityList.addFirst(ref);
        }
    }

    /**
     * Get the top activity
     */
    public TargetActivity getTop() {
        WeakReference<TargetActivity> top;
        synchronized (mActivityList) {
            top = mActivityList.peekFirst();
        }
        return top != null ? top.get() : null;
    }

    /**
     * get activity by name
     */
    public TargetActivity getActivity(String name) {
        Iterator<WeakReference<TargetActivity>> iterator = mActivityList.iterator();
        synchronized (mActivityList) {
            while (iterator.hasNext()) {
                TargetActivity a = iterator.next().get();
                // name must not be null. The scan runs newest to oldest, so the latest activity
                // with that name wins.
                if (a != null && name.equals(a.getActivityName())) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * remove activity in cache
     */
    public void remove(TargetActivity activity) {
        synchronized (mActivityList) {
            // Removes only when activity is the newest entry; any other activity stays in the
            // list.
            if (!mActivityList.isEmpty() && mActivityList.peekFirst().get() == activity) {
                mActivityList.removeFirst();
            }
        }
        clearCache();
    }
}
