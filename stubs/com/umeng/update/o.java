// Stand-in for the Umeng update SDK, which no registry serves: UpdateResponse, the update found (this stand-in
// never finds one).
package com.umeng.update;

public class o {
}
