/*
 * Stand-in for com.youth.banner.listener.OnBannerListener of the "banner" library (1.4-style API),
 * which no registry serves. Told which page of a Banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the tapped image in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}
