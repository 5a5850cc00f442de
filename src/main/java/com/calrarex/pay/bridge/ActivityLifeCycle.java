package com.calrarex.pay.bridge;

/**
 * ActivityDetector 记录的栈顶 Activity 最近一次生命周期。
 */
public enum ActivityLifeCycle {
    LIFE_ON_RESUME,
    LIFE_ON_PAUSE,
    LIFE_ON_DESTROY
}
