/*
 * Single untyped callback; the implementer must cast the Object to whatever the caller sends.
 */
package com.example.kstxservice.interfaces;

public interface CallBackObjectI {
    void onCallBack(Object o);
}
