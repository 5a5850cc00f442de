/*
 * Singleton that builds and caches screen-position calculators for the floating ball, one per
 * layout type, and tracks the screen notch. The notch is looked up through NotchScreenManager
 * using the top activity, and its rectangle is handed to each calculator when it is created.
 * Callers get a calculator, call calculate, and then read x, y and the spacings. reset drops the
 * cache and the notch result so both are rebuilt.
 */
package com.calrarex.pay.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.calrarex.pay.R;
import com.calrarex.pay.notchlib.INotchScreen;
import com.calrarex.pay.notchlib.NotchScreenManager;
import com.calrarex.pay.utils.ActivityDetector;
import com.calrarex.pay.utils.FloatingUtil;

import java.util.List;

/**
 * 悬浮球相关的布局管理器
 */
public class LayoutManager {

    private Rect notchRect = new Rect(0, 0, 0, 0);
    private boolean notchChecked = false;

    public static LayoutManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        private static LayoutManager INSTANCE = new LayoutManager();

        private InstanceHolder() {
        }
    }

    private SparseArray<LayoutCalculator> calculators = new SparseArray<>();

    private LayoutManager() {
    }

    public void reset() {
        calculators.clear();
        notchRect.set(0, 0, 0, 0);
        notchChecked = false;
    }

    /**
     * 探测刘海屏
     */
    private void detectNotch() {
        // notchChecked turns true only inside the callback, so with no usable top activity, or
        // before the callback runs, later calls try again. A notch reported with an empty rect
        // list leaves the zero rect in place.
        if (!notchChecked) {
            Activity topAct = ActivityDetector.getTopActivityByReflection();
            if (topAct != null && !topAct.isFinishing()) {
                NotchScreenManager.getInstance().getNotchInfo(topAct, new INotchScreen.NotchScreenCallback() {
                    @Override
                    public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                        if (notchScreenInfo.hasNotch) {
                            List<Rect> rects = notchScreenInfo.notchRects;
                            if (rects.size() > 0) {
                                // This replaces the notchRect object instead of changing it.
                                // Calculators already holding the earlier Rect keep its values;
                                // only calculators built afterwards see this one.
                                notchRect = rects.get(0);
                            }
                        }
                        notchChecked = true;
                    }
                });
            }
        }
    }

    public Rect getNotchRect() {
        return notchRect;
    }

    /**
     * 给横屏视图重置刘海屏尺寸
     */
    public void applyNotchWidth(Context context, View view) {
        // Only applied when isPortrait is false, and only when a notch wider than zero was found.
        if (!isPortrait(context)) {
            detectNotch();
            if (notchRect.width() > 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.width = notchRect.width();
                    view.requestLayout();
                }
            }
        }
    }

    public LayoutCalculator getCalculator(Context ctx) {
        return getCalculatorForType(ctx, LayoutType.TYPE_PORTRAIT);
    }

    /**
     * Any type other than TYPE_LANDSCAPE builds a PortraitLayout stored under TYPE_PORTRAIT. Such
     * a type never hits the cache, and each call replaces the portrait entry.
     */
    public LayoutCalculator getCalculatorForType(Context ctx, int type) {
        LayoutCalculator calculator = calculators.get(type);
        if (calculator != null) {
            return calculator;
        }
        detectNotch();
        if (type == LayoutType.TYPE_LANDSCAPE) {
            LandscapeLayout horizontalLayout = new LandscapeLayout(ctx, notchRect);
            calculators.put(LayoutType.TYPE_LANDSCAPE, horizontalLayout);
            return horizontalLayout;
        } else {
            PortraitLayout verticalLayout = new PortraitLayout(ctx, notchRect);
            calculators.put(LayoutType.TYPE_PORTRAIT, verticalLayout);
            return verticalLayout;
        }
    }

    /**
     * Compares the current screen height and width: strictly taller counts as portrait, so a
     * square screen counts as landscape.
     */
    public boolean isPortrait(Context context) {
        int h = FloatingUtil.getScreenHeight(context);
        int w = FloatingUtil.getScreenWidth(context);
        return (h > w);
    }

    /**
     * Results are computed in calculate; the getters return values from the last call, or zero
     * before any call.
     */
    public static interface LayoutCalculator {

        void calculate(boolean neverShowNavBar);

        int getX();

        int getY();

        int getSpacingStart();

        int getSpacingEnd();
    }

    public interface LayoutType {

        int TYPE_PORTRAIT = 100;// 竖屏悬浮球

        int TYPE_LANDSCAPE = 101;// 横屏悬浮球

    }

    public static class LandscapeLayout implements LayoutCalculator {
        private int x, y;

        private int spacingStart, spacingEnd;

        private final Context context;
        private final Rect notchRect;

        LandscapeLayout(Context ctx, Rect notchRect) {
            this.context = ctx;
            this.notchRect = notchRect;
        }

        /**
         * Example, portrait 1080x2340 with an 80 px tall notch and a 130 px navigation bar: x =
         * 1080, y = 2340 + 80 + 130 = 2550. In landscape 2340x1080 only the notch height is added:
         * x = 80 + 2340 = 2420, y = 1080.
         */
        @Override
        public void calculate(boolean neverShowNavBar) {
            int h = FloatingUtil.getScreenHeight(context);
            int w = FloatingUtil.getScreenWidth(context);
            int navH = FloatingUtil.getNavigationBarHeight();
            boolean isPortrait = (h > w);

            if (isPortrait) {
                x = w;
                y = h + notchRect.height() + navH;
            } else {
                x = notchRect.height() + w;
                y = h;
            }
            // 边距一直是0
            spacingStart = 0;

        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getSpacingStart() {
            return spacingStart;
        }

        @Override
        public int getSpacingEnd() {
            return spacingEnd;
        }
    }

    public static class PortraitLayout implements LayoutCalculator {
        private int x, y;
        private int spacingStart, spacingEnd;

        private final Context context;
        private final Rect notchRect;

        PortraitLayout(Context ctx, Rect notchRect) {
            this.context = ctx;
            this.notchRect = notchRect;
        }

        @Override
        public void calculate(boolean neverShowNavBar) {
            // Both branches read R.dimen.wdp11, but getDimension's float is truncated while
            // getDimensionPixelSize rounds. So 27.6 px gives 27 in portrait and 28 in landscape.
            int spacing;
            if (LayoutManager.getInstance().isPortrait(context)) {
                spacing = (int) context.getResources().getDimension(R.dimen.wdp11);
            } else {
                spacing = context.getResources().getDimensionPixelSize(R.dimen.wdp11);
            }

            int h = FloatingUtil.getScreenHeight(context);
            int w = FloatingUtil.getScreenWidth(context);
            int navH;
            boolean isPortrait = (h > w);

            // neverShowNavBar only matters in landscape, because the portrait branch does not use
            // navH.
            if (neverShowNavBar) {
                navH = 0;
            } else {
                navH = FloatingUtil.getNavigationBarHeight();
            }
            // Example, portrait 1080x2340 with spacing 27: spacingEnd = 1260, x = 1080, y = 1107.
            // Landscape 2340x1080 with spacing 28, navH 130 and notch width 80: spacingEnd = 130,
            // x = 28 + 1080 + 80 = 1188, y = 950.
            if (isPortrait) {
                spacingEnd = h - w;
                x = w;
                y = spacing + w;
            } else {
                spacingEnd = navH;
                x = spacing + h + notchRect.width();
                y = h - navH;
            }
            spacingStart = 0;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getSpacingStart() {
            return spacingStart;
        }

        @Override
        public int getSpacingEnd() {
            return spacingEnd;
        }
    }

}
