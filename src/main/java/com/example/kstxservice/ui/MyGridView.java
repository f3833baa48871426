/*
 * A GridView whose measured height grows to fit all its rows rather than staying within the height
 * its parent offers.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 高度取最大可用值，使所有条目全部展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by two keeps the size within the bits a MeasureSpec uses for size, since
        // the top two bits hold the mode.
        super.onMeasure(widthSpec, expandSpec);
    }
}
