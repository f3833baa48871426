/*
 * An ImageView that can size its height from its width: a ratio comes from the MyImageView_ratio
 * XML attribute or from setRatio, and when the parent fixes the width exactly, the height is
 * forced to width times ratio before normal measuring runs.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.kstxservice.R;

public class MyImageView extends ImageView {
	
	private float ratio; 
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 读取指定的自定义属性图片比例
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
		// A default of 0 leaves the ratio unset, so onMeasure falls back to plain ImageView
		// sizing.
		ratio = ta.getFloat(R.styleable.MyImageView_ratio, 0);
		// The TypedArray is shared framework state and must be recycled once the value is read.
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//系统的measure指定ImageView的宽度，而ImageView的高度是由图片的比例和宽度来指定的
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY && ratio != 0) {
			// Adding 0.5f before the int cast rounds to the nearest pixel: width 401 with ratio
			// 0.5625 gives 225.56 + 0.5 = 226.06, so the height is 226.
			final int indexHeight = (int) (widthSize * ratio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(indexHeight, MeasureSpec.EXACTLY);
		} else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0) {
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The value is only stored here; it takes effect on the next measure pass.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
