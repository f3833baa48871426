/*
 * One callback for each clickable part of MyTopBar: the layout, image and text on the left and
 * right, and in the middle a layout, an image and two texts.
 */
package com.example.kstxservice.ui.panel;

/**
 * Clicks on the parts of MyTopBar.
 */
public interface MyTopBarClickListener {
    void leftLayoutClick();

    void leftImgClick();

    void leftTextClick();

    void middleLayoutClick();

    void middleLeftTextClick();

    void middleImgClick();

    void middleRightTextClick();

    void rightLayoutClick();

    void rightImgClick();

    void rightTextClick();
}
