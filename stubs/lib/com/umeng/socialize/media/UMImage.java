// Stand-in for the umeng share SDK (com.umeng.socialize): an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Wraps the bitmap that a ShareAction shares. */
public class UMImage {
    private final Bitmap bitmap;

    /**
     * The umeng UMImage also takes urls, files and resources.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
