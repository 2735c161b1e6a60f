/*
 * Plain stand-in for the Pgyer crash-report SDK, a service not rebuilt here: it reports nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }

    public static void unregister() {
    }
}
