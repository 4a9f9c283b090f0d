/*
 * Stand-in for the vendor's helper library: starts an activity.
 */
package com.xpg.common.system;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    private static final IntentUtils INSTANCE = new IntentUtils();

    public static IntentUtils getInstance() {
        return INSTANCE;
    }

    public void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }
}
