package com.example.kstxservice.internets;

/**
 * One-argument callback; what the object is depends on the caller.
 */
public interface OnCallBackLisenter {
    void callBack(Object object);
}
