/*
 * Covers ChooseHeadsetFragment, the first step in ListeningTestFragment, where the person tested
 * and the headset are chosen before the noise check. start adds one family member to the server's
 * "persons" table and waits until both the member list and the four headset pictures have loaded,
 * since both arrive asynchronously. Tapping a picture sets the fragment's static mode, testing
 * flag and left and right labels, and these decide what the step's button does: go on to
 * NoiseTestFragment, ask for a headset, or send the user to the baseline questionnaire. The
 * Bluetooth test goes through BluetoothDeviceListActivity and feeds its result back to the host.
 * The last two tests check the picture adapter and the device list on their own.
 */
package com.garratra.hearing.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garratra.hearing.BackendRule;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.BluetoothDeviceListActivity;
import com.garratra.hearing.adapter.HeadsetAdapter;
import com.garratra.hearing.activity.ListeningQuestionnaireActivity;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.view.HorizontalListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** The first step of the test: the person tested, the headset (wired or Bluetooth), then on to the noise check. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChooseHeadsetTest {

    /**
     * Supplies the signed-in user and the server's tables, which start reads from and writes to.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The static choice survives between tests, so each one starts from mode 3 with the headset's
     * own values switched off.
     */
    @Before
    public void freshChoice() {
        ChooseHeadsetFragment.mode = 3;
        ChooseHeadsetFragment.testing = false;
    }

    static ChooseHeadsetFragment step(ListeningTestFragment host) {
        return (ChooseHeadsetFragment) host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
    }

    /** Taps the headset picture at the position as a finger would (the list reports confirmed single taps on screen). */
    static void tapPicture(HorizontalListView list, int position) {
        // position indexes the list's visible children, so it is valid only for a picture that is
        // laid out on screen.
        View child = list.getChildAt(position);
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        float x = at[0] + child.getWidth() / 2f;
        float y = at[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN, then UP 50 ms later, is a single tap; idling 400 ms outlasts the platform's 300 ms
        // double-tap timeout, after which a gesture detector confirms it as single.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    ListeningTestFragment start(String phone) {
        backend.signIn(phone, "pass01");
        // The member is tied to the signed-in user through userId and gets id "m" + phone, which
        // the person-choice test expects back from AppSettings.
        Map<String, Object> member = new HashMap<String, Object>();
        member.put("id", "m" + phone);
        member.put("userId", AppSettings.getUserId());
        member.put("name", "妈妈");
        member.put("relationship", "母亲");
        member.put("sex", "1");
        member.put("birthday", "1955-03-02");
        backend.server.table("persons").add(member);
        ListeningTestFragment host = Robolectric.buildActivity(ListeningTestFragment.class).setup().get();
        // Returns only once the adapter holds 4 pictures and exactly one member has been loaded.
        BackendRule.await(() -> step(host).pictureAdapter.getCount() == 4 && step(host).persons.size() == 1);
        return host;
    }

    @Test
    public void aFamilyMemberWithTheOpenHeadsetGoesOnToTheNoiseCheck() {
        // This model has headset values of its own, and a wired headset is reported plugged in, so
        // the step's checks pass.
        ShadowBuild.setModel("MI 6");
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        ListeningTestFragment host = start("13912000001");
        ChooseHeadsetFragment step = step(host);
        Spinner persons = (Spinner) step.getView().findViewById(R.id.spinner);
        // Item 0 of the spinner is not the member; the added member is item 1.
        assertEquals("妈妈", persons.getAdapter().getItem(1));
        persons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("m13912000001", AppSettings.getPersonId());

        // the phone model has its own headset values (code 0): the open headset's, decrypted, go to the test
        tapPicture((HorizontalListView) step.getView().findViewById(R.id.horListview_pic), 2);
        // Picking picture 2 on this model turns on the headset's own values and fills the left and
        // right labels used later as volume references.
        assertTrue(ChooseHeadsetFragment.testing);
        assertArrayEquals(new String[] {"-79.0", "-82.0", "-85.0", "-87.0", "-85.0", "-81.0", "-76.0"}, ChooseHeadsetFragment.leftLabels);
        assertEquals("-87.5", ChooseHeadsetFragment.rightLabels[3]);
        step.getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof NoiseTestFragment);
        assertEquals("环境噪音检测", ((TextView) host.findViewById(R.id.topBar_title)).getText().toString());
    }

    @Test
    public void withoutAHeadsetOrTheHeadsetsValuesTheBaselineIsAskedFor() {
        ShadowBuild.setModel("unknown phone");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(false);
        ListeningTestFragment host = start("13912000002");
        ChooseHeadsetFragment step = step(host);
        tapPicture((HorizontalListView) step.getView().findViewById(R.id.horListview_pic), 1);
        // generic values only (code 20)
        assertEquals(false, ChooseHeadsetFragment.testing);
        step.getView().findViewById(R.id.button).performClick();
        // With no wired headset the button only asks for one and does not move on.
        assertEquals("请先插入耳机", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();

        audio.setWiredHeadsetOn(true);
        step.getView().findViewById(R.id.button).performClick();
        // With a headset but no stored baseline, the button asks for the baseline instead of going
        // on.
        assertEquals("您还没有基准测试结果，请先完成基准测试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ListeningQuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        // OK opens the questionnaire at position 2 and sets test type 3, the baseline.
        assertEquals(2, next.getIntExtra("position", 0));
        assertEquals(3, AppSettings.getTestType());
    }

    @Test
    public void aBluetoothHeadsetPickedFromTheDeviceListLetsTheTestGoOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter with a connected A2DP device lets the step treat Bluetooth as
        // available.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(headset, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        ListeningTestFragment host = start("13912000003");
        ChooseHeadsetFragment step = step(host);

        // Picture 0 is the Bluetooth headset; tapping it starts the device list for a result.
        tapPicture((HorizontalListView) step.getView().findViewById(R.id.horListview_pic), 0);
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(BluetoothDeviceListActivity.class.getName(), pick.getComponent().getClassName());

        // the device list shows what discovery finds; a tap answers its address
        ActivityController<BluetoothDeviceListActivity> list = Robolectric.buildActivity(BluetoothDeviceListActivity.class, pick).setup();
        shadowOf(headset).setName("耳机");
        // A discovery broadcast adds the device to the list shown.
        list.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = (ListView) list.get().findViewById(R.id.listView);
        // Lays out the list's rows so an item click can reach the first one.
        shadowOf(devices).populateItems();
        shadowOf(devices).performItemClick(0);
        assertTrue(list.get().isFinishing());
        // Delivers the list's result code and intent to the host as if the list had returned
        // normally.
        shadowOf(host).receiveResult(pick, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // After a device is picked, mode 1 is set and the button goes on to the noise check.
        assertEquals(1, ChooseHeadsetFragment.mode);
        step.getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof NoiseTestFragment);
    }

    @Test
    public void aModelWithTwoHeadsetTypesShowsEveryPicture() {
        Vector<HashMap<String, Object>> rows = new Vector<HashMap<String, Object>>();
        // Two rows for each of two headset models; every view must be made without throwing, which
        // is all this test checks.
        for (String model : new String[] {"1", "1", "2", "2"}) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put("earplug_model", model);
            rows.add(row);
        }
        HeadsetAdapter pictures = new HeadsetAdapter(RuntimeEnvironment.getApplication(), rows);
        for (int i = 0; i < pictures.getCount(); i++) {
            pictures.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void aTapOnTheNoDeviceFoundLineKeepsTheListOpen() {
        BluetoothDeviceListActivity list = Robolectric.buildActivity(BluetoothDeviceListActivity.class).setup().get();
        // Discovery finishing with nothing found leaves one line in the list, which the test
        // clicks.
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = (ListView) list.findViewById(R.id.listView);
        shadowOf(devices).populateItems();
        shadowOf(devices).performItemClick(0);
        // Clicking that line must not finish the list, so no empty result is returned.
        assertFalse(list.isFinishing());
    }
}
