package com.example.kstxservice.entity;

import java.util.List;

/**
 * One group of a grouped list: header, footer and the children of the group.
 */
public class GroupBean {
    private String header;
    private String footer;
    private List<?> children;

    public GroupBean(String header, String footer, List<?> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public List<?> getChildren() {
        return children;
    }
}
