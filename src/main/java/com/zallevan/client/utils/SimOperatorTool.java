/*
 * Picks the operator name: a name the caller specifies takes precedence, else the SIM operator
 * name from the telephony service, with "" whenever nothing is known.
 */
package com.zallevan.client.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class SimOperatorTool {

    private SimOperatorTool() {
    }

    /** The specified operator if given, else the SIM operator's name; "" when neither is known. */
    public static String getSimOperatorName(Context context, String networkOperatorSpecified) {
        if (!TextUtils.isEmpty(networkOperatorSpecified)) {
            return networkOperatorSpecified;
        }
        // A null context or a missing telephony service falls through to "" instead of throwing.
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
