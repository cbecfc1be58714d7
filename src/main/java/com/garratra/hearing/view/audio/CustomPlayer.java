/*
 * Plays a PCM WAV raw resource in a loop through a streaming AudioTrack that a background thread
 * feeds. load reads the header and the volume-scaled samples through WavUtils and leaves the
 * player READY. play starts PlaybackThread, which writes the data in bufferSize chunks and wraps
 * to the start. pause and resetPlayback stop that thread and wait for it, and stop also releases
 * the track. State moves from IDLE to READY to PLAYING and back and forth with PAUSED, and the
 * playing flag, set only by a successful load, gates play, pause and resetPlayback.
 */
package com.garratra.hearing.view.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;

public class CustomPlayer
{
    private static final String TAG = "CustomPlayer";
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

	public static final int BITS_16 = 16;
    
    private Context context;
    private PlaybackThread playThread;
    private AudioTrack audioTrack;
    private int state = STATE_IDLE;
    private boolean playing = false;
    private int playOffset;
    /**
     * Minimum buffer size that AudioTrack reports for the current format; it sizes the track and
     * is also the chunk size of each write.
     */
    private int bufferSize = 0;
    /**
     * Byte position in pcmData of the next write; it is kept across a pause so playback resumes
     * there, and play from READY sets it to 0.
     */
    private int writeOffset = 0;
    /**
     * Volatile because the caller's thread writes it and PlaybackThread reads it in its loop
     * condition.
     */
    private volatile boolean stopRequested = false;
    private AudioParam audioParam;
    private byte[] pcmData;

    public CustomPlayer(Context context, AudioParam audioParam)
    {
        this.context = context;
        setAudioParam(audioParam);
    }

    public CustomPlayer(Context context)
    {
        this(context, null);
    }

    public void setAudioParam(AudioParam audioParam)
    {
        this.audioParam = audioParam;
    }

    public void setPcmData(byte[] pcmData)
    {
        this.pcmData = pcmData;
    }

    /**
     * Loads a WAV resource scaled by volume and leaves the player READY. play() starts the
     * sound, which then loops until paused or stopped.
     */
    public boolean load(int id, float volume)
    {
        // Stops a running or paused thread first, so pcmData is not replaced while a thread is
        // still writing it.
        if (state == STATE_PLAYING || state == STATE_PAUSED)
        {
            resetPlayback();
        }
        
        InputStream is = null;
        try
        {
            is = openRaw(id);
            AudioParam audioParam = WavUtils.readHeader(is);
            setAudioParam(audioParam);
            // The track is created only when none exists, so its format comes from the header read
            // at that time; after stop() the next load builds a new one.
            if (audioTrack == null) {
            	createAudioTrack();
            }
            // Each sample is multiplied by volume, so 0.5 halves the amplitude and 1.0 leaves it
            // unchanged.
            setPcmData(WavUtils.readScaledData(audioParam, is, volume));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
        	if (is != null) {
                try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        
        if (pcmData == null || audioParam == null)
        {
            return false;
        }
        
        // Only a successful load reaches here; a failed load returns earlier and leaves playing
        // and state as they were.
        playing = true;
        setState(STATE_READY);
        
        return true;
    }

    /**
     * Releases the track; the next load creates a new one.
     */
    public boolean stop()
    {
        // The thread is stopped and joined before the track is released, so PlaybackThread never
        // uses a released track.
        resetPlayback();
        releaseTrack();
        playing = false;
        setState(STATE_IDLE);
        return true;
    }

    public boolean play()
    {
        if (!playing)
        {
            return false;
        }
        
        // From PLAYING or IDLE nothing changes, but true is still returned.
        switch (state)
        {
            case STATE_READY:
                // From READY playback starts at the first byte, while PAUSED keeps writeOffset, so
                // play resumes where it stopped.
                writeOffset = 0;
                setState(STATE_PLAYING);
                startThread();
                break;
            case STATE_PAUSED:
                setState(STATE_PLAYING);
                startThread();
                break;
        }
        
        return true;
    }

    public boolean pause()
    {
        if (!playing)
        {
            return false;
        }
        
        if (state == STATE_PLAYING)
        {
            setState(STATE_PAUSED);
            stopThread();
        }
        
        return true;
    }

    public boolean resetPlayback()
    {
        // Returns false before any successful load and after stop().
        if (!playing)
        {
            return false;
        }
        
        playOffset = 0;
        setState(STATE_READY);
        stopThread();
        
        return true;
    }

    public void setVolume(float left, float right)
    {
    	if (audioTrack != null) {
    		audioTrack.setStereoVolume(left, right);
    	}
    }
    
    /**
     * Synchronized because both the caller and PlaybackThread, through onThreadFinished, change
     * state.
     */
    private synchronized void setState(int newState)
    {
        state = newState;
    }

    public int getState()
    {
        return state;
    }

    private void createAudioTrack() throws Exception
    {
        bufferSize = AudioTrack.getMinBufferSize(audioParam.frequency, 
                                                 audioParam.channel, 
                                                 audioParam.sampleBit);
    	audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                audioParam.frequency, audioParam.channel,
                audioParam.sampleBit, bufferSize,
                AudioTrack.MODE_STREAM);
    }

    private void releaseTrack()
    {
        if (audioTrack != null)
        {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void startThread()
    {
        // Guarded so that calling play while a thread is running does not start a second writer.
        if (playThread == null)
        {
            stopRequested = false;
            playThread = new PlaybackThread();
            playThread.start();
        }
    }

    /**
     * Raises the flag, stops the track so that a blocked write returns, and waits until the thread
     * has left its loop, so that no second thread starts and the track is not released under it.
     * audioTrack must be non-null whenever a thread exists.
     */
    private void stopThread()
    {
        if (playThread != null)
        {
            stopRequested = true;
            Thread thread = playThread;
            // Cleared before joining, so startThread can create a new thread as soon as this
            // returns.
            playThread = null;
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
            {
                audioTrack.stop();
            }
            try
            {
                thread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    private InputStream openRaw(int id)
    {
        return context.getResources().openRawResource(id);
    }

    /**
     * Called from PlaybackThread when a write throws; it goes back to READY unless paused, so a
     * later play starts a new thread.
     */
    public void onThreadFinished()
    {
        playThread = null;
        if (state != STATE_PAUSED)
        {
            setState(STATE_READY);
        }
    }

    /**
     * Inner thread that shares the player's track, data, offsets and stop flag; it starts the
     * track and streams until stopRequested is set.
     */
    class PlaybackThread extends Thread
    {
        @Override
        public void run()
        {
            audioTrack.play();
            while (!stopRequested)
            {
                try
                {
                    // For 10000 bytes with bufferSize 4096, writes start at offsets 0, 4096 and
                    // 8192 with lengths 4096, 4096 and 1808; writeOffset then reaches 12288, which
                    // is at least 10000, so it wraps to 0.
                    audioTrack.write(pcmData, writeOffset, Math.min(bufferSize, pcmData.length - writeOffset));
                    writeOffset += bufferSize;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    onThreadFinished();
                    break;
                }
                if (writeOffset >= pcmData.length)
                {
                	// loop back to the start of the data
                	writeOffset = 0;
                }
            }
            // stopped intentionally
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
            {
                // Leaves the track stopped after the loop, and the next thread's audioTrack.play()
                // call starts it again.
                audioTrack.stop();
            }
        }
    }
}
