/*
 * Holds, as plain mutable values, everything needed to describe a two-button dialog: an optional
 * tips text, a content text, and for each of the left and right buttons its label, text color,
 * text size, background drawable id, click callback and a close-on-click flag. Nothing here draws
 * or reacts to clicks. The object is filled through one of four constructors or the setters and
 * then read back through the getters. Every style field takes its starting value from the public
 * static defaults when an instance is created, so any value a constructor does not take keeps that
 * default.
 */
package com.example.kstxservice.entity;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.ui.R;

public class CustomDialogEntity {
    /**
     * Default text sizes, kept as plain ints with no unit applied here. These statics are not
     * final, so changing one alters the starting value of every instance created afterwards, while
     * instances already built keep the value they copied.
     */
    public static int tipsSize_normal = 14;
    public static int contentSize_normal = 16;
    public static int leftBtnStrSize_normal = 16;
    public static int rightBtnStrSize_normal = 16;
    /**
     * Colors in Android ARGB int form. The leading 0xFF byte makes each one fully opaque, and the
     * remaining six hex digits match the name, so 0xFF666666 is the gray 666666.
     */
    public static int color_black_000000 = 0xFF000000;
    public static int color_black_666666 = 0xFF666666;
    public static int color_black_f54343 = 0xFFF54343;
    private String tips;
    private String content;
    private String leftStr;
    /**
     * Callbacks for the two buttons. Each stays null unless a constructor or setter supplies it,
     * and the three-string constructor supplies neither.
     */
    private DialogCallBack leftOnclickListener;
    private String rightStr;
    private DialogCallBack rightOnclickListener;

    private int tipsColor = color_black_000000;
    private int tipsSize = tipsSize_normal;

    /**
     * Off by default. Only the 17-argument constructor, the six-argument constructor and
     * setShowTips can turn it on.
     */
    private boolean isShowTips = false;
    private int contentColor = color_black_000000;
    private int contentSize = contentSize_normal;
    private int leftStrColor = color_black_666666;
    private int leftStrSize = leftBtnStrSize_normal;
    /**
     * Both buttons start with the same background drawable resource. The six-argument constructor
     * replaces only the left one.
     */
    private int leftBackgroundResID = R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    private boolean clickLeftBtnNeedCloseDialog=true;//点击左边按钮时，是否要执行 dialog.dismiss()
    private int rightStrColor = color_black_666666;
    private int rightStrSize = rightBtnStrSize_normal;
    private int rightBackgroundResID = R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    /**
     * Plays the same role as the left flag. No constructor takes either flag, so both stay true
     * unless the matching setter is called.
     */
    private boolean clickRightBtnNeedCloseDialog=true;

    /**
     * Leaves every text and callback null and every style at its default.
     */
    public CustomDialogEntity() {
    }

    /**
     * Sets every field except the two close-on-click flags, which keep their initial true.
     * Arguments run tips, content, left button, then right button, each with text, color and size;
     * for the buttons, the background id comes next and the callback last.
     */
    public CustomDialogEntity(String tips, int tipsColor, int tipsSize, boolean isShowTips, String content, int contentColor, int contentSize, String leftStr, int leftStrColor, int leftStrSize, int leftBackgroundResID, DialogCallBack leftOnclickListener, String rightStr, int rightStrColor, int rightStrSize, int rightBackgroundResID, DialogCallBack rightOnclickListener) {
        this.tips = tips;
        this.tipsColor = tipsColor;
        this.tipsSize = tipsSize;
        this.isShowTips = isShowTips;
        this.content = content;
        this.contentColor = contentColor;
        this.contentSize = contentSize;
        this.leftStr = leftStr;
        this.leftStrColor = leftStrColor;
        this.leftStrSize = leftStrSize;
        this.leftBackgroundResID = leftBackgroundResID;
        this.leftOnclickListener = leftOnclickListener;
        this.rightStr = rightStr;
        this.rightStrColor = rightStrColor;
        this.rightStrSize = rightStrSize;
        this.rightBackgroundResID = rightBackgroundResID;
        this.rightOnclickListener = rightOnclickListener;
    }

    /**
     * Sets texts and callbacks only. Content stays null, isShowTips stays false, and all colors,
     * sizes and backgrounds keep their defaults.
     */
    public CustomDialogEntity(String tips, String leftStr, DialogCallBack leftOnclickListener, String rightStr, DialogCallBack rightOnclickListener) {
        this.tips = tips;
        this.leftStr = leftStr;
        this.leftOnclickListener = leftOnclickListener;
        this.rightStr = rightStr;
        this.rightOnclickListener = rightOnclickListener;
    }

    /**
     * Text-only form: both callbacks remain null until they are set through the setters.
     */
    public CustomDialogEntity(String tips, String leftStr, String rightStr) {
        this.tips = tips;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    /**
     * Takes a custom left background but only a right callback. The left callback and content stay
     * null, and every other style value stays at its default.
     */
    public CustomDialogEntity(String tips, boolean isShowTips, String leftStr, int leftBackgroundResID, String rightStr, DialogCallBack rightOnclickListener) {
        this.tips = tips;
        this.isShowTips = isShowTips;
        this.leftStr = leftStr;
        this.leftBackgroundResID = leftBackgroundResID;
        this.rightStr = rightStr;
        this.rightOnclickListener = rightOnclickListener;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsColor() {
        return tipsColor;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    public int getTipsSize() {
        return tipsSize;
    }

    public void setTipsSize(int tipsSize) {
        this.tipsSize = tipsSize;
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public int getLeftStrColor() {
        return leftStrColor;
    }

    public void setLeftStrColor(int leftStrColor) {
        this.leftStrColor = leftStrColor;
    }

    public int getLeftStrSize() {
        return leftStrSize;
    }

    public void setLeftStrSize(int leftStrSize) {
        this.leftStrSize = leftStrSize;
    }

    public int getLeftBackgroundResID() {
        return leftBackgroundResID;
    }

    public void setLeftBackgroundResID(int leftBackgroundResID) {
        this.leftBackgroundResID = leftBackgroundResID;
    }

    public DialogCallBack getLeftOnclickListener() {
        return leftOnclickListener;
    }

    public void setLeftOnclickListener(DialogCallBack leftOnclickListener) {
        this.leftOnclickListener = leftOnclickListener;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public int getRightStrColor() {
        return rightStrColor;
    }

    public void setRightStrColor(int rightStrColor) {
        this.rightStrColor = rightStrColor;
    }

    public int getRightStrSize() {
        return rightStrSize;
    }

    public void setRightStrSize(int rightStrSize) {
        this.rightStrSize = rightStrSize;
    }

    public int getRightBackgroundResID() {
        return rightBackgroundResID;
    }

    public void setRightBackgroundResID(int rightBackgroundResID) {
        this.rightBackgroundResID = rightBackgroundResID;
    }

    public DialogCallBack getRightOnclickListener() {
        return rightOnclickListener;
    }

    public void setRightOnclickListener(DialogCallBack rightOnclickListener) {
        this.rightOnclickListener = rightOnclickListener;
    }

    public boolean isClickLeftBtnNeedCloseDialog() {
        return clickLeftBtnNeedCloseDialog;
    }

    public void setClickLeftBtnNeedCloseDialog(boolean clickLeftBtnNeedCloseDialog) {
        this.clickLeftBtnNeedCloseDialog = clickLeftBtnNeedCloseDialog;
    }

    public boolean isClickRightBtnNeedCloseDialog() {
        return clickRightBtnNeedCloseDialog;
    }

    public void setClickRightBtnNeedCloseDialog(boolean clickRightBtnNeedCloseDialog) {
        this.clickRightBtnNeedCloseDialog = clickRightBtnNeedCloseDialog;
    }

    @Override
    public String toString() {
        // Lists every instance field, printing the two callbacks through their own toString and
        // including both close flags. The static defaults are left out.
        return "CustomDialogEntity{" +
                "tips='" + tips + '\'' +
                ", tipsColor=" + tipsColor +
                ", tipsSize=" + tipsSize +
                ", isShowTips=" + isShowTips +
                ", content='" + content + '\'' +
                ", contentColor=" + contentColor +
                ", contentSize=" + contentSize +
                ", leftStr='" + leftStr + '\'' +
                ", leftStrColor=" + leftStrColor +
                ", leftStrSize=" + leftStrSize +
                ", leftBackgroundResID=" + leftBackgroundResID +
                ", leftOnclickListener=" + leftOnclickListener +
                ", clickLeftBtnNeedCloseDialog=" + clickLeftBtnNeedCloseDialog +
                ", rightStr='" + rightStr + '\'' +
                ", rightStrColor=" + rightStrColor +
                ", rightStrSize=" + rightStrSize +
                ", rightBackgroundResID=" + rightBackgroundResID +
                ", rightOnclickListener=" + rightOnclickListener +
                ", clickRightBtnNeedCloseDialog=" + clickRightBtnNeedCloseDialog +
                '}';
    }
}
