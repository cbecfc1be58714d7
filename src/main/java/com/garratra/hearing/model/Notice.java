/*
 * Plain holder of six string fields, each replaced by its setter. Every field but id has a getter,
 * so the row id cannot be read back through this class while noticeId can.
 */
package com.garratra.hearing.model;

/**
 * A notice as JsonParser.parseInformList fills it: the row id, the notice id, its text, the image
 * path, the date and the url.
 */
public class Notice {

    private String id;
    private String noticeId;
    private String text;
    private String imagePath;
    private String date;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The date stays as the text it was given; nothing here parses it.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
