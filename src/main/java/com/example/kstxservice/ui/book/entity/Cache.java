package com.example.kstxservice.ui.book.entity;

import java.lang.ref.WeakReference;

/**
 * One cached block of a book's text: its length in chars and the chars, held weakly.
 */
public class Cache {
    private long size;
    private WeakReference<char[]> data;

    public long getSize() {
        return size;
    }

    public WeakReference<char[]> getData() {
        return data;
    }

    public void setData(WeakReference<char[]> data) {
        this.data = data;
    }
}
