/*
 * Inflates a layout holding two text views and a spacer view, and styles them from the
 * CustomLeftRightText attributes. Sizes come in as pixels and are applied with COMPLEX_UNIT_PX, so
 * nothing is scaled twice. The spacer's height is set from an attribute, defaulting to 6dp. Public
 * setters change text, colour or spacer height after construction.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * This is TextTextLeftRightBtn,左右两段文本的面板
 */

public class TextTextLeftRightBtn extends LinearLayout {

    private Context mContext;

    // =============== common
    private static int width_defaultSP = 24;
    /**
     * In sp; converted to px by sp2px before use as the attribute default.
     */
    private static int titleSize_defaultSP = 14;
    private static int leftview_between_rightview_size_defaultDP = 6;
    /**
     * Opaque black in ARGB.
     */
    private static int titleColor_default = 0xff000000;


    // =============== textview_left
    private TextView left_text = null;
    private String leftTitleStr;
    private float leftTitleSize;
    private int leftTitleColor;
    private float leftWidth;
    private float leftHeight;

    // =============== textview_right
    private TextView right_text = null;
    private String rightTitleStr;
    private float rightTitleSize;
    private int rightTitleColor;
    private float rightWidth;
    private float rightHeight;

    // =============== leftview_between_rightview
    private View leftview_between_rightview = null;
    /**
     * Pixels; applied as the spacer's layout height.
     */
    private float leftview_between_rightview_size;


    public TextTextLeftRightBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.left_text_right_text_btn, this, true);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLeftRightText);

        mContext = context;
        left_text = (TextView) findViewById(R.id.left_text);
        right_text = (TextView) findViewById(R.id.right_text);
        leftview_between_rightview = (View) findViewById(R.id.leftview_between_rightview);

        // left_text
        leftTitleStr = mTypedArray.getString(R.styleable.CustomLeftRightText_leftTitleStr);
        // getDimensionPixelSize already yields px, and the default is converted from 14sp the same
        // way, so both cases share one unit.
        leftTitleSize = mTypedArray.getDimensionPixelSize(R.styleable.CustomLeftRightText_leftTitleSize, sp2px(context, titleSize_defaultSP));
        leftTitleColor = mTypedArray.getColor(R.styleable.CustomLeftRightText_leftTitleColor, titleColor_default);

        // right_text
        rightTitleStr = mTypedArray.getString(R.styleable.CustomLeftRightText_rightTitleStr);
        rightTitleSize = mTypedArray.getDimensionPixelSize(R.styleable.CustomLeftRightText_rightTitleSize, sp2px(context, titleSize_defaultSP));
        rightTitleColor = mTypedArray.getColor(R.styleable.CustomLeftRightText_rightTitleColor, titleColor_default);

        // leftview_between_rightview
        leftview_between_rightview_size = mTypedArray.getDimensionPixelSize(R.styleable.CustomLeftRightText_leftview_between_rightview_size,  dp2px(leftview_between_rightview_size_defaultDP, context));

        // left_width
        leftWidth = mTypedArray.getDimension(R.styleable.CustomLeftRightText_leftWidth, 0);
        // left_height
        leftHeight = mTypedArray.getDimension(R.styleable.CustomLeftRightText_leftHeight, 0);

        // right_width
        rightWidth = mTypedArray.getDimension(R.styleable.CustomLeftRightText_rightWidth, 0);
        // right_height
        rightHeight = mTypedArray.getDimension(R.styleable.CustomLeftRightText_rightHeight, 0);



        mTypedArray.recycle();


        //｛left_text｝
        if(!StrUtil.isEmpty(leftTitleStr)) left_text.setText(leftTitleStr);
        left_text.setTextColor(leftTitleColor);
        // The size is in px, so the PX unit is required; the plain setTextSize(float) would scale
        // it a second time as sp.
        left_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleSize);

        //｛right_text｝
        if(!StrUtil.isEmpty(rightTitleStr)) right_text.setText(rightTitleStr);
        right_text.setTextColor(rightTitleColor);
        right_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleSize);

        // ｛height｝
        ConstraintLayout.LayoutParams layoutparms = (ConstraintLayout.LayoutParams) leftview_between_rightview.getLayoutParams();
        layoutparms.height = (int)leftview_between_rightview_size;
        leftview_between_rightview.setLayoutParams(layoutparms);
    }

    /** sp 转 px */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 6sp at scaledDensity 2.75 gives 16.5 +
        // 0.5 = 17 px.
        return (int) (spValue * fontScale + 0.5f);
    }
    /** dp 转 px */
    public int dp2px(float dpVal, Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    public float getDensity(float size) {
        // The reverse of dp2px: pixels to dp, with no rounding.
        return size / getResources().getDisplayMetrics().density;
    }

    public void setLeftTitleStr(String string) {
        // Null or empty input is ignored, so the current text cannot be cleared through this
        // setter.
        if(!StrUtil.isEmpty(string)) left_text.setText(string);
    }
    public void setLeftTitleColor(int color) {
        left_text.setTextColor(color);
    }

    public void setRightTitleStr(String string) {
        if(!StrUtil.isEmpty(string)) right_text.setText(string);
    }
    public void setRightTitleColor(int color) {
        right_text.setTextColor(color);
    }

    public void setLeftBetweenRightSpaceSize(float size) {
        ConstraintLayout.LayoutParams layoutparms = (ConstraintLayout.LayoutParams) leftview_between_rightview.getLayoutParams();
        // Here size is read as dp and converted through ScreenUtil, unlike the constructor's
        // attribute, which is already in px.
        layoutparms.height = ScreenUtil.dp2px(size, mContext);
        leftview_between_rightview.setLayoutParams(layoutparms);
    }
}
