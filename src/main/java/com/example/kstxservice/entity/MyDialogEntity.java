/*
 * Holds display settings for one dialog made of four text parts: a tips line, the main content, a
 * left button and a right button. Each part has the same eight settings: text, size, color, a
 * click background drawable, a callback, whether it is clickable, whether it is shown, and whether
 * a click should close the dialog. The class only stores these values, and each setter overwrites
 * its field without checks. Defaults differ by part: tips start hidden and not clickable, content
 * starts shown but not clickable, and both buttons start shown and clickable.
 */
package com.example.kstxservice.entity;

import android.graphics.Color;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.luck.picture.lib.R;

/**
 * dialog实体类
 */

public class MyDialogEntity {
    /**
     * Tips text stays null until setTips is called, and isShowTips defaults to false, so the tips
     * part is off unless both are set.
     */
    private String tips;
    /**
     * Text size for tips is 14 by default, two less than the 16 used by the other three parts; the
     * unit is whatever the code reading this value applies.
     */
    private int tipsSize = 14;
    private int tipsColor = Color.BLACK;
    /**
     * Drawable resource id from the picture library's R class; the two button backgrounds below
     * use the app's ui R class instead.
     */
    private int tipsClickBackgroundRes = R.drawable.white_gray_btn_selector;
    /**
     * Null by default, so any code that invokes it has to check for null first.
     */
    private DialogCallBack tipsCallback;
    /**
     * False by default, so tips are not clickable even when shown, unless setCanTipsClick(true) is
     * called.
     */
    private boolean canTipsClick;
    private boolean isShowTips;
    /**
     * Defaults to true, like the close flags of the other three parts, so a click on any part
     * closes the dialog unless this is turned off.
     */
    private boolean clickTipsNeedCloseDialog = true;

    private String content;
    private int contentSize = 16;
    private int contentColor = Color.BLACK;
    private int contentClickBackgroundRes = R.drawable.white_gray_btn_selector;
    private DialogCallBack contentCallback;
    /**
     * Content is not clickable by default, the same as tips.
     */
    private boolean canContentClick;
    /**
     * Content is shown by default, unlike tips, so a dialog with only setContent called still
     * shows its body.
     */
    private boolean isShowContent = true;
    private boolean clickContentNeedCloseDialog = true;

    private String leftStr;
    private int leftStrSize = 16;
    /**
     * Opaque ARGB color value for the left button text, given as a literal rather than a Color
     * constant.
     */
    private int leftStrCorlor = 0xff666666;
    private int leftStrClickBackgroundRes = com.example.kstxservice.ui.R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    private DialogCallBack leftCallback;
    /**
     * Both buttons start clickable and shown, unlike tips and content.
     */
    private boolean canleftStrClick = true;
    private boolean isShowleftStr = true;
    private boolean clickLeftStrNeedCloseDialog = true;

    private String rightStr;
    private int rightSize = 16;
    /**
     * Opaque ARGB color literal for the right button text, different from the left button's
     * default so the two buttons look different.
     */
    private int rightColor = 0xfff54343;
    /**
     * Same drawable as the left button, so both buttons share one background unless one of them is
     * changed.
     */
    private int rightStrClickBackgroundRes = com.example.kstxservice.ui.R.drawable.shape8_ffffff_cccccc_bottom_half_selector;
    private DialogCallBack rightCallback;
    private boolean canRightStrClick = true;
    private boolean isShowRightStr = true;
    private boolean clickRightStrNeedCloseDialog = true;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTipsSize() {
        return tipsSize;
    }

    public void setTipsSize(int tipsSize) {
        this.tipsSize = tipsSize;
    }

    public int getTipsColor() {
        return tipsColor;
    }

    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    public DialogCallBack getTipsCallback() {
        return tipsCallback;
    }

    public void setTipsCallback(DialogCallBack tipsCallback) {
        this.tipsCallback = tipsCallback;
    }

    public boolean isCanTipsClick() {
        return canTipsClick;
    }

    public void setCanTipsClick(boolean canTipsClick) {
        this.canTipsClick = canTipsClick;
    }

    public boolean isShowTips() {
        return isShowTips;
    }

    /**
     * The setter name drops the "is" prefix that the field keeps; the same pattern is used for the
     * other show flags.
     */
    public void setShowTips(boolean showTips) {
        isShowTips = showTips;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public DialogCallBack getContentCallback() {
        return contentCallback;
    }

    public void setContentCallback(DialogCallBack contentCallback) {
        this.contentCallback = contentCallback;
    }

    public boolean isCanContentClick() {
        return canContentClick;
    }

    public void setCanContentClick(boolean canContentClick) {
        this.canContentClick = canContentClick;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public int getLeftStrSize() {
        return leftStrSize;
    }

    public void setLeftStrSize(int leftStrSize) {
        this.leftStrSize = leftStrSize;
    }

    public int getLeftStrCorlor() {
        return leftStrCorlor;
    }

    public void setLeftStrCorlor(int leftStrCorlor) {
        this.leftStrCorlor = leftStrCorlor;
    }

    public DialogCallBack getLeftCallback() {
        return leftCallback;
    }

    public void setLeftCallback(DialogCallBack leftCallback) {
        this.leftCallback = leftCallback;
    }

    public boolean isCanleftStrClick() {
        return canleftStrClick;
    }

    public void setCanleftStrClick(boolean canleftStrClick) {
        this.canleftStrClick = canleftStrClick;
    }

    public boolean isShowleftStr() {
        return isShowleftStr;
    }

    public void setShowleftStr(boolean showleftStr) {
        isShowleftStr = showleftStr;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public int getRightSize() {
        return rightSize;
    }

    public void setRightSize(int rightSize) {
        this.rightSize = rightSize;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public DialogCallBack getRightCallback() {
        return rightCallback;
    }

    public void setRightCallback(DialogCallBack rightCallback) {
        this.rightCallback = rightCallback;
    }

    public boolean isCanRightStrClick() {
        return canRightStrClick;
    }

    public void setCanRightStrClick(boolean canRightStrClick) {
        this.canRightStrClick = canRightStrClick;
    }

    public boolean isShowRightStr() {
        return isShowRightStr;
    }

    public void setShowRightStr(boolean showRightStr) {
        isShowRightStr = showRightStr;
    }

    public boolean isClickTipsNeedCloseDialog() {
        return clickTipsNeedCloseDialog;
    }

    public void setClickTipsNeedCloseDialog(boolean clickTipsNeedCloseDialog) {
        this.clickTipsNeedCloseDialog = clickTipsNeedCloseDialog;
    }

    public boolean isClickContentNeedCloseDialog() {
        return clickContentNeedCloseDialog;
    }

    public void setClickContentNeedCloseDialog(boolean clickContentNeedCloseDialog) {
        this.clickContentNeedCloseDialog = clickContentNeedCloseDialog;
    }

    public boolean isClickLeftStrNeedCloseDialog() {
        return clickLeftStrNeedCloseDialog;
    }

    public void setClickLeftStrNeedCloseDialog(boolean clickLeftStrNeedCloseDialog) {
        this.clickLeftStrNeedCloseDialog = clickLeftStrNeedCloseDialog;
    }

    public boolean isClickRightStrNeedCloseDialog() {
        return clickRightStrNeedCloseDialog;
    }

    public void setClickRightStrNeedCloseDialog(boolean clickRightStrNeedCloseDialog) {
        this.clickRightStrNeedCloseDialog = clickRightStrNeedCloseDialog;
    }

    /**
     * Returns a drawable resource id, not a color; this setter and the other background setters
     * accept any int, including 0, without checks.
     */
    public int getTipsClickBackgroundRes() {
        return tipsClickBackgroundRes;
    }

    public void setTipsClickBackgroundRes(int tipsClickBackgroundRes) {
        this.tipsClickBackgroundRes = tipsClickBackgroundRes;
    }

    public int getContentClickBackgroundRes() {
        return contentClickBackgroundRes;
    }

    public void setContentClickBackgroundRes(int contentClickBackgroundRes) {
        this.contentClickBackgroundRes = contentClickBackgroundRes;
    }

    public int getLeftStrClickBackgroundRes() {
        return leftStrClickBackgroundRes;
    }

    public void setLeftStrClickBackgroundRes(int leftStrClickBackgroundRes) {
        this.leftStrClickBackgroundRes = leftStrClickBackgroundRes;
    }

    public int getRightStrClickBackgroundRes() {
        return rightStrClickBackgroundRes;
    }

    public void setRightStrClickBackgroundRes(int rightStrClickBackgroundRes) {
        this.rightStrClickBackgroundRes = rightStrClickBackgroundRes;
    }

    @Override
    public String toString() {
        // Lists all 32 fields in part order: tips, content, left, right. Callbacks print through
        // their own toString, or as null when unset.
        return "MyDialogEntity{" +
                "tips='" + tips + '\'' +
                ", tipsSize=" + tipsSize +
                ", tipsColor=" + tipsColor +
                ", tipsClickBackgroundRes=" + tipsClickBackgroundRes +
                ", tipsCallback=" + tipsCallback +
                ", canTipsClick=" + canTipsClick +
                ", isShowTips=" + isShowTips +
                ", clickTipsNeedCloseDialog=" + clickTipsNeedCloseDialog +
                ", content='" + content + '\'' +
                ", contentSize=" + contentSize +
                ", contentColor=" + contentColor +
                ", contentClickBackgroundRes=" + contentClickBackgroundRes +
                ", contentCallback=" + contentCallback +
                ", canContentClick=" + canContentClick +
                ", isShowContent=" + isShowContent +
                ", clickContentNeedCloseDialog=" + clickContentNeedCloseDialog +
                ", leftStr='" + leftStr + '\'' +
                ", leftStrSize=" + leftStrSize +
                ", leftStrCorlor=" + leftStrCorlor +
                ", leftStrClickBackgroundRes=" + leftStrClickBackgroundRes +
                ", leftCallback=" + leftCallback +
                ", canleftStrClick=" + canleftStrClick +
                ", isShowleftStr=" + isShowleftStr +
                ", clickLeftStrNeedCloseDialog=" + clickLeftStrNeedCloseDialog +
                ", rightStr='" + rightStr + '\'' +
                ", rightSize=" + rightSize +
                ", rightColor=" + rightColor +
                ", rightStrClickBackgroundRes=" + rightStrClickBackgroundRes +
                ", rightCallback=" + rightCallback +
                ", canRightStrClick=" + canRightStrClick +
                ", isShowRightStr=" + isShowRightStr +
                ", clickRightStrNeedCloseDialog=" + clickRightStrNeedCloseDialog +
                '}';
    }
}
