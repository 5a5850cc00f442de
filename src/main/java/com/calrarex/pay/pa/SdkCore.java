/*
 * Holds one static GameTrialProcess for SDK code to call. Each method looks up the game's
 * registered process at call time, so a process registered or replaced later takes effect without
 * touching this object.
 */
package com.calrarex.pay.pa;

import com.calrarex.pay.callback.GameTrialProcess;
import com.calrarex.pay.pa.business.PPayCenter;

/**
 * SDK 内部事件转给游戏的入口。
 */
public class SdkCore {

    /**
     * 游戏试玩（防沉迷、实名）流程：SDK 各处的实名提交、实名查询结果、试玩到时
     * 都经它转给游戏用 {@link PPayCenter#setGameTrialProcess(GameTrialProcess)} 注册的 GameTrialProcess；
     * 游戏没有注册时不做任何事。
     */
    public static final GameTrialProcess GameTrialProcessImpl = new GameTrialProcess() {
        @Override
        public void onTrialTimeout() {
            // Read on every call rather than cached. A null result drops the event.
            GameTrialProcess process = PPayCenter.getGameTrialProcess();
            if (process != null) {
                process.onTrialTimeout();
            }
        }

        @Override
        public void onSubmitCheckRealName(String name, String idCard) {
            GameTrialProcess process = PPayCenter.getGameTrialProcess();
            if (process != null) {
                // Name and ID number are passed on unchanged.
                process.onSubmitCheckRealName(name, idCard);
            }
        }

        @Override
        public void onCheckRealNameResult(int status) {
            GameTrialProcess process = PPayCenter.getGameTrialProcess();
            if (process != null) {
                // The status code is forwarded as given and not interpreted here.
                process.onCheckRealNameResult(status);
            }
        }
    };
}
