/* Stand-in for Umeng share's SHARE_MEDIA: the share platforms named by the app. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
