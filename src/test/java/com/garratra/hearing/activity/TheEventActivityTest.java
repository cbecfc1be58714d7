/*
 * Tests for the red-packet event screen. A draw must switch the screen to the result view and pay
 * into the user's account on the server, with the amount shown matching the stored balance. The
 * share dialog must then post a topic with the event text and one image. A second draw by the same
 * user must be refused, without a second deal on the server.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** The red-packet event: the draw, paid into the red-packet account, and the share of the prize. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TheEventActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Index of the share-dialog item clicked below to post the prize into the app's own circle.
     */
    static final int APP_CIRCLE = 7;

    @Test
    public void theDrawShowsThePrizeWhichIsPaidAndShared() {
        backend.signIn("13817210001", "secret1");
        TheEventActivity screen = Robolectric.buildActivity(TheEventActivity.class).setup().get();
        screen.findViewById(R.id.get_packet_button).performClick();
        BackendRule.await(() -> screen.findViewById(R.id.red_packet_end).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.red_packet_start).getVisibility());
        // The first account row is the one the draw paid into: its state must be 1, and its
        // balance, formatted with two decimals (1.5 becomes "1.50 元"), must match the amount on
        // screen.
        Map<String, Object> packet = backend.server.table("accounts").get(0);
        assertEquals(1, packet.get("state"));
        assertEquals(String.format("%.2f 元", packet.get("balance")),
                ((TextView) screen.findViewById(R.id.red_packet_money)).getText().toString());
        // The screen also sets result code 261 for the activity that opened it.
        assertEquals(261, shadowOf(screen).getResultCode());

        // Everything queued on the paused main looper runs before the share button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.red_packet_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(APP_CIRCLE);
        BackendRule.await(() -> backend.server.table("topics").size() == 1);
        Map<String, Object> topic = backend.server.table("topics").get(0);
        // The posted topic must end with the event slogan and carry exactly one image.
        assertTrue(((String) topic.get("content")).endsWith("百万红包大放送"));
        assertEquals(1, ((List<?>) topic.get("images")).size());
    }

    @Test
    public void aSecondDrawIsRefused() {
        backend.signIn("13817210002", "secret1");
        TheEventActivity screen = Robolectric.buildActivity(TheEventActivity.class).setup().get();
        screen.findViewById(R.id.get_packet_button).performClick();
        BackendRule.await(() -> screen.findViewById(R.id.red_packet_end).getVisibility() == View.VISIBLE);

        // A new screen is used for the second draw, so the refusal comes from the server's record,
        // not from state left in the first screen.
        TheEventActivity again = Robolectric.buildActivity(TheEventActivity.class).setup().get();
        again.findViewById(R.id.get_packet_button).performClick();
        // The refusal toast arrives without a wait, and the start view stays visible.
        assertEquals("您已经领过红包了", BackendRule.toast());
        assertEquals(View.VISIBLE, again.findViewById(R.id.red_packet_start).getVisibility());
        // A single deal on the server shows that the refused draw paid nothing.
        assertEquals(1, backend.server.table("deals").size());
    }
}
