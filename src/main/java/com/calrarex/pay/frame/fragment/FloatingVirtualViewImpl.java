/*
 * Adapts a BaseBizFragment to FloatingVirtualManager's lifecycle, identified by the fragment's
 * bizId read at construction. Start and resume clear the paused flag, while pause and stop set it.
 * A resume flagged as a back press for this same id pops the fragment's back stack. When the
 * window is shown this object leaves the manager's registered cycles, and when it is hidden it
 * rejoins them.
 */
package com.calrarex.pay.frame.fragment;

import android.text.TextUtils;

import com.calrarex.pay.frame.virtual.FloatingVirtualManager;
import com.calrarex.pay.frame.virtual.IFloatingViewLifeCycle;

public class FloatingVirtualViewImpl implements IFloatingViewLifeCycle {

    private final boolean unused = false;
    /**
     * Zeroed by pause and stop; resume sets it only when it is zero, so an earlier start time is
     * kept.
     */
    private long lastResumeTime;
    private boolean paused;
    private final String virtualId;
    private final BaseBizFragment fragment;

    FloatingVirtualViewImpl(BaseBizFragment fragment) {
        this.fragment = fragment;
        // Captured once, so a later change to the fragment's bizId does not change this id.
        virtualId = fragment.getBizId();
    }

    @Override
    public String getVirtualViewId() {
        return virtualId;
    }

    @Override
    public void onVirtualStart() {
        paused = false;
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onVirtualResume(String pausedId, boolean backPressed) {
        paused = false;
        // Only the view whose id matches the paused id reacts to the back press.
        if (backPressed && TextUtils.equals(virtualId, pausedId)) {
            //返回事件
            fragment.popBackStack();
        }
        if (lastResumeTime == 0) {
            lastResumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onVirtualPause() {
        paused = true;
        resetTimer();
    }

    @Override
    public void onVirtualStop() {
        paused = true;
        resetTimer();
    }

    private void resetTimer() {
        if (lastResumeTime > 0) {
            System.currentTimeMillis();
        }
        lastResumeTime = 0;
    }

    @Override
    public boolean isVirtualPause() {
        return paused;
    }

    @Override
    public boolean isVirtualResume() {
        return !paused;
    }


    @Override
    public void onWindowShown() {
        FloatingVirtualManager.getInstance().unregisterCycle(this);
    }

    @Override
    public void onWindowHidden() {
        FloatingVirtualManager.getInstance().registerCycle(this);
    }
}
