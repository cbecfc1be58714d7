/*
 * Holds the playback format read from a WAV header and converts the header's raw values into
 * AudioFormat constants that an AudioTrack can use. Frequency is the sample rate in Hz and
 * dataSize is the length of the sample data in bytes.
 */
package com.garratra.hearing.view.audio;

import android.media.AudioFormat;
import android.util.Log;

public class AudioParam
{
    private static final String TAG = "AudioParam";
    public int frequency;  	// sampling rate
	public int channel;	// CHANNEL_OUT_MONO or CHANNEL_OUT_STEREO
	public int sampleBit;			// ENCODING_PCM_16BIT or ENCODING_PCM_8BIT
	public int dataSize; 	// Size of audioData in bytes
	AudioParam(int numChannels, int sampleFreq, int bitSize, int dataSize) {
		// Any count other than 1 is treated as stereo, and any bit size other than 8 as 16-bit;
		// for example (2, 44100, 16, 1000) gives CHANNEL_OUT_STEREO and ENCODING_PCM_16BIT.
		if (numChannels == 1) {
			channel = AudioFormat.CHANNEL_OUT_MONO;
		} else {
			channel = AudioFormat.CHANNEL_OUT_STEREO;
		}
		if (bitSize == 8) {
			sampleBit = AudioFormat.ENCODING_PCM_8BIT;
		} else {
			sampleBit = AudioFormat.ENCODING_PCM_16BIT;
		}
		frequency = sampleFreq;
		this.dataSize=dataSize;
		// Logged at error level, so the format appears in the log even when lower levels are
		// filtered out.
		Log.e(TAG, "mChannel = " + channel + "||mFrequency = " + frequency + "||mSampleBit = " + sampleBit
			+"||mDataSize = " + dataSize);
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getSampleBit() {
		return sampleBit;
	}
	public void setSampleBit(int sampleBit) {
		this.sampleBit = sampleBit;
	}
	public int getDataSize() {
		return dataSize;
	}
	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}
		

}
