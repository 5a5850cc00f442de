/*
 * Adds window shown and hidden callbacks to the virtual view lifecycle.
 */
package com.calrarex.pay.frame.virtual;

public interface IFloatingViewLifeCycle extends IVirtualViewLifeCycle {
    void onWindowShown();
    void onWindowHidden();
}
