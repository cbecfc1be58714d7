// Stand-in for the JPush Android SDK, which no registry serves: InstrumentedActivity, the activity base that
// reports the screen's resume and pause to push statistics; there are none here, so it is a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
