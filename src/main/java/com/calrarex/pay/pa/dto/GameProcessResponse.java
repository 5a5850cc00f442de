/*
 * Three optional prompts returned by the game-process and anti-addiction checks: a top banner, a
 * guide and a popup. Each is an independent object that stays null when the reply omits it, so a
 * caller checks and handles each one on its own, and a reply may carry none of them.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.bean.PrefectTopBannerGuide;

/**
 * 游戏进程检查（RPCClient.gameProcess）和防沉迷（RPCClient.gameAntiAddiction）回复的 info，
 * 每项都可为空。
 */
public class GameProcessResponse {
    /**
     * 顶部提示条
     */
    private PrefectTopBannerGuide top_banner_guide;
    /**
     * 完善账号/实名引导
     */
    private PrefectGuide perfect_guide;
    /**
     * 提示弹窗
     */
    private PerfectWarmInfo pop_window;

    public PrefectTopBannerGuide getTop_banner_guide() {
        return top_banner_guide;
    }

    public void setTop_banner_guide(PrefectTopBannerGuide top_banner_guide) {
        this.top_banner_guide = top_banner_guide;
    }

    public PrefectGuide getPerfect_guide() {
        return perfect_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public PerfectWarmInfo getPop_window() {
        return pop_window;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }
}
