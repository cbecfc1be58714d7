// Stand-in for the Umeng share SDK, which no registry serves: SnsPlatform, one entry of the share board.
package com.umeng.socialize.g;

public class a_2 {
    /** The keyword of the entry (mKeyword). */
    public String a;

    public a_2(String keyword) {
        a = keyword;
    }
}
