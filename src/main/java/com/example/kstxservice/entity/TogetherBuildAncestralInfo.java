/*
 * Holds a build's expected and collected totals and its progress path as unparsed strings. The
 * expected total and the progress path share field names with AncestralHallEntity, but nothing
 * here copies or links values between the two classes.
 */
package com.example.kstxservice.entity;

/**
 * Expected and collected amounts of an ancestral hall build, from /appTemple/selectTempleStage.
 */
public class TogetherBuildAncestralInfo {
    private String total_expect_money;
    private String total_collect_money;
    private String collect_money_progress_path;

    public TogetherBuildAncestralInfo() {
    }

    public String getTotal_expect_money() {
        return total_expect_money;
    }

    public void setTotal_expect_money(String total_expect_money) {
        this.total_expect_money = total_expect_money;
    }

    public String getTotal_collect_money() {
        return total_collect_money;
    }

    public void setTotal_collect_money(String total_collect_money) {
        this.total_collect_money = total_collect_money;
    }

    public String getCollect_money_progress_path() {
        return collect_money_progress_path;
    }

    public void setCollect_money_progress_path(String collect_money_progress_path) {
        this.collect_money_progress_path = collect_money_progress_path;
    }
}
