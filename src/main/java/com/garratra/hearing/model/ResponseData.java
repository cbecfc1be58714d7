/*
 * Public fields with no logic. Code and count default to 0 and the lists to null until a parser
 * sets them.
 */
package com.garratra.hearing.model;

import java.util.List;

/**
 * The result of the JsonParser list parsers (papers, topics, replies, notices).
 */
public class ResponseData {

    public int code;
    public String message;
    public String cursor;
    public List<Question> questions;
    public List<UserProfile> profiles;
    public int count;
    public List<Notice> records;
}
