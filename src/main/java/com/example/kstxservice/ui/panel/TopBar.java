/*
 * Builds a title bar from a left Button, a centred title TextView and a right TextView, styled
 * from the TopBar XML attributes. The constructor reads every attribute, creates and lays out the
 * three children, then wires both side views' clicks to the current TopBarClickListener. The
 * public setters change text, colours, backgrounds, sizes and visibility afterwards.
 * setRightBackgroundResource and an empty setRightText both change the shared
 * rightBtnLayoutParams, so the right view's size depends on which of them ran last.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.interfaces.TopBarClickListener;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class TopBar extends RelativeLayout {

	private TextView rightBtn;
	private Button leftBtn;
	private TextView title;

	private RelativeLayout.LayoutParams leftBtnLayoutParams;
	private RelativeLayout.LayoutParams rightBtnLayoutParams;
	private RelativeLayout.LayoutParams titleLayoutParams;

	private String titleStr;
	private String leftText;
	private String rightText;
	private int leftTextColor;
	private int rightTextColor;
	private float titleTextSize;
	private int titleTextColor;
	private Drawable leftBackground;
	private Drawable rightBackground;

	/**
	 * Fixed ids given in the constructor to the left button (1), title (2) and right view (3).
	 */
	private static int LEFT_BTN_ID = 0x1;
	private static int TITLE_ID = 0x2;
	private static int RIGHT_BTN_ID = 0x3;

	
	public TopBar(final Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TopBar);

		titleStr = ta.getString(R.styleable.TopBar_title);
		leftBackground = ta.getDrawable(R.styleable.TopBar_leftBackground);
		rightBackground = ta.getDrawable(R.styleable.TopBar_rightBackground);
		leftText = ta.getString(R.styleable.TopBar_leftText);
		rightText = ta.getString(R.styleable.TopBar_rightText);
		// A missing colour attribute falls back to 0, which is fully transparent, so the text
		// would not show.
		leftTextColor = ta.getColor(R.styleable.TopBar_leftTextColor, 0);
		rightTextColor = ta.getColor(R.styleable.TopBar_rightTextColor, 0);
		// getDimension returns pixels, and the default of 14 is also read as pixels. Dividing by
		// density turns this into a value that setTextSize, which treats its number as sp, scales
		// back up. For example, 42px at density 3 gives 14, which shows as 42px at the default
		// font scale.
		titleTextSize = getDensity(ta.getDimension(R.styleable.TopBar_titleTextSize,14));
		titleTextColor = ta.getColor(R.styleable.TopBar_titleTextColor, 0);
		// Every attribute is read before this call, because the TypedArray must not be used after
		// recycling.
		ta.recycle();

		leftBtn = new Button(context);
		rightBtn = new TextView(context);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER_VERTICAL);
		// The left button is capped at 26dp each way, and its layout params below also fix it at
		// exactly 26dp square.
		leftBtn.setMaxWidth(ScreenUtil.dp2px(26, context));
		leftBtn.setMaxHeight(ScreenUtil.dp2px(26, context));
		leftBtn.setId(LEFT_BTN_ID);
		rightBtn.setId(RIGHT_BTN_ID);
		title.setId(TITLE_ID);
		
		leftBtnLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightBtnLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


		leftBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		// Margins here are raw pixels, not dp.
		leftBtnLayoutParams.setMargins(0, 1, 0, 1);
		MyApplication application;
		// The cast to MyApplication only runs outside the layout editor preview.
		if(!isInEditMode())
			application=(MyApplication)context.getApplicationContext();
		leftBtnLayoutParams.width = ScreenUtil.dp2px(26,getContext());
		leftBtnLayoutParams.height = ScreenUtil.dp2px(26,getContext());
		
		leftBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		rightBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rightBtnLayoutParams.setMargins(0, 1, 0, 1);
		rightBtnLayoutParams.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
		rightBtnLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rightBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		// The title is aligned to both parent edges, so it spans the full width with 30px side
		// margins, and its text is centred inside that span.
		titleLayoutParams.setMargins(30, 2, 30, 2);
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		// Children added later are drawn above earlier ones, so both side views sit on top of the
		// full-width title.
		addView(title, titleLayoutParams);
		addView(leftBtn, leftBtnLayoutParams);
		addView(rightBtn, rightBtnLayoutParams);

		// A null drawable, from a missing attribute, leaves the view with no background.
		leftBtn.setBackgroundDrawable(leftBackground);
		leftBtn.setText(leftText);
		leftBtn.setTextColor(leftTextColor);
		rightBtn.setBackgroundDrawable(rightBackground);
		rightBtn.setText(rightText);
		rightBtn.setTextColor(rightTextColor);
		rightBtn.setTextSize(14);
		rightBtn.setPadding(30, 15, 30, 15);
		rightBtn.setGravity(Gravity.CENTER);
		
		title.setText(titleStr);
		Log.e("TopBar...Su=ize", "M<"+titleTextSize);
		title.setTextSize(titleTextSize);
		title.setTextColor(titleTextColor);
		title.getPaint().setFakeBoldText(true);
		title.setSingleLine(true); 
		// The marquee only scrolls on a single line while the view is selected, and a repeat limit
		// of -1 makes it scroll forever.
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setGravity(Gravity.CENTER);
		title.setMarqueeRepeatLimit(-1);
		title.setFocusable(true); 
		title.setSelected(true);
		

		// The listener field is read at click time, so it can be set at any point after
		// construction. While it is null, clicks do nothing.
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.leftBtnClick();
				}
			}
		});

		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.rightBtnClick();
				}
			}
		});

	}

	public void setTitleText(String titleStr) {
		// A String argument is passed through StrUtil with a count of 12 and the suffix "..."
		// before display. The CharSequence and resource-id overloads display their text unchanged.
		title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(titleStr, 12, "..."));
	}
	public void setTitleText(CharSequence titleStr) {
		title.setText(titleStr);
	}

	public void setTitleText(int titleStr) {
		title.setText(titleStr);
	}
	public TextView getTitleView(){
		return title;
	}
	public void setTitleSize(float titleSize) {
		title.setTextSize(titleSize);
	}

	/**
	 * The value goes straight to setTextColor, so it must be a colour value. It is also kept in
	 * titleTextColor.
	 */
	public void setTitleColor(int colorResourceID) {
		this.titleTextColor = colorResourceID;
		title.setTextColor(colorResourceID);
	}


	public void setLeftText(String leftText) {
		leftBtn.setText(leftText);
	}
	public void setLeftText(int idRes) {
		leftBtn.setText(idRes);
	}


	/**
	 * For empty text, the right view gets the topbar_button_press_right drawable and goes back to
	 * wrap-content size. This undoes the fixed 24dp size set by setRightBackgroundResource.
	 */
	public void setRightText(String rightText) {
		if(StrUtil.isEmpty(rightText)){
			rightBtn.setBackgroundResource(R.drawable.topbar_button_press_right);
			rightBtnLayoutParams.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
			rightBtnLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			rightBtn.setLayoutParams(rightBtnLayoutParams);
		}
		rightBtn.setText(rightText);
	}

	public void setRightTextColor(int colorResourceID) {
		rightBtn.setTextColor(colorResourceID);
	}

	public void setRightTextSize(float rightTextSize) {
		rightBtn.setTextSize(rightTextSize);
	}

	/**
	 * The argument is used directly as a colour by setBackgroundColor.
	 */
	public void setRightBackground(int colorResourceID) {
		rightBtn.setBackgroundColor(colorResourceID);
	}
	public void setRightResourceID(int backgroundResourceID) {
		rightBtn.setBackgroundResource(backgroundResourceID);
	}
	
	
	public void setRightText(int rightText) {
		rightBtn.setText(rightText);
	}


	public void setTitleVisibility(int visibility) {
		title.setVisibility(visibility);
	}

	public void setLeftVisibility(int visibility) {
		leftBtn.setVisibility(visibility);
	}

	public void setRightVisibility(int visibility) {
		rightBtn.setVisibility(visibility);
	}

	public void setLeftBackgroundDrawable(Drawable backgroundDrawable){
		leftBtn.setBackgroundDrawable(backgroundDrawable);
	}
	
	public void setLeftBackgroundResource(int backgroundResourceID){
		leftBtn.setBackgroundResource(backgroundResourceID);
	}
	
	public void setRightBackgroundDrawable(Drawable backgroundDrawable){
		rightBtn.setBackgroundDrawable(backgroundDrawable);
	}
	/**
	 * The right view becomes a 24dp square with pixel margins (3, 1, 14, 1). setLayoutParams is
	 * called again so the changed shared params take effect.
	 */
	public void setRightBackgroundResource(int backgroundResourceID){
		rightBtn.setBackgroundResource(backgroundResourceID);
		rightBtnLayoutParams.width =  ScreenUtil.dp2px(24,getContext());
		rightBtnLayoutParams.height =ScreenUtil.dp2px(24,getContext());
		rightBtnLayoutParams.setMargins(3, 1, 14, 1);
		rightBtn.setLayoutParams(rightBtnLayoutParams);
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public TextView getRightBtn() {
		return rightBtn;
	}

	/**
	 * Null until setTopBarClickListener is called.
	 */
	private TopBarClickListener topBarClickListener;

	public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
	}

	/**
	 * Returns the same view as getRightBtn.
	 */
	public TextView getRightButton() {
		return rightBtn;
	}
	
	// Divides a pixel size by the screen density
	public float getDensity(float size){
		float density=getResources().getDisplayMetrics().density;
		return size/density;
	}



}
