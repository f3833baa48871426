/*
 * Works as the same forwarding wrapper as the other image buttons, but over its own layout
 * resource. How the image and text are arranged is decided by that layout, and no styled
 * attributes are read.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;

/**
 * 自定义一种上图片（或文字）下文字形式的按钮
 */
public class MyImgBtnTopBottom extends LinearLayout {

    private ImageView mImgView = null;
    private TextView mTextView = null;

    private Context mContext;

    public MyImgBtnTopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.my_button_tb, this, true);
        this.mContext = context;

        mImgView =  findViewById(R.id.img);
        mTextView =  findViewById(R.id.text);
    }

    public void setImageResource(int resId) {
        // This sets the image content, unlike CustomTopBottomBtn.setImageResource, which sets a
        // background.
        mImgView.setImageResource(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextSize(float size){
        mTextView.setTextSize(size);
    }
}
