/*
 * Builds its two children in code: a content TextView capped at four lines and, below it, a toggle
 * TextView that stays hidden until the text is known to run past four lines. setText resets
 * everything to the shrunk state and, once the content has been laid out, shows the toggle only if
 * the line count is over four. A tap on the toggle flips expanded through setExpanded, which
 * measures the content's height at the new line cap and animates the layout height from the
 * current height to that value over 300 ms.
 */
package com.example.kstxservice.ui.textviewexpandable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text of at most four lines with a "展开全文" switch under it that opens the whole text, and
 * "收起" that closes it again; the height slides between the two.
 */
public class TextViewExpandableAnimation extends LinearLayout {
    private static final int SHRINK_LINES = 4;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public TextViewExpandableAnimation(Context context) {
        this(context, null);
    }

    public TextViewExpandableAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#333333"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setLineSpacing(0, 1.2f);
        content.setMaxLines(SHRINK_LINES);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setTextColor(Color.parseColor("#F54343"));
        toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggle.setGravity(Gravity.END);
        toggle.setText("展开全文");
        toggle.setVisibility(GONE);
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    public void setText(CharSequence text) {
        expanded = false;
        content.setMaxLines(SHRINK_LINES);
        // The animation leaves a fixed pixel height in the layout params, so new text has to go
        // back to wrap_content or it would keep the old height.
        content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setText(text);
        toggle.setText("展开全文");
        // Posted because the line count is only reliable after the new text has been laid out.
        content.post(new Runnable() {
            @Override
            public void run() {
                // The check on expanded keeps the toggle visible if the view was expanded before
                // this runs.
                toggle.setVisibility(content.getLineCount() > SHRINK_LINES || expanded ? VISIBLE : GONE);
            }
        });
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        final int from = content.getHeight();
        // Integer.MAX_VALUE removes the line cap.
        content.setMaxLines(expand ? Integer.MAX_VALUE : SHRINK_LINES);
        // Measures at the current exact width with unbounded height, which gives the full height
        // the text needs under the new cap; nothing on screen changes until the height param is
        // set.
        content.measure(MeasureSpec.makeMeasureSpec(content.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int to = content.getMeasuredHeight();
        toggle.setText(expand ? "收起" : "展开全文");
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the height into the layout params and asks for layout; the
                // last frame leaves the height fixed at the target value.
                content.getLayoutParams().height = (int) animation.getAnimatedValue();
                content.requestLayout();
            }
        });
        animator.start();
    }
}
