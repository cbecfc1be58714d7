// Stand-in for the Umeng share SDK, which no registry serves: SHARE_MEDIA (the platforms), under the name the code uses.
package com.umeng.socialize.b;

public enum c_2 {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL
}
