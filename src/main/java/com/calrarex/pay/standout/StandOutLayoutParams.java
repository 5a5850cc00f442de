package com.calrarex.pay.standout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.calrarex.pay.standout.constants.StandOutFlags;

/**
 * WindowManager params of a standout window, built from {@link StandOutFlags} bits. The window is
 * anchored at the top-left corner (x = 0, y = 0 until it is moved).
 */
public class StandOutLayoutParams extends WindowManager.LayoutParams {

    /**
     * The {@link StandOutFlags} bits these params were built from.
     */
    public final int standOutFlags;

    /**
     * Room the window leaves free between itself and the right and bottom screen edges. It is
     * kept only while the window may not go off screen (see {@link #keepOnScreen(int, int)}).
     */
    public final int rightPadding;
    public final int bottomPadding;

    /**
     * @param context       context of the window; gives the params their package name
     * @param standOutFlags {@link StandOutFlags} bits
     * @param width         window width in px (or MATCH_PARENT / WRAP_CONTENT)
     * @param height        window height in px (or MATCH_PARENT / WRAP_CONTENT)
     * @param rightPadding  room kept free to the right of the window, px
     * @param bottomPadding room kept free below the window, px
     * @param windowType    WindowManager window type, e.g. TYPE_APPLICATION or an overlay type
     */
    public StandOutLayoutParams(Context context, int standOutFlags, int width, int height,
            int rightPadding, int bottomPadding, int windowType) {
        super(width, height, windowType, toWindowFlags(standOutFlags), PixelFormat.TRANSLUCENT);
        this.standOutFlags = standOutFlags;
        this.rightPadding = rightPadding;
        this.bottomPadding = bottomPadding;
        gravity = Gravity.TOP | Gravity.LEFT;
        x = 0;
        y = 0;
        softInputMode = hasFlag(StandOutFlags.FLAG_WINDOW_INPUT_METHOD_RESIZE_ENABLE)
                ? SOFT_INPUT_ADJUST_RESIZE : SOFT_INPUT_ADJUST_NOTHING;
        if (context != null) {
            packageName = context.getPackageName();
        }
        setTitle("StandOut:" + windowType);
    }

    public boolean hasFlag(int standOutFlag) {
        return (standOutFlags & standOutFlag) == standOutFlag;
    }

    /**
     * Moves x and y so the window stays on a screen of the given size, with rightPadding and
     * bottomPadding kept free. Does nothing when the window may go off screen, and leaves an axis
     * alone whose size is MATCH_PARENT or WRAP_CONTENT. When the window and its padding do not fit,
     * it is pinned at 0.
     */
    public void keepOnScreen(int screenWidth, int screenHeight) {
        if (hasFlag(StandOutFlags.FLAG_WINDOW_OFFSCREEN_ENABLE)) {
            return;
        }
        if (width >= 0) {
            x = Math.max(0, Math.min(x, screenWidth - width - rightPadding));
        }
        if (height >= 0) {
            y = Math.max(0, Math.min(y, screenHeight - height - bottomPadding));
        }
    }

    private static int toWindowFlags(int standOutFlags) {
        // Touches outside the window always go to the windows behind it (the game).
        int flags = FLAG_NOT_TOUCH_MODAL;
        if ((standOutFlags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_ENABLE) == 0) {
            flags |= FLAG_NOT_FOCUSABLE;
        }
        if ((standOutFlags & StandOutFlags.FLAG_WINDOW_OFFSCREEN_ENABLE) != 0) {
            flags |= FLAG_LAYOUT_NO_LIMITS;
        }
        if ((standOutFlags & StandOutFlags.FLAG_WINDOW_FULLSCREEN_DISABLE) != 0) {
            flags |= FLAG_FULLSCREEN | FLAG_LAYOUT_IN_SCREEN;
        }
        return flags;
    }
}
