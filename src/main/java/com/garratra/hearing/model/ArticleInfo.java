package com.garratra.hearing.model;

/**
 * A notice as JsonParser.parseInformList fills it: the row id in title, the notice id in
 * subtitle, its text in author, the image path in content, the date and the url in source.
 */
public class ArticleInfo {

    private String title;
    private String subtitle;
    private String author;
    private String content;
    private String date;
    private String source;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
