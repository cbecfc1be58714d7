/*
 * Walks the user through checking each earphone. Send plays a sound on the current ear, Receive
 * stops it and marks that ear done, and Next unlocks only once both ears are done. currentEar (0
 * left, 1 right) is the shared state: clicks set it, setReceiving flips it after each
 * confirmation, and message 0 on earHandler redraws the hint and title for it. Switching ears is
 * refused while the player is playing. Next pauses any playback and sends message 3 to the host's
 * static navigation handler.
 */
package com.garratra.hearing.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garratra.hearing.R;
import com.garratra.hearing.util.SoundPlayer;

public class TestHeadsetFragment extends Fragment implements View.OnClickListener{
    private Button nextButton;
    private ImageView earImage;
    private ImageView rightVoiceImage;
    private ImageView leftVoiceImage;
    private TextView sendButton;
    private TextView receiveButton;
    private SoundPlayer headsetTester;
    private MediaPlayer mediaPlayer;
    private int earState = 0;
    /**
     * Package-private, like title, titleText and the hints, so that TestHeadsetHandler can read
     * it.
     */
    int currentEar = 0;
    String title;
    TextView titleText;
    RelativeLayout leftHint;
    RelativeLayout rightHint;
    /**
     * Static, so the latest newInstance or onCreate decides where every instance sends message 3.
     */
    private static Handler navigationHandler;
    
    /**
     * Set by Receive; both must be true before Next is enabled, and nothing here resets them.
     */
    private boolean leftDone = false;
    private boolean rightDone = false;
    
    /**
     * Each message 0 is redrawn from the currentEar value at the time it is handled, not the value
     * when it was sent.
     */
    private Handler earHandler = new TestHeadsetHandler(this);

    static TestHeadsetFragment newInstance(Handler handler) {
    	navigationHandler = handler;
        final TestHeadsetFragment f = new TestHeadsetFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's handler, also when the system made this fragment again without newInstance.
        navigationHandler = getActivity() instanceof ListeningTestFragmentOld ? ((ListeningTestFragmentOld) getActivity()).handler : ((ListeningTestFamilyFragment) getActivity()).handler;
        headsetTester = SoundPlayer.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_test_headset, container, false);
        initViews(v);
        return v;
    }

    public void initViews(View v) {
    	titleText = (TextView) v.findViewById(R.id.test_headset_text);
    	// title is a format string with one slot for the ear name, and TestHeadsetHandler reuses
    	// it. The screen starts on the left ear.
    	title = getString(R.string.test_headset_title3);
    	String earString = getString(R.string.ear_left);
    	String titleString = String.format(title, earString);
    	titleText.setText(titleString);
    	
        nextButton = (Button)v.findViewById(R.id.button_next);
        nextButton.setOnClickListener(this);
        setNextEnabled(false);
        
        earImage = (ImageView)v.findViewById(R.id.test_headset_image);
        earImage.setOnClickListener(this);
        
        leftVoiceImage = (ImageView)v.findViewById(R.id.headset_voice_left);
        rightVoiceImage = (ImageView)v.findViewById(R.id.headset_voice_right);
        leftVoiceImage.setOnClickListener(this);
        rightVoiceImage.setOnClickListener(this);
        
        leftHint = (RelativeLayout) v.findViewById(R.id.headset_voice_left_hint);
        rightHint = (RelativeLayout) v.findViewById(R.id.headset_voice_right_hint);
        
        sendButton = (TextView)v.findViewById(R.id.test_headset_send);
        receiveButton = (TextView)v.findViewById(R.id.test_headset_receive);
        sendButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        
        // Starts on the left ear with only Send usable.
        currentEar = 0;
        receiveButton.setBackgroundResource(R.drawable.custom_oval_grey);
        receiveButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.test_headset_image:
        	if (headsetTester.isPlayingSafely())
        		Toast.makeText(getActivity(), "正在测试，请结束后再切换耳机模式", Toast.LENGTH_SHORT).show();
        	else {
        		if (currentEar == 0) {
        			currentEar = 1;
        			earImage.setImageResource(R.drawable.icon_ear_right_p);
        		} else {
        			currentEar = 0;
        			earImage.setImageResource(R.drawable.icon_ear_left_p);
        		}
        		earHandler.sendEmptyMessage(0);
        	}
        	break;
        case R.id.test_headset_send:
            // Plays on the current ear. Send then stays locked and Receive unlocked until the user
            // confirms.
            headsetTester.play(0, 3, currentEar);
            setReceiving(true);
            break;
        case R.id.test_headset_receive:
        	// Receive records the current ear as done before setReceiving switches currentEar,
        	// because afterwards currentEar names the other ear.
        	headsetTester.pause();
            setReceiving(false);
            if (currentEar == 0)
            	leftDone = true;
            else
            	rightDone = true;
            if(leftDone && rightDone)
            	setNextEnabled(true);
            break;
        case R.id.button_next:
        	// Pausing first means no sound is left playing when the host receives message 3.
        	if (headsetTester.isPlayingSafely())
        		headsetTester.pause();
        	navigationHandler.sendEmptyMessage(3);
            break;
        // The hint icons pick an ear directly instead of toggling, and they are refused while
        // playing, like the ear image.
        case R.id.headset_voice_left:
        	if (headsetTester.isPlayingSafely())
        		Toast.makeText(getActivity(), "正在测试，请结束后再切换耳机模式", Toast.LENGTH_SHORT).show();
        	else {
        		currentEar = 0;
        		earHandler.sendEmptyMessage(0);
        	}
        	break;
        case R.id.headset_voice_right:
        	if (headsetTester.isPlayingSafely())
        		Toast.makeText(getActivity(), "正在测试，请结束后再切换耳机模式", Toast.LENGTH_SHORT).show();
        	else {
        		currentEar = 1;
        		earHandler.sendEmptyMessage(0);
        	}
        	break;
        default:
            break;
        }
    }

    public void setNextEnabled(boolean enabled) {
            nextButton.setEnabled(enabled);
            if (enabled)
                nextButton.setBackgroundResource(R.drawable.btn_radius_bg_selector);
            else
                nextButton.setBackgroundResource(R.drawable.btn_radius_bg_unable);
    }

    /**
     * true locks Send, unlocks Receive and shows the current ear. false does the reverse and also
     * moves to the other ear. Example: confirming the left ear (0) sets currentEar to 1 and queues
     * a redraw for the right ear.
     */
    public void setReceiving(boolean isSending) {
    	sendButton.setEnabled(!isSending);
        receiveButton.setEnabled(isSending);
        if(isSending) {
        	receiveButton.setBackgroundResource(R.drawable.custom_oval_green);
        	sendButton.setBackgroundResource(R.drawable.custom_oval_grey);
        	if (currentEar == 0)
            	earImage.setImageResource(R.drawable.icon_ear_left_p);
            else
            	earImage.setImageResource(R.drawable.icon_ear_right_p);
        } else {
        	receiveButton.setBackgroundResource(R.drawable.custom_oval_grey);
        	sendButton.setBackgroundResource(R.drawable.custom_oval_green);
            if (currentEar == 0) {
            	currentEar = 1;
            	earImage.setImageResource(R.drawable.icon_ear_right_p);
            }
            else {
            	currentEar = 0;
            	earImage.setImageResource(R.drawable.icon_ear_left_p);
            }
            // The redraw goes through earHandler, so the hint and title follow the new ear.
            earHandler.sendEmptyMessage(0);
        }
    }
}
