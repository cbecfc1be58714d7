/*
 * Robolectric tests cover the "more" screen's rows, the version check with APK download and
 * install, feedback sending, the family/professional version setting with its confirm dialog, and
 * the functions list. checkVersion taps the version row and waits for a new showing dialog. Server
 * rows are added through backend.server tables before a screen is built, because the screens read
 * them when they load. Results are checked through started intents, toasts, server tables and
 * AppSettings.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.FileDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** The "more services" list, the version check and APK download, feedback, the version setting and the functions list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoreScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Taps the list's version-check row and waits for the dialog that answers it. */
    static Dialog checkVersion(MineMoreActivity more) {
        // The previous latest dialog is kept so that the wait below accepts only a dialog created
        // by this tap, not one left over from earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        // Only the tap matters here; the class name that the shared row helper returns is ignored.
        OldTabScreensTest.row(more, 5);
        BackendRule.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMoreServicesRowsOpenTheirScreens() {
        MineMoreActivity more = Robolectric.buildActivity(MineMoreActivity.class).setup().get();
        assertEquals(MoreHelpActivity.class.getName(), OldTabScreensTest.row(more, 0));
        ((ListView) more.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("http://www.hearing.example/", shadowOf(more).getNextStartedActivity().getDataString());
        assertEquals(MoreFeedbackActivity.class.getName(), OldTabScreensTest.row(more, 2));
        assertEquals(UserTermServiceActivity.class.getName(), OldTabScreensTest.row(more, 3));
        assertEquals(WelcomActivity.class.getName(), OldTabScreensTest.row(more, 4));
    }

    @Test
    public void theVersionCheckSaysLatestWhenTheStandInHasNoNewerVersion() {
        MineMoreActivity more = Robolectric.buildActivity(MineMoreActivity.class).setup().get();
        Dialog answer = checkVersion(more);
        assertEquals("当前已是最新版本", ((TextView) answer.findViewById(R.id.confirm_content)).getText().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedStoredAndOfferedForInstall() throws Exception {
        // A newer version row whose url is a server path; the download and the stored file name
        // are both derived from that path.
        Map<String, Object> version = new LinkedHashMap<String, Object>();
        version.put("id", "2");
        version.put("versions", "1.1");
        version.put("url", "/tlyht/download/hearing-1.1.apk");
        backend.server.table("appVersions").add(version);
        MineMoreActivity more = Robolectric.buildActivity(MineMoreActivity.class).setup().get();
        Dialog offer = checkVersion(more);
        assertEquals("发现新版本，是否更新？", ((TextView) offer.findViewById(R.id.confirm_content)).getText().toString());

        // Confirming the offer starts the download; the install intent is started only after the
        // file has been written.
        offer.findViewById(R.id.confirm_ok).performClick();
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity below
        // still returns it.
        BackendRule.await(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The stored file lives in FileDownloader.DIR_PATH and is named after the hashCode of the
        // url path plus ".apk".
        assertEquals(new File(FileDownloader.DIR_PATH, "/tlyht/download/hearing-1.1.apk".hashCode() + ".apk"), apk);
        // The saved bytes must equal the server's file, which is keyed by the path without its
        // leading /tlyht/ part.
        assertArrayEquals(backend.server.file("download/hearing-1.1.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void feedbackIsSentAndStoredAndAnEmptyOneIsNot() {
        backend.signIn("13900016301", "pass16");
        MoreFeedbackActivity feedback = Robolectric.buildActivity(MoreFeedbackActivity.class).setup().get();
        EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
        // Whitespace only counts as empty: the screen rejects it at once with a toast, without a
        // request, so no wait is needed.
        content.setText("   ");
        feedback.findViewById(R.id.feedback_commit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        content.setText("希望增加更多频率");
        feedback.findViewById(R.id.feedback_commit).performClick();
        // A valid text is sent asynchronously; on success the input is cleared and one row is
        // added to the feedbacks table.
        BackendRule.await(() -> "提交成功，感谢您的意见".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", content.getText().toString());
        Map<String, Object> stored = backend.server.table("feedbacks").get(0);
        assertEquals("希望增加更多频率", stored.get("content"));
        // The stored row carries the id of the user who sent the feedback.
        assertEquals(AppSettings.getUserId(), stored.get("userId"));
    }

    @Test
    public void theVersionSettingIsSavedOnConfirmAndUndoneOnCancel() {
        MoreSetActivity set = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        RadioButton family = (RadioButton) set.findViewById(R.id.set_radio1);
        RadioButton professional = (RadioButton) set.findViewById(R.id.set_radio2);
        // The family version is checked by default.
        assertTrue(family.isChecked());

        professional.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定切换到专业版吗？", ((TextView) confirm.findViewById(R.id.confirm_content)).getText().toString());
        // Confirming the switch stores 2 in the user state.
        confirm.findViewById(R.id.confirm_ok).performClick();
        assertEquals(2, AppSettings.getUserState());

        family.performClick();
        // Cancelling the switch back leaves the stored value at 2 and puts the professional radio
        // back to checked.
        confirm.findViewById(R.id.confirm_cancel).performClick();
        assertEquals(2, AppSettings.getVersion());
        assertTrue(professional.isChecked());
    }

    @Test
    public void aConfirmAfterAOneButtonNoticeOffersBothButtonsAgain() {
        MoreSetActivity set = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
        // A one-button notice with its own button text, then dismissed; the next confirm dialog
        // must show both buttons again and restore the default confirm label.
        set.showConfirmWithOk("开始前请戴好耳机", "开始测试");
        set.dismissConfirm();
        ((RadioButton) set.findViewById(R.id.set_radio2)).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_cancel).getVisibility());
        assertEquals("确定", ((TextView) confirm.findViewById(R.id.confirm_ok)).getText().toString());
    }

    @Test
    public void eachFunctionRowOpensItsScreen() {
        MineFunctionActivity functions = Robolectric.buildActivity(MineFunctionActivity.class).setup().get();
        assertEquals(FuncNoiseActivity.class.getName(), OldTabScreensTest.row(functions, 0));
        assertEquals(FuncHearingAidActivity.class.getName(), OldTabScreensTest.row(functions, 1));
        assertEquals(FuncHearingCircleActivity.class.getName(), OldTabScreensTest.row(functions, 2));
        ((ListView) functions.findViewById(R.id.listView)).performItemClick(null, 3, 3);
        Intent mine = shadowOf(functions).getNextStartedActivity();
        assertEquals(FuncHearingCircleActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.getBooleanExtra("isMine", false));
    }
}
