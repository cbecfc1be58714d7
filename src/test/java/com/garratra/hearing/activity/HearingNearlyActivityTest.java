/*
 * Exercises the nearby-shops screen at a position supplied through system properties, reading the
 * activity's own fields such as adapter, mapView, baiduMap, infoWindow, shopsLoadingDialog and
 * maskLayer directly. openAt sets the position before the activity is created. awaitCount waits
 * for both the count header and the closed loading dialog. filter clicks a choice in the popup the
 * top bar opens. tapMap turns a LatLng into screen pixels through the map's projection so a tap
 * lands on a marker, and field reaches private members by reflection when the info window's view
 * must be read.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Nearby shops: the list and the map from the location fix, the distance filter, a marker's info window. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HearingNearlyActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void forgetLocation() {
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    /** The nearby screen opened at the position the location stand-in reports. */
    static HearingNearlyActivity openAt(String latitude, String longitude) {
        // The properties must be set before setup, because the activity asks for its position
        // while it is being created.
        System.setProperty("baidu.location.latitude", latitude);
        System.setProperty("baidu.location.longitude", longitude);
        return Robolectric.buildActivity(HearingNearlyActivity.class).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitCount(HearingNearlyActivity nearly, int count) {
        // Checking the dialog too matters when the header already shows the expected number from
        // an earlier load, for example 3 before a reload that also yields 3; the loading dialog
        // being closed shows the request has finished.
        BackendRule.await(() -> ("附近共有" + count + "家助听器店").equals(text(nearly, R.id.hearing_nearly_num))
                && !nearly.shopsLoadingDialog.isShowing());
    }

    /** Picks a distance in the filter popup opened from the top bar. */
    static void filter(HearingNearlyActivity nearly, int option) {
        nearly.findViewById(R.id.topBar_right_layout).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so this relies on the click
        // above having just opened the filter popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
    }

    /** A tap on the map just above the point (where a marker's icon stands). */
    static void tapMap(HearingNearlyActivity nearly, double latitude, double longitude) {
        // Tapping 5 px above the projected point lands on the marker's icon, which stands above
        // the point it marks.
        Point p = nearly.baiduMap.getProjection().toScreenLocation(new LatLng(latitude, longitude));
        nearly.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        nearly.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses, so the name
     * must be declared there or NoSuchFieldException is thrown.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void theShopsWithinOneKilometreShowInTheListAndAsMarkersWithTheirNameInTheInfoWindow() throws Exception {
        backend.signIn("13900014201", "pass14");
        HearingNearlyActivity nearly = openAt("39.915", "116.404");
        awaitCount(nearly, 1);
        View row = nearly.adapter.getView(0, null, (ViewGroup) nearly.findViewById(R.id.listView));
        assertEquals("店名：聆声助听器王府井店", text(row, R.id.hearing_item_name));
        assertEquals("电话：010-65120001", text(row, R.id.hearing_item_phone));
        assertEquals("地址：东城区王府井大街88号", text(row, R.id.hearing_item_address));

        nearly.findViewById(R.id.hearing_map).performClick();
        assertEquals(View.VISIBLE, nearly.mapView.getVisibility());
        // 39.9195, 116.404 is where the one shop in range stands, so this tap should open its info
        // window.
        tapMap(nearly, 39.9195, 116.404);
        assertNotNull(nearly.infoWindow);
        // Neither the info window's image nor that image's view is exposed, so both are read
        // through the private fields.
        View window = (View) field(field(nearly.infoWindow, "image"), "view");
        assertEquals("聆声助听器王府井店", text(window, R.id.map_popup_title));
    }

    @Test
    public void theDistanceFilterReloadsWithinTheChosenRangeAndCancelKeepsTheList() {
        backend.signIn("13900014202", "pass14");
        HearingNearlyActivity nearly = openAt("39.915", "116.404");
        awaitCount(nearly, 1);

        // The 10 km choice reloads with three shops in range, and the mask shown behind the popup
        // is hidden again afterwards.
        filter(nearly, R.id.search_10);
        awaitCount(nearly, 3);
        assertEquals(View.GONE, nearly.maskLayer.getVisibility());

        // Cancel closes the popup without a new request, so no loading dialog shows and the count
        // stays at the earlier 3.
        filter(nearly, R.id.search_cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(nearly.shopsLoadingDialog.isShowing());
        assertEquals("附近共有3家助听器店", text(nearly, R.id.hearing_nearly_num));

        filter(nearly, R.id.search_all);
        awaitCount(nearly, 5);
    }

    @Test
    public void anEmptyRangeClearsTheEarlierShopsAndMarkers() {
        // At latitude 39.88 the default range holds no shops, which gives the expand-the-range
        // toast and a count of 0.
        HearingNearlyActivity nearly = openAt("39.88", "116.404");
        BackendRule.await(() -> "当前范围内未能搜索到助听器店，请扩大搜索范围".equals(ShadowToast.getTextOfLatestToast()));
        awaitCount(nearly, 0);

        filter(nearly, R.id.search_5);
        awaitCount(nearly, 3);
        tapMap(nearly, 39.9195, 116.404);
        assertNotNull(nearly.infoWindow);

        filter(nearly, R.id.search_1);
        awaitCount(nearly, 0);
        assertEquals(0, nearly.adapter.getCount());
        // infoWindow is reset first so that a null after the tap proves no marker was left on the
        // map, rather than showing the window opened earlier.
        nearly.infoWindow = null;
        tapMap(nearly, 39.9195, 116.404);
        assertNull(nearly.infoWindow);
    }
}
