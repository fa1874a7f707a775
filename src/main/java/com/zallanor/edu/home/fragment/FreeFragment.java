/*
 * A home tab that differs from HomeBaseFragment only by sending windowId APP_KEY_FOUR with its
 * home data request.
 */
package com.zallanor.edu.home.fragment;

import com.zallanor.edu.utils.Constants;

/**
 * 免费
 */

public class FreeFragment extends HomeBaseFragment {

    @Override
    public void initWindowId() {
        windowId= Constants.APP_KEY_FOUR;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
