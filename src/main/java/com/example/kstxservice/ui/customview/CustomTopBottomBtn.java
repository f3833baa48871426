/*
 * Builds a compound button from an inflated layout with three parts: a top slot that shows either
 * an image or a title, a spacer view, and a bottom text label. The constructor reads every styled
 * attribute once, recycles the TypedArray, and then applies the values. A non-empty top title wins
 * over the image. The public setters later switch the top slot between image and title, change
 * texts and colors, or resize the spacer, acting directly on the child views.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

/**
 * 自定义一种上图片（或文字）下文字形式的按钮
 */
public class CustomTopBottomBtn extends LinearLayout {


    private Context mContext;

    private ImageView img;
    private View topview_between_bottomview;
    private TextView title_tv,bottom_tv;

    private static int imgWidth_defaultDP = 30;
    private static int imgHeight_defaultDP = 30;

    private static int topTitleSize_defaultSP = 18;
    private static int bottomTitleSize_defaultSP = 14;
    private static int topview_between_bottomview_size_defaultDP = 8;

    private static int topTextColor_default = 0xff333333;
    private static int bottomTextColor_default = 0xff333333;

    /**
     * These attribute values are read once in the constructor, and the setters below never update
     * them.
     */
    private String topTitleStr;
    private float topTitleSize;
    private String bottomTitleStr;
    private float bottomTitleSize;
    private float topview_between_bottomview_size;

    private int topTextColor;
    private int bottomTextColor;

    private float topWidth;
    private float topHeight;
    private float bottomWidth;
    private float bottomHeight;
    private Drawable topBackground;



    public CustomTopBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this (true) makes the inflated children descendants of this view, so the
        // findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.my_custom_top_bottom_btn, this, true);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTopBottomBtn);

        this.mContext = context;
        img =  findViewById(R.id.img);
        title_tv =  findViewById(R.id.title_tv);
        bottom_tv =  findViewById(R.id.bottom_tv);
        topview_between_bottomview = findViewById(R.id.topview_between_bottomview);


        // 以下索引均对应 R.styleable.CustomTopBottomBtn 中的属性位置
        topTitleStr = attributes.getString(R.styleable.CustomTopBottomBtn_topTitleStr);
        // Defaults are converted to pixels here: 18sp at a scaledDensity of 3.0 gives 18*3+0.5 =
        // 54.5, which truncates to 54 px, later applied in pixel units.
        topTitleSize = attributes.getDimensionPixelSize(R.styleable.CustomTopBottomBtn_topTitleSize,sp2px(mContext,topTitleSize_defaultSP));

        bottomTitleStr = attributes.getString(R.styleable.CustomTopBottomBtn_bottomTitleStr);
        bottomTitleSize = attributes.getDimensionPixelSize(R.styleable.CustomTopBottomBtn_bottomTitleSize,sp2px(mContext, bottomTitleSize_defaultSP));
        topview_between_bottomview_size = attributes.getDimensionPixelSize(R.styleable.CustomTopBottomBtn_topview_between_bottomview_size,dp2px(topview_between_bottomview_size_defaultDP, mContext));

        topTextColor = attributes.getColor(R.styleable.CustomTopBottomBtn_topTextColor, topTextColor_default);
        bottomTextColor = attributes.getColor(R.styleable.CustomTopBottomBtn_bottomTextColor, bottomTextColor_default);

        topBackground = attributes.getDrawable(R.styleable.CustomTopBottomBtn_topBackground);
        // Unlike the text sizes, getDimension keeps a float, and the int casts truncate it when it
        // is applied to the image's layout params.
        topWidth = attributes.getDimension(R.styleable.CustomTopBottomBtn_topWidth,dp2px(imgWidth_defaultDP, mContext));
        topHeight = attributes.getDimension(R.styleable.CustomTopBottomBtn_topHeight,dp2px(imgHeight_defaultDP, mContext));
        // Zero means not set, so the bottom label keeps the width and height its layout declares.
        bottomWidth = attributes.getDimension(R.styleable.CustomTopBottomBtn_bottomWidth,0);
        bottomHeight = attributes.getDimension(R.styleable.CustomTopBottomBtn_bottomHeight,0);

        // All reads must come before recycle, because the TypedArray cannot be used afterwards.
        attributes.recycle();

        //上层控制
        if (StrUtil.isEmpty(topTitleStr)){
            // An empty title selects the image, sized by topWidth and topHeight (30dp by 30dp by
            // default), with topBackground as its background.
            title_tv.setVisibility(GONE);
            img.setVisibility(VISIBLE);

            img.setBackground(topBackground);
            // The cast to LinearLayout params relies on the image's parent in the inflated layout
            // being a LinearLayout.
            LayoutParams  lp = (LayoutParams) img.getLayoutParams();
            lp.width = (int) topWidth;
            lp.height = (int) topHeight;
            img.setLayoutParams(lp);
        }else{
            title_tv.setVisibility(VISIBLE);
            img.setVisibility(GONE);

            title_tv.setText(topTitleStr);
            title_tv.setTextColor(topTextColor);
            // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,topTitleSize);
        }

        //中间空间控制
        LayoutParams lp = (LayoutParams) topview_between_bottomview.getLayoutParams();
        lp.height = (int) topview_between_bottomview_size;
        topview_between_bottomview.setLayoutParams(lp);

        //底层控制
        bottom_tv.setText(bottomTitleStr);
        bottom_tv.setTextColor(bottomTextColor);
        bottom_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,bottomTitleSize);
        LayoutParams  lp2 = (LayoutParams) bottom_tv.getLayoutParams();
        if (bottomWidth != 0){
            lp2.width = (int) bottomWidth;
        }
        if (bottomHeight != 0){
            lp2.height = (int) bottomHeight;
        }
        bottom_tv.setLayoutParams(lp2);

    }



    /**
     * 参数可为 {@link android.widget.TextView#setTextSize} 里需要的参数
     * View中一般用sp px函数进行字体设置
     * @param spValue
     * @return
     */
    public int sp2px(Context context, float spValue) {
        // Rounds half up by adding 0.5 before the int cast, and scaledDensity also reflects the
        // user's font scale setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 传进来的参数应为dp值
     * @param dpValue ： 要传进来的dp值
     * @param context ：上下文
     * @return
     */
    public int dp2px(float dpValue,Context context) {
        // Uses the same rounding as sp2px but with density only: 30dp at density 1.5 gives 45.5,
        // which truncates to 45 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 把像素转换为dp
     * @param pxValue
     * @return
     */
    public float getDensity(float pxValue) {
        // Divides pixels by density without rounding, so 90px at density 3.0 returns 30.0.
        final float scale = this.getResources().getDisplayMetrics().density;
        return (pxValue / scale);
    }


    public void setImageResource(int resId) {

        // The resource is set as the background, so it stretches to the view's current bounds
        // instead of being scaled as image content.
        img.setBackgroundResource(resId);

        // The title is hidden and the image is shown.
        title_tv.setVisibility(GONE);
        img.setVisibility(VISIBLE);
    }


    public void setTopText(String text) {
        // Empty text is ignored, which leaves the previous title and the current image or title
        // visibility unchanged.
        if (!StrUtil.isEmpty(text)){

            title_tv.setText(text);

            title_tv.setVisibility(VISIBLE);
            img.setVisibility(GONE);
        }
    }

    public void setTopTextColor(int color) {
        title_tv.setTextColor(color);
        // Switches the top area to the title only when the title has text.
        if (!StrUtil.isEmpty(title_tv.getText().toString())){
            title_tv.setVisibility(VISIBLE);
            img.setVisibility(GONE);
        }
    }

    public void setTopBetweenBottomSpaceSize(float size) {
        //中间空间控制
        LayoutParams lp = (LayoutParams) topview_between_bottomview.getLayoutParams();
        // The constructor applies the attribute's pixel value directly, but here the size goes
        // through ScreenUtil.dp2px before it becomes the spacer height.
        lp.height = ScreenUtil.dp2px(size,mContext);
        topview_between_bottomview.setLayoutParams(lp);
    }


    public void setBottomText(String text) {
        // Empty text is ignored, so the label keeps its previous text and this setter cannot clear
        // it.
        if (!StrUtil.isEmpty(text)){
            bottom_tv.setText(text);
        }
    }

    public void setBottomTextColor(int color) {
        bottom_tv.setTextColor(color);
    }


}
