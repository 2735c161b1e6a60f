/*
 * Plain stand-in for the Pgyer update SDK, a service not rebuilt here: a check finds no update,
 * unless a test's own call to poseUpdate has posed one, which the check then hands on.
 */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    private static String posedUpdate;

    /** For tests: the update that the next checks report (null: none). */
    public static void poseUpdate(String result) {
        posedUpdate = result;
    }

    public static void register(Activity activity, UpdateManagerListener listener) {
        if (posedUpdate == null) {
            listener.onNoUpdateAvailable();
        } else {
            listener.onUpdateAvailable(posedUpdate);
        }
    }
}
