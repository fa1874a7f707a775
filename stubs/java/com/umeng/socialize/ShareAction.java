/*
 * Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK), which no registry serves.
 * open() shows a share board listing the chosen platforms; the picked platform gets the media
 * through UMShareAPI, which answers the callback (see there for when a share succeeds).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        final SHARE_MEDIA[] platforms = displayList.clone();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getShowWord();
        }
        AlertDialog.Builder board = new AlertDialog.Builder(activity);
        if (media != null && !TextUtils.isEmpty(media.getTitle())) {
            board.setTitle(media.getTitle());
        }
        board.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UMShareAPI.get(activity).share(activity, platforms[which], media, callback);
            }
        });
        board.show();
    }
}
