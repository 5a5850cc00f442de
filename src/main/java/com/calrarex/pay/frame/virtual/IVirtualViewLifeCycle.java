/*
 * Declares the id, state queries and start, stop, pause and resume callbacks a virtual view must
 * implement.
 */
package com.calrarex.pay.frame.virtual;

public interface IVirtualViewLifeCycle {

    String getVirtualViewId();

    boolean isVirtualResume();

    boolean isVirtualPause();

    void onVirtualStart();

    void onVirtualStop();

    void onVirtualResume(String pausedId, boolean backPressed);

    void onVirtualPause();
}
