/*
 * A home tab that differs from HomeBaseFragment only by requesting home data with windowId
 * APP_KEY_THREE.
 */
package com.zallanor.edu.home.fragment;

import com.zallanor.edu.utils.Constants;

/**
 * VIP
 */

public class VIPFragment extends HomeBaseFragment {

    @Override
    public void initWindowId() {
        windowId= Constants.APP_KEY_THREE;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
