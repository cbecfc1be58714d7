/*
 * Lets the user choose a person and a headset before a listening test, and uses the Next button to
 * decide which confirm dialog or step comes next. Its two server requests pass their replies to
 * callback objects that hold this fragment. showPersons fills the name spinner from a person list,
 * and parseAudiogram fills six per-ear arrays with decrypted values. Bluetooth ACL connect and
 * disconnect broadcasts reach a receiver that exists only between onCreate and onDestroy. Choosing
 * a Bluetooth device runs through checkBluetoothAdapter, the activity results and connectProfile.
 * The host hears of every step change only as messages on the static stepHandler.
 */
package com.garratra.hearing.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.activity.BluetoothDeviceListActivity;
import com.garratra.hearing.activity.ListeningQuestionnaireActivity;
import com.garratra.hearing.adapter.HeadsetAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.util.AesCipher;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ChooseHeadsetFragment extends BaseFragment{
    private Button nextButton;
    private HorizontalListView pictureList;
    private Vector<HashMap<String, Object>> pictureItems;
    private Spinner headsetSpinner;
    private int selectedPosition = -1;
    HeadsetAdapter pictureAdapter;
    private String userName;
    private final static int STEP_ONE = 1;
    private final static int STEP_TWO = 2;
    private final static int STEP_THREE = 3;
    /**
     * Records which confirm dialog is open: 1 means no headset, 2 means no basic result and 3
     * means a basic result exists. onClick also sets 4 for an unmatched Bluetooth choice, which
     * neither confirm button acts on.
     */
    private int step = 0;
    /**
     * Shared by all instances. While it is true and mode is not 3, Next skips the dialogs and
     * sends message 1. Cancelling the step-three dialog sets it back to false.
     */
    public static Boolean testing = false;
    /**
     * Static and shared. With the default 3, Next never takes the testing shortcut and always goes
     * through the dialogs.
     */
    public static int mode = 3; // 1: bluetooth headset
    /**
     * Static, so whichever newInstance or onCreate ran last decides the handler that every
     * instance sends step messages to.
     */
    private static Handler stepHandler;
    
    public static String[] leftLabels;
    public static String[] rightLabels;
    public static double[][] thresholdTable;
    
	/**
	 * Kept parallel to nameAdapter by showPersons. Spinner position p greater than 0 holds
	 * persons.get(p - 1), because position 0 is the signed-in user.
	 */
	List <UserSession> persons;
	private ArrayAdapter<String> nameAdapter;
	/**
	 * Stays null until checkBluetoothAdapter runs. connectProfile and the request-code-2 result
	 * rely on that method having set it first.
	 */
	private BluetoothAdapter bluetoothAdapter = null;
	
	/**
	 * Not assigned in this file. If it is set, onDestroy closes it as the A2DP proxy.
	 */
	BluetoothA2dp a2dpProfile;
	BluetoothDevice connectedDevice;
	/**
	 * connected becomes true through onHeadsetSelected. connecting then says whether the chosen
	 * name equals the picked device's address, and Next checks both.
	 */
	boolean connected = false;
	private boolean connecting = false;

	/**
	 * A single instance is registered for both ACL actions in onCreate and unregistered once in
	 * onDestroy.
	 */
	private final BroadcastReceiver bluetoothReceiver = new BluetoothConnectReceiver(this);
	
    //聆听测试静态数据数组，0->125Hz, 1->250Hz, 2->500Hz, 3->1000Hz, 4->2000Hz, 5->4000Hz, 6->8000Hz
    public String[] leftEarValuesOpen = new String[7];
    /**
     * These six arrays hold decrypted strings that parseAudiogram fills by ear ("1" left, "2"
     * right) and by earplug_model ("0" Open, "1" Plug, "2" Other). An entry stays null until a
     * matching row arrives.
     */
    public String[] rightEarValuesOpen = new String[7];
    public String[] leftEarValuesPlug = new String[7];
    public String[] rightEarValuesPlug = new String[7];
    public String[] leftEarValuesOther = new String[7];
    public String[] rightEarValuesOther = new String[7];

    /**
     * Stores the handler in the static field before building the fragment, so each call replaces
     * the handler that earlier instances use. The arguments bundle is empty.
     */
    static ChooseHeadsetFragment newInstance(Handler handler) {
    	stepHandler = handler;
        final ChooseHeadsetFragment f = new ChooseHeadsetFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's handler, also when the system made this fragment again without newInstance.
        stepHandler = ((ListeningTestFragment) getActivity()).handler;
        // loadHeadsetData, on the next line, overwrites this with the corrected name.
        userName = AppUtils.getUserName();
        loadHeadsetData();
        // showPersons needs the nameAdapter that only initViews creates, so a person reply is only
        // handled after onCreateView has run.
        loadPersonList();
        
        IntentFilter ifConnect = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		IntentFilter ifDisconnect = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// The same receiver is registered under two filters, and a single unregisterReceiver call
		// in onDestroy removes both registrations.
		getActivity().registerReceiver(bluetoothReceiver, ifConnect);
		getActivity().registerReceiver(bluetoothReceiver, ifDisconnect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_headset, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
		getActivity().unregisterReceiver(bluetoothReceiver);
		// closeProfileProxy needs API 11, as getProfileProxy does, and only applies once a proxy
		// has been received.
		if (bluetoothAdapter != null && a2dpProfile != null && Build.VERSION.SDK_INT >= 11)
		    bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
    }
        
    /**
     * Recreates persons and the spinner adapter every time the view is built. The spinner shows
     * the user_name resource names until showPersons clears them.
     */
    public void initViews(View v) {
        headsetSpinner = (Spinner)v.findViewById(R.id.spinner);
        persons = new ArrayList<>();
        String[] nameString = getResources().getStringArray(R.array.user_name);
        // The names are copied into an ArrayList because a fixed-size Arrays.asList list would
        // make the adapter's clear and add in showPersons throw.
        List <String> nameList = new ArrayList <> (Arrays.asList(nameString));
		nameAdapter = new ArrayAdapter <> (getActivity(), android.R.layout.simple_list_item_1, nameList);
        headsetSpinner.setAdapter(nameAdapter);
        headsetSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        nextButton = (Button)v.findViewById(R.id.button);
        nextButton.setOnClickListener(this);
        
        pictureList = (HorizontalListView)v.findViewById(R.id.horListview_pic);
        
        pictureItems = new Vector <> ();
        pictureAdapter = new HeadsetAdapter(getActivity(), pictureItems);
        pictureList.setAdapter(pictureAdapter);   
        pictureList.setOnItemClickListener(new HeadsetItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // BaseFragment handles the click first, then the confirm-dialog and Next cases below.
        super.onClick(v);
        switch (v.getId()) {
		// At steps 2 and 3, OK stores test type 3 and opens the questionnaire with position 2. At
		// steps 1 and 4 it only closes the dialog.
		case R.id.confirm_ok:
			dismissDialog();
			if (step == STEP_TWO || step == STEP_THREE) {
				AppSettings.setTestType(3);
				Intent intent = new Intent (getActivity(), ListeningQuestionnaireActivity.class);
				Bundle bundle = new Bundle ();
				bundle.putString("title", getResources().getString(R.string.listening_question));
				bundle.putInt("position", 2);
				intent.putExtras (bundle);
				startActivity(intent);
			}
			break;
		case R.id.confirm_cancel:
			dismissDialog();
			// Only the step-three cancel clears testing and tells the host to move on with message
			// 1.
			if (step == STEP_THREE) {
				testing = false;
				stepHandler.sendEmptyMessage(1);
			}
			break;
        case R.id.button:
        	// Bluetooth mode with a headset chosen: Next passes straight on only when the choice
        	// matches the picked device. Otherwise it opens a dialog as step 4.
        	if (mode == 1 && connected) {
        		if (connecting) {
        			stepHandler.sendEmptyMessage(1);
        		} else {
        			showConfirmDialog(getResources().getString(R.string.bluetooth_no_fix), false);
        			step = 4;
        		}
        	} else if (!AppUtils.isHeadsetConnected(getActivity())) {
        		showConfirmDialog(getResources().getString(R.string.PleaseOnHeadset), false);
        		step = STEP_ONE;
        	} else if (testing && mode != 3) {
        		stepHandler.sendEmptyMessage(1);
        	}else {
            	// Example: with a stored basic result the dialog is step 3, so OK opens the
            	// questionnaire and cancel ends testing and sends message 1. Without one it is
            	// step 2, where cancel only closes the dialog.
            	if (AppSettings.hasBasicTestResult()){
            		showConfirmDialogWithButtons(getResources().getString(R.string.listening_basic_new), getResources().getString(R.string.listening_basic_again), getResources().getString(R.string.listening_basic_no));
            		step = STEP_THREE;
            	} else {
            		showConfirmDialogWithButtons(getResources().getString(R.string.listening_basic_null), getResources().getString(R.string.listening_family_standard), getResources().getString(R.string.cancel));
            		step = STEP_TWO;
            	}
        	}
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// checkBluetoothAdapter starts both requests: code 3 is the enable-Bluetooth prompt and
		// code 2 is the device list. Once Bluetooth is enabled, the device list opens next.
		switch(requestCode) {
		case 2:
            // Discovery is stopped before connecting, and data carries the address chosen in the
            // list.
            if(resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= 11) {
				bluetoothAdapter.cancelDiscovery();
				connectProfile(data);
            }
            break;
        case 3:
            if(resultCode == Activity.RESULT_OK)
            	startActivityForResult(new Intent(getActivity(), BluetoothDeviceListActivity.class), 2);
            else
            	AppUtils.showToast(getActivity(), getString(R.string.no_bluetooth));
            break;
		}
    }

    /**
     * Does nothing until initViews has set nextButton. The background drawable follows the enabled
     * state.
     */
    public void setNextEnabled(boolean enabled) {
        if(nextButton != null) {
        	nextButton.setClickable(enabled);
            nextButton.setEnabled(enabled);
            if (enabled)
                nextButton.setBackgroundResource(R.drawable.btn_radius_bg_selector);
            else
                nextButton.setBackgroundResource(R.drawable.btn_radius_bg_unable);
        }
    }
    
	@TargetApi(11)
	private void connectProfile(Intent data) {
		String address = data.getExtras().getString(BluetoothDeviceListActivity.EXTRA_DEVICE_ADDRESS);    
		connectedDevice = bluetoothAdapter.getRemoteDevice(address);
		
		A2dpServiceListener profileLinstener = new A2dpServiceListener(this);
		bluetoothAdapter.getProfileProxy(getActivity(), profileLinstener, BluetoothProfile.A2DP);
	}
	
	/**
	 * Marks a headset as chosen, then records whether its name matches the picked device's
	 * address.
	 */
	final void onHeadsetSelected(String name) {
		connected = true;
		updateConnecting(name);
    }

	public void updateConnecting(String name) {
		// Example: after picking a device with address A, a name equal to A makes connecting true.
		// With no device picked it stays false.
		connecting = connectedDevice != null && connectedDevice.getAddress().equals(name);
	}
	
	/**
	 * No adapter gives a toast, a disabled adapter goes through the enable prompt (code 3), and an
	 * enabled one opens the device list (code 2).
	 */
	final void checkBluetoothAdapter() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		if (bluetoothAdapter == null)
			AppUtils.showToast(getActivity(), getString(R.string.no_bluetooth));		
		else if (!bluetoothAdapter.isEnabled()) {
		    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    startActivityForResult(enableBtIntent, 3);
		} else {
		    Intent intent = new Intent(getActivity(), BluetoothDeviceListActivity.class);
		    startActivityForResult(intent, 2);	
		}
	}
	
	public void loadHeadsetData () {
    	RequestParams requestParams = new RequestParams();
    	// This overwrites the userName set in onCreate with the corrected name that is sent as
    	// correct_name.
    	userName = AppUtils.getCorrectName();
    	requestParams.put("correct_name",userName);
    	ApiClient.request(getActivity(), requestParams, "http://203.0.113.10:8080/app/user/findDeviceValue", new HeadsetDataCallback(this));
	}
	
	public void loadPersonList () {
		RequestParams requestParams = new RequestParams();
		ApiClient.request(getActivity(), requestParams, "http://203.0.113.10:8080/app/user/person/findAll", new PersonListCallback(this));
	}
	
	/**
	 * Rebuilds the spinner with the signed-in user first, then one entry per returned row, and
	 * keeps persons in the same row order.
	 */
	public void showPersons (ServerResponse serverResponse) {
		nameAdapter.clear();
		nameAdapter.add(AppSettings.getUserName());
		if (persons != null && persons.size() > 0) persons.clear();
		Vector<HashMap<String,Object>> arrayList = serverResponse.getRows();
		if (arrayList != null && arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				UserSession user = new UserSession();
				user.setToken((String) arrayList.get(i).get("id"));
				user.setNickname((String) arrayList.get(i).get("name"));
				user.setRegion((String) arrayList.get(i).get("relationship"));
				String sex = (String) arrayList.get(i).get("sex");
				// The sex field is stored as level: "男" or "0" gives 0, "女" or "1" gives 1, and
				// any other value also gives 0.
				if (sex.equals("男") || sex.equals("0")) {
					user.setLevel(0);
				} else if (sex.equals("女") || sex.equals("1")) {
					user.setLevel(1);
				} else {
					user.setLevel(0);
				}
				// Row fields go into UserSession setters whose names differ from them; for
				// example, birthday goes to avatar and address goes to email. Code that reads
				// these sessions must use the same mapping.
				user.setAvatar((String) arrayList.get(i).get("birthday"));
				user.setMobile((String) arrayList.get(i).get("phone"));
				user.setEmail((String) arrayList.get(i).get("address"));
				user.setDepartment((String) arrayList.get(i).get("audiphone"));
				user.setPosition((String) arrayList.get(i).get("auricle"));
				nameAdapter.add(user.getNickname());
				persons.add(user);
				AppUtils.log("id==" + (String)arrayList.get(i).get("id"));
			}
			nameAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each row fills one array chosen by its ear and earplug_model codes. A later row with the
	 * same pair overwrites an earlier one, and rows with other codes are skipped. Example: ear "2"
	 * with model "1" fills rightEarValuesPlug[0] to [6] from s125 through s8000.
	 */
	public void parseAudiogram (Vector<HashMap<String, Object>> arrayList) {
		String id, model, ear;
		for (int i = 0; i < arrayList.size(); i++) {
			HashMap<String, Object> map = arrayList.get(i);
			id = (String) map.get("id");
			model = (String) map.get("earplug_model");
			ear = (String) map.get("ear");
			if (ear.equals("1")) {
				if (model.equals("0")) {
					leftEarValuesOpen[0] = decryptValue((String) map.get("s125"));
					leftEarValuesOpen[1] = decryptValue((String) map.get("s250"));
					leftEarValuesOpen[2] = decryptValue((String) map.get("s500"));
					leftEarValuesOpen[3] = decryptValue((String) map.get("s1000"));
					leftEarValuesOpen[4] = decryptValue((String) map.get("s2000"));
					leftEarValuesOpen[5] = decryptValue((String) map.get("s4000"));
					leftEarValuesOpen[6] = decryptValue((String) map.get("s8000"));
				} 
				if (model.equals("1")) {
					leftEarValuesPlug[0] = decryptValue((String) map.get("s125"));
					leftEarValuesPlug[1] = decryptValue((String) map.get("s250"));
					leftEarValuesPlug[2] = decryptValue((String) map.get("s500"));
					leftEarValuesPlug[3] = decryptValue((String) map.get("s1000"));
					leftEarValuesPlug[4] = decryptValue((String) map.get("s2000"));
					leftEarValuesPlug[5] = decryptValue((String) map.get("s4000"));
					leftEarValuesPlug[6] = decryptValue((String) map.get("s8000"));
				} 
				if (model.equals("2")) {
					leftEarValuesOther[0] = decryptValue((String) map.get("s125"));
					leftEarValuesOther[1] = decryptValue((String) map.get("s250"));
					leftEarValuesOther[2] = decryptValue((String) map.get("s500"));
					leftEarValuesOther[3] = decryptValue((String) map.get("s1000"));
					leftEarValuesOther[4] = decryptValue((String) map.get("s2000"));
					leftEarValuesOther[5] = decryptValue((String) map.get("s4000"));
					leftEarValuesOther[6] = decryptValue((String) map.get("s8000"));
				}
			} else if (ear.equals("2")){
				if (model.equals("0")) {
					rightEarValuesOpen[0] = decryptValue((String) map.get("s125"));
					rightEarValuesOpen[1] = decryptValue((String) map.get("s250"));
					rightEarValuesOpen[2] = decryptValue((String) map.get("s500"));
					rightEarValuesOpen[3] = decryptValue((String) map.get("s1000"));
					rightEarValuesOpen[4] = decryptValue((String) map.get("s2000"));
					rightEarValuesOpen[5] = decryptValue((String) map.get("s4000"));
					rightEarValuesOpen[6] = decryptValue((String) map.get("s8000"));
				} 
				if (model.equals("1")) {
					rightEarValuesPlug[0] = decryptValue((String) map.get("s125"));
					rightEarValuesPlug[1] = decryptValue((String) map.get("s250"));
					rightEarValuesPlug[2] = decryptValue((String) map.get("s500"));
					rightEarValuesPlug[3] = decryptValue((String) map.get("s1000"));
					rightEarValuesPlug[4] = decryptValue((String) map.get("s2000"));
					rightEarValuesPlug[5] = decryptValue((String) map.get("s4000"));
					rightEarValuesPlug[6] = decryptValue((String) map.get("s8000"));
				} 
				if (model.equals("2")) {
					rightEarValuesOther[0] = decryptValue((String) map.get("s125"));
					rightEarValuesOther[1] = decryptValue((String) map.get("s250"));
					rightEarValuesOther[2] = decryptValue((String) map.get("s500"));
					rightEarValuesOther[3] = decryptValue((String) map.get("s1000"));
					rightEarValuesOther[4] = decryptValue((String) map.get("s2000"));
					rightEarValuesOther[5] = decryptValue((String) map.get("s4000"));
					rightEarValuesOther[6] = decryptValue((String) map.get("s8000"));
				}
			}
		}
	}

	/**
	 * Turns one stored server value into its plain string with AesCipher.
	 */
	public String decryptValue (String value) {
		value.replace("\n", "");
		return AesCipher.decrypt(value, "YOUR_DECRYPTION_KEY");
	}
	
}
