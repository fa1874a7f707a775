/*
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK), which no registry serves.
 * A plain stand-in for social sign-in and share: no platform app (WeChat, QQ, Weibo) is on this
 * device, so sign-in answers onError and share answers onError, unless a test has put an account
 * of that platform on the device with setAccount; then sign-in answers onComplete with that
 * account and share answers onResult. Answers arrive later on the main thread, as the SDK's do.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    /** Platform app -> the account signed in there; a platform app is "installed" when it has one. */
    private static final Map<SHARE_MEDIA, Map<String, String>> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Test use only: puts the platform's app on the device with this account signed in (its
     * fields as the platform hands them over: openid, unionid, name, iconurl, gender ...), or
     * takes it away again with null.
     */
    public static void setAccount(SHARE_MEDIA platform, Map<String, String> account) {
        synchronized (ACCOUNTS) {
            SHARE_MEDIA app = appOf(platform);
            if (account == null) {
                ACCOUNTS.remove(app);
            } else {
                ACCOUNTS.put(app, new HashMap<>(account));
            }
        }
    }

    /** Signs in through the platform's app and hands its account to the listener. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account = accountOf(platform);
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                            new IllegalStateException(platform.getShowWord() + " is not installed"));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, account);
                }
            }
        });
    }

    /** Drops this app's authorisation at the platform; nothing of it is kept here, so it always succeeds. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return accountOf(platform) != null;
    }

    /**
     * Hands on a result of a platform screen. This stand-in never opens one, so there is nothing to
     * finish here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered, so listeners of a closed screen aren't called. */
    public void release() {
        synchronized (pending) {
            for (Runnable task : pending) {
                handler.removeCallbacks(task);
            }
            pending.clear();
        }
    }

    /** Shares media to the platform picked on the share board of ShareAction. */
    void share(Activity activity, final SHARE_MEDIA platform, UMWeb media, final UMShareListener listener) {
        final boolean installed = isInstall(activity, platform);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (installed) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new IllegalStateException(
                            appOf(platform).getShowWord() + " is not installed"));
                }
            }
        });
    }

    private static Map<String, String> accountOf(SHARE_MEDIA platform) {
        synchronized (ACCOUNTS) {
            Map<String, String> account = ACCOUNTS.get(appOf(platform));
            return account == null ? null : new HashMap<>(account);
        }
    }

    /** The app a platform lives in: QQ zone in QQ, WeChat moments in WeChat. */
    private static SHARE_MEDIA appOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QZONE:
                return SHARE_MEDIA.QQ;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN;
            default:
                return platform;
        }
    }

    private void deliver(final Runnable answer) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(this);
                }
                answer.run();
            }
        };
        synchronized (pending) {
            pending.add(task);
        }
        handler.post(task);
    }
}
