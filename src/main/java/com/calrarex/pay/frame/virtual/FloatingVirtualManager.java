/*
 * Keeps one shared stack of floating-view lifecycles and forwards window shown and hidden events
 * only to the entry pushed most recently. Entries can be removed from any position, so after a
 * removal the next most recent entry gets the events.
 */
package com.calrarex.pay.frame.virtual;

import java.util.ArrayDeque;
import java.util.Deque;

public class FloatingVirtualManager {
    private Deque<IFloatingViewLifeCycle> cycleStack = new ArrayDeque<>();

    private FloatingVirtualManager() {}

    public static FloatingVirtualManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * ArrayDeque rejects null, so pushing null throws NullPointerException.
     */
    public void pushCycle(IFloatingViewLifeCycle lifeCycle) {
        cycleStack.push(lifeCycle);
    }

    /**
     * Removes the first matching entry wherever it sits, not only the top; an absent entry leaves
     * the stack unchanged.
     */
    public void popCycle(IFloatingViewLifeCycle lifeCycle) {
        if (!cycleStack.isEmpty()) {
            cycleStack.remove(lifeCycle);
        }
    }

    public void notifyWindowShown() {
        if (!cycleStack.isEmpty()) {
            IFloatingViewLifeCycle lifeCycle = cycleStack.peekFirst();
            lifeCycle.onWindowShown();
        }
    }

    public void notifyWindowHidden() {
        if (!cycleStack.isEmpty()) {
            IFloatingViewLifeCycle lifeCycle = cycleStack.peekFirst();
            lifeCycle.onWindowHidden();
        }
    }

    public void registerCycle(IFloatingViewLifeCycle lifeCycle) {

    }

    public void unregisterCycle(IFloatingViewLifeCycle lifeCycle) {

    }

    /**
     * Creates the instance when getInstance first touches this class.
     */
    public static final class InstanceHolder {
        private static FloatingVirtualManager INSTANCE = new FloatingVirtualManager();

        private InstanceHolder() {
        }
    }
}
