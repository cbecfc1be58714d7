/*
 * Covers MainTabsActivity's four-page pager and the flows behind its tabs: home tiles, the Mine
 * tab's balances, tasks, sharing, portrait upload and logout, the listening-test tab, and the more
 * list. Each test seeds the rule's server with accounts, operations or files, opens the activity,
 * and taps a tab. It then waits with BackendRule.await, because pages and values load
 * asynchronously. Launched screens are checked through Robolectric's record of started intents,
 * which next and click turn into a class name or an action. Native graphics mode lets the portrait
 * tests work with a real PNG from the app's resources.
 */
package com.garratra.hearing.fragment_tabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.AccountDetailActivity;
import com.garratra.hearing.activity.FunTreatment0210Activity;
import com.garratra.hearing.activity.FuncHearingAidActivity;
import com.garratra.hearing.activity.FuncHearingCircleActivity;
import com.garratra.hearing.activity.FuncNoiseActivity;
import com.garratra.hearing.activity.ListeningQuestionnaireActivity;
import com.garratra.hearing.activity.MineMoreActivity;
import com.garratra.hearing.activity.MineTestRecordActivity;
import com.garratra.hearing.activity.MoreAboutActivity;
import com.garratra.hearing.activity.MoreSetActivity;
import com.garratra.hearing.activity.MyAccountActivity;
import com.garratra.hearing.activity.MyFamilyInfoActivity;
import com.garratra.hearing.activity.MyTaskInfoActivity;
import com.garratra.hearing.activity.MyUserInfoActivity;
import com.garratra.hearing.activity.TestSettingActivity;
import com.garratra.hearing.activity.UserCenterActivity;
import com.garratra.hearing.activity.UserLoginActivity;
import com.garratra.hearing.activity.WebViewActivity;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ListeningTestFragment;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The four-tab main screen: home tiles, the Mine tab with its balances and avatar, the listening-test tab, the more page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShellTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept in a field so a test can pause and resume the same activity after open returns.
     */
    ActivityController<MainTabsActivity> controller;

    /** The main screen once its four pages are in place. */
    MainTabsActivity open() {
        controller = Robolectric.buildActivity(MainTabsActivity.class).setup();
        MainTabsActivity activity = controller.get();
        // The pager has all four pages only once they are attached, so checking earlier can miss
        // one.
        BackendRule.await(() -> pager(activity).getChildCount() == 4);
        return activity;
    }

    static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.main_viewpager);
    }

    /** Taps the tab and returns the page shown, once laid out at the pager's scroll position. */
    static View tab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(index).performClick();
        ViewPager pager = pager(activity);
        View[] shown = new View[1];
        // The shown page is the child whose left edge equals the pager's scroll offset and which
        // has a nonzero width. With page width W, tab 3 sits at left 3W once scrolled there.
        // Waiting also covers the time the page needs to be laid out.
        BackendRule.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                    shown[0] = pager.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, and the action for an intent without a component,
        // such as a view or chooser. Otherwise it returns the target class name. Each call
        // consumes one started intent.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static String click(Activity activity, View page, int id) {
        page.findViewById(id).performClick();
        return next(activity);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static View tile(View page, String title) {
        ArrayList<View> found = new ArrayList<View>();
        // The text search matches case-insensitive substrings, so "助听器" would also find "助听器店",
        // and the equality check keeps only the exact tile. Every match is cast to TextView.
        page.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(title)) {
                return view;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void fourTabsShowTheirPagesAndTheHomeTilesOpenTheirScreens() {
        backend.signIn("13900090001", "pass01");
        MainTabsActivity activity = open();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.main_tab_bar);
        // Index 3 of the tab bar is the Mine tab, and later tests rely on the same order.
        assertEquals("我的", ((TextView) bar.getChildAt(3).findViewById(R.id.main_item_title)).getText().toString());
        assertTrue(tab(activity, 1).findViewById(R.id.test_page_mid) != null);
        assertTrue(bar.getChildAt(1).isSelected());
        tab(activity, 2);
        assertEquals(2, pager(activity).getCurrentItem());
        assertTrue(tab(activity, 3).findViewById(R.id.mine_view_user) != null);
        View home = tab(activity, 0);
        // Returning to tab 0 must clear the selection on tab 3.
        assertFalse(bar.getChildAt(3).isSelected());

        String[] tiles = {"助听器", "噪音检测", "助听器店", "在线客服", "新手指引", "我的任务"};
        Class<?>[] screens = {FuncHearingAidActivity.class, FuncNoiseActivity.class, TabHearingAidFragment.class,
                WebViewActivity.class, WebViewActivity.class, MyTaskInfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tile(home, tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(tiles[i], screens[i].getName(), started.getComponent().getClassName());
            // Tiles 3 and 4 both open WebViewActivity, so the title extra is what tells them
            // apart.
            if (i == 3 || i == 4) {
                assertEquals(i == 3 ? "在线客服" : "新手指引", started.getStringExtra("title"));
            }
        }
    }

    @Test
    public void mineTabShowsTheUserBalancesTasksAndLevelFromTheStandInAndItsRowsOpenTheirScreens() {
        AppSettings settings = backend.signIn("13900090002", "pass02");
        String user = settings.getUserId();
        double[] balances = {12.5, 3, 40};
        // Account states 0, 1 and 2 get 12.5, 3 and 40. The page shows them as "余额：12.50元",
        // "红包：3.00元" and "听豆：40": two decimals for money, a whole number for the third.
        for (int state = 0; state < 3; state++) {
            backend.account(state, balances[state]);
        }
        // An operations row named 签到 with today's date, formatted yyyy-MM-dd, marks one task done.
        // This account shows 4 unfinished tasks, where a fresh account, as in the share test,
        // shows 5.
        Map<String, Object> signedIn = new HashMap<String, Object>();
        signedIn.put("userId", user);
        signedIn.put("name", "签到");
        signedIn.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        backend.server.table("operations").add(signedIn);

        MainTabsActivity activity = open();
        View mine = tab(activity, 3);
        // Both values arrive from the server after the tab opens, so the test polls for them
        // together.
        BackendRule.await(() -> text(mine, R.id.ting_dou_tv).equals("听豆：40")
                && text(mine, R.id.my_task_tv).equals("4个任务未完成"));
        assertEquals("余额：12.50元", text(mine, R.id.mine_account));
        assertEquals("红包：3.00元", text(mine, R.id.mine_red_packet));
        assertEquals("13900090002", text(mine, R.id.my_name));
        assertEquals("13900090002", text(mine, R.id.phone_number_tv));

        int[] rows = {R.id.mine_view_user, R.id.mine_view_dou, R.id.mine_view_account, R.id.mine_view_task,
                R.id.function_circle, R.id.tinnitus_treatment, R.id.setting};
        Class<?>[] screens = {MyUserInfoActivity.class, AccountDetailActivity.class, MyAccountActivity.class,
                MyTaskInfoActivity.class, FuncHearingCircleActivity.class, FunTreatment0210Activity.class,
                MineMoreActivity.class};
        // Each row must open its screen for a result under MainTabsActivity.REQUEST_TASK_INFO.
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(MainTabsActivity.REQUEST_TASK_INFO, started.requestCode);
        }
        // Clears the leftover intents so that next returns the one fired by the tinglibao row.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(Intent.ACTION_VIEW, click(activity, mine, R.id.tinglibao));

        // Logging out reaches the login screen asynchronously and leaves the stored token empty.
        mine.findViewById(R.id.function_exit).performClick();
        String[] started = new String[1];
        BackendRule.await(() -> (started[0] = next(activity)) != null);
        assertEquals(UserLoginActivity.class.getName(), started[0]);
        assertEquals("", settings.getToken());
    }

    @Test
    public void sharingFromTheMineTabEarnsTheShareReward() {
        backend.signIn("13900090003", "pass03");
        MainTabsActivity activity = open();
        View mine = tab(activity, 3);
        BackendRule.await(() -> text(mine, R.id.my_task_tv).equals("5个任务未完成"));

        mine.findViewById(R.id.share).performClick();
        // Item 0 of the share dialog. The reward shows as 10 beans, one task fewer, a rank
        // progress of 16 and the share toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        BackendRule.await(() -> text(mine, R.id.ting_dou_tv).equals("听豆：10")
                && text(mine, R.id.my_task_tv).equals("4个任务未完成")
                && ((ProgressBar) mine.findViewById(R.id.rank_progressBar)).getProgress() == 16);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.task_share)));
    }

    @Test
    public void aPickedAndCroppedImageBecomesThePortraitShownOnTheMineTab() throws Exception {
        // External storage is marked mounted before the activity opens, so the portrait flow sees
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings settings = backend.signIn("13900090004", "pass04");
        MainTabsActivity activity = open();
        View mine = tab(activity, 3);
        mine.findViewById(R.id.mine_portrait).performClick();
        // Item 0 picks from the gallery with ACTION_GET_CONTENT, and the result hands back a media
        // URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // The crop intent arrives wrapped in a chooser as EXTRA_INTENT. Its data must be the
        // picked URI, and its output extra names the file the crop writes.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent crop = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
        Uri output = crop.getParcelableExtra("output");
        // The test plays the crop app: it writes a real PNG from the resources to the output path,
        // creating folders first, then answers with that path.
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/lv1.png").toPath());
        new File(output.getPath()).getParentFile().mkdirs();
        Files.write(new File(output.getPath()).toPath(), image);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(output));

        ImageView portrait = (ImageView) mine.findViewById(R.id.mine_portrait);
        // The portrait shows as a rounded drawable, and the same bytes must reach the server under
        // the user's portrait path.
        BackendRule.await(() -> portrait.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertArrayEquals(image, backend.server.files.get(settings.getPortraitPath()));
    }

    @Test
    public void theCropReadsThePhotoTheCameraWrote() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings settings = backend.signIn("13900090005", "pass05");
        MainTabsActivity activity = open();
        View mine = tab(activity, 3);
        mine.findViewById(R.id.mine_portrait).performClick();
        // Item 1 takes a photo under REQUEST_CAMERA. The camera answers with no data, so the crop
        // must read the file named by the camera intent's EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainTabsActivity.REQUEST_CAMERA, camera.requestCode);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent crop = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

        // the crop writes its output file and answers without data: the photo is uploaded all the same
        byte[] image = Files.readAllBytes(new File("src/main/res/drawable/lv1.png").toPath());
        File output = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        output.getParentFile().mkdirs();
        Files.write(output.toPath(), image);
        // The crop also answers with no data here; the test polls until the upload of the written
        // file finishes.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        BackendRule.await(() -> java.util.Arrays.equals(image, backend.server.files.get(settings.getPortraitPath())));
    }

    @Test
    public void theMineTabListensOnceHoweverOftenItsViewIsMadeAgain() {
        backend.signIn("13900090008", "pass08");
        // A bare FragmentActivity hosts the tab alone, so only the fragment's own receivers are
        // counted.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineTabFragment mine = MineTabFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commit();
        BackendRule.await(() -> mine.getView() != null);
        // Detaching and then attaching destroys and rebuilds the view. Afterwards the user
        // broadcast must still have exactly one receiver, not two.
        activity.getSupportFragmentManager().beginTransaction().detach(mine).commit();
        BackendRule.await(() -> mine.getView() == null);
        activity.getSupportFragmentManager().beginTransaction().attach(mine).commit();
        BackendRule.await(() -> mine.getView() != null && text(mine.getView(), R.id.my_name).equals("13900090008"));
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("hearing.intent.action.user")).size());
    }

    @Test
    public void listeningTabAsksForTheQuestionnaireFirstThenStartsTheTestAndItsTilesOpenTheirScreens() {
        AppSettings settings = backend.signIn("13900090006", "pass06");
        MainTabsActivity activity = open();
        View page = tab(activity, 1);

        // On first use the middle button shows a toast and opens the questionnaire with canPass
        // true instead of starting the test.
        page.findViewById(R.id.test_page_mid).performClick();
        assertEquals("首次使用，请先完成问卷调查", ShadowToast.getTextOfLatestToast());
        Intent questionnaire = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListeningQuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
        assertTrue(questionnaire.getBooleanExtra("canPass", false));

        // The four tiles and the top bar's right area each open their own screen.
        assertEquals(ListeningQuestionnaireActivity.class.getName(), click(activity, page, R.id.test_page_4_1));
        assertEquals(MyFamilyInfoActivity.class.getName(), click(activity, page, R.id.test_page_4_2));
        assertEquals(MineTestRecordActivity.class.getName(), click(activity, page, R.id.test_page_4_3));
        assertEquals(TestSettingActivity.class.getName(), click(activity, page, R.id.test_page_4_4));
        assertEquals(UserCenterActivity.class.getName(), click(activity, page, R.id.topBar_right_layout));

        // Once the first test is marked done, the same button opens ListeningTestFragment
        // directly.
        settings.setFirstTestDone(true);
        assertEquals(ListeningTestFragment.class.getName(), click(activity, page, R.id.test_page_mid));
    }

    @Test
    public void theQuestionnaireResultsTabIndexChoosesTheTabShownOnReturn() {
        backend.signIn("13900090007", "pass07");
        MainTabsActivity activity = open();
        assertEquals(0, pager(activity).getCurrentItem());
        // The tab index saved in AppSettings is read on resume, so a pause and resume moves the
        // pager to page 1 and selects its tab.
        AppSettings.setTabIndex(1);
        controller.pause().resume();
        assertEquals(1, pager(activity).getCurrentItem());
        assertTrue(((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(1).isSelected());
    }

    @Test
    public void moreRowsOpenTheirScreens() {
        // Runs without signing in, hosting the more list on its own.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineAboutFragment()).commit();
        BackendRule.await(() -> activity.findViewById(R.id.listView) != null);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Positions 0, 10 and 7 open settings, about and a chooser, with position and id passed as
        // the same value.
        list.performItemClick(null, 0, 0);
        assertEquals(MoreSetActivity.class.getName(), next(activity));
        list.performItemClick(null, 10, 10);
        assertEquals(MoreAboutActivity.class.getName(), next(activity));
        list.performItemClick(null, 7, 7);
        assertEquals(Intent.ACTION_CHOOSER, next(activity));
    }
}
