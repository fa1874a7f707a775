/*
 * Stand-in for the China Mobile one-key-login SDK (com.cmic.sso.sdk), which no package registry
 * serves. Written from the calls in this project only: click callback of a view added to the
 * operator's auth page.
 */
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {

    void onClick(Context context);
}
