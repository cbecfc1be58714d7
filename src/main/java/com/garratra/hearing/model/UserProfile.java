/*
 * Carries a topic or reply for display, reusing profile-style field names for other content. Level
 * and the praise count are the same field, so setPraiseCount(5) makes getLevel() return 5. The
 * author is a UserSession held by reference.
 */
package com.garratra.hearing.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A hearing-circle topic or reply as JsonParser fills it: id, title in phone, content in
 * username, the formatted date in portrait, the praise count in level, the images in tags and
 * the author in session.
 */
public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String phone;
    private String username;
    private String portrait;
    /**
     * Shared by getLevel and getPraiseCount, so either setter overwrites the value the other one
     * set.
     */
    private int level;
    /**
     * Each map holds one image's fields, with String keys and String values.
     */
    private List<Map<String, String>> tags;
    private UserSession session;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPraiseCount() {
        return level;
    }

    public void setPraiseCount(int count) {
        level = count;
    }

    public List<Map<String, String>> getTags() {
        return tags;
    }

    public void setTags(List<Map<String, String>> tags) {
        this.tags = tags;
    }

    public UserSession getSession() {
        return session;
    }

    public void setSession(UserSession session) {
        this.session = session;
    }
}
