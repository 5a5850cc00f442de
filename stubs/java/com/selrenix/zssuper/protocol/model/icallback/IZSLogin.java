/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) channel login entry; the result comes back
 * through ZSGameSDK.setLoginState.
 */
package com.selrenix.zssuper.protocol.model.icallback;

public interface IZSLogin {

    void onLogin();
}
