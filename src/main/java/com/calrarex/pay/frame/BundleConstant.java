/*
 * String key constants, some grouped in nested static classes. The class holds no logic, and the
 * Markers group declares nothing.
 */
package com.calrarex.pay.frame;

public class BundleConstant {

    public static final String POSITION = "position";

    public static final String REQ_GROUP_RECOMMEND = "req_group_recomnd";

    public static class FragmentCallerKeys {
        public static final String KEY_FRAGMENT_CALLER = "key_fragment_caller";
    }

    public static class ClickKeys {
        public static final String USER_CLICK = "userClick";
        public static final String OUTER = "outer";
    }

    public static class Markers {

    }

}
