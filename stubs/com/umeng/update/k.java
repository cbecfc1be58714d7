// Stand-in for the Umeng update SDK, which no registry serves: UmengUpdateListener.
package com.umeng.update;

public interface k {
    /** onUpdateReturned: status 0 update, 1 no update, 2 no Wi-Fi, 3 time-out. */
    void a(int status, o response);
}
