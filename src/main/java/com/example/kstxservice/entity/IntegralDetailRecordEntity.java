/*
 * Holds one points record as three strings: title, time and score. The score is not parsed, so its
 * sign and format are whatever the setter received.
 */
package com.example.kstxservice.entity;

/**
 * One points record of the user.
 */
public class IntegralDetailRecordEntity {
    private String title;
    private String time;
    private String score;

    public IntegralDetailRecordEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
