/*
 * Gives empty default bodies for every MyTopBarClickListener callback except leftLayoutClick,
 * which sets a flag. MyTopBar reads that flag after a left-section click and closes the activity
 * only when it is true, so subclasses keep that behavior by calling super.leftLayoutClick().
 */
package com.example.kstxservice.ui.panel;

public abstract class MyTopBarClickListenerAbstract implements MyTopBarClickListener {
    /**
     * Once set, the flag is not cleared here; only setParentLeftLayoutHadExecute changes it back.
     */
    private boolean parentLeftLayoutHadExecute = false;

    public boolean isParentLeftLayoutHadExecute() {
        return parentLeftLayoutHadExecute;
    }

    public void setParentLeftLayoutHadExecute(boolean parentLeftLayoutHadExecute) {
        this.parentLeftLayoutHadExecute = parentLeftLayoutHadExecute;
    }

    @Override
    public void leftLayoutClick() {
        // Running this default is what allows MyTopBar to go on and close the activity.
        this.parentLeftLayoutHadExecute = true;
    }

    @Override
    public void leftImgClick() {

    }

    @Override
    public void leftTextClick() {

    }

    @Override
    public void middleLayoutClick() {

    }

    @Override
    public void middleLeftTextClick() {

    }

    @Override
    public void middleImgClick() {

    }

    @Override
    public void middleRightTextClick() {

    }


    @Override
    public void rightLayoutClick() {

    }

    @Override
    public void rightImgClick() {

    }

    @Override
    public void rightTextClick() {

    }
}
