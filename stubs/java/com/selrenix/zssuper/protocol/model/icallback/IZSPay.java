/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) channel pay entry; the result comes back
 * through ZSGameSDK.setPayState.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import com.selrenix.zssuper.protocol.response.ZSCreateOrder;

public interface IZSPay {

    void onPay(ZSCreateOrder order);
}
