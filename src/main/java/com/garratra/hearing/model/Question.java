/*
 * Holds one parsed questionnaire question. The option list is stored as given, not copied, so
 * changes made to that list show through getOptions. Score and sort can be set but have no getter
 * in this class.
 */
package com.garratra.hearing.model;

import java.util.List;

/**
 * A questionnaire question as JsonParser.parseExamPapers fills it: its id, its text, its score,
 * its sort number and its options.
 */
public class Question {

    private String id;
    private String text;
    private double score;
    private int sort;
    private List<QuestionOption> options;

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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }
}
