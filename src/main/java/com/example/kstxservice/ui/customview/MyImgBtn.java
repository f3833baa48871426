/*
 * Inflates a fixed image-and-text layout into this LinearLayout and forwards image, text and
 * text-size setters to its two child views.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;

public class MyImgBtn extends LinearLayout {

    private ImageView mImgView = null;
    private TextView mTextView = null;

    private Context mContext;

    public MyImgBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.my_button_ll, this, true);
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
        // The single-argument setTextSize interprets the size as sp.
        mTextView.setTextSize(size);
    }
}
