/*
 * Stand-in for the plugin framework's (com.wufun.sdk) array helper.
 */
package com.wufun.sdk.utils;

public class Arrays {

    /** @return true when the array holds an element equal to value (null matches null) */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
