/*
 * Feeds a list into the SimpleMarqueeView base as an adapter. The adapter builds one single-line
 * TextView per item when the base asks for a position, and reports the list's size as its count.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.viewutils.SimpleMarqueeView;

import java.util.List;

/**
 * Notice bar: shows the items' texts one line at a time, each sliding up into place.
 */
public class MarqueeView extends SimpleMarqueeView {
    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each item shows as its text (String.valueOf). */
    public void setData(final List list) {
        setAdapter(new MarqueeViewAdapter() {
            @Override
            public int getCount() {
                // A null list reports zero items. getView does no null check of its own and relies
                // on the count.
                return list == null ? 0 : list.size();
            }

            @Override
            public View getView(int position) {
                // A new TextView is built on each call and none is reused. Long text is cut with
                // an ellipsis at the end, and the 14 sp dark grey text is centred vertically in
                // its line.
                TextView tv = new TextView(getContext());
                tv.setText(String.valueOf(list.get(position)));
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                return tv;
            }
        });
    }
}
