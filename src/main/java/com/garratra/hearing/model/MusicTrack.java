/*
 * Plain holder of four strings, with the time kept as text. The id has only a setter, so it cannot
 * be read back through this class.
 */
package com.garratra.hearing.model;

/**
 * A treatment music track: its id, its name, its download URL and the treatment time saved with
 * it.
 */
public class MusicTrack {

    private String id;
    private String name;
    private String url;
    private String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
