/*
 * Holds the settings for one fragment add or replace: the target container id, the fragment, an
 * optional parent fragment, arguments, an alias, and the back-stack, show and animation flags.
 * Each setter returns this, so calls chain. commit() checks one rule and then hands off to the
 * subclass's onCommit(), which reads the fields. The fields are public, so callers can also set
 * them directly without the setters.
 */
package com.zallanor.edu.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zallanor.edu.R;

/**
 * Describes one fragment transaction as a fluent builder; callers set the fields, then call
 * commit(), and the subclass performs the actual add or replace in onCommit().
 */
public abstract class AddFragmentBean {
    /**
     * Defaults to the R.id.fl_container view id, so a bean without setFrameID targets that
     * container.
     */
    public int FrameID = R.id.fl_container;
    public Fragment fragment;
    /**
     * Needed only when isChildFragment is true; otherwise it may stay null.
     */
    public Fragment parentFragment;
    public Bundle bundle = null;
    public String aliasName = null;
    public boolean addToBackStack = true;
    /**
     * When true, parentFragment must be set before commit(), or commit() throws.
     */
    public boolean isChildFragment = false;
    public boolean isShow = true;
    /**
     * Defaults to add; replace is the only other LoadTtpe value.
     */
    public LoadTtpe loadTtpe = LoadTtpe.add;

    public boolean isOpenAnimation = true;

    public Fragment getParentFragment() {
        return parentFragment;
    }

    public AddFragmentBean setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
        return this;
    }

    public boolean isOpenAnimation() {
        return isOpenAnimation;
    }

    public AddFragmentBean setOpenAnimation(boolean openAnimation) {
        isOpenAnimation = openAnimation;
        return this;
    }

    public boolean isShow() {
        return isShow;
    }

    public AddFragmentBean setShow(boolean show) {
        isShow = show;
        return this;
    }

    public boolean isChildFragment() {
        return isChildFragment;
    }

    public AddFragmentBean setChildFragment(boolean childFragment) {
        isChildFragment = childFragment;
        return this;
    }

    public LoadTtpe getLoadTtpe() {
        return loadTtpe;
    }

    public AddFragmentBean setLoadTtpe(LoadTtpe loadTtpe) {
        this.loadTtpe = loadTtpe;
        return this;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public AddFragmentBean setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }

    public int getFrameID() {
        return FrameID;
    }

    public AddFragmentBean setFrameID(int frameID) {
        FrameID = frameID;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public AddFragmentBean setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public AddFragmentBean setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public String getAliasName() {
        return aliasName;
    }

    public AddFragmentBean setAliasName(String aliasName) {
        this.aliasName = aliasName;
        return this;
    }

    public void commit() {
        // The check runs before onCommit, so the subclass never sees a child transaction without a
        // parent. For example, setChildFragment(true) followed by commit() with no
        // setParentFragment call throws a RuntimeException and performs no transaction.
        if(isChildFragment && parentFragment==null)
            throw new RuntimeException("isChildFragment = true,parentFragment must not's null");
        onCommit();
    }

    /**
     * Subclasses perform the transaction from the fields set above. Callers go through commit(),
     * so the parent check is not skipped.
     */
    public abstract void onCommit();

    public enum LoadTtpe{
        add,replace
    }

}
