/*
 * Draws a ring-shaped percentage indicator. The background ring is a full circle in the default
 * colour. A second arc in the "use" colour starts at 12 o'clock and sweeps clockwise in proportion
 * to usePercent, and the rounded-down percentage is drawn as text in the middle. The constructor
 * reads padding by parsing the raw android-namespace attribute strings through
 * getAttributeValuePx, then reads the custom styleable attributes. onMeasure stores the size that
 * onDraw uses. Each public setter changes one field and calls invalidate so the next onDraw picks
 * it up.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is PercentCircleView
 *
 * 百分比圆
 */

public class PercentCircleView extends View {

    static final String TAG = PercentCircleView.class.getCanonicalName();

    float        pcCircleBorderSize         = 20f;             // 默认设置圆环的宽度
    int          pcCircleBorderDefaultColor = 0xffffeaea;      // 默认设置圆环的颜色
    int          pcCircleBorderUseColor     = 0xfff54343;      // 默认设置圆环的颜色
    int          pcTextColor                = 0xff666666;      // 默认文字的颜色
    int          pcTextSize                 = 25;              // 默认文字的大小
    /**
     * Read as a fraction: 1 fills the ring, and anything above 1 is capped at 1 when drawn; 0.25
     * gives a 90 degree arc and the text "25%".
     */
    float        usePercent                 = 0;               // 使用的百分比
    /**
     * Both are written in onMeasure, where height is reduced to the smaller of the two; onDraw
     * uses that height as the ring's outer diameter.
     */
    int          width;
    int          height;

    //attrs里面的值
    static String src            = "http://schemas.android.com/apk/res/android";
    /**
     * Pixel values parsed by this class from the android namespace; onDraw reads these fields, not
     * View's own padding.
     */
    float  padding;
    float  paddingLeft;
    float  paddingTop;
    float  paddingRight;
    float  paddingBottom;

    public PercentCircleView(Context context) {
        super(context);
    }

    public PercentCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        padding = getAttributeValuePx(context, attrs, src, "padding", padding);
        if (padding != 0) {
            paddingLeft = padding ;
            paddingRight = padding;
            paddingTop = padding;
            paddingBottom = padding;
        }
        // Each side falls back to the general padding when its own attribute is absent or parses
        // to zero or less, so padding="10dp" alone applies 10dp to all four sides.
        paddingLeft = getAttributeValuePx(context, attrs, src, "paddingLeft", padding);
        paddingRight = getAttributeValuePx(context, attrs, src, "paddingRight", padding);
        paddingTop = getAttributeValuePx(context, attrs, src, "paddingTop", padding);
        paddingBottom = getAttributeValuePx(context, attrs, src, "paddingBottom", padding);

        // Each custom attribute falls back to the field's initial value when unset; recycle must
        // come after the last read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PercentCircleView);
        pcCircleBorderSize = a.getDimension(R.styleable.PercentCircleView_pcCircleBorderSize, pcCircleBorderSize);
        pcCircleBorderDefaultColor = a.getColor(R.styleable.PercentCircleView_pcCircleBorderDefaultColor, pcCircleBorderDefaultColor);
        pcCircleBorderUseColor = a.getColor(R.styleable.PercentCircleView_pcCircleBorderUseColor, pcCircleBorderUseColor);
        pcTextColor = a.getColor(R.styleable.PercentCircleView_pcTextColor, pcTextColor);
        pcTextSize = a.getDimensionPixelSize(R.styleable.PercentCircleView_pcTextSize, pcTextSize);
        usePercent = a.getFloat(R.styleable.PercentCircleView_pcUsePercent, usePercent);
        a.recycle();
    }

    /**
     * 根据xml布局属性设置padding
     * @param context
     * @param attrs
     * @param src
     * @param name
     * @param padding
     * @return
     */
    public static float getAttributeValuePx(Context context, @Nullable AttributeSet attrs, String src, String name, float padding){
        // Returns the fallback when the attribute is absent or empty. "12.5dp" becomes "12.5"
        // through getNumber and then pixels through ScreenUtil.dp2px, and "8px" becomes 8. A value
        // that parses to zero or less keeps the fallback. A string containing none of dp, dip or
        // px, for example "4sp", gives 0.
        String padding_dp = attrs.getAttributeValue(PercentCircleView.src,name);
        if(!TextUtils.isEmpty(padding_dp)){
            if(padding_dp.contains("dp") || padding_dp.contains("dip")){
                padding = getZeroDefault(ScreenUtil.dp2px(Float.parseFloat(getNumber(attrs.getAttributeValue(src,name))), context), padding);
            }else if(padding_dp.contains("px")){
                padding = getZeroDefault(Float.parseFloat(getNumber(attrs.getAttributeValue(src,name))), padding);
            }else{
                padding = 0;
            }
        }
        return padding;
    }
    /**
     * Returns the first run of digits that has a decimal part, otherwise the first integer run,
     * otherwise "0". The sign is never captured, so "-3.5dp" yields "3.5" and "1e2px" yields "1".
     */
    public static String getNumber(String str){
        String regEx="(\\d+\\.\\d+)";
        Pattern pat = Pattern.compile(regEx);
        //创建给定输入模式的匹配器
        Matcher mat=pat.matcher(str);
        String number ;
        if(mat.find()){
            number = mat.group(1) == null ? "0" : mat.group(1);
        } else {
            regEx = "(\\d+)";
            pat = Pattern.compile(regEx);
            mat = pat.matcher(str);
            if (mat.find()) {
                number =  mat.group(1) == null ? "0" : mat.group(1);
            } else {
                number =  "0";
            }
        }
        return number;
    }
    /**
     * Picks up only when it is strictly positive; zero and negatives fall back to down.
     */
    public static float getZeroDefault(float up, float down){
        return !(up <= 0) ? up : down;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is built on every draw, and its state is changed step by step for the ring,
        // the arc and then the text.
        Paint paint = new Paint();

        //设置1      优先绘制背景
        paint.setColor(pcCircleBorderDefaultColor);                       //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE);                           //设置空心
        paint.setStrokeWidth(pcCircleBorderSize);                                   //设置圆环的宽度
        paint.setAntiAlias(true);                                  //消除锯齿

        // With width and height both 200, padding of 10 on every side and a border of 20, centerX
        // and centerY are both 100. The arc rect then spans 10 to 190.
        float centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2;
        float centerY = paddingTop + (height - paddingTop - paddingBottom) / 2;

        // Skips all drawing when the horizontal or vertical padding leaves no positive space,
        // which includes the case before onMeasure has set width and height.
        if(centerX > paddingLeft && centerY > paddingTop) {
            //设置2        利用RectF构建一个矩形,然后在矩形内画弧形
            RectF rectF = new RectF(centerX - height / 2 + pcCircleBorderSize / 2, centerY - height / 2 + pcCircleBorderSize / 2, centerX + height / 2 - pcCircleBorderSize / 2, centerY + height / 2 - pcCircleBorderSize / 2);

            // The full background ring goes first so the used arc paints over it.
            canvas.drawArc(rectF, 0, 360, false, paint);  //根据进度画圆弧
            paint.setColor(pcCircleBorderUseColor);                       //设置画笔的颜色
            // Starts at -90 degrees, which is the top. usePercent 0.6 sweeps 216 degrees
            // clockwise.
            canvas.drawArc(rectF, -90, 360 * Math.min(1, usePercent), false, paint);  //根据进度画圆弧

            //设置3          画文字 居中
            paint.setColor(pcTextColor);
            paint.setAntiAlias(true);               //抗锯齿
            paint.setStyle(Paint.Style.FILL);       //实心
            paint.setTextAlign(Paint.Align.CENTER);   // 居中
            paint.setTextSize(pcTextSize);          //设置文字的大小


            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Moves the baseline so the glyph box is vertically centred: with top -30 and bottom 8
            // the result is 38/2 - 8 = 11 px below the rect centre.
            float baselineY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + rectF.centerY();   //使得文字能在指针内绘制
            // The cast truncates, so 0.456 shows "45%"; abs keeps negative inputs from showing a
            // minus sign.
            canvas.drawText(Math.abs((int) (Math.min(1, usePercent) * 100)) + "%", rectF.centerX(), baselineY, paint);  //使得文字能在指针内绘制
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size whatever the mode, so wrap_content receives the parent's available
        // size; super.onMeasure still decides the view's reported dimensions.
        int s_width = MeasureSpec.getSize(widthMeasureSpec);
        int s_height = MeasureSpec.getSize(heightMeasureSpec);

        width = s_width;
        height = s_height;
        height = Math.min(width, height);
    }

    /**
     * 外部接口
     * @param usePercent        百分比
     */
    public void setUsePercent(float usePercent) {
        this.usePercent = usePercent;
        invalidate();
    }

    /**
     * 外部接口
     * @param argb              文字颜色
     */
    public void setTextColor(int argb) {
        this.pcTextColor = argb;
        invalidate();
    }

    /**
     * 外部接口
     * @param sp                文字大小
     */
    public void setTextSize(int sp) {
        // Converts sp to px here, whereas pcTextSize read from XML is already in px.
        this.pcTextSize = ScreenUtil.sp2px(getContext(),sp);
        invalidate();
    }

    /**
     * 外部接口
     * @param argb              默认颜色
     */
    public void setDefaultCircleColor(int argb) {
        this.pcCircleBorderDefaultColor = argb;
        invalidate();
    }

    /**
     * 外部接口
     * @param argb              使用颜色
     */
    public void setUseCircleColor(int argb) {
        this.pcCircleBorderUseColor = argb;
        invalidate();
    }

    /**
     * 外部接口
     * @param size              圆圈度
     */
    public void setCircleBorderSize(int size) {
        // Taken as pixels with no conversion, matching the unit of the XML dimension value.
        this.pcCircleBorderSize = size;
        invalidate();
    }

}
