// Stand-in for the Umeng share SDK, which no registry serves: the result callback of a sign-in or profile request.
package com.umeng.socialize;

import com.umeng.socialize.b.c_2;

import java.util.Map;

public interface UMAuthListener {
    void onComplete(c_2 platform, int action, Map<String, String> data);

    void onError(c_2 platform, int action, Throwable t);

    void onCancel(c_2 platform, int action);
}
