/*
 * Records one hearing test as two Hashtables, one per ear, each mapping a frequency string such as
 * "1000" to the level heard. It also holds the age, gender and name of the person tested. writeTo
 * stores the record as one serialized object. readFrom restores it, taking time and state from
 * their own columns and everything else from the blob. The many getters are aliases that hand out
 * the same live tables.
 */
package com.garratra.hearing.testing;

import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * One hearing test: for each ear a table from frequency (Hz, as text) to the level heard (dB),
 * plus who was tested. Channel/ear 0 is the left ear, 1 the right.
 */
public class ListenTest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Hashtable<String, Integer> leftResults = new Hashtable<String, Integer>();
    private Hashtable<String, Integer> rightResults = new Hashtable<String, Integer>();

    /**
     * Set when the object is made; readFrom replaces it with the stored time.
     */
    private long time = System.currentTimeMillis();
    /**
     * Only readFrom sets this.
     */
    private int state;
    private int age;
    private int gender;
    private String userName;

    public void addResult(int channel, String frequency, int level) {
        // Only channel 0 picks the left ear; any other channel, such as 2, goes to the right
        // table. Hashtable rejects nulls, so a null frequency throws NullPointerException.
        if (channel == 0) {
            leftResults.put(frequency, level);
        } else {
            rightResults.put(frequency, level);
        }
    }

    public void setScore(int ear, String frequency, int level) {
        addResult(ear, frequency, level);
    }

    /**
     * Returns the stored table itself, not a copy, so changes made through it change this record.
     */
    public Hashtable<String, Integer> getLeftResults() {
        return leftResults;
    }

    public Hashtable<String, Integer> getRightResults() {
        return rightResults;
    }

    public Hashtable<String, Integer> getLeftData() {
        return leftResults;
    }

    public Hashtable<String, Integer> getRightData() {
        return rightResults;
    }

    public Hashtable<String, Integer> getLeftThresholds() {
        return leftResults;
    }

    public Hashtable<String, Integer> getRightThresholds() {
        return rightResults;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setUserAge(int age) {
        this.age = age;
    }

    /** The gender code (0/1), which picks the age-correction column of the result table. */
    public int getEarType() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public int getState() {
        return state;
    }

    /** Writes this record as a serialized object (the data blob of the history table). */
    public void writeTo(OutputStream out) throws IOException {
        // The stream is flushed but not closed, so the caller still owns out and must close it.
        ObjectOutputStream oos = new ObjectOutputStream(out);
        // Writes the whole object, including time and state, although readFrom reads those two
        // from the row instead.
        oos.writeObject(this);
        oos.flush();
    }

    /** Reads a row of the history table written with writeTo. */
    public void readFrom(Cursor cursor) {
        // Time and state are set before the blob is read, so they stay updated even if
        // deserializing fails.
        time = cursor.getLong(cursor.getColumnIndex("time"));
        state = cursor.getInt(cursor.getColumnIndex("state"));
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("data"))));
            ListenTest saved = (ListenTest) in.readObject();
            in.close();
            leftResults = saved.leftResults;
            rightResults = saved.rightResults;
            age = saved.age;
            gender = saved.gender;
            userName = saved.userName;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
