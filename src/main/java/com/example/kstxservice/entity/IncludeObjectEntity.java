package com.example.kstxservice.entity;

import java.util.List;

/**
 * Wraps a list so that it stands as one child of a grouped list.
 */
public class IncludeObjectEntity {
    private List list;

    public IncludeObjectEntity(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }
}
