/*
 * Contract with a single no-argument method, preload, returning nothing.
 */
package com.calrarex.pay.frame;

public interface IViewPreload {

    void preload();

}
