/*
 * Logs a warning under the PullToRefresh tag that names a deprecated attribute and the attribute
 * to use instead.
 */
package com.valvalio.ech.woxin.ui.widget.pullrefresh.internal;

import com.valvalio.ech.woxin.utils.LogUtils2;

public class DeprecatedAttrLogger {

    public static void warnDeprecatedAttr(String old, String newAttr) {
        LogUtils2.warn("PullToRefresh", "You're using the deprecated " + old + " attr, please switch over to "
                + newAttr);
    }

}
