/*
 * Measures ambient noise. The microphone records 16 kHz mono 16-bit PCM in an AsyncTask loop, and
 * NoiseLevelCalculator turns each buffer into a level using 19 per-band calibration offsets. Every
 * level updates the number and swings the needle. The offsets start with built-in values and are
 * replaced by server values fetched whenever the views are bound. The recording flag starts and
 * stops the loop and is tied to the screen's start, stop and destroy. The button hands over to the
 * host's next step through the static handler.
 */
package com.garratra.hearing.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.audio.NoiseLevelCalculator;
import com.garratra.hearing.util.AesCipher;
import com.garratra.hearing.util.AppUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * 噪声测试
 */
public class NoiseTestFragment extends Fragment implements View.OnClickListener {

    private TextView noiseText;
    TextView calibrationText;
    private ImageView needleView, startView;
    private Context context;
    private AudioRecord recorder;
    /**
     * 16 kHz mono 16-bit means 32000 bytes a second.
     */
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Bytes per read: 4096 bytes are 2048 samples, about 128 ms of sound. This is separate from
     * the recorder's own buffer, sized in initRecorder.
     */
    private int bufferSize = 4096;
    /**
     * The read loop runs while this is true; it is cleared by the stop button, onStop and
     * onDestroy.
     */
    private boolean recording = true;
    private long lastAngle = 0;
    /**
     * The user's start/stop choice; unlike recording it survives onStop, so onStart can resume.
     */
    private boolean started=false;
    /**
     * Static so ToAdvancedClickListener can reach it.
     */
    static Handler handler;
    /**
     * Default offsets, one per entry of frequencyKeys in the same order, replaced by applyVolumes.
     */
    private double[] calibrationOffsets = {-29.5, -31.7, -28.0, -27.5, -26.7, -29.1, -25.9, -26.1, -26.4, -24.9, -25.2,
            -26.8, -24.1, -23.5, -25.1, -22.2, -20.8, -20.7, -47.3};
    /**
     * Keys of the server row, index-aligned with calibrationOffsets.
     */
    private String[] frequencyKeys = {
            "l2", "l3", "l3_", "l4", "l5",
            "l6", "l8", "l10", "l13", "l16",
            "l20", "l26", "l32", "l40", "l50",
            "l64", "l80", "l101", "l126",
    };

    public NoiseTestFragment() {
    }

    static NoiseTestFragment newInstance(Handler mHandler) {
        handler = mHandler;

        NoiseTestFragment fragment = new NoiseTestFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for the calibration request sent from bindViews.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host's handler, also when the system made this fragment again without newInstance.
        handler = getActivity() instanceof ListeningTestFragmentOld ? ((ListeningTestFragmentOld) getActivity()).handler : ((ListeningTestFragment) getActivity()).handler;

        // The recorder is made once per fragment, although a recording task may start many times.
        initRecorder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test_noise, container, false);

        initViews(rootView);

        return rootView;
    }

    public void initViews(View rootView) {
        ((Button) rootView.findViewById(R.id.button)).setOnClickListener(new ToAdvancedClickListener(this));
        bindViews(rootView);
    }

    private void bindViews(View view) {
        noiseText = (TextView) view.findViewById(R.id.func_noise_text);
        calibrationText = (TextView) view.findViewById(R.id.isCalibration);
        needleView = (ImageView) view.findViewById(R.id.iv_needle);
        startView = (ImageView) view.findViewById(R.id.func_noise_start);
        startView.setOnClickListener(this);

        // The calibration is fetched again each time the view is built.
        fetchNoiseVolume();
    }

    protected void rotateNeedle(int angle) {
        AnimationSet set = new AnimationSet(true);
        Log.i("", "********************begin:" + lastAngle + "***end:" + angle);
        // Pivot at the view's bottom-right corner. The rotation runs from the previous target
        // angle to the new one.
        RotateAnimation anim = new RotateAnimation(lastAngle, angle,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(1000);
        set.addAnimation(anim);

        needleView.startAnimation(set);
        // The next animation starts from this target, even when a new level arrives before the
        // 1-second animation ends.
        lastAngle = angle;
    }

    /**
     * 获取频带校准值
     */
    public void fetchNoiseVolume() {
        RequestParams params = new RequestParams();
        params.put("machine", AppUtils.getMachineId());

        ApiClient.post(
                context,
                params,
                "http://203.0.113.10:8080/tlyht/user/findNoiseDeviceVolume",
                new NoiseVolumeCallback(this));
    }

    public void applyVolumes(Vector<HashMap<String, Object>> v) {
        // Only the first row is used; an empty vector throws here.
        HashMap<String, Object> vMap = v.get(0);
        if (vMap != null) {
            for (int i = 0; i < frequencyKeys.length; i++) {
                // Every key must be present; a missing one reaches parseValue as null.
                String strDouble = (String)vMap.get(frequencyKeys[i]);
                calibrationOffsets[i] = parseValue(strDouble);
            }
        }
    }

    /**
     * Decrypts the server string with AesCipher and parses it; a result that is not a number
     * throws NumberFormatException.
     */
    public double parseValue(String strDouble) {
        strDouble.replace("\n", "");
        String decrypt = AesCipher.decrypt(strDouble, "YOUR_DECRYPTION_KEY");
        return Double.valueOf(decrypt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.func_noise_start:
                // The first press starts a new task. The second press only clears the flag, so the
                // loop ends after the read in progress.
                if (!started) {
                    startView.setImageResource(R.drawable.icon_noise_stop);
                    recording = true;
                    started = true;
                    new NoiseRecordTask().execute();
                } else {
                    startView.setImageResource(R.drawable.icon_noise_start);
                    recording = false;
                    started = false;
                }
                break;
            default:
                break;
        }
    }

    private class NoiseRecordTask extends AsyncTask<Void, Double, Void> {

        @Override
        protected Void doInBackground(Void... paramVarArgs) {

            byte[] buffer = new byte[bufferSize];
            // Started per task; the recorder itself comes from initRecorder.
            recorder.startRecording();
            while (recording) {
                // Fills up to bufferSize bytes per pass; each pass yields one published level.
                recorder.read(buffer, 0, bufferSize);

                // A new calculator for every buffer.
                NoiseLevelCalculator calculator = new NoiseLevelCalculator();
                double finalValue = calculator.computeDecibels(buffer, calibrationOffsets);
                AppUtils.debugLog("getData", "bufferSize==bbbbb==" + finalValue);

                publishProgress(finalValue);
            }
            // Stopping a recorder in the wrong state throws IllegalStateException, which is caught
            // so the task still ends.
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Double... noiseLevel) {
            super.onProgressUpdate(noiseLevel);

            noiseText.setText(noiseLevel[0] + "");

            // Maps level to angle as level·180/120 with integer truncation: 60 → 10800 → 90°, and
            // 120 → 180°.
            int degree = (int) (noiseLevel[0] * 180);
            int angle = degree / 120;

            rotateNeedle(angle);
        }

    }

    public void initRecorder() {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Uses the platform's minimum buffer for these settings; reads still ask for bufferSize
        // bytes.
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                audioFormat, minBufferSize);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A measurement stopped with the screen goes on when it comes back.
        if (started) {
            // Restarts the loop with a new task; the recorder is started again inside it.
            recording = true;
            new NoiseRecordTask().execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The microphone is not held while the screen is away (e.g. under the next step).
        recording = false;
    }

    @Override
    public void onDestroy() {
        recording = false;

        // The release below is queued only after this, behind any running recording task.
        super.onDestroy();

        // After the recording task on the same serial executor, so that no read runs on a released recorder.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                recorder.stop();
                recorder.release();
            }
        });
    }

}
