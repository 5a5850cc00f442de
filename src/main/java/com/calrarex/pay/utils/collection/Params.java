/*
 * Wraps an int-keyed SparseArray in an object drawn from a per-thread LinkedPool of up to 16 idle
 * instances. obtain takes from the calling thread's pool, and recycle clears the values and pushes
 * the instance back. get, containsKey, put, remove and clear throw after an instance is recycled,
 * until it is obtained again. bolt creates an unpooled instance, which can still be recycled into
 * the current thread's pool. The static get, contains and recycle accept a null Params.
 */
package com.calrarex.pay.utils.collection;

import android.util.SparseArray;

/**
 * 以整型为键的键值对容器，实例来自每个线程的对象池，
 * 用完后可调用Params.recycle放回池中。
 */
public class Params implements LinkedPoolable, Cloneable {

    private static final int poolCapacity = 16;
    private static final ThreadLocal<LinkedPool<Params>> pool = new ThreadLocal<LinkedPool<Params>>();

    /**
     * The pool is created lazily per thread, so each thread obtains from and recycles into its own
     * stack and pool operations need no locking.
     */
    private static LinkedPool<Params> getPool() {
        LinkedPool<Params> ret = pool.get();
        if (ret != null)
            return ret;

        ret = new LinkedPool<Params>(poolCapacity, new LinkedPool.Creator<Params>() {
            @Override
            public Params create() {
                return new Params();
            }
        });
        pool.set(ret);
        return ret;
    }

    public static <T> T get(Params params, int key, T nullVal) {
        T ret = nullVal;
        // containsKey decides, so a key stored with a null value returns null rather than nullVal;
        // e.g. after put(3, null), get(p, 3, "x") gives null.
        if (params != null && params.containsKey(key))
            ret = params.get(key);

        return ret;
    }

    public static boolean contains(Params params, int key) {
        boolean ret = false;
        if (params != null)
            ret = params.containsKey(key);
        return ret;
    }

    public static void recycle(Params params) {
        if (params != null)
            params.recycle();
    }

    public static Params obtain() {
        return getPool().obtain();
    }

    public static Params obtain(int key, Object value) {
        return getPool().obtain().put(key, value);
    }

    public static Params obtain(Params p) {
        return obtain().merge(p);
    }

    /**
     * Values are cleared before the push so pooled instances hold no references; recycling the
     * same instance twice throws from ensureNotRecycled.
     */
    public final void recycle() {
        values.clear();
        getPool().recycle(this);
    }
    
    public static Params bolt() {
        return new Params();
    }
    
    public static Params bolt(Params p) {
        return new Params().merge(p);
    }
    
    public static Params bolt(int key, Object value) {
        return new Params().put(key, value);
    }

    private final SparseArray<Object> values;

    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        return (T) get(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int key, T defaultVal) {
        checkNotRecycled();
        return (T) this.values.get(key, defaultVal);
    }

    public boolean containsKey(int key) {
        checkNotRecycled();
        return this.values.indexOfKey(key) >= 0;
    }

    public boolean isEmpty() {
        return this.values.size() == 0;
    }

    public Params merge(Params from) {
        if (from != null) {
            int count = from.size();
            for (int i = 0; i < count; i++) {
                // append replaces the value of an existing key and keeps SparseArray ordering, so
                // keys in from overwrite equal keys here.
                this.values.append(from.keyAt(i), from.valueAt(i));
            }
        }
        return this;
    }
    
    @Override
    public Params clone() {
        // Entries go into a new unpooled instance; the value references themselves are shared, not
        // copied.
        return new Params().merge(this);
    }

    public int size() {
        return this.values.size();
    }

    public int keyAt(int index) {
        return this.values.keyAt(index);
    }

    public Object valueAt(int index) {
        return this.values.valueAt(index);
    }

    public Params put(int key, Object value) {
        checkNotRecycled();
        this.values.append(key, value);
        return this;
    }

    public Params remove(int key) {
        checkNotRecycled();
        this.values.remove(key);
        return this;
    }

    public Params clear() {
        checkNotRecycled();
        this.values.clear();
        return this;
    }

    private Params() {
        this.values = new SparseArray<Object>();
    }

    private void checkNotRecycled() {
        getPool().ensureNotRecycled(this);
    }

    /**
     * {@link LinkedPoolable#getNext()}
     */
    private Object next = null;

    @Override
    public Object getNext() {
        return next;
    }

    @Override
    public void setNext(Object next) {
        this.next = next;
    }

    @Override
    public String toString() {
        if (this.size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(this.size() * 28);
        buffer.append('{');
        for (int i = 0; i < this.size(); i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(this.keyAt(i));
            buffer.append('=');
            Object value = this.valueAt(i);
            // A value that is this instance prints as (this Map) instead of recursing into
            // toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
