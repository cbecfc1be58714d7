/*
 * Holds a test entry's level, title, end date and location. This class offers setters only, so the
 * values are written here and not read back through it.
 */
package com.garratra.hearing.model;

/**
 * A sample test entry (HearingUtils.buildSampleTests).
 */
public class EventInfo {

    private int level;
    private String title;
    private String endDate;
    private String location;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
