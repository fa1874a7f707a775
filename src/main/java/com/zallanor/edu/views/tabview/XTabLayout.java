package com.zallanor.edu.views.tabview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's tab strip. All the work (tabs, indicator, ViewPager sync) is done by the design
 * library's TabLayout; callers reach its nested Tab and OnTabSelectedListener through this class
 * name, e.g. XTabLayout.Tab, because member types are inherited.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this two-argument constructor when the class is named in an XML
     * layout.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
