package com.calrarex.pay.standout.constants;

/**
 * Bits returned by {@code FragmentWindowWrapper.getWindowFlags()}. {@code StandOutLayoutParams}
 * turns them into WindowManager flags, and {@code Window} reads the back-key bit.
 */
public final class StandOutFlags {

    /**
     * 窗口可获得焦点：按键（含返回键）和输入法可以进入窗口。没有此位时窗口带 FLAG_NOT_FOCUSABLE，
     * 按键留给下面的 Activity。
     */
    public static final int FLAG_WINDOW_FOCUSABLE_ENABLE = 1;

    /**
     * 返回键由窗口根视图处理，交给 {@code FragmentWindowWrapper.onBackPressed()}（需要窗口可获得焦点）。
     */
    public static final int FLAG_WINDOW_BACK_ROOT_ENABLE = 1 << 1;

    /**
     * 允许窗口超出屏幕（FLAG_LAYOUT_NO_LIMITS）。没有此位时，窗口位置限制在屏幕内，并留出布局要求的右、下边距。
     */
    public static final int FLAG_WINDOW_OFFSCREEN_ENABLE = 1 << 2;

    /**
     * 输入法弹出时窗口随之调整大小（SOFT_INPUT_ADJUST_RESIZE）。没有此位时为 SOFT_INPUT_ADJUST_NOTHING。
     */
    public static final int FLAG_WINDOW_INPUT_METHOD_RESIZE_ENABLE = 1 << 3;

    /**
     * 禁用状态栏：宿主全屏时窗口同样全屏（FLAG_FULLSCREEN | FLAG_LAYOUT_IN_SCREEN），获得焦点时不会把状态栏带出来。
     */
    public static final int FLAG_WINDOW_FULLSCREEN_DISABLE = 1 << 4;

    private StandOutFlags() {
    }
}
