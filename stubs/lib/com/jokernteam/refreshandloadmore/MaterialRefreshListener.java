/*
 * Stand-in for the refreshandloadmore library's MaterialRefreshListener (not served by any
 * registry): the callbacks of MaterialRefreshLayout.
 */
package com.jokernteam.refreshandloadmore;

/**
 * Hears a pull-to-refresh, and a pull past the list's end while load-more is on.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /**
     * Does nothing unless overridden.
     */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
