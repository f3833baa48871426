/*
 * Lets an object receive window focus changes with the same signature as
 * Activity.onWindowFocusChanged.
 */
package com.example.kstxservice.interfaces;

/**
 * IOnFocusListenable
 */
public interface IOnFocusListenable {

    void onWindowFocusChanged(boolean hasFocus);

}
