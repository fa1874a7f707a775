/*
 * Stand-in for com.youth.banner.Transformer of the "banner" library (1.4-style API), which no
 * registry serves. The page animations a Banner can use while paging (only those the app names).
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public enum Transformer implements ViewPager.PageTransformer {

    /** Plain slide. */
    Default {
        @Override
        public void transformPage(View page, float position) {
            page.setRotationY(0f);
        }
    },

    /** The pages turn like the outer faces of a cube. */
    CubeOut {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0f ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(90f * position);
        }
    }
}
