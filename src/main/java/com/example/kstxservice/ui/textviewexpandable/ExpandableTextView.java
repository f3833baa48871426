/*
 * Keeps the caller's text in origText and rebuilds what is shown in updateText, which lays the
 * text out with a StaticLayout at the current content width. Text of three lines or fewer is shown
 * as it is. Longer text is shown whole with a shrink link in the expand state, or cut to three
 * lines with an ellipsis and an expand link in the shrink state. Each link is a ClickableSpan that
 * sets the state, rebuilds the text and calls the listener. The updating flag lets updateText pass
 * its own result through setText without overwriting origText, and onLayout reruns the rebuild
 * whenever the width changes.
 */
package com.example.kstxservice.ui.textviewexpandable;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows its text cut to three lines with a "展开" link, and in full with a "收起"
 * link; the links switch the state and tell the OnExpandListener.
 */
public class ExpandableTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int MAX_LINES_SHRINK = 3;
    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "展开";
    private static final String SHRINK = "收起";

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    private CharSequence origText;
    private int mCurrState = STATE_SHRINK;
    private OnExpandListener expandListener;
    private boolean updating;
    /**
     * Last width seen in onLayout; it starts at 0, so the first real layout always triggers a
     * rebuild.
     */
    private int laidOutWidth;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what makes the ClickableSpan links respond to taps; the
        // transparent highlight hides the press background behind them.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /** STATE_SHRINK (0) or STATE_EXPAND (1). */
    public void setMCurrState(int state) {
        mCurrState = state;
        updateText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // updating is true only while updateText sets its own built text, so origText keeps the
        // caller's text.
        if (updating) {
            super.setText(text, type);
            return;
        }
        // Null is stored as an empty string, so updateText has something to lay out.
        origText = text == null ? "" : text;
        super.setText(text, type);
        updateText();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() != laidOutWidth) {
            laidOutWidth = getWidth();
            // Posted so the text is changed after this layout pass instead of inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    updateText();
                }
            });
        }
    }

    private void updateText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout the width is 0, so nothing is built yet; the rebuild posted from
        // onLayout fills the text in later.
        if (origText == null || width <= 0) {
            return;
        }
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(origText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        SpannableStringBuilder shown = new SpannableStringBuilder();
        if (layout.getLineCount() <= MAX_LINES_SHRINK) {
            shown.append(origText);
        } else if (mCurrState == STATE_EXPAND) {
            shown.append(origText).append(" ");
            appendLink(shown, SHRINK, STATE_SHRINK);
        } else {
            int end = layout.getLineEnd(MAX_LINES_SHRINK - 1);
            float suffixWidth = paint.measureText(ELLIPSIS + EXPAND);
            float lastLineWidth = layout.getLineWidth(MAX_LINES_SHRINK - 1);
            int lineStart = layout.getLineStart(MAX_LINES_SHRINK - 1);
            // A trailing newline is also dropped; otherwise the ellipsis and link would start a
            // fourth line. The loop stops at lineStart if nothing on the line fits.
            while (end > lineStart && (lastLineWidth + suffixWidth > width || isLineBreak(end - 1))) {
                end--;
                lastLineWidth = paint.measureText(origText, lineStart, end);
            }
            shown.append(origText.subSequence(0, end)).append(ELLIPSIS);
            appendLink(shown, EXPAND, STATE_EXPAND);
        }
        updating = true;
        // This goes back through the overridden setText, which passes the text straight to
        // TextView because updating is true.
        setText(shown);
        updating = false;
    }

    private boolean isLineBreak(int index) {
        return origText.charAt(index) == '\n';
    }

    private void appendLink(SpannableStringBuilder builder, String label, final int newState) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The state is changed before the rebuild so the new text shows the other link.
                mCurrState = newState;
                updateText();
                if (expandListener != null) {
                    if (newState == STATE_EXPAND) {
                        expandListener.onExpand(ExpandableTextView.this);
                    } else {
                        expandListener.onShrink(ExpandableTextView.this);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The links are drawn red and without an underline.
                ds.setColor(Color.parseColor("#F54343"));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
