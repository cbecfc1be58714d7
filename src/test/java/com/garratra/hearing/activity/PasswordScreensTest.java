/*
 * Drives the forgot-password and change-password flows against the backend the rule supplies.
 * Accounts are created with backend.signIn, the SMS code is read from backend.server.lastAuthCode,
 * and each outcome is checked by logging in again through logsIn. Toasts are the main signal:
 * ShadowToast.reset runs before an action so the latest toast belongs to it, and BackendRule.toast
 * supplies the toast that action produced. Every screen is built from the intent the previous
 * screen started, the same route a user takes.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.fragment_tabs.MainTabsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Forgot password (phone, code, new password) and change password (old, new) from the profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordScreensTest {

    /**
     * The backend that login, code requests and password changes reach during each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sets the text directly, without key events. The id must name an EditText, or the cast fails.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen; true if it went on to the home screen. */
    static boolean logsIn(String phone, String password) {
        // A fresh login screen is built on every call, so no earlier attempt's state carries over.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, password);
        // Without this reset, a toast from an earlier step would end the wait below at once.
        ShadowToast.reset();
        login.findViewById(R.id.logon_button).performClick();
        Intent[] next = new Intent[1];
        // The intent is stored as soon as it appears, because getNextStartedActivity removes it.
        // The wait ends on either a started screen or a toast, the failure path.
        BackendRule.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null);
        // True only when the login opened MainTabsActivity. A toast alone, or any other screen,
        // gives false.
        return next[0] != null && next[0].getComponent().getClassName().equals(MainTabsActivity.class.getName());
    }

    UserForgetPasswordActivity askResetCode(String phone) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The forgot-password link; its started intent is used to build the reset screen.
        login.findViewById(R.id.user_forger_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        UserForgetPasswordActivity activity = Robolectric.buildActivity(UserForgetPasswordActivity.class, intent)
                .setup().get();
        type(activity, R.id.forget_phone, phone);
        ShadowToast.reset();
        // Requests the code. Callers read the resulting toast themselves.
        activity.findViewById(R.id.forget_getCode).performClick();
        return activity;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        // Gives the backend an account with this phone and password before the reset.
        backend.signIn("13822220001", "oldpass1");
        UserForgetPasswordActivity activity = askResetCode("13822220001");
        assertEquals(activity.getString(R.string.register_code_success), BackendRule.toast());
        // The code the backend issued for this phone, read as a user would read the SMS.
        type(activity, R.id.forget_code, backend.server.lastAuthCode("13822220001"));
        type(activity, R.id.forget_password, "newpass1");
        type(activity, R.id.forget_password_config, "newpass1");
        ShadowToast.reset();
        activity.findViewById(R.id.forget_finish).performClick();
        assertEquals(activity.getString(R.string.forget_success), BackendRule.toast());
        // A successful reset closes the screen.
        assertTrue(activity.isFinishing());

        // The old password must now be refused with the backend's error message, and the new one
        // accepted.
        assertFalse(logsIn("13822220001", "oldpass1"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13822220001", "newpass1"));
    }

    @Test
    public void aWrongResetCodeLeavesThePasswordAsItWas() {
        backend.signIn("13822220002", "oldpass1");
        UserForgetPasswordActivity activity = askResetCode("13822220002");
        // Consumes the code-sent toast so it cannot be mistaken for a result later.
        BackendRule.toast();
        String code = backend.server.lastAuthCode("13822220002");
        // Picks a code sure to differ from the issued one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(activity, R.id.forget_code, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.forget_password, "newpass1");
        type(activity, R.id.forget_password_config, "newpass1");
        activity.findViewById(R.id.forget_finish).performClick();
        // No toast is asserted here, so the test waits a fixed number of polls: the condition
        // first holds on the twenty-second evaluation.
        int[] ticks = new int[1];
        BackendRule.await(() -> ticks[0]++ > 20);
        assertFalse(activity.isFinishing());
        // The old password still works, so nothing was changed.
        assertTrue(logsIn("13822220002", "oldpass1"));
    }

    @Test
    public void anUnknownPhoneIsToldAndAMistypedConfirmationIsNotSent() {
        UserForgetPasswordActivity unknown = askResetCode("13822220009");
        assertEquals("该手机号未注册", BackendRule.toast());
        // The get-code button stays enabled after a refusal, so the user can try again.
        assertTrue(unknown.findViewById(R.id.forget_getCode).isEnabled());

        backend.signIn("13822220003", "oldpass1");
        UserForgetPasswordActivity activity = askResetCode("13822220003");
        BackendRule.toast();
        type(activity, R.id.forget_code, backend.server.lastAuthCode("13822220003"));
        type(activity, R.id.forget_password, "newpass1");
        // The confirmation differs from the new password.
        type(activity, R.id.forget_password_config, "newpass2");
        activity.findViewById(R.id.forget_finish).performClick();
        // Read at once without waiting, which works only because the mismatch is caught before any
        // request is sent.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13822220003", "oldpass1"));
    }

    MyUpdatePasswordActivity changePassword(String old, String password) {
        MyUserInfoActivity profile = Robolectric.buildActivity(MyUserInfoActivity.class).setup().get();
        // The password change is reached from the profile's top-bar right button.
        profile.findViewById(R.id.topBar_right_layout).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        MyUpdatePasswordActivity activity = Robolectric.buildActivity(MyUpdatePasswordActivity.class, intent)
                .setup().get();
        type(activity, R.id.update_password_current, old);
        type(activity, R.id.update_password, password);
        // The same value goes into both fields so the confirmation check passes and only the old
        // password decides the result.
        type(activity, R.id.update_password_config, password);
        ShadowToast.reset();
        activity.findViewById(R.id.update_finish).performClick();
        // Consumes the result toast; callers then read it through getTextOfLatestToast.
        BackendRule.toast();
        return activity;
    }

    @Test
    public void theSignedInUserChangesThePassword() {
        backend.signIn("13822220004", "oldpass1");
        MyUpdatePasswordActivity activity = changePassword("oldpass1", "newpass2");
        // A change succeeds with the same message as a reset.
        assertEquals(activity.getString(R.string.forget_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(logsIn("13822220004", "newpass2"));
    }

    @Test
    public void aWrongOldPasswordGivesTheServersMessage() {
        backend.signIn("13822220005", "oldpass1");
        MyUpdatePasswordActivity activity = changePassword("wrongpass", "newpass2");
        // The backend's own message is shown, and the screen stays open so the user can correct
        // the input.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
