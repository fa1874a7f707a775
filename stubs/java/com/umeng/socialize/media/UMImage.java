/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK), which no registry serves.
 * An image to share, here a drawable resource of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int imageResId;

    public UMImage(Context context, int imageResId) {
        this.imageResId = imageResId;
    }
}
