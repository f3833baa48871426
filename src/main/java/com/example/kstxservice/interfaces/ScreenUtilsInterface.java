/*
 * Single no-argument callback, signalled when an animation has finished.
 */
package com.example.kstxservice.interfaces;

public interface ScreenUtilsInterface {
    void animFinishCallBack();
}
