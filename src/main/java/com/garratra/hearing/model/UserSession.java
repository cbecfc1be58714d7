/*
 * Stores a person's details for display or editing, reusing generic field names for member data.
 * fillUserInfo and fillUserInfoAndTrack are static and touch no instance. They read the flattened
 * params of a ServerResponse and write each field into AppSettings, so after a login or info reply
 * AppSettings holds the logged-in user. Only a tracked call also changes the person tested.
 */
package com.garratra.hearing.model;

import com.garratra.hearing.db.AppSettings;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A person: a family member (token holds the member id, avatar the birthday, level the gender
 * code, region the relationship, email the address, department the hearing-aid model, position
 * the cochlea model) or a topic author (nickname and the portrait path in company).
 * The static helpers copy the logged-in user's fields from a login or info reply into
 * AppSettings.
 */
public class UserSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private String nickname;
    private String region;
    private int level;
    private String avatar;
    private String mobile;
    private String email;
    private String department;
    private String position;
    private String company;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the same value as getNickname.
     */
    public String getName() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Mobile and email can be set, but no method in this class reads them back.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /** After a login: the user's fields, and the user becomes the person tested. */
    public static void fillUserInfo(AppSettings settings, ServerResponse response) {
        // Always passes track as true.
        fillUserInfoAndTrack(settings, response, true);
    }

    /**
     * Copies id (also kept as the token, as a member's token is its id), phone, username,
     * portrait, gender, age, address, email, deviceId and experience from the reply. With track
     * the user also becomes the person tested; without it a chosen family member stays.
     */
    public static void fillUserInfoAndTrack(AppSettings settings, ServerResponse response, boolean track) {
        HashMap<String, Object> data = response.getData();
        // Values are cast to String, so a non-String entry in the params map throws
        // ClassCastException. A missing key gives null.
        String id = (String) data.get("id");
        settings.setUserId(id);
        // The same id is written twice, once as the user id and once as the token.
        settings.setToken(id);
        settings.setPhone((String) data.get("phone"));
        settings.setNickname((String) data.get("username"));
        settings.setPortraitPath((String) data.get("portrait"));
        settings.setGender((String) data.get("gender"));
        // Age goes through number, so a missing or non-numeric age becomes 0. The int cast
        // truncates, so "30.9" becomes 30.
        settings.setAge((int) number(data.get("age")));
        settings.setAddress((String) data.get("address"));
        settings.setEmail((String) data.get("email"));
        settings.setDeviceId((String) data.get("deviceId"));
        // "2.5" becomes 2.5f, and a missing experience becomes 0.
        settings.setExperience((float) number(data.get("experience")));
        // Done last, so the person tested changes only after all the other fields have been
        // copied.
        if (track) {
            settings.setTestUserId(id);
        }
    }

    /**
     * String.valueOf turns null into "null", which fails to parse. So null and bad text both give
     * 0 instead of an exception.
     */
    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
