package com.garratra.hearing.view.audio;

import android.media.AudioFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads 16-bit and 8-bit PCM WAV data and scales their samples.
 */
public class WavUtils
{
    private static final String TAG = "WavUtils";
    private static final String RIFF_ID = "RIFF";
    private static final String WAVE_ID = "WAVE";
    private static final String FMT_ID = "fmt ";
    private static final String DATA_ID = "data";
    private static final String ASCII_CHARSET = "ASCII";
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * Leaves the stream at the first sample byte, so readData or readScaledData must read from it
     * next.
     */
    public static AudioParam readHeader(InputStream is) throws Exception
    {
    	//1. Read WAV_HEADER_SIZE bytes to the buffer.
    	ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE);
    	header.order(ByteOrder.LITTLE_ENDIAN);
		// Canonical layout: format at 20, channels 22, rate 24, byte rate 28, block align 32, bits
		// 34, chunk ID 36, chunk length 40.
		is.read(header.array(), header.arrayOffset(), header.capacity());

		// 2. Skip to the audio format field and check for PCM encoding.
		((Buffer) header).rewind();
		((Buffer) header).position(header.position() + 20);
		short audioFormat = header.getShort();
		require(audioFormat == 1, "Unsupported encoding: " + audioFormat);

		// 3. Read number of channels.
		short channels = header.getShort();
		require(channels == 1 || channels == 2, "Unsupported channels: " + channels);

		// 4. Read sample rate.
		int sampleRate = header.getInt();
		// Accepted rates run from 11025 to 48000 Hz, both inclusive.
		require(sampleRate <= 48000 && sampleRate >= 11025, "Unsupported rate: " + sampleRate);

		// 5. Skip ByteRate, BlockAlign
		((Buffer) header).position(header.position() + 6);

		// 6. Read number of bits per sample.
		short bitDepth = header.getShort();
		require(bitDepth == 16 || bitDepth == 8, "Unsupported bits: " + bitDepth);

		// 7. Skip non-data chunks ("data" read as a little-endian int).
		while (header.getInt() != 0x61746164) {
			Log.d(TAG, "Skipping non-data chunk");
			// The stream already sits past this chunk's 8-byte header, so skipping its length
			// lands on the next chunk header. Those 8 bytes go to buffer offsets 0–7, and the next
			// getInt reads the ID at 0.
			is.skip(header.getInt());

			((Buffer) header).rewind();
			is.read(header.array(), header.arrayOffset(), 8);  // Chunk ID & length
			((Buffer) header).rewind();
		}

		// 8. Determine length of data in bytes.
		int sDataSize = header.getInt();  // Chunk length

		// A zero or negative length, e.g. a size field above 2^31 read as a signed int, is
		// rejected.
		if (sDataSize <= 0) {
		    throw new Exception("wrong DataSize: " + sDataSize);	
		}
		return new AudioParam(channels, sampleRate, bitDepth, sDataSize);
    }

    public static byte[] readData(AudioParam param, InputStream is) throws IOException
    {
		byte[] dataBytes = new byte[param.getDataSize()];
		is.read(dataBytes, 0, dataBytes.length);
		return dataBytes;
    }

    public static byte[] readScaledData(AudioParam param, InputStream is, float scale) throws IOException
    {
		byte[] dataBytes = new byte[param.getDataSize()];
		is.read(dataBytes, 0, dataBytes.length);
		// 8-bit samples are unsigned around 128 and are scaled one byte each.
		if (param.getSampleBit() == AudioFormat.ENCODING_PCM_8BIT)
		{
			for (int i = 0; i < dataBytes.length; i++)
			{
				dataBytes[i] = (byte) (128 + (int) (((dataBytes[i] & 0xff) - 128) * scale));
			}
			return dataBytes;
		}
		// 16-bit data is decoded as little-endian pairs; an odd trailing byte is dropped.
		short[] dataShorts = bytesToShorts(dataBytes);
		return scaleToBytes(dataShorts, scale);
    }

    public static byte[] readScaledSamples(int count, InputStream is, float scale) throws IOException
    {
		// Two bytes per 16-bit sample, so 100 samples read 200 bytes.
		byte[] dataBytes = new byte[count * 2];
		is.read(dataBytes, 0, dataBytes.length);
		short[] dataShorts = bytesToShorts(dataBytes);
		return scaleToBytes(dataShorts, scale);
    }

    private static void require(boolean condition, String message) throws Exception
    {
        if (!condition)
    	{
    		throw new Exception(message);
    	}
    }
    
    private static short[] bytesToShorts(byte[] input)
    {
        short[] output = new short[input.length / 2];
        for (int i = 0; i < output.length; i++)
        {
        	// Low byte masked, high byte sign-extended: bytes 0x34, 0x12 give 0x1234 (4660), and
        	// 0x00, 0x80 give -32768.
        	output[i] = (short) ((input[i * 2] & 0xff) | (input[i * 2 + 1] << 8));
        }
        return output;
    }

    @SuppressWarnings("unused")
	private static byte[] shortsToBytes(short[] input)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        for (short s: input)
        {
        	bytes.write(s & 0xff);
            bytes.write((s >> 8) & 0xff);
        }
        return bytes.toByteArray();
    }

    private static byte[] scaleToBytes(short[] input, float scale)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
        for (short s: input)
        {
        	// The product is truncated toward zero and narrowed through int to short, so
        	// out-of-range values wrap instead of clipping: 20000 × 2.0 gives 40000, stored as
        	// -25536.
        	s *= scale;
            bytes.write(s & 0xff);
            bytes.write((s >> 8) & 0xff);
        }
        return bytes.toByteArray();
    }
}
