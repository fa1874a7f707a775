/*
 * Stand-in for com.cjj.MaterialRefreshListener of the "MaterialRefreshLayout" library, which no
 * registry serves. Told by a MaterialRefreshLayout when the user pulled down far enough at the top
 * (refresh) or up far enough at the bottom (load more); the receiver ends the spinner with
 * finishRefresh / finishRefreshLoadMore.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
