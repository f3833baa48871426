package com.example.kstxservice.entity;

/**
 * One stage of an ancestral hall build, from /appTemple/selectTempleStage.
 */
public class AncestralBuildProgressStandardEntity {
    private String ancestral_standard_progress_title;
    private String complete_cover_path;
    private String top_default_cover_path;

    public AncestralBuildProgressStandardEntity() {
    }

    public String getAncestral_standard_progress_title() {
        return ancestral_standard_progress_title;
    }

    public void setAncestral_standard_progress_title(String ancestral_standard_progress_title) {
        this.ancestral_standard_progress_title = ancestral_standard_progress_title;
    }

    public String getComplete_cover_path() {
        return complete_cover_path;
    }

    public void setComplete_cover_path(String complete_cover_path) {
        this.complete_cover_path = complete_cover_path;
    }

    public String getTop_default_cover_path() {
        return top_default_cover_path;
    }

    public void setTop_default_cover_path(String top_default_cover_path) {
        this.top_default_cover_path = top_default_cover_path;
    }
}
