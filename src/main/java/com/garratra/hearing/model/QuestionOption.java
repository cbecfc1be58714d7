/*
 * A plain holder for one answer option of a question. Its score can only be set, since this class
 * has no getter for it.
 */
package com.garratra.hearing.model;

/**
 * A questionnaire option as JsonParser.parseExamPapers fills it: its id, its text and its score.
 */
public class QuestionOption {

    private String id;
    private String text;
    private double score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
