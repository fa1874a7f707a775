package com.zallanor.edu.utils;

import android.content.Context;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.model.MyEBEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user kept on this device.
 */
public class UserUtils {

    private UserUtils() {
    }

    /**
     * Signs out locally: drops the cached user info, uid, token and VIP date, clears MyApp.userId,
     * then posts event 104 so the tabs switch to their logged-out state.
     */
    public static void logout(Context context) {
        CacheUtils.putString(context, Constants.USERINFO, "");
        CacheUtils.putString(context, Constants.KEY_UID, "");
        CacheUtils.putString(context, Constants.TOKEN, "");
        // The VIP date is stored as a long, so it is cleared to 0 rather than to an empty string.
        CacheUtils.putLong2(context, Constants.KEY_VIP_DATE, 0L);
        MyApp.userId = null;
        // Posted last, so subscribers already see the cleared cache and a null MyApp.userId.
        EventBus.getDefault().post(new MyEBEvent(Constants.CODE_104));
    }
}
