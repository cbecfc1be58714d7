/*
 * Robolectric tests edit and save the profile screen and bind a phone through an SMS code. open
 * waits until the login name and both product lists have loaded. pick, choose and yes then work
 * the screen's popups and dialog: number wheels, drop-down lists and a yes/no choice. Saved data
 * is checked by reopening the screen and reading AppSettings; the binding flow hands the
 * bound-phone activity's result back to the profile, then checks that a fresh splash signs in by
 * itself.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The profile: editing and saving it, and binding a phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyUserInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The newest popup shown anywhere in the application, which is the one the last tap opened.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Sets the wheels of the open picker popup in order and taps 确定. */
    static void pick(int... values) {
        // Relies on the popup's layout: child 1 holds the wheels in the order of values, and the
        // third view of child 0 is the confirm button.
        ViewGroup root = (ViewGroup) popup().getContentView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Opens a drop-down list of the screen and taps the row at position. */
    static void choose(MyUserInfoActivity activity, int id, int position) {
        // Tapping the field opens its list popup, and the list is then read from that popup.
        activity.findViewById(id).performClick();
        ListView list = (ListView) popup().getContentView().findViewById(R.id.listView);
        list.performItemClick(null, position, 0);
    }

    /** Answers the 是/否 dialog of a row with 是. */
    static void yes(MyUserInfoActivity activity, int id) {
        // Row 0 of the activity's choice dialog is the yes answer.
        activity.findViewById(id).performClick();
        ((ListView) activity.choiceDialog.findViewById(R.id.choice_listView)).performItemClick(null, 0, 0);
    }

    static MyUserInfoActivity open(String phone) {
        MyUserInfoActivity activity = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
        // The product lists are read by reflection; choose needs them loaded, so the brand, series
        // and model popups have rows.
        BackendRule.await(() -> phone.equals(text(activity, R.id.edit_user_login_name))
                && ReflectionHelpers.getField(activity, "hearingProducts") != null
                && ReflectionHelpers.getField(activity, "cochleaProducts") != null);
        return activity;
    }

    @Test
    public void theEditedProfileIsSavedAndShownOnReopening() {
        backend.signIn("13833330001", "secret1");
        MyUserInfoActivity activity = open("13833330001");
        ((EditText) activity.findViewById(R.id.user_name)).setText("小明");
        activity.findViewById(R.id.user_sex).performClick();
        // Picking wheel value 1 selects the second sex option, which reads back as female on
        // reopening.
        pick(1);
        activity.findViewById(R.id.user_age).performClick();
        // Year, month and day wheels; reopening shows 1990, 3, 5 as 19900305, with month and day
        // padded to two digits.
        pick(1990, 3, 5);
        ((EditText) activity.findViewById(R.id.user_address)).setText("北京市海淀区");
        yes(activity, R.id.user_has_hearing);
        // Brand, series and model are chosen in cascade, each list depending on the previous
        // choice; the chosen model text joins the three with hyphens.
        choose(activity, R.id.product_brand, 0);
        choose(activity, R.id.product_series, 0);
        choose(activity, R.id.product_model, 1);
        yes(activity, R.id.user_has_ear);
        choose(activity, R.id.cochlea_brand, 1);
        choose(activity, R.id.cochlea_series, 0);
        choose(activity, R.id.cochlea_model, 1);
        assertEquals("聆声-悦享-B50", text(activity, R.id.user_hearingAid_model));
        assertEquals("耳聆-远航-N7", text(activity, R.id.user_hearingAid_ear_model));
        // Saving shows a toast, finishes the screen and stores the address and phone in
        // AppSettings.
        activity.findViewById(R.id.user_save).performClick();
        assertEquals("信息修改成功", BackendRule.toast());
        assertTrue(activity.isFinishing());
        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals("北京市海淀区", settings.getAddress());
        assertEquals("13833330001", settings.getPhone());

        MyUserInfoActivity again = open("13833330001");
        // A reopened screen loads the profile again, so the test waits for the saved name before
        // reading the other fields.
        BackendRule.await(() -> text(again, R.id.user_name).equals("小明"));
        assertEquals("女", text(again, R.id.user_sex));
        assertEquals("19900305", text(again, R.id.user_age));
        assertEquals("北京市海淀区", text(again, R.id.user_address));
        assertEquals("是", text(again, R.id.user_hearing_used));
        assertEquals("聆声-悦享-B50", text(again, R.id.user_hearingAid_model));
        assertEquals("耳聆-远航-N7", text(again, R.id.user_hearingAid_ear_model));
    }

    @Test
    public void aUserWithoutABirthdaySeesNoneAndPicksOne() {
        backend.signIn("13833330005", "secret1");
        // The birthday is removed from the server's user record by reflection, so the profile
        // loads without one.
        Map<String, Map<String, Object>> users = ReflectionHelpers.getField(backend.server, "usersByPhone");
        users.get("13833330005").remove("birthday");
        MyUserInfoActivity activity = open("13833330005");
        assertEquals("", text(activity, R.id.user_age));
        activity.findViewById(R.id.user_age).performClick();
        pick(1985, 6, 1);
        assertEquals("19850601", text(activity, R.id.user_age));
    }

    /**
     * Taps the bound-phone row, builds the activity from the intent it started, enters the phone
     * and requests a code; toasts are reset first so that the toast read afterwards comes from
     * this request.
     */
    UserBoundPhoneActivity askBindCode(MyUserInfoActivity profile, String phone) {
        profile.findViewById(R.id.edit_bound_Phone).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        UserBoundPhoneActivity activity = Robolectric.buildActivity(UserBoundPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user_bound_phone)).setText(phone);
        ShadowToast.reset();
        activity.findViewById(R.id.user_bound_aut_get).performClick();
        BackendRule.toast();
        return activity;
    }

    @Test
    public void aPhoneIsBoundWithItsCodeAndShownOnTheProfile() {
        backend.signIn("13833330002", "secret1");
        MyUserInfoActivity profile = open("13833330002");
        assertEquals("未绑定", text(profile, R.id.edit_bound_Phone));
        UserBoundPhoneActivity activity = askBindCode(profile, "13933330002");
        assertEquals(activity.getString(R.string.register_code_success), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.user_bound_auth)).setText(backend.server.lastAuthCode("13933330002"));
        activity.findViewById(R.id.user_bound_end).performClick();
        BackendRule.await(activity::isFinishing);
        // A successful bind finishes the activity with result code 1.
        assertEquals(1, shadowOf(activity).getResultCode());

        // Passing the result back to the profile makes it show the bound phone.
        shadowOf(profile).receiveResult(activity.getIntent(), 1, null);
        BackendRule.await(() -> text(profile, R.id.edit_bound_Phone).equals("13933330002"));

        // the next start logs in by itself with the bound phone
        AppSettings.setGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // AccountScreensTest.next gives the class that the splash starts, which here is the main
        // tabs, not a login screen.
        assertEquals(MainTabsActivity.class.getName(), AccountScreensTest.next(splash));
    }

    @Test
    public void aPhoneOfAnotherUserIsNotBound() {
        backend.signIn("13833330003", "secret1");
        // Both users exist; the second one tries to bind the first user's phone.
        backend.signIn("13833330004", "secret1");
        UserBoundPhoneActivity activity = askBindCode(open("13833330004"), "13833330003");
        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        // The server refuses the phone, and the bind screen stays open.
        assertFalse(activity.isFinishing());
    }
}
