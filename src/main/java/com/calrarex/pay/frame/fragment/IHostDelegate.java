/*
 * Lets a host read a window id and report that its window has closed.
 */
package com.calrarex.pay.frame.fragment;

public interface IHostDelegate {

    int getWindowId();

    void onWindowClosed();

}
