package com.example.kstxservice.entity;

/**
 * One step of an order status bar; select marks the steps reached.
 */
public class MenuEntity {
    private String title;
    private boolean isSelect;

    public MenuEntity(String title, boolean isSelect) {
        this.title = title;
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
