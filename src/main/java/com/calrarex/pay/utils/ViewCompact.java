/*
 * Small static view helpers: turning off the focus highlight on Android O and later, widening a
 * child's touch area through a TouchDelegate on its parent, and clipping a view to a rounded
 * outline on Lollipop and later. Each helper does nothing when the platform level, view or size
 * does not qualify.
 */
package com.calrarex.pay.utils;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewCompact {

    public static void disableDefaultFocusHighlight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    public static void enlargeViewTouchDelegate(View view, final int size) {
        enlargeViewTouchDelegate(view, size, size, size, size);
    }

    /**
     * Margins come in top, bottom, left, right order, not Rect's left, top, right, bottom. Nothing
     * happens when the view is null or its parent is not a View.
     */
    public static void enlargeViewTouchDelegate(View view, final int top, final int bottom, final int left, final int right) {
        if (view != null && View.class.isInstance(view.getParent())) {
            enlargeViewTouchDelegate(((View) view.getParent()), view, top, bottom, left, right);
        }
    }

    public static void enlargeViewTouchDelegate(final View parent, final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || parent == null) {
            return;
        }
        // Posting defers the work to the parent's message queue, after layout, so getHitRect reads
        // real bounds. The parent holds one delegate, so a later call for another child replaces
        // this one.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // With all margins 20, a hit rect of (10, 10, 50, 50) grows to (-10, -10, 70, 70).
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate delegate = new TouchDelegate(bounds, view);
                parent.setTouchDelegate(delegate);
            }
        });
    }

    public static void setClipViewCornerRadius(View view, final int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null && radius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int leftMargin = 0;
                    int topMargin = 0;
                    int selfWidth = view.getWidth();
                    int selfHeight = view.getHeight();
                    // The bottom edge is pushed down by radius, so the lower rounded corners fall
                    // outside the view and only the top two show. A 100x50 view with radius 16
                    // gets the outline (0, 0, 100, 66).
                    outline.setRoundRect(leftMargin, topMargin, selfWidth, selfHeight + radius, radius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    public static void setClipViewRectCornerRadius(View view, final int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null && radius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline matches the view's bounds, so all four corners are rounded.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        }
    }
}
