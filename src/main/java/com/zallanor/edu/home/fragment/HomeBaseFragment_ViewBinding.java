/*
 * Connects HomeBaseFragment's six view fields to the inflated layout for any subclass and forwards
 * taps on the no-data image to onClick, which reloads the home data. Every lookup is required, so
 * the layout must contain all six ids. unbind nulls the fields, which is what the mrl null checks
 * in HomeBaseFragment's request callbacks rely on. Calling unbind a second time throws.
 */
package com.zallanor.edu.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.zallanor.edu.R;
import com.zallanor.edu.views.CusRecycleView;
import com.youth.banner.Banner;

/**
 * The type parameter lets each tab subclass reuse this binding and assign the inherited
 * package-private fields.
 */
public class HomeBaseFragment_ViewBinding<T extends HomeBaseFragment> implements Unbinder {
    protected T target;
    private View iconClickView;


    @UiThread
    public HomeBaseFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.home_banner = Utils.findRequiredViewAsType(source, R.id.homebase_banner, "field 'home_banner'", Banner.class);
        target.home_baseclassify = Utils.findRequiredViewAsType(source, R.id.home_baseclassify, "field 'home_baseclassify'", CusRecycleView.class);
        target.mrl = Utils.findRequiredViewAsType(source, R.id.mrl, "field 'mrl'", MaterialRefreshLayout.class);
        target.rcy_home = Utils.findRequiredViewAsType(source, R.id.rcy_home, "field 'rcy_home'", CusRecycleView.class);
        // One lookup serves both the image field and its click handler. The view is kept in
        // iconClickView so unbind can detach the listener later.
        View view = Utils.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata' and method 'onClick'");
        target.iv_nodata = Utils.castView(view, R.id.iv_nodata, "field 'iv_nodata'", ImageView.class);
        iconClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // onClick takes no view argument, so the clicked view is dropped and loadHomeData
                // runs again.
                target.onClick();
            }
        });
        target.homebase_scroll = Utils.findRequiredViewAsType(source, R.id.homebase_scroll, "field 'homebase_scroll'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails before touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.home_banner = null;
        target.home_baseclassify = null;
        target.mrl = null;
        target.rcy_home = null;
        target.iv_nodata = null;
        target.homebase_scroll = null;

        // Removing the listener stops taps on a detached view from calling loadHomeData on a
        // fragment whose fields are null.
        iconClickView.setOnClickListener(null);
        iconClickView = null;
        this.target = null;
    }
}
