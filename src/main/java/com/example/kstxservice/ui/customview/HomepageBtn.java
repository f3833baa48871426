/*
 * Inflates a fixed layout into this LinearLayout and forwards an image resource, a text and a text
 * size to its two child views.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;

public class HomepageBtn extends LinearLayout {

    private ImageView mImgView = null;
    private TextView mTextView = null;

    private Context mContext;

    public HomepageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.home_page_button_tb, this, true);
        this.mContext = context;

        mImgView =  findViewById(R.id.img);
        mTextView =  findViewById(R.id.text);
    }

    public void setImageResource(int resId) {
        mImgView.setImageResource(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextSize(float size){
        // The single-argument TextView.setTextSize treats the value as sp, so it scales with the
        // user's font setting.
        mTextView.setTextSize(size);
    }
}
