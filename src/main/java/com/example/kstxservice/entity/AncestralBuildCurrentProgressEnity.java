package com.example.kstxservice.entity;

/**
 * Where the collected amount stands among the equal stages of an ancestral hall build.
 */
public class AncestralBuildCurrentProgressEnity {
    private double everyProgressNum;
    private double currentProgressNum;
    private int currentProgressPosi;

    public AncestralBuildCurrentProgressEnity() {
    }

    public double getEveryProgressNum() {
        return everyProgressNum;
    }

    public void setEveryProgressNum(double everyProgressNum) {
        this.everyProgressNum = everyProgressNum;
    }

    public double getCurrentProgressNum() {
        return currentProgressNum;
    }

    public void setCurrentProgressNum(double currentProgressNum) {
        this.currentProgressNum = currentProgressNum;
    }

    public int getCurrentProgressPosi() {
        return currentProgressPosi;
    }

    public void setCurrentProgressPosi(int currentProgressPosi) {
        this.currentProgressPosi = currentProgressPosi;
    }
}
