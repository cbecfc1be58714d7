/*
 * Tests the products screen, whose list ends with a load-more footer. Scrolling to that end
 * fetches the next page. The brand, series, model and price filters each open a popup list whose
 * BrandAdapter items are checked before one is picked, and the top bar's button applies the picked
 * filters with a new request. open waits for the five products the server starts with, apply waits
 * for the filtered count, and one test replaces the server's brand handler with a failure.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.BrandAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Products: the paged list, and the brand, series, model and price filters filled from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HearingProductActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static ListView list(HearingProductActivity products) {
        return (ListView) products.findViewById(R.id.listView);
    }

    static View row(HearingProductActivity products, int index) {
        return list(products).getAdapter().getView(index, null, list(products));
    }

    /** Products listed, without the load-more footer. */
    static int shown(HearingProductActivity products) {
        // The adapter counts the footer as one more item, so five products give a count of 6 and
        // this returns 5.
        return list(products).getAdapter().getCount() - 1;
    }

    /** Opens the filter's drop-down, checks the choices it lists and picks one. */
    static void pick(HearingProductActivity products, int filter, List<String> choices, int choice) {
        products.findViewById(filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.listView);
        // Items read as name--id strings, for example the third brand entry has id 2; the first
        // entry, with id 0, means no filter.
        assertEquals(choices, ((BrandAdapter) options.getAdapter()).items);
        // A null view is enough because the click is handled by position; choice 2 picks the third
        // entry.
        options.performItemClick(null, choice, choice);
    }

    static HearingProductActivity open() {
        HearingProductActivity products = Robolectric.buildActivity(HearingProductActivity.class).setup().get();
        BackendRule.await(() -> shown(products) == 5);
        return products;
    }

    /** Applies the chosen filters with the top bar's button and waits for that many products. */
    static void apply(HearingProductActivity products, int count) {
        products.findViewById(R.id.topBar_right_layout).performClick();
        BackendRule.await(() -> shown(products) == count);
    }

    @Test
    public void productsShowNameModelAndPriceTenAPageAndTheEndOfTheListLoadsTheNext() {
        backend.signIn("13900014501", "pass14");
        // Eight added products plus the five already there make 13, more than the first page of 10
        // shows.
        for (int i = 0; i < 8; i++) {
            Map<String, Object> product = new LinkedHashMap<String, Object>();
            product.put("id", "more" + i);
            product.put("name", "安听灵动P3-" + i);
            product.put("model", "211");
            product.put("price", "1500");
            product.put("img", "/tlyht/images/product.png");
            backend.server.table("products").add(product);
        }
        HearingProductActivity products = Robolectric.buildActivity(HearingProductActivity.class).setup().get();
        BackendRule.await(() -> shown(products) == 10);
        assertEquals("聆声悦享B30", text(row(products, 0), R.id.hearing_item_name));
        assertEquals("￥1800元", text(row(products, 0), R.id.hearing_item_price));
        assertEquals("品牌:聆声", text(row(products, 0), R.id.hearing_item_brand));
        assertEquals("系列:悦享", text(row(products, 0), R.id.hearing_item_series));
        assertEquals("型号:B30", text(row(products, 0), R.id.hearing_item_model));

        ListView list = list(products);
        // Selecting the last item and running a real 480x800 measure and layout brings the list's
        // end on screen; the idle scroll state then makes the activity request the next page,
        // adding the remaining 3 for 13.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        products.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        BackendRule.await(() -> shown(products) == 13);
    }

    @Test
    public void theBrandSeriesAndModelFiltersListTheCatalogAndNarrowTheProducts() {
        HearingProductActivity products = open();
        // Brand options load in their own request, so the test waits for all three entries before
        // opening the drop-down.
        BackendRule.await(() -> products.getBrandOptions().size() == 3);
        pick(products, R.id.product_brand, Arrays.asList("全部--0", "聆声--1", "安听--2"), 2);
        apply(products, 2);
        // The series list holds only the chosen brand's series, and the model list only the chosen
        // series' models; picking P5 leaves one product.
        pick(products, R.id.product_series, Arrays.asList("全部--0", "灵动--21"), 1);
        pick(products, R.id.product_model, Arrays.asList("全部--0", "P3--211", "P5--212"), 2);
        apply(products, 1);
        assertEquals("安听灵动P5", text(row(products, 0), R.id.hearing_item_name));
    }

    @Test
    public void thePriceFilterKeepsTheProductsInTheRange() {
        HearingProductActivity products = open();
        List<String> ranges = Arrays.asList("1000-2000", "2000-5000", "5000以上");
        // Index 1 keeps the 2000-5000 range, which holds the products priced 3200 and 2600 in the
        // order the server returns them; index 2 then keeps only the 6800 one.
        pick(products, R.id.product_price, ranges, 1);
        apply(products, 2);
        assertEquals("￥3200元", text(row(products, 0), R.id.hearing_item_price));
        assertEquals("￥2600元", text(row(products, 1), R.id.hearing_item_price));
        pick(products, R.id.product_price, ranges, 2);
        apply(products, 1);
        assertEquals("￥6800元", text(row(products, 0), R.id.hearing_item_price));
    }

    @Test
    public void theSeriesAndModelFiltersOpenWhenTheBrandsFailedToLoad() {
        // The brand request now gets code 1 with an error message; the series and model drop-downs
        // still open, holding only the all entry.
        backend.server.on("user/getBrand", request -> BackendServer.answer(1, "品牌加载失败"));
        HearingProductActivity products = open();
        pick(products, R.id.product_series, Arrays.asList("全部--0"), 0);
        pick(products, R.id.product_model, Arrays.asList("全部--0"), 0);
    }
}
