/*
 * Walks the three-step sign-up screen against the fake backend. Step one picks sex and birthday in
 * popup pickers, step two asks for an SMS code and confirms it, and step three sets the password.
 * The helpers build up on each other: askCode leaves the activity on step two with a code
 * requested, and toPasswordStep also confirms the code the server really issued, which it reads
 * through lastAuthCode. Each failure test stops at a different step and checks the toast the
 * screen or the server produces.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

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

/** Registering in three steps: sex and birthday, phone and SMS code, password twice. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserRegisterActivityTest {

    /**
     * Provides the fake server that issues and remembers auth codes and stores registered users.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** Sets the wheels of the open picker popup in order and taps 确定. */
    static void pick(int... values) {
        // Only the most recently shown popup is used, so pick must follow the tap that opened the
        // picker.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup root = (ViewGroup) popup.getContentView();
        // The popup's content view holds the button bar as child 0 and the wheels container as
        // child 1. The values set the wheels left to right, one per value.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        // Child 2 of the bar is the confirm button. Tapping it is what copies the wheel values
        // into the screen's fields.
        bar.getChildAt(2).performClick();
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Step 2: asks a code for the phone (terms agreed), and, if one was sent, enters it. */
    UserRegisterActivity askCode(String phone) {
        // The activity starts on step one, and the next button moves it to step two without any
        // sex or birthday picked.
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        activity.findViewById(R.id.next_to_register).performClick();
        type(activity, R.id.user_register_phone, phone);
        ((CheckBox) activity.findViewById(R.id.register_agree)).setChecked(true);
        activity.findViewById(R.id.user_register_aut_get).performClick();
        // Waits for the toast that answers the code request, so the server has created (or
        // refused) the code before the caller continues.
        BackendRule.toast();
        return activity;
    }

    UserRegisterActivity toPasswordStep(String phone) {
        UserRegisterActivity activity = askCode(phone);
        // The code is read back from the fake server for this phone, which is the only way the
        // test knows the random code.
        type(activity, R.id.user_register_auth, backend.server.lastAuthCode(phone));
        activity.findViewById(R.id.binding_bt).performClick();
        // Step three shows after the server confirms the code, so the password field's visibility
        // is polled.
        BackendRule.await(() -> activity.findViewById(R.id.user_register_password).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void aNewUserRegistersInThreeStepsAndLandsOnTheHomeScreen() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.user_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(UserRegisterActivity.class.getName(), intent.getComponent().getClassName());

        // The Intent captured from the login screen is replayed, so the register screen starts
        // exactly as the login button launched it.
        UserRegisterActivity activity = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        activity.findViewById(R.id.mine_view_sex).performClick();
        // The sex picker has one wheel. Value 1 shows the female label and is later stored as
        // gender "1".
        pick(1);
        activity.findViewById(R.id.mine_view_age).performClick();
        // The birthday picker has year, month and day wheels. 1990, 3 and 5 become the text
        // 19900305, with month and day padded to two digits.
        pick(1990, 3, 5);
        assertEquals("女", activity.sexText.getText().toString());
        assertEquals("19900305", activity.ageText.getText().toString());
        activity.findViewById(R.id.next_to_register).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_register_binding).getVisibility());

        type(activity, R.id.user_register_phone, "13811110001");
        ((CheckBox) activity.findViewById(R.id.register_agree)).setChecked(true);
        activity.findViewById(R.id.user_register_aut_get).performClick();
        // Checks the success toast by its string resource, so the message follows the app's
        // strings.
        assertEquals(activity.getString(R.string.register_code_success), BackendRule.toast());
        type(activity, R.id.user_register_auth, backend.server.lastAuthCode("13811110001"));
        activity.findViewById(R.id.binding_bt).performClick();
        BackendRule.await(() -> activity.findViewById(R.id.user_register_password).getVisibility() == View.VISIBLE);

        type(activity, R.id.user_password, "secret1");
        type(activity, R.id.user_password_again, "secret1");
        activity.findViewById(R.id.finish_bt).performClick();
        // getNextStartedActivity consumes each Intent it returns, so the latest class name is kept
        // in a one-element array that the lambda may update. A later null poll does not erase a
        // name already seen.
        String[] started = new String[1];
        BackendRule.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            started[0] = next == null ? started[0] : next.getComponent().getClassName();
            return MainTabsActivity.class.getName().equals(started[0]);
        });
        // Registration must leave the phone, the password and the picked gender in the settings,
        // because the home screen signs in with them.
        AppSettings settings = AppSettings.getInstance(activity);
        assertEquals("13811110001", settings.getPhone());
        assertEquals("secret1", settings.getPassword());
        assertEquals("1", settings.getGender());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        // signIn registers this phone first, so asking for a code for it afterwards is refused.
        backend.signIn("13811110002", "secret1");
        askCode("13811110002");
        assertEquals("该手机号已注册\n" + "如已注册，请使用找回密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeKeepsTheUserOnStepTwo() {
        UserRegisterActivity activity = askCode("13811110003");
        ShadowToast.reset();
        // Picks whichever of two codes differs from the one issued, so the entered code is always
        // wrong, even if the server happened to issue 000000.
        type(activity, R.id.user_register_auth, "000000".equals(backend.server.lastAuthCode("13811110003")) ? "111111" : "000000");
        activity.findViewById(R.id.binding_bt).performClick();
        assertEquals("验证码错误", BackendRule.toast());
        // A refused code must keep step three hidden (GONE), so the user cannot reach the password
        // fields.
        assertEquals(View.GONE, activity.findViewById(R.id.user_register_password).getVisibility());
    }

    @Test
    public void aShortPasswordIsRefusedBeforeRegistering() {
        UserRegisterActivity activity = toPasswordStep("13811110004");
        type(activity, R.id.user_password, "abc");
        type(activity, R.id.user_password_again, "abc");
        // Three characters fail the screen's length check before any request is sent, so the toast
        // is read at once without waiting.
        activity.findViewById(R.id.finish_bt).performClick();
        assertEquals("密码必须大于六位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRegistersOnlyAPhoneWhoseCodeWasConfirmed() {
        UserRegisterActivity activity = askCode("13811110005");
        // Jumps straight to step three without confirming the code. The refusal must then come
        // from the server, which registers only a confirmed phone.
        activity.showStep(3);
        type(activity, R.id.user_password, "secret1");
        type(activity, R.id.user_password_again, "secret1");
        ShadowToast.reset();
        activity.findViewById(R.id.finish_bt).performClick();
        assertEquals("请先验证手机号失败", BackendRule.toast());
    }
}
