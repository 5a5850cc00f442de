package com.calrarex.pay.frame.pattern;

/**
 * Listens to an {@link Observable}.
 */
public interface Observer<T> {

    void onUpdate(Observable<T> observable, T value);

}
