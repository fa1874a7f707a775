/*
 * A home tab using windowId APP_KEY_ONE. HomeBaseFragment also hides the category row for this
 * class only.
 */
package com.zallanor.edu.home.fragment;

import com.zallanor.edu.utils.Constants;

/**
 * 推荐
 */
public class RecommentFragment extends HomeBaseFragment {

    @Override
    public void initWindowId() {
        windowId = Constants.APP_KEY_ONE;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

}
