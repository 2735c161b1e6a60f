/*
 * Plain stand-in for the Pgyer update SDK, a service not rebuilt here: what an update check reports to.
 */
package com.pgyersdk.update;

public abstract class UpdateManagerListener {
    public abstract void onNoUpdateAvailable();

    /** result: the update as JSON, {"data": {"releaseNote": ..., "downloadURL": ...}}. */
    public abstract void onUpdateAvailable(String result);
}
