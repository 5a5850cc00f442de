/*
 * Holds HostFragment instances keyed by bizId; removeFragment drops the entry for an id, and an
 * unknown id changes nothing.
 */
package com.calrarex.pay.frame.fragment;

import java.util.HashMap;

public class BizFragmentManager {

    private HashMap<String, HostFragment> fragments = new HashMap<>();

    private final IHostDelegate hostDelegate;

    BizFragmentManager(IHostDelegate delegate) {
        hostDelegate = delegate;
    }

    public void removeFragment(String bizId) {
        fragments.remove(bizId);
    }
}
