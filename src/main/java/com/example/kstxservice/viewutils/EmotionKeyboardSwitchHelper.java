package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches between the soft keyboard and an emoji panel under an input field: the panel shows
 * while the keyboard is hidden and goes away when the field is touched.
 */
public class EmotionKeyboardSwitchHelper {
    private final Activity activity;
    private final InputMethodManager inputManager;
    private EditText editText;
    private View emotionLayout;

    private EmotionKeyboardSwitchHelper(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** The owner is the input helper the switch serves; the switch keeps only the activity. */
    public static EmotionKeyboardSwitchHelper with(Activity activity, Object owner) {
        return new EmotionKeyboardSwitchHelper(activity);
    }

    /**
     * @param contentView   the content above the input, kept as is while the panel shows
     * @param editText      the input field
     * @param emotionButton the button that toggles the panel, may be null
     * @param emotionLayout the emoji panel
     */
    public EmotionKeyboardSwitchHelper bind(View contentView, EditText editText, View emotionButton, View emotionLayout) {
        this.editText = editText;
        this.emotionLayout = emotionLayout;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && isEmotionShown()) {
                    hideEmotionLayout(true);
                }
                return false;
            }
        });
        if (emotionButton != null) {
            emotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiBtnOnClick();
                }
            });
        }
        return this;
    }

    /** Shows the panel in place of the keyboard, or the keyboard in place of the panel. */
    public void emojiBtnOnClick() {
        if (emotionLayout == null) {
            return;
        }
        if (isEmotionShown()) {
            hideEmotionLayout(true);
        } else {
            hideSoftInput();
            emotionLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmotionShown() {
        return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE;
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        emotionLayout.setVisibility(View.GONE);
        if (showSoftInput) {
            showSoftInput();
        }
    }

    private void showSoftInput() {
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    private void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        inputManager.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : editText.getWindowToken(), 0);
    }
}
