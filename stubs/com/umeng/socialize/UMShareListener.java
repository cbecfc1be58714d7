// Stand-in for the Umeng share SDK, which no registry serves: the result callback of a share.
package com.umeng.socialize;

import com.umeng.socialize.b.c_2;

public interface UMShareListener {
    void onResult(c_2 platform);

    void onError(c_2 platform, Throwable t);

    void onCancel(c_2 platform);
}
