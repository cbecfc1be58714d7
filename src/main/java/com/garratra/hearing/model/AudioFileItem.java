/*
 * Holds one audio file. The public fields can be set directly and are read through the getters.
 */
package com.garratra.hearing.model;

/**
 * A recorded audio file in a list: name is shown, path is the file's absolute path.
 */
public class AudioFileItem {

    public String name;
    public String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
