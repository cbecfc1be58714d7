/*
 * Runs a threshold sweep over seven tone steps for one ear. The first press on the round button
 * plays step 1 at amplitude 0.001, and BasicVolumeHandler, every 3 seconds, raises the amplitude
 * and replays the tone until the listener presses again. That press turns the current amplitude
 * into a dB fix for the step and moves on. After step 7 a confirm dialog offers to save the fixes
 * through AppSettings or start again. The fields testing, retries, amplitude and earSign, and the
 * static currentStep, are shared with that handler.
 */
package com.garratra.hearing.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garratra.hearing.R;
import com.garratra.hearing.activity.BaseFragment;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.testing.TestConstants;
import com.garratra.hearing.testing.VolumeController;
import com.garratra.hearing.util.AppUtils;

/**
 * 基础版音量调节
 */
public class BasicVolumeFragment extends BaseFragment implements
        View.OnClickListener {

    private Button button;
    private TextView volumeButton;
    /**
     * Static like seekBar, so every instance's updateProgress writes to the views bound last.
     */
    private static TextView frontText;
    private MediaPlayer player;

    boolean testing = false;// 当前测试状态
    /**
     * 耳朵标记值
     */
    int earSign = 0;
    /**
     * Static, so the value from the latest newInstance call is shared by all instances.
     */
    private static Handler handler;
    /**
     * Its what-0 message is the no-response timer: each playTone posts one 3 seconds ahead, and
     * nextStep removes a pending one before posting the next.
     */
    private Handler timeoutHandler = new BasicVolumeHandler(this);
    private static SeekBar seekBar;
    /**
     * Static so that BasicVolumeHandler can read it through the class. It runs 1 to 7 during a
     * sweep.
     */
    public static int currentStep = 1;
    /**
     * Indexed by step 1 to 7; slot 0 is never written here.
     */
    private float[] fixes = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f};
    /**
     * Number of timeout raises at the current step; it also advances the progress bar in
     * updateProgress.
     */
    int retries = 0;
    /**
     * Linear MediaPlayer gain for the current step, reset to 0.001 at every new step.
     */
    float amplitude = 0.001f;

    static BasicVolumeFragment newInstance(Handler h, Bundle args) {
        handler = h;
        BasicVolumeFragment fragment = new BasicVolumeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments bundle that newInstance sets.
        earSign = this.getArguments().getInt("earSign");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test_volume_basic,
                container, false);

        bindViews(rootView);

        return rootView;
    }

    public void bindViews(View rootView) {
        volumeButton = (TextView) rootView.findViewById(R.id.test_volume_btn);
        volumeButton.setOnClickListener(this);

        seekBar = (SeekBar) rootView.findViewById(R.id.basic_hearing_seekbar_test);
        frontText = (TextView) rootView.findViewById(R.id.basic_hearing_front_test);

        seekBar.setProgress(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopPlayer();
        testing = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ok:
                saveFixes();
                dismissDialog();
                // Reached after saveFixes whether or not it marked the fixes invalid. Only
                // AppSettings' basic-result flag decides the verification run, and the activity
                // finishes in both cases.
                if (AppSettings.hasBasicTestResult()) {
                    // 用新的基准值测一次所选的耳朵，结果判定基准是否可用
                    Intent intent = new Intent(getActivity(), TestAdvancedActivityFamily.class);
                    intent.putExtra("earSign", earSign);
                    startActivity(intent);
                }
                this.getActivity().finish();
                break;
            case R.id.confirm_cancel:
                // Clears the bar and step only. Because testing is already false, the next button
                // press restarts from step 1 with fresh retries and amplitude.
                resetProgress();
                dismissDialog();
                break;
            case R.id.test_volume_btn:
                // Start of a sweep: state goes back to step 1 before the first tone.
                if (testing == false) {
                    currentStep = 1;
                    retries = 0;
                    amplitude = 0.001f;
                    testing = true;
                    volumeButton.setBackgroundResource(R.drawable.custom_oval_red);
                    volumeButton.setText(R.string.test_volume_text_heared);
                    playTone(currentStep, amplitude, earSign);
                } else {
                    // 保存当前频率值并播放下一个频率
                    if (currentStep > 0 && currentStep < 7) {
                        // db转换
                        float fix = ((float) Math.log10(amplitude * 100000)) * 20 - 20;
                        // Computes fix = 20·log10(amplitude·100000) − 20. The starting 0.001 gives
                        // 20·log10(100) − 20 = 20, and each 1.78× raise adds about 5 dB (20·log10
                        // 1.78 ≈ 5.01). The amplitude is not clamped here, unlike in playTone.
                        fixes[currentStep] = fix;

                        AppUtils.log("********saveFixToPre pro=" + currentStep + "   fix=" + fix);

                        nextStep();
                    } else {
                        float fix = ((float) Math.log10(amplitude * 100000)) * 20 - 20;
                        fixes[currentStep] = fix;

                        AppUtils.log("********saveFixToPre pro=" + currentStep + "   fix=" + fix);

                        testing = false;
                        volumeButton.setText(R.string.test_volume_text_normal);
                        volumeButton.setBackgroundResource(R.drawable.custom_oval_green);
                        stopPlayer();

                        // Cleared before updateProgress(8), so the bar reads (7/7 + 0)·100 = 100.
                        retries = 0;

                        updateProgress(8);

                        showConfirmDialogWithButtons(getString(R.string.end_test),
                                getString(R.string.save),getString(R.string.again_text));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the set valid first, then saves steps 1 to 7 in order. The first fix outside the open
     * range (19, 100) flips the flag to false, shows a toast and stops. Fixes before it stay saved
     * and later ones are not written. Answering at the first tone gives 20, which is accepted.
     */
    public void saveFixes() {
        AppSettings.setFixesValid(true);
        for (int i = 1; i <= 7; i++) {
            if (fixes[i] > 19 && fixes[i] < 100) {
                AppSettings.saveFix(i, fixes[i]);
            } else {
                AppSettings.setFixesValid(false);
                AppUtils.showToast(getActivity(), getString(R.string.TestBaseResult_false));
                break;
            }
        }
    }

    /**
     * Each new step starts again at 20 dB of fix with no retries.
     */
    private void nextStep() {
        currentStep++;
        retries = 0;
        amplitude = 0.001f;

        timeoutHandler.removeMessages(0);
        playTone(currentStep, amplitude, earSign);
    }

    public void playTone(int step, float level, int earSign) {
        float volume = level;
        // The gain passed on never reaches 1; values of 1 or more become 0.999.
        if (level >= 1) {
            volume = 0.999f;
        }
        // Drawn before playback, so the bar also moves on each timeout replay.
        updateProgress(step);

        // Indexed directly by step, 1 to 7 in a sweep.
        int toneStepId = TestConstants.LOW_TONE_RES_IDS[step];

        // Releases the previous tone before a new player is created.
        stopPlayer();

        AudioManager audioManager = ((AudioManager) this.getActivity()
                .getSystemService(Context.AUDIO_SERVICE));
        int streamType = AudioManager.STREAM_MUSIC;

        int maxVolume = audioManager.getStreamMaxVolume(streamType);// 得到最大音量
        // The music stream is set to its maximum, so loudness varies only through the player gain.
        audioManager.setStreamVolume(streamType, maxVolume, 0);
        player = MediaPlayer.create(getActivity(), toneStepId);

        // The tone starts silent; its level comes only from the VolumeController call, with the
        // ear and gain.
        player.setVolume(0, 0);
        player.start();

        VolumeController.changeVolumeClamped(player, earSign, volume);

        // Each tone schedules the next amplitude raise unless a press or the 3-second handler
        // intervenes.
        timeoutHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Pauses and stops only a playing player, but always releases and nulls it in finally, so
     * repeated calls are harmless.
     */
    private void stopPlayer() {
        try {
            if (player != null&&player.isPlaying()) {
                player.pause();
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (player != null) {
                    player.release();
                    player = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateProgress(int step) {
        int bigProgress = 0;
        // Each step is 1/7 of the bar and each retry 1/70. For example, step 3 with 5 retries
        // gives (2/7 + 5/70)·100 ≈ 35.7, truncated to 35. Ten retries span a whole step.
        bigProgress = (int) ((((step - 1) / 7f) + (retries / 70f)) * 100);
        seekBar.setProgress(bigProgress);
        frontText.setText(bigProgress + "");
    }

    /**
     * Resets only the step and the bar; retries, amplitude and fixes are reset by the next start
     * press.
     */
    public void resetProgress() {
        currentStep = 1;
        seekBar.setProgress(0);
        frontText.setText("0");
    }

}
