/*
 * Builds SpannableStrings with a clickable icon placed on a padding space before or after the
 * text, sized to the target TextView's current text size. The caller must set the returned string
 * on the TextView itself. setLeftImage installs a touch listener that maps a touch to a character
 * offset and calls the MyImageSpan found there. setRightImage instead attaches the given click
 * listener to the whole TextView.
 */
package com.example.kstxservice.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * This is TextViewHelper,TextView辅助类，为文本前或者文本后添加可点击的小图标
 *
 */
public class TextViewHelper {

    /**
     * This is  为文本前侧添加小图标
     * @param context                       this
     * @param finalText                     原始文本
     * @param imageResId                    图片资源id
     * @param textView                      目标TextView
     * @param onClickListeners              点击事件
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    public static SpannableString setLeftImage(Context context, String finalText, int imageResId, TextView textView, View.OnClickListener onClickListeners) {

        // Two leading spaces: the first is replaced by the icon and the second stays as the gap
        // before the text.
        java.lang.CharSequence charSequence = "  " + finalText;

        SpannableString spannableString = new SpannableString(charSequence);

        Drawable drawable = context.getResources().getDrawable(imageResId);

        // Square bounds equal to the text size in px, so the icon matches the line height of the
        // current font size.
        drawable.setBounds(0, 0, (int) textView.getTextSize(), (int) textView.getTextSize());

        MyImageSpan imageSpan = new MyImageSpan(drawable, onClickListeners);

        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either edge of
        // the one-character range.
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//0到1号一个字符为我们的图

        // Replaces any touch listener already on the TextView, and stays on it even after its text
        // is changed later.
        textView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean ret = false;

                java.lang.CharSequence text = ((TextView) v).getText();

                // Wraps whatever text the view currently shows so its spans can be queried,
                // whether or not it is already Spannable.
                Spannable sp = Spannable.Factory.getInstance().newSpannable(text);

                TextView widget = (TextView) v;

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Subtracting the total padding and adding the scroll offset turns view
                    // coordinates into layout coordinates, as getLineForVertical and
                    // getOffsetForHorizontal expect.
                    x -= widget.getTotalPaddingLeft();

                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    // getLayout can be null before the view's first layout pass.
                    Layout layout = widget.getLayout();

                    int line = layout.getLineForVertical(y);

                    int off = layout.getOffsetForHorizontal(line, x);

                    MyImageSpan[] link = sp.getSpans(off, off, MyImageSpan.class);

                    if (link.length != 0) {

                        // DOWN is consumed without a click so that the matching UP is delivered;
                        // the click itself fires only on UP.
                        if (action == MotionEvent.ACTION_UP) {

                            link[0].onClick(widget, context);

                        }
                        ret = true;
                    }

                }

                // Returning false for touches that miss the icon leaves them to the TextView's
                // normal handling.
                return ret;
            }
        });

        return spannableString;

    }

    /**
     * This is 为文本后侧添加小图标
     * @param context                       this
     * @param finalText                     原始文本
     * @param imageResId                    图片资源id
     * @param textView                      目标TextView
     * @param onClickListeners              点击事件
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    public static SpannableString setRightImage(Context context, String finalText, int imageResId, TextView textView, View.OnClickListener onClickListeners) {

        // Two trailing spaces: the icon takes the last one and the other separates it from the
        // text.
        java.lang.CharSequence charSequence = finalText + "  ";

        SpannableString spannableString = new SpannableString(charSequence);

        // 图片放在末尾的空格上
        int cur = spannableString.length() - 1;

        Drawable drawable = context.getResources().getDrawable(imageResId);

        // Shifts the icon 2 px right and down while keeping it square at the text size.
        drawable.setBounds(2, 2, (int) textView.getTextSize() + 2, (int) textView.getTextSize() + 2);

        MyImageSpan imageSpan = new MyImageSpan(drawable, onClickListeners);

        spannableString.setSpan(imageSpan, cur, cur + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//末尾一个字符为我们的图

        // The listener covers the whole TextView, so a tap anywhere on the text fires it, not only
        // a tap on the icon.
        textView.setOnClickListener(onClickListeners);

        return spannableString;

    }


}
