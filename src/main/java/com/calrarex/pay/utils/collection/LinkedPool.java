/*
 * Keeps up to maxSize recycled objects in a singly linked stack threaded through each object's own
 * next field, and falls back to creator when the stack is empty. A non-null next marks an object
 * as recycled: pooled objects point to the next pooled one, or to sentinel at the bottom. Objects
 * dropped because the pool is full still get sentinel, so ensureNotRecycled rejects their reuse.
 */
package com.calrarex.pay.utils.collection;

public class LinkedPool<T extends LinkedPoolable> {

    public interface Creator<T> {
        T create();
    }
    private static final Object sentinel = new Object();

    private final int maxSize;
    private T head;
    private int poolSize;
    private Creator<T> creator;

    private T createInstance() {
        return creator.create();
    }

    public LinkedPool(int maxSize,Creator<T> creator) {
        this.maxSize = maxSize;
        this.creator = creator;
    }

    public T obtain() {
        T result = head;
        if (result == null) {
            return createInstance();
        } else {
            Object next = result.getNext();
            // Clearing next makes the returned object pass ensureNotRecycled again.
            result.setNext( null);
            head = (T) (next != sentinel ? next : null);
            poolSize--;
            return result;
        }
    }

    public void recycle(T params) {
        ensureNotRecycled(params);

        Object next = null;
        if (poolSize < maxSize) {
            poolSize++;
            next = head;
            head = params;
        }
        params.setNext(next != null ? next : sentinel);
    }

    public void ensureNotRecycled(T params) {
        if (params.getNext() != null) {
            throw new RuntimeException(params + " is recycled");
        }
    }
}
