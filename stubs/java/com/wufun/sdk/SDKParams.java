/*
 * Stand-in for the plugin framework's (com.wufun.sdk) configuration handed to plugins. The real
 * framework reads a packaged config file; this one reads the host app's manifest meta-data.
 */
package com.wufun.sdk;

import android.os.Bundle;

public class SDKParams {

    private final Bundle values;

    public SDKParams(Bundle values) {
        this.values = values == null ? new Bundle() : values;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /** The value as text (numbers included), or null when absent. */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "SDKParams" + values.keySet();
    }
}
