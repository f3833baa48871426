/*
 * Inflates the text_text_btn layout, which holds a title and a second text view, into this
 * LinearLayout. Simple setters forward text and size to each of the two views.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;

/**
 * This is TextTextTopBottomBtn,上下两段文本和富文本
 */

public class TextTextTopBottomBtn extends LinearLayout {

    private Context mContext;
    
    private TextView title     = null;
    private TextView rich_text = null;


    public TextTextTopBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the two TextViews below are found among this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.text_text_btn, this, true);
        mContext = context;

        title = (TextView) findViewById(R.id.title);
        rich_text = (TextView) findViewById(R.id.rich_text);

    }

    /**
     * 外部接口
     * @param string
     */
    public void setTitleText(String string) {
        title.setText(string);
    }

    /**
     * 外部接口
     * @param size
     */
    public void setTitleTextSize(float size) {
        // TextView.setTextSize(float) reads the value as sp.
        title.setTextSize(size);
    }

    /**
     * 外部接口
     * @param string
     */
    public void setRichTitleText(String string) {
        rich_text.setText(string);
    }

    /**
     * 外部接口
     * @param size
     */
    public void setRichTitleTextSize(float size) {
        rich_text.setTextSize(size);
    }

}
