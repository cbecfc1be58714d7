/*
 * Robolectric tests for the family-member screens, run against a BackendRule that signs a user in
 * and keeps a server-side persons table. Each test seeds rows with member() and opens the list
 * through openList. openList waits for the asynchronous load to reach the expected row count, then
 * idles the paused main looper so the row views exist. Taps on the list or the add button start
 * the form, which openForm builds from the captured intent. Pickers and drop-downs appear as popup
 * windows that pick and choose find as the application's latest popup, so they must run right
 * after the click that opens them. Assertions read toasts, activity results and the stored maps,
 * which an update changes in place.
 */
package com.garratra.hearing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.fragment.ListeningTestFamilyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/** Family members: the list, adding, editing and deleting one, and choosing one for a family test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FamilyMembersTest {

    /**
     * A fresh rule for each test; it supplies signIn, the server tables, the latest toast and the
     * await polling used throughout.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Casts the found view to TextView, so the id must name a TextView inside that view; a missing
     * id gives a NullPointerException rather than a failed assertion.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the wheels of the open picker popup in order and taps 确定. */
    static void pick(int... values) {
        // Only the latest popup is found, so no other popup may open between the picker's click
        // and this call.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Child 1 of the content view holds one NumberPicker per wheel, in order, and child 0 is
        // the button bar whose child at index 2 is the confirm button; passing more values than
        // there are wheels makes getChildAt return null.
        ViewGroup root = (ViewGroup) popup.getContentView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Opens a drop-down list of the form and taps the row at position. */
    static void choose(MyFamilyAddActivity form, int id, int position) {
        // The click opens the drop-down popup. performItemClick then passes a null view and id 0,
        // so the form's item listener must act on the position alone.
        form.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, position, 0);
    }

    /** A member of the signed-in user, stored at the stand-in as person/saveOrUpdate keeps one. */
    Map<String, Object> member(String name, String birthday) {
        // Keys mirror a saved person row; sex is kept as the string "0" and birthday is stored
        // exactly as given, with or without hyphens.
        Map<String, Object> person = new LinkedHashMap<String, Object>();
        person.put("id", backend.server.newId());
        // The row belongs to whoever is signed in, so backend.signIn must run before member().
        person.put("userId", AppSettings.getUserId());
        person.put("name", name);
        person.put("relationship", "父亲");
        person.put("sex", "0");
        person.put("birthday", birthday);
        person.put("audiphone", "");
        person.put("auricle", "");
        // Stored directly in the table without going through the app. The returned map is the very
        // object in the table, so a test can drop a key from it or later read the changes the
        // server made to it.
        backend.server.table("persons").add(person);
        return person;
    }

    static MyFamilyInfoActivity openList(int rows) {
        MyFamilyInfoActivity list = Robolectric.buildActivity(MyFamilyInfoActivity.class).setup().get();
        // The list loads asynchronously, so this polls until the member count matches; a wrong
        // count means the wait never succeeds.
        BackendRule.await(() -> list.members.size() == rows);
        // Runs the queued main-looper work so the adapter's rows are laid out before callers use
        // getChildAt on the ListView.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list;
    }

    static MyFamilyAddActivity openForm(Activity from) {
        // Takes the intent the previous click started; if nothing was started it is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MyFamilyAddActivity.class.getName(), intent.getComponent().getClassName());
        // Building with that intent gives the form the same extras it would get in the app, which
        // decide between add and edit mode.
        return Robolectric.buildActivity(MyFamilyAddActivity.class, intent).setup().get();
    }

    @Test
    public void aMemberWithoutASexIsListed() {
        backend.signIn("13817170006", "secret1");
        // Removing the key from the stored map leaves a row with no sex; the test passes only if
        // the list still loads and counts that row.
        member("李强", "1950-01-01").remove("sex");
        openList(1);
    }

    @Test
    public void aMemberAddedOnTheFormIsListed() {
        backend.signIn("13817170001", "secret1");
        MyFamilyInfoActivity list = openList(0);
        list.findViewById(R.id.topBar_right_layout).performClick();
        MyFamilyAddActivity form = openForm(list);
        // The form fetches its product options in the background and keeps them in a private
        // field, read here by reflection; the drop-downs used below would have nothing to show
        // before then.
        BackendRule.await(() -> ReflectionHelpers.getField(form, "brandOptions") != null);
        ((EditText) form.findViewById(R.id.user_name)).setText("王芳");
        form.findViewById(R.id.user_sex).performClick();
        // Sex wheel index 1, which the server later holds as "1".
        pick(1);
        form.findViewById(R.id.user_age).performClick();
        // Year, month and day wheels; the month value 3 comes back as "-03-" in the listed date,
        // so month values are not zero-based.
        pick(1956, 3, 5);
        form.findViewById(R.id.user_relation).performClick();
        pick(1);
        // This opens choiceDialog; tapping its row 0 answers the question before the brand, series
        // and model drop-downs are used.
        form.findViewById(R.id.user_has_hearing).performClick();
        ((ListView) form.choiceDialog.findViewById(R.id.choice_listView)).performItemClick(null, 0, 0);
        // Brand 0, series 0 and model 1 end up joined with hyphens in the stored audiphone field
        // checked below.
        choose(form, R.id.product_brand, 0);
        choose(form, R.id.product_series, 0);
        choose(form, R.id.product_model, 1);
        form.findViewById(R.id.listening_family_add).performClick();
        assertEquals("添加成功", BackendRule.toast());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not deliver activity results by itself, so the OK result is handed to
        // the list, which then reloads.
        shadowOf(list).receiveResult(new Intent(list, MyFamilyAddActivity.class), Activity.RESULT_OK, null);
        BackendRule.await(() -> list.members.size() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = ((ListView) list.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("王芳", text(row, R.id.family_item_name));
        assertEquals("1956-03-05", text(row, R.id.family_item_age));
        // The add path created the only row in the table, so index 0 is the new member.
        Map<String, Object> stored = backend.server.table("persons").get(0);
        assertEquals("母亲", stored.get("relationship"));
        assertEquals("1", stored.get("sex"));
        assertEquals("聆声-悦享-B50", stored.get("audiphone"));
    }

    @Test
    public void aTappedMemberIsEditedInTheForm() {
        backend.signIn("13817170002", "secret1");
        // A birthday without hyphens, which the edit form shows unchanged.
        Map<String, Object> father = member("李强", "19500101");
        MyFamilyInfoActivity list = openList(1);
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        MyFamilyAddActivity form = openForm(list);
        assertEquals("修改成员资料", text(form, R.id.topBar_title));
        assertEquals("19500101", text(form, R.id.user_age));
        ((EditText) form.findViewById(R.id.user_name)).setText("李大强");
        form.findViewById(R.id.listening_family_update).performClick();
        assertEquals("修改成功", BackendRule.toast());
        assertTrue(form.isFinishing());
        // Still one row: updating replaces the member instead of adding one.
        assertEquals(1, backend.server.table("persons").size());
        // The seeded map itself was changed, and sex stays "0" because the form's sex wheel was
        // never touched.
        assertEquals("李大强", father.get("name"));
        assertEquals("0", father.get("sex"));
    }

    @Test
    public void aFailedSaveShowsTheServersMessageAndKeepsTheForm() {
        backend.signIn("13817170003", "secret1");
        // Seeds a member with the same name the form will submit, so the server refuses the save.
        member("张伟", "19600202");
        MyFamilyInfoActivity list = openList(1);
        list.findViewById(R.id.topBar_right_layout).performClick();
        MyFamilyAddActivity form = openForm(list);
        ((EditText) form.findViewById(R.id.user_name)).setText("张伟");
        form.findViewById(R.id.user_sex).performClick();
        pick(0);
        form.findViewById(R.id.user_age).performClick();
        pick(1960, 2, 2);
        form.findViewById(R.id.user_relation).performClick();
        pick(0);
        form.findViewById(R.id.listening_family_add).performClick();
        // The toast shows the server's refusal message, the form stays open for correction, and no
        // row is added.
        assertEquals("已有名为张伟的家庭成员", BackendRule.toast());
        assertFalse(form.isFinishing());
        assertEquals(1, backend.server.table("persons").size());
    }

    /** Drags the list's row to the left, as a finger opens its swipe menu. */
    static void swipeLeft(ListView listView, View row) {
        // Every event shares down time t and uses the row's vertical centre, starting 10 px inside
        // the list's right edge.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = listView.getWidth() - 10;
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 40 px each, 10 ms apart, carry the finger 400 px left. On a list narrower
        // than about 410 px the x values go negative.
        for (int i = 1; i <= 10; i++) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
    }

    @Test
    public void aMemberIsDeletedWithTheSwipeMenu() {
        backend.signIn("13817170004", "secret1");
        member("赵一", "19700101");
        Map<String, Object> second = member("赵二", "19720202");
        MyFamilyInfoActivity list = openList(2);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        ViewGroup row = (ViewGroup) listView.getChildAt(1);
        swipeLeft(listView, row);
        // Child 1 of the swiped row is the menu layout, and its first child is the delete button.
        View deleteButton = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        // getGlobalVisibleRect returns true only when some of the button is on screen, which
        // proves the swipe opened the menu.
        assertTrue(deleteButton.getGlobalVisibleRect(new android.graphics.Rect()));
        deleteButton.performClick();
        assertEquals("删除成功", BackendRule.toast());
        assertEquals(1, list.members.size());
        assertEquals("赵一", list.members.get(0).getNickname());
        // contains compares maps by equals, so this holds only once the second member's row is
        // gone from the table.
        assertFalse(backend.server.table("persons").contains(second));
    }

    @Test
    public void theMemberChosenForAFamilyTestIsCheckedAndTested() {
        backend.signIn("13817170005", "secret1");
        member("孙一", "19700101");
        Map<String, Object> second = member("孙二", "19720202");
        MyFamilySelectActivity select = Robolectric.buildActivity(MyFamilySelectActivity.class).setup().get();
        ListView listView = (ListView) select.findViewById(R.id.listView);
        // The select screen loads its members asynchronously; wait for both rows, then idle so
        // they are laid out.
        BackendRule.await(() -> select.adapter.getCount() == 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With nothing selected, confirming shows the hint toast and starts nothing.
        select.addButton.performClick();
        assertEquals(select.getString(R.string.listening_family_select_hint), BackendRule.toast());

        // Unlike the other taps this passes the row view, the position and an id, all for the
        // second row.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The choice is single: only the tapped row's check box ends up checked.
        assertFalse(((CheckBox) listView.getChildAt(0).findViewById(R.id.family_item_check)).isChecked());
        assertTrue(((CheckBox) listView.getChildAt(1).findViewById(R.id.family_item_check)).isChecked());
        assertEquals("孙二的资料", text(listView.getChildAt(1), R.id.family_item_name));
        select.addButton.performClick();
        assertEquals(ListeningTestFamilyFragment.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // Confirming records the chosen member's id and the test mode and type in AppSettings for
        // the family test that starts next.
        assertEquals(second.get("id"), AppSettings.getPersonId());
        assertEquals(1, AppSettings.getTestMode());
        assertEquals(4, AppSettings.getTestType());
    }
}
