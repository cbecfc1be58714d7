// Stand-in for the Umeng update SDK, which no registry serves: UmengDialogButtonListener.
package com.umeng.update;

public interface a_2 {
    /** onClick: 5 update, 6 ignore, 7 not now. */
    void a(int status);
}
