/*
 * Separate callbacks for horizontal and vertical scrolling, each giving the new and old offsets
 * plus the change, as floats.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface OnMyScrollChangeListenerI {
    void onScrollChangeX(View v, float scrollX, float oldScrollX, float changeX);
    void onScrollChangeY(View v, float scrollY, float oldScrollY, float changeY);
}
