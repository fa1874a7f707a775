/*
 * Stand-in for com.umeng.socialize.UMAuthListener (Umeng share SDK), which no registry serves.
 * Told how a sign-in through a platform (getPlatformInfo) or the removal of its authorisation
 * (deleteOauth) went; action says which of the two it was.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    int ACTION_DELETE = 1;
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    /** data: the platform account (openid, unionid, name, iconurl, gender ...); empty for a delete. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
