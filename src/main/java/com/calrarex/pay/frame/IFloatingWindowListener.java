/*
 * Callback contract with three notifications: window shown, hidden or closed.
 */
package com.calrarex.pay.frame;

public interface IFloatingWindowListener {

    void onWindowShown();

    void onWindowHidden();

    void onWindowClosed();

}
