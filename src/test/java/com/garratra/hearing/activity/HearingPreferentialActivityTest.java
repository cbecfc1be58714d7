/*
 * Checks the offers screen against the server's offers table. The list shows the first page of
 * offers, with a row's title, content, phone and address. A row click starts WebViewActivity with
 * a title and a detail URL, and fetch downloads that URL from the server to confirm the page
 * carries the offer's text. When the table is empty, the screen shows the text the server sends
 * back.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Offers: the first page of the list, and a row's detail page in the web view. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HearingPreferentialActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole response over a real connection to the rule's server and decodes it as
     * UTF-8; try-with-resources closes the stream even if reading fails.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theOffersAreListedAndARowOpensItsDetailPage() throws Exception {
        backend.signIn("13900014401", "pass14");
        HearingPreferentialActivity offers = Robolectric.buildActivity(HearingPreferentialActivity.class).setup().get();
        ListView list = (ListView) offers.findViewById(R.id.listView);
        // The table starts with two offers; the adapter count is polled because the list fills
        // only when the request returns.
        BackendRule.await(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新春验配季", text(row, R.id.hearing_item_title));
        assertEquals("助听器九折，验配免费。", text(row, R.id.hearing_item_content));
        assertEquals("电话：010-65120001", text(row, R.id.hearing_item_phone));
        assertEquals("地址：东城区王府井大街88号", text(row, R.id.hearing_item_address));

        // The click only records the started intent, which the shadow returns next; the offer id
        // in the URL comes from the first row.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(offers).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("优惠详情", next.getStringExtra("title"));
        assertEquals(BackendRule.HOST + "/tlyht/user/detailsAdvertisingMessage?id=offer1", next.getStringExtra("url"));
        assertTrue(fetch(next.getStringExtra("url")).contains("助听器九折，验配免费。"));
    }

    @Test
    public void theListShowsTheFirstTenOffersAndNoneGivesTheServersText() {
        // Ten added offers plus the two already there make twelve, yet only ten are listed, so the
        // first request asks for a page of ten.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> offer = new LinkedHashMap<String, Object>();
            offer.put("id", "extra" + i);
            offer.put("title", "优惠" + i);
            backend.server.table("offers").add(offer);
        }
        HearingPreferentialActivity offers = Robolectric.buildActivity(HearingPreferentialActivity.class).setup().get();
        ListView list = (ListView) offers.findViewById(R.id.listView);
        BackendRule.await(() -> list.getAdapter().getCount() == 10);

        // With the table emptied, a newly opened screen gets no offers and shows the text from the
        // server's reply as a toast.
        backend.server.table("offers").clear();
        Robolectric.buildActivity(HearingPreferentialActivity.class).setup();
        BackendRule.await(() -> "暂无优惠活动".equals(ShadowToast.getTextOfLatestToast()));
    }
}
