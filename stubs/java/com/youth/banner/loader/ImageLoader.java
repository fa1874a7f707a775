/*
 * Stand-in for com.youth.banner.loader.ImageLoader of the "banner" library (1.4-style API), which
 * no registry serves. A Banner asks its loader for one ImageView per page and then has the loader
 * put the page's image (a URL, path, resource id ... whatever was given to setImages) into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Shows the image at path in the page's view (called once per page when the page is created).
     */
    public abstract void displayImage(Context context, Object path, View view);

    /**
     * Makes the view of one page; the image fills the page.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
