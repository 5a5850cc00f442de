package com.calrarex.pay.standout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calrarex.pay.frame.fragment.WindowFragment;
import com.calrarex.pay.standout.Window;
import com.calrarex.pay.utils.looper.UIHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the {@link WindowFragment}s of one window, a stack per container view, and drives their
 * lifecycle: the top fragment of a stack is the one shown, the ones below are hidden (GONE) until
 * it is taken off. A window has one manager; a host fragment may make another one on the same
 * window for its own container.
 * <p>
 * Fragment calls: added → onWindowBind, then onWindowShow if the window is visible (first time
 * onFirstShow, later onWindowUpdate); shown again → onWindowResume (onShow); covered or window
 * hidden → onWindowHide (onHide); removed → onWindowHide, onWindowDestroy (onWindowDetach).
 */
public class WindowFragmentManager {

    /**
     * Sends a command through the whole window: first the window, then the fragments.
     */
    public interface CommandDispatcher {
        void dispatchCommand(int command, Bundle data);
    }

    private final FragmentWindowWrapper windowWrapper;
    /**
     * Stacks by container view id, in the order the containers were first used; the last entry of
     * a stack is its top.
     */
    private final Map<Integer, List<WindowFragment>> stacks = new LinkedHashMap<>();
    private final Map<Integer, ViewGroup> containers = new LinkedHashMap<>();

    public WindowFragmentManager(FragmentWindowWrapper windowWrapper) {
        this.windowWrapper = windowWrapper;
    }

    public FragmentWindowWrapper getWindowWrapper() {
        return windowWrapper;
    }

    /**
     * The window that hosts the fragments (same as {@link #getWindowWrapper()}).
     */
    public FragmentWindowWrapper getHost() {
        return windowWrapper;
    }

    public Context getContext() {
        return windowWrapper.getContext();
    }

    /**
     * The window's view, or null while it is not open.
     */
    public Window getWindow() {
        return windowWrapper.getWindow();
    }

    public CommandDispatcher getCommandDispatcher() {
        return windowWrapper.getCommandDispatcher();
    }

    // ===== adding and removing =====

    /**
     * Puts the fragment on top of the container's stack and its view into the container. A
     * fragment already in the stack is brought to the top and given the new arguments.
     *
     * @param addToBackStack true: the former top is hidden and comes back when this one is taken
     *                       off; false: the former top is removed
     */
    public void addFragment(ViewGroup container, WindowFragment fragment, Bundle arguments, boolean addToBackStack) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        containers.put(container.getId(), container);
        push(container.getId(), container, fragment, arguments, addToBackStack);
    }

    public void removeFragment(ViewGroup container, WindowFragment fragment) {
        remove(container.getId(), fragment);
    }

    /**
     * As {@link #addFragment(ViewGroup, WindowFragment, Bundle, boolean)}, with the container found
     * by id in the window's content.
     */
    public void add(int containerId, WindowFragment fragment, Bundle arguments, boolean addToBackStack) {
        push(containerId, findContainer(containerId), fragment, arguments, addToBackStack);
    }

    /**
     * Starts a page over the current one: back (or popStack) returns to the current one.
     */
    public void startFragment(int containerId, WindowFragment fragment, Bundle arguments) {
        add(containerId, fragment, arguments, true);
    }

    /**
     * Brings the fragment to the top of the container's stack, adding it there when it is not in
     * it yet.
     */
    public void showFragment(int containerId, WindowFragment fragment) {
        add(containerId, fragment, null, true);
    }

    /**
     * Takes the fragment off the container's stack and destroys it. When it was the top, the one
     * below is shown.
     */
    public void remove(int containerId, WindowFragment fragment) {
        List<WindowFragment> stack = stacks.get(containerId);
        if (stack == null || !stack.contains(fragment)) {
            return;
        }
        boolean wasTop = top(stack) == fragment;
        stack.remove(fragment);
        destroy(fragment);
        if (wasTop) {
            showTop(stack);
        }
    }

    /**
     * Removes the top fragment of the container; nothing happens when the stack is empty.
     */
    public void popStack(int containerId) {
        WindowFragment top = top(stacks.get(containerId));
        if (top != null) {
            remove(containerId, top);
        }
    }

    public boolean isStackEmpty(int containerId) {
        return getStackCount(containerId) == 0;
    }

    public int getStackCount(int containerId) {
        List<WindowFragment> stack = stacks.get(containerId);
        return stack == null ? 0 : stack.size();
    }

    // ===== dispatching =====

    /**
     * Resumes the top fragment of the container (onShow when it was hidden).
     */
    public void dispatchShow(int containerId) {
        showTop(stacks.get(containerId));
    }

    /**
     * Hides the top fragment of the container (onHide when it was shown).
     */
    public void dispatchHide(int containerId) {
        WindowFragment top = top(stacks.get(containerId));
        if (top != null) {
            top.onWindowHide(windowWrapper);
        }
    }

    void dispatchShowAll() {
        for (List<WindowFragment> stack : new ArrayList<>(stacks.values())) {
            showTop(stack);
        }
    }

    void dispatchHideAll() {
        for (Integer containerId : new ArrayList<>(stacks.keySet())) {
            dispatchHide(containerId);
        }
    }

    /**
     * Removes every fragment (window closed).
     */
    void destroyAll() {
        for (List<WindowFragment> stack : new ArrayList<>(stacks.values())) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                destroy(stack.get(i));
            }
            stack.clear();
        }
        stacks.clear();
        containers.clear();
    }

    /**
     * The top fragments are asked, the latest container first; true when one consumed the key.
     */
    public boolean dispatchKeyDown(KeyEvent keyEvent) {
        for (WindowFragment top : tops()) {
            if (top.onKeyDown(keyEvent)) {
                return true;
            }
        }
        return false;
    }

    public boolean dispatchKeyUp(KeyEvent keyEvent) {
        for (WindowFragment top : tops()) {
            if (top.onKeyUp(keyEvent)) {
                return true;
            }
        }
        return false;
    }

    public boolean dispatchBackPressed() {
        for (WindowFragment top : tops()) {
            if (top.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the command to the top fragment of each container.
     */
    public void dispatchCommand(int command, Bundle data) {
        for (WindowFragment top : tops()) {
            top.onCommand(command, data);
        }
    }

    /**
     * Like {@link #dispatchCommand}, but later on the main thread, after the current work.
     */
    public void sendMessage(final int msgType, final Bundle data) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchCommand(msgType, data);
            }
        });
    }

    // ===== internals =====

    private void push(final int containerId, ViewGroup container, final WindowFragment fragment,
            Bundle arguments, boolean addToBackStack) {
        List<WindowFragment> stack = stacks.get(containerId);
        if (stack == null) {
            stack = new ArrayList<>();
            stacks.put(containerId, stack);
        }
        WindowFragment former = top(stack);
        if (stack.contains(fragment)) {
            fragment.addArguments(arguments);
            if (former != fragment) {
                stack.remove(fragment);
                stack.add(fragment);
                cover(former);
            }
            View view = fragment.getView();
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            // Already showing: onWindowUpdate (new arguments); hidden: onShow.
            if (fragment.isResumed()) {
                fragment.onWindowShow(windowWrapper);
            } else {
                fragment.onWindowResume(windowWrapper);
            }
            return;
        }
        if (container == null) {
            throw new IllegalArgumentException("No container view for id 0x" + Integer.toHexString(containerId)
                    + " in window " + windowWrapper.getWindowId());
        }

        fragment.setWindowFragmentManager(this);
        fragment.setPopBackStackDelegate(new IPopBackStackDelegate() {
            @Override
            public void popBackStack() {
                remove(containerId, fragment);
            }
        });
        fragment.addArguments(arguments);
        View view = fragment.getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != container) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.setVisibility(View.VISIBLE);
        }
        stack.add(fragment);
        fragment.onWindowBind(windowWrapper);

        if (former != null) {
            if (addToBackStack) {
                cover(former);
            } else {
                stack.remove(former);
                destroy(former);
            }
        }
        fragment.onWindowShow(windowWrapper);
    }

    /**
     * Shows the top of the stack: its view visible, and onWindowResume (onShow once, while the
     * window is visible).
     */
    private void showTop(List<WindowFragment> stack) {
        WindowFragment top = top(stack);
        if (top == null) {
            return;
        }
        View view = top.getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        top.onWindowResume(windowWrapper);
    }

    /**
     * A fragment goes under a new top: hidden and its view GONE.
     */
    private void cover(WindowFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.onWindowHide(windowWrapper);
        View view = fragment.getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void destroy(WindowFragment fragment) {
        fragment.onWindowHide(windowWrapper);
        fragment.onWindowDestroy(windowWrapper);
        fragment.setPopBackStackDelegate(null);
        View view = fragment.getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private ViewGroup findContainer(int containerId) {
        ViewGroup container = containers.get(containerId);
        if (container != null) {
            return container;
        }
        View root = windowWrapper.getContentView();
        View view = root == null ? null : root.findViewById(containerId);
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * Top fragments, the latest container first.
     */
    private List<WindowFragment> tops() {
        List<WindowFragment> tops = new ArrayList<>();
        for (List<WindowFragment> stack : stacks.values()) {
            WindowFragment top = top(stack);
            if (top != null) {
                tops.add(0, top);
            }
        }
        return tops;
    }

    private static WindowFragment top(List<WindowFragment> stack) {
        return stack == null || stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }
}
