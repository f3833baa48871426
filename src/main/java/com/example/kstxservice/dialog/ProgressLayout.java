/*
 * A FrameLayout that, when constructed, reads a spots count from the Dialog styleable (default 5)
 * and exposes it through getSpotsCount().
 */
package com.example.kstxservice.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.kstxservice.ui.R;

public class ProgressLayout extends FrameLayout {

	private static final int DEFAULT_COUNT = 5;

	private int spotsCount;

	public ProgressLayout(Context context) {
		// The shorter constructors chain down to the three-argument one, so init() runs exactly
		// once.
		this(context, null);
	}

	public ProgressLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr, 0);
	}

	/**
	 * This constructor exists only on Lollipop and later because it calls the four-argument
	 * FrameLayout constructor.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs, defStyleAttr, defStyleRes);
	}

	private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Attributes are resolved against the theme, so XML values, the default style attribute
		// and the default style resource all apply.
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);
		spotsCount = a.getInt(R.styleable.Dialog_spots_count, DEFAULT_COUNT);
		// The TypedArray is recycled only after the value has been copied into spotsCount.
		a.recycle();
	}

	public int getSpotsCount() {
		return spotsCount;
	}
}
