/*
 * Static helpers for null-tolerant checks and edits on arrays, lists, sets, maps and Android
 * Bundles. Many helpers treat a null input as empty and return early, while removeRange and
 * removeRangeTo instead call Check.d(false) and leave the list untouched. The predicate removers
 * choose a path by list type: removeIf and removeCopyIf on a plain List send LinkedList instances
 * to an iterator-remove loop and every other list to an in-place compaction that shifts kept
 * elements forward and then clears the tail once. The map factories, visitors and string builders
 * stand alone, except that toMap and newHashMap build on createHash.
 */
package com.calrarex.pay.utils.collection;

import android.os.Bundle;

import com.calrarex.pay.utils.base.Check;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 集合常用方法集合类<br>
 */
public class CollectionUtil {
    private CollectionUtil() {}

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Non-null items are compared with equals, and a null item matches only a null elem, so
     * contains(arr, null) is true exactly when some slot is null; arr itself must be non-null
     * because the for-each loop dereferences it.
     */
    public static <T> boolean contains(T[] array, T elem) {
        for (T item : array) {
            if (item == null) {
                if (elem == null) {
                    return true;
                }
            } else {
                if (elem != null && item.equals(elem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null list becomes the shared immutable Collections.emptyList(), so callers may read the
     * result but adding to it throws UnsupportedOperationException.
     */
    public static <T> List<T> ensureNotNull(List<T> list) {
        if (list == null)
            list = Collections.emptyList();
        return list;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 相当于{@link java.util.Arrays#asList(Object[])} 区别在于返回的List可以任意的add、modify
     */
    public static <E> List<E> list(E[] arr) {
        // Elements are copied one by one into a fresh ArrayList, so the result can be resized and
        // does not write through to arr; a null array yields an empty list.
        ArrayList<E> list = new ArrayList<E>();
        if (arr != null) {
            for (E e : arr) {
                list.add(e);
            }
        }
        return list;
    }

    public static void removeRange(List<?> list, int start, int end) {
        if (list == null) {
            Check.d(false);
            return;
        }
        // The bounds test only checks start>=0 and end<=size; subList still throws
        // IllegalArgumentException when start>end, and start==end clears nothing.
        if (start >= 0 && end <= list.size()) {
            list.subList(start, end).clear();
        } else {
            Check.d(false, "Invalid index, start:" + start + ", end:" + end);
        }
    }

    /**
     * 截取一部分数据，加入到新的线性表里<br>
     * 类似{@link #removeRange(List, int, int)} 但移除的数据会加入到{@code toList}里
     */
    public static <T> List<T> removeRangeTo(List<T> in, int start, int end, List<T> toList) {
        if (in == null) {
            Check.d(false);
            return toList;
        }
        if (start >= 0 && end <= in.size()) {
            // The view is copied into toList before it is cleared, because clearing first would
            // empty it; e.g. in=[a,b,c,d], start 1, end 3 leaves in=[a,d] and appends b,c to
            // toList, which must be non-null.
            List<T> range = in.subList(start, end);
            toList.addAll(range);
            range.clear();
        } else {
            Check.d(false, "Invalid index, start:" + start + ", end:" + end);
        }
        return toList;
    }

    /**
     * A List is passed to head; any other collection gives its iterator's first element, which for
     * an unordered set is whichever element its iteration happens to yield first.
     */
    public static <E> E headOf(Collection<E> list) {
        if (list == null || list.isEmpty())
            return null;
        if (list instanceof List<?>)
            return head((List<E>) list);

        return list.iterator().next();
    }

    public static <E> E head(List<E> list) {
        if (list == null || list.isEmpty())
            return null;
        if (list instanceof LinkedList<?>)
            return ((LinkedList<E>) list).getFirst();

        return list.get(0);
    }

    public static <E> E tail(List<E> list) {
        if (list == null || list.isEmpty())
            return null;
        if (list instanceof LinkedList<?>)
            return ((LinkedList<E>) list).getLast();

        return list.get(list.size() - 1);
    }

    /**
     * 融合两个集合，不考虑顺序问题<br>
     * {@linkplain List#indexOf(Object)} 去重追加
     */
    public static <T> int joinUnique(List<T> c, List<T> from) {
        if (c == null)
            return 0;
        if (isEmpty(from))
            return c.size();
        // New elements are buffered in temp and checked only against c with indexOf, so each check
        // is a linear scan of c and repeats inside from that are absent from c are all appended;
        // e.g. c=[1,2], from=[2,3,3] gives [1,2,3,3] and returns 4.
        List<T> temp = new ArrayList<T>(from.size());
        for (T e : from)
            if (c.indexOf(e) < 0)
                temp.add(e);
        c.addAll(temp);
        return c.size();
    }

    /** 跟据规则更新两个集合{@code collection} */
    public static <T> void update(List<T> c, List<T> from, Comparator<T> comparator) {
        // An empty from leaves c unchanged; both lists must be non-null.
        if (from.isEmpty())
            return;
        int cs = c.size(), fs = from.size();
        List<T> r = new ArrayList<T>(cs + fs);
        int ci = 0, fi = 0;
        // Two-pointer merge ordered by comparator: a smaller element from c is kept, a smaller one
        // from from is inserted, and on a tie from's element replaces c's; once one side runs out
        // the rest of the other is appended. With both lists sorted, c=[1,3,5] and from=[3,4] give
        // [1,3(from),4,5].
        for (;;) {
            if (ci == cs) {
                r.addAll(r.size(), from.subList(fi, fs));
                break;
            }
            if (fi == fs) {
                r.addAll(r.size(), c.subList(ci, cs));
                break;
            }
            T cc = c.get(ci), cf = from.get(fi);
            int join = comparator.compare(cc, cf);
            if (join < 0) {
                ci++;
                r.add(cc);
                continue;
            }

            if (join > 0)
                r.add(cf);
            else {
                r.add(cf);
                ci++;
            }
            fi++;
        }
        // c is rebuilt from r only after the walk, because the loop reads c by index and editing
        // it in place would shift those indices.
        c.clear();
        c.addAll(r);
    }

    public interface Predicate<T> {
        /** 判断当前遍历到集合中的时,是否满足判定 */
        boolean test(T value);
    }

    /** 就地删除，数组式实现，内存占用O(1) */
    public static <T> int removeCopyIfImpl(List<T> list, Collection<T> copyTo, Predicate<T> predicate) {
        // A null list or predicate, or an empty list, removes nothing and returns 0.
        if (list == null || predicate == null || list.isEmpty())
            return 0;

        // Two iterators run over the same list: iter reads every element, while out advances only
        // for kept ones and overwrites its slot, so afterwards the first index slots hold the kept
        // elements in order. set is not a structural change, so iter stays valid. Example:
        // [a,b,c,d] with b removed writes a,c,d into slots 0-2, copies b, then clears slot 3.
        ListIterator<T> iter = list.listIterator(), out = list.listIterator();
        int index = 0;
        while (iter.hasNext()) {
            T t = iter.next();
            if (!predicate.test(t)) {
                // 如果predicate制定不删除，则移动指针，更新list里的值到保留位置
                out.next();
                out.set(t);
                index++;
                continue;
            }
            //复制
            if (copyTo != null)
                copyTo.add(t);
        }

        // size-index is the number of removed elements, which also equals the number added to
        // copyTo when it is non-null.
        final int size = list.size();
        if (index != size)
            list.subList(index, size).clear();

        return size-index;
    }

    /**
     * Same compaction as removeCopyIfImpl but without copying removed elements; returns how many
     * were removed.
     */
    public static <T> int removeIf( ArrayList<T> list, Predicate<T> predicate) {
        ListIterator<T> iter = null;
        ListIterator<T> out = null;

        if (list == null || predicate == null || list.isEmpty())
            return 0;

        iter = list.listIterator();
        out = list.listIterator();
        int index = 0;
        while (iter.hasNext()) {
            T t = iter.next();
            if (!predicate.test(t)) {
                // 如果predicate制定不删除，则移动指针，更新list里的值到保留位置
                out.next();
                out.set(t);
                index++;
                continue;
            }
        }

        final int size = list.size();
        if (index != size)
            list.subList(index, size).clear();

        return size-index;
    }

    /**
     * {@link LinkedList}里的while(itr.hasNext())优化版,移除满足条件的，并复制一份出来
     */
    public static <T> int removeCopyIf(LinkedList<T> list, Collection<T> copyTo, Predicate<T> predicate) {
        Iterator<T> itr = null;
        if (list == null || predicate == null || list.isEmpty())
            return 0;

        // Removing through the iterator unlinks each matching node in constant time and keeps the
        // traversal valid; copies reach copyTo in list order.
        int copyed = 0;
        itr = list.iterator();
        while (itr.hasNext()) {
            T t = itr.next();
            if (predicate.test(t)) {
                copyed++;
                itr.remove();
                if (copyTo != null)
                    copyTo.add(t);
            }
        }

        return copyed;
    }
    /**
     * {@link LinkedList}里的while(itr.hasNext())优化版
     */
    public static <T> int removeIf(LinkedList<T> list, Predicate<T> predicate) {
        return removeCopyIf(list, (Collection<T>) null, predicate);
    }

    /**
     * 移除满足条件的，并复制一份出来
     */
    public static <T> int removeCopyIf(List<T> list, Collection<T> copyTo, Predicate<T> predicate) {
        // Dispatch is by runtime type, so a LinkedList passed as a List still takes the iterator
        // path instead of index-based set calls.
        if (list instanceof LinkedList<?>)
            return removeCopyIf((LinkedList<T>)list,copyTo,predicate);
        return removeCopyIfImpl(list,copyTo,predicate);
    }

    /**
     * 支持两种线性表的ifRemove()实现，采用就地删除
     */
    public static <T> int removeIf(List<T> list, Predicate<T> predicate) {
        return removeCopyIf(list, (Collection<T>) null, predicate);
    }

    /**
     * 查找第一个匹配的项，并返回，没有找到，返回null
     */
    public static <T> T findIf(Collection<? extends T> list, Predicate<T> predicate) {
        // Returns the first match in iteration order; a matching null element cannot be told apart
        // from no match, and list must be non-null.
        for (T t : list) {
            if (predicate.test(t))
                return t;
        }
        return null;
    }

    /**
     * 根据规则复制需要的数据到{@code copyTo},<br>
     * 与{@link #removeCopyIf(List, Collection, Predicate) removeCopyIf}的区别
     * 不会处理源数据
     */
    public static <T> int copyIf(Collection<? super T> copyTo, Collection<? extends T> list, Predicate<T> predicate) {
        // list is only read, never changed; the return value is how many elements were appended to
        // copyTo.
        int copyed = 0;
        for (T t : list) {
            if (predicate.test(t)) {
                copyed++;
                copyTo.add(t);
            }
        }

        return copyed;
    }

    public static <K, V> Map<K, V> createHash() {
        return new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> createSyncHash() {
        return Collections.synchronizedMap(new HashMap<K, V>());
    }

    public static <K, V> Map<K, V> createLinkedHash() {
        return new LinkedHashMap<K, V>();
    }

    public static <K, V> Map<K, V> createSyncLinkedHash() {
        return Collections.synchronizedMap(new LinkedHashMap<K, V>());
    }

    /**
     * 如果没有与指定键关联的映射关系，则返回指定的默认值
     */
    public static <K, V> V get(Map<K, V> map, K key, V defValue) {
        // A key mapped to null is treated like a missing key, so defValue is returned in both
        // cases.
        V temp = map.get(key);
        return temp != null ? temp : defValue;
    }

    /**
     * 生成弱引用HashSet<br>
     */
    public static <T> Set<T> newWeakHashSet() {
        // Backed by WeakHashMap, so an element disappears from the set once nothing else strongly
        // references it.
        return Collections.newSetFromMap(new WeakHashMap<T, Boolean>());
    }

    /**
     * 生成并发HashSet({@link ConcurrentHashMap})
     */
    public static <T> Set<T> newConcurrentHashSet() {
        // ConcurrentHashMap rejects null keys, so adding null to this set throws
        // NullPointerException.
        return Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
    }

    public static <K> Set<K> ensureNotNull(Set<K> set) {
        if (set == null)
            set = Collections.emptySet();
        return set;
    }

    /**
     * @return 返回指定 键--->值 的 Map
     */
    public static <K,V> Map<K, V> newHashMap(K key, V value) {
        Map<K, V> map = createHash();
        map.put(key, value);
        return map;
    }

    @SafeVarargs
    public static <T> Map<T, T> newHashMap(T... ks) {

        // Arguments are read as alternating key, value pairs: newHashMap("a","1","b","2") yields
        // {a=1, b=2}, an odd count throws, and a repeated key keeps its last value.
        if (ks == null || ks.length % 2 != 0)
            throw new IllegalArgumentException("KeyValues is null or with a wrong length");

        Map<T, T> map = createHash();

        int k = ks.length / 2;
        for (int i = 0; i < k; i++) {
            map.put(ks[i * 2], ks[i * 2 + 1]);
        }

        return map;
    }

    public static <K, V> Map<K, V> ensureNotNull(Map<K, V> map) {
        if (map == null)
            map = Collections.emptyMap();
        return map;
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static interface MayStopMapVisitor<K,V> {
        /**
         * 将map的key值和value值使用visitor遍历
         * @return {@code true}可以停止下一次遍历
         */
        boolean walk(K key, V val);
    }

    public static interface MapVisitor<K,V> {
        void walk(K key, V val);
    }

    public static interface MapKeyGenerator<K,V> {
        K getKey(V val);
    }

    public static <K, V> void visit(Map<K, V> map, MapVisitor<K, V> visitor) {
        for (Map.Entry<K,V> entry : map.entrySet()) {
            visitor.walk(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Iteration stops right after the first entry whose walk returns true, and the remaining
     * entries are not visited.
     */
    public static <K, V> void visit(Map<K, V> map, MayStopMapVisitor<K, V> visitor) {
        for (Map.Entry<K,V> entry : map.entrySet()) {
            if (visitor.walk(entry.getKey(), entry.getValue()))
                break;
        }
    }

    /* 返回一个map，使用generator返回list中每个item的key */
    public static <K, V> Map<K, V> toMap(Collection<V> list, MapKeyGenerator<K, V> generator) {
        // Items for which generator returns the same key overwrite earlier ones, so the map can
        // hold fewer entries than list.
        Map<K, V> map = CollectionUtil.createHash();

        if (!CollectionUtil.isEmpty(list)) {
            for (V val : list) {
                map.put(generator.getKey(val), val);
            }
        }
        return map;
    }

    /**
     * A null bundle yields "" but an empty bundle yields "{}"; values are read with getString, so
     * a key holding a non-String value prints as null. The format is {k1:v1, k2:v2}.
     */
    public static String buildString(Bundle bundle) {
        if (bundle == null)
            return "";

        Set<String> keys = bundle.keySet();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        boolean first = true;
        for(String key : keys) {
            if (!first) {
                builder.append(", ");
            }
            String value = bundle.getString(key);
            builder.append(key);
            builder.append(":");
            builder.append(value);

            first = false;
        }

        builder.append("}");
        return builder.toString();
    }
    public static <K, V> String buildString(Map<K, V> map) {
        // Unlike the Bundle version, an empty map also yields ""; entries print as key:value
        // joined by ", " in keySet order.
        if (map == null || map.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder();
        Set<K> keys = map.keySet();
        builder.append("{");
        boolean first = true;
        for(K key: keys) {
            if (!first) {
                builder.append(", ");
            }
            V value = map.get(key);
            builder.append(key);
            builder.append(":");
            builder.append(value);

            first = false;
        }

        builder.append("}");
        return builder.toString();
    }
}
