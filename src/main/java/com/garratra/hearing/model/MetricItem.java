package com.garratra.hearing.model;

/**
 * A recorded audio file in a list: title is shown, subtitle is the file name.
 */
public class MetricItem {

    public String title;
    public String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
