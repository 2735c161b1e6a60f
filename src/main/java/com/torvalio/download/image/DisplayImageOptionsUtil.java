/*
 * Builds Universal Image Loader display options. Each shorter overload calls the four-argument
 * method, defaulting to both caches on and a displayer of 0, which means no rounding. The overload
 * that takes only booleans passes -1 as the resource id.
 */
package com.torvalio.download.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/***
 * Options for image displaying
 */
public class DisplayImageOptionsUtil {

    public static DisplayImageOptions createDisplayImageOptions(int imgResourceID) {
        return createDisplayImageOptions(imgResourceID, true, true, 0);
    }

    public static DisplayImageOptions createDisplayImageOptionsWithDisplayer(int imgResourceID, int displayer) {
        return createDisplayImageOptions(imgResourceID, true, true, displayer);
    }

    public static DisplayImageOptions createDisplayImageOptions(int imgResourceID, boolean cacheInMemory,
                                                                boolean cacheOnDisc) {
        return createDisplayImageOptions(imgResourceID, cacheInMemory, cacheOnDisc, 0);
    }

    public static DisplayImageOptions createDisplayImageOptions(boolean cacheInMemory, boolean cacheOnDisc) {
        return createDisplayImageOptions(-1, cacheInMemory, cacheOnDisc, 0);
    }

    /***
     * @param imgResourceID
     * @param cacheInMemory
     * @param cacheOnDisc
     * @param displayer
     * @return
     */
    public static DisplayImageOptions createDisplayImageOptions(int imgResourceID, boolean cacheInMemory,
                                                                boolean cacheOnDisc, int displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        // Only a positive id sets placeholders, and the same resource is shown while loading, for
        // an empty URI and on failure. So -1 or 0 leaves all three unset.
        if (imgResourceID > 0) {
            builder.showStubImage(imgResourceID);
            builder.showImageForEmptyUri(imgResourceID) // resource or drawable
                    .showImageOnFail(imgResourceID) // resource or drawable
            ;
        }
        // A displayer above zero is the corner radius in pixels for RoundedBitmapDisplayer; for
        // example, 8 rounds the corners by 8 pixels, while 0 shows the bitmap unrounded.
        if (displayer > 0) {
            builder.displayer(new RoundedBitmapDisplayer(displayer));
        }
        builder.cacheInMemory(cacheInMemory);
        builder.cacheOnDisc(cacheOnDisc);
        return builder.build();
    }

}
