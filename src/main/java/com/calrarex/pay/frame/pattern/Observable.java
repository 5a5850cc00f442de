package com.calrarex.pay.frame.pattern;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value source with typed observers. An observer is registered at most once; observers may
 * unregister themselves while being notified.
 */
public class Observable<T> {

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    /**
     * A null or already registered observer is ignored.
     */
    public void register(Observer<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(Observer<T> observer) {
        observers.remove(observer);
    }

    public void unregisterAll() {
        observers.clear();
    }

    /**
     * Calls every observer, in the order they registered.
     */
    protected void notifyListeners(T value) {
        for (Observer<T> observer : observers) {
            observer.onUpdate(this, value);
        }
    }
}
