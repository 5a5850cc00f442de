/*
 * Callback pair for a host's layout becoming shown or hidden.
 */
package com.calrarex.pay.frame.fragment;

public interface IHostLayoutChangeListener {

    void onLayoutShown();

    void onLayoutHidden();
}
