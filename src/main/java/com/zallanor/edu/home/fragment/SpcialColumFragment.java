/*
 * A home tab that differs from HomeBaseFragment only by requesting home data with windowId
 * APP_KEY_TWO.
 */
package com.zallanor.edu.home.fragment;

import com.zallanor.edu.utils.Constants;

/**
 * 特别专栏
 */

public class SpcialColumFragment extends HomeBaseFragment {

    @Override
    public void initWindowId() {
        windowId= Constants.APP_KEY_TWO;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
