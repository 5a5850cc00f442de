package com.fentenix.ui.res;

import android.content.Context;

/**
 * Looks up resource ids by name, so the account pages work whether the SDK's resources were
 * merged into the host app (host package) or are read under the SDK's own package.
 */
public class ResourceUtil {

    /** Package of the SDK's own R class; used when the host package has no such resource. */
    private static final String SDK_PACKAGE = "com.calrarex.pay";

    /**
     * Id of the view id named name, for example getId(ctx, "rl_register_layout"); 0 if there is
     * none.
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /** Id of the string resource named name; 0 if there is none. */
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0 && !SDK_PACKAGE.equals(context.getPackageName())) {
            id = context.getResources().getIdentifier(name, type, SDK_PACKAGE);
        }
        return id;
    }
}
