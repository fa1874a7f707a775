package com.zallanor.edu.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.zallanor.edu.R;

/**
 * Loads each banner page's image (a URL, file path or resource id, as given to Banner.setImages)
 * with Glide, showing default_1 while loading and when loading fails.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View view) {
        // The page view must be an ImageView, or the cast throws ClassCastException. centerCrop
        // fills the page and trims the overflow.
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.default_1)
                .error(R.drawable.default_1)
                .centerCrop()
                .into((ImageView) view);
    }
}
