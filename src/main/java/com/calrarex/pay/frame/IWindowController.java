/*
 * Contract for opening, showing or hiding a window described by a WindowDescriptor on an Activity.
 * Each call takes optional varargs and returns a boolean.
 */
package com.calrarex.pay.frame;

import android.app.Activity;

import com.calrarex.pay.frame.view.WindowDescriptor;

public interface IWindowController {

    boolean openWindow(Activity activity, WindowDescriptor windowDescriptor, String windowTag, Object... args);

    boolean showWindow(Activity activity, WindowDescriptor windowDescriptor, Object... args);

    boolean hideWindow(Activity activity, WindowDescriptor windowDescriptor, Object... args);
}
