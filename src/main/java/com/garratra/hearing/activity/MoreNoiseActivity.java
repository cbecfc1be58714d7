/*
 * Measures the ambient sound level from the microphone and reports it about twice a second.
 * initView sets up a mono 16-bit AudioRecord at 44.1 kHz and starts NoiseRecordThread. The thread
 * reads a buffer, turns its mean square into decibels and posts the result to NoiseLevelHandler as
 * message 1. The public recording flag is shared between the threads: the worker sets it once
 * recording has really started, and onBackPressed and onDestroy clear it to end the loop, after
 * which the worker stops and releases the recorder.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garratra.hearing.R;

public class MoreNoiseActivity extends HearingBaseActivity {

    private AudioRecord audioRecord;
    private static final int SAMPLE_RATE = 44100; // Hz
    
    private Context context;
    TextView noiseText;

    private int bufferSize;
    
    public boolean recording = false;
    private Handler handler = new NoiseLevelHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // Assigned before inflating, because the inflater is built from this context.
        context = this;

        // Inflated with no parent, so the root's layout params come from setContentView.
        View container = LayoutInflater.from(context).inflate(R.layout.more_noise, null);
        
        setContentView(container);
        initData(container);
        // The title is element 1 of the More array, so this screen's entry must stay second in
        // that array.
        setTitleText(getResources().getStringArray(R.array.More)[1]);
        confirmExit = false;

        noiseText = (TextView) findViewById(R.id.textView);
        
        // getMinBufferSize gives a byte count for these settings; the same number serves as the
        // recorder's buffer size and as the short buffer length in the thread.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        new NoiseRecordThread().start();
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
		
		recording = false;
	}

    @Override
    protected void onDestroy() {
        // 屏幕关掉(返回键或顶栏返回)时让录音线程停下, 它随后停止并释放录音
        recording = false;
        super.onDestroy();
    }

    
    class NoiseRecordThread extends Thread {

        @Override
        public void run() {
        	Looper.prepare();
            
            try {
            	audioRecord.startRecording();
            } catch (IllegalStateException e) {
            	e.printStackTrace();
            }
            // 没能开始录音(如没有录音权限)就不读, 免得把空数据当噪音显示
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            	audioRecord.release();
            	return;
            }
            // Set only after the state check, so a recorder that never started is released without
            // entering the loop.
            recording = true;
            while(recording){
            	short[] buffer = new short[bufferSize];
            	
            	// r: 读入缓冲区的采样数，负数表示读取错误
            	int r = audioRecord.read(buffer, 0, bufferSize);
            	long v = 0;            	
            	// 将 buffer 内容取出，进行平方和运算
            	for (int i = 0; i < buffer.length; i++) {
            		// Each product is computed as an int; the largest, (-32768)², is 1073741824
            		// and fits, while the sum is kept in a long.
            		v += buffer[i] * buffer[i];
            	}
            	
            	// v / r is long division, so this is 10·log10 of the whole-number mean square; if
            	// every sample is 100 the mean is 10000 and the reading is 40. Unread entries of
            	// the fresh buffer are zero and add nothing.
            	int decibels = (int) Math.round(10 * Math.log10(v / r));
            	Message msg = new Message();
            	msg.what = 1;
            	msg.obj = decibels;
            	handler.sendMessage(msg);
            	
            	try {
					// The 500 ms pause between reads sets the update rate.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            audioRecord.stop();
            audioRecord.release();
            Looper.loop();
        } 
           
    }


}
