package com.example.kstxservice.internets;

/**
 * Callback with a type code that tells the receiver what param means.
 */
public interface OnCallBackTypeLisenter {
    void callBack(Object param, int type);
}
