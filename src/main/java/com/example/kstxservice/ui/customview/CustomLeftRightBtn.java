/*
 * Compound view that inflates an image, a title and a spacer view into itself, then styles them
 * from XML attributes. The constructor reads the title text, size and colour, the image background
 * and size, and the spacer height from the CustomLeftRightBtn styleable. When attributes are
 * absent it falls back to 14 sp text, black colour, 6 dp spacing and a 24 by 24 dp image. The
 * inflated layout must hold the image and spacer inside a ConstraintLayout, because their layout
 * params are cast to that type. Setters change the image, title and spacer after construction.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class CustomLeftRightBtn extends LinearLayout {

    private ImageView img;
    private TextView title_tv;
    private View leftview_between_rightmview;

    private String titleStr;
    private float titleSize;
    private int titleColor;
    private float leftview_between_rightview_size;
    private Drawable leftBackground;
    private float leftWidth;
    private float rightWidth;
    private float leftHeight;
    private float rightHeight;

    /**
     * These values are used only when the matching XML attribute is absent, and they are converted
     * to pixels before use.
     */
    private static int imgWidth_defaultDP = 24;
    private static int imgHeight_defaultDP = 24;

    private static int titleSize_defaultSP = 14;
    private static int leftview_between_rightview_size_defaultDP = 6;
    private static int titleColor_default = Color.BLACK;

    private Context mContext;

    public CustomLeftRightBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_custom_left_right_btn, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomLeftRightBtn);
        mContext = context;
        img = findViewById(R.id.img);
        title_tv = findViewById(R.id.title_tv);
        leftview_between_rightmview = findViewById(R.id.leftview_between_rightmview);

        titleStr = a.getString(R.styleable.CustomLeftRightBtn_title_str);
        // getDimensionPixelSize returns whole pixels, and the fallback is already in pixels: 14 sp
        // at scaledDensity 2.0 becomes (int)(28 + 0.5) = 28.
        titleSize = a.getDimensionPixelSize(R.styleable.CustomLeftRightBtn_title_size, sp2px(context, titleSize_defaultSP));
        leftview_between_rightview_size = a.getDimensionPixelSize(R.styleable.CustomLeftRightBtn_leftview_between_rightview_size, dp2px(leftview_between_rightview_size_defaultDP, context));
        titleColor = a.getColor(R.styleable.CustomLeftRightBtn_title_color, titleColor_default);
        leftBackground = a.getDrawable(R.styleable.CustomLeftRightBtn_left_background);

        leftWidth = a.getDimension(R.styleable.CustomLeftRightBtn_left_width, dp2px(imgWidth_defaultDP, context));
        leftHeight = a.getDimension(R.styleable.CustomLeftRightBtn_left_height, dp2px(imgHeight_defaultDP, context));
        rightWidth = a.getDimension(R.styleable.CustomLeftRightBtn_right_width, 0);
        rightHeight = a.getDimension(R.styleable.CustomLeftRightBtn_right_height, 0);
        a.recycle();

        // A missing or empty title keeps whatever text the layout declares.
        if (!StrUtil.isEmpty(titleStr))
            title_tv.setText(titleStr);
        title_tv.setTextColor(titleColor);
        // titleSize is already in pixels, so COMPLEX_UNIT_PX stops TextView from scaling it a
        // second time as sp.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        img.setBackground(leftBackground);
        //size
        ConstraintLayout.LayoutParams spacerParams = (ConstraintLayout.LayoutParams) leftview_between_rightmview.getLayoutParams();
        // The gap is applied as the spacer's height, truncated from float to int.
        spacerParams.height = (int) leftview_between_rightview_size;
        leftview_between_rightmview.setLayoutParams(spacerParams);

        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) img.getLayoutParams();
        imgParams.width = (int) leftWidth;
        imgParams.height = (int) leftHeight;
        img.setLayoutParams(imgParams);

    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 14 sp at scaledDensity 2.75
     * gives 38.5 + 0.5 = 39.
     */
    public int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * dpVal holds a dp value, and the result is in pixels.
     */
    public int dp2px(float dpVal, Context context) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Despite the name, this returns a dp value, the inverse of dp2px without rounding, e.g. 48 px
     * at density 2.0 gives 24.
     */
    public float getDensity(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /**
     * The resource becomes the image's background, matching how the XML drawable is applied in the
     * constructor.
     */
    public void setImageResource(int imageResource) {
        this.img.setBackgroundResource(imageResource);
    }

    public void setTitleStr(String text) {
        // Empty text is ignored, so this cannot clear the title.
        if (StrUtil.isEmpty(text))
            return;
        this.title_tv.setText(text);
    }

    public void setTitleColor(int color) {
        title_tv.setTextColor(color);
    }

    public void setLeftBetweenRightSpaceSize(float size) {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) leftview_between_rightmview.getLayoutParams();
        // Unlike the constructor's attribute, which arrives in pixels, size here passes through
        // ScreenUtil.dp2px before it becomes the spacer height.
        params.height = ScreenUtil.dp2px(size, mContext);
        leftview_between_rightmview.setLayoutParams(params);

    }

}
