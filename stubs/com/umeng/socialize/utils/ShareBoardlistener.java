// Stand-in for the Umeng share SDK, which no registry serves: the share board's click callback.
package com.umeng.socialize.utils;

public interface ShareBoardlistener {
    /** An entry was chosen; the platform is null for an entry added with ShareAction.addButton. */
    void a(com.umeng.socialize.g.a_2 snsPlatform, com.umeng.socialize.b.c_2 media);
}
