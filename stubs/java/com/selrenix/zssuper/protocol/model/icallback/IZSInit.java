/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) channel init entry: the super SDK creates
 * the channel class with the game activity and calls onInit once.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSInit {

    void onInit();
}
