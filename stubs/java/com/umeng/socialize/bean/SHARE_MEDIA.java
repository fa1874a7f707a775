/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK), which no registry serves.
 * The platforms the app signs in with or shares to, each with the name the share board shows.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The platform's name as the share board shows it. */
    public String getShowWord() {
        return showWord;
    }
}
