/*
 * Inflates the public_panels_share_comments_time layout into this LinearLayout and keeps its icon
 * and text views. Plain setters then forward to those two views.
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
 * This is PublicPanelsImageButton,公共面板图标分享、评论、时间三个按钮
 */

public class PublicPanelsImageButton extends LinearLayout {

    private Context  mContext;
    private ImageView mImgView = null;
    private TextView mTextView = null;


    public PublicPanelsImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.public_panels_share_comments_time, this, true);
        mContext = context;

        // Both ids must exist in the inflated layout, or the setters below will throw on a null
        // view.
        mImgView = (ImageView) findViewById(R.id.img);
        mTextView = (TextView) findViewById(R.id.text);

    }

    /**
     * 外部接口
     * @param id
     */
    public void setImageResource(int id){
        mImgView.setImageResource(id);
    }

    /**
     * 外部接口
     * @param str
     */
    public void setText(String str) {
        mTextView.setText(str);
    }

    /**
     * 外部接口
     * @param size
     */
    public void setTextSize(float size) {
        // TextView.setTextSize(float) reads the value as sp.
        mTextView.setTextSize(size);
    }

}
