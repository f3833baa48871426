/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout and splitting it into
 * left, middle and right sections, each made of images, titles and empty spacer views whose widths
 * set the gaps between them. The constructor reads the styled attributes once and passes the same
 * TypedArray to the three init methods, which must all run before it is recycled; only then are
 * the click listeners wired. Clicks on the left and right sections and on the three middle
 * children are forwarded to a MyTopBarClickListener that can be set at any time, and the left
 * section can also close the hosting activity. The public setters change text, visibility,
 * dp-based sizes and the right title's background after inflation, converting dp to pixels through
 * the helpers at the end.
 */
package com.example.kstxservice.ui.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class MyTopBar extends LinearLayout {
    /**
     * Default width in dp of the three spacer views; zero means an image and its title touch
     * unless an attribute gives a gap.
     */
    float default_betweenDP = 0f;

    private LinearLayout left_ll;
    private ImageView left_img;
    private View left_img_between_left_title;
    private TextView left_title;
    float default_leftTitleSizeSP = 14f;
    /**
     * Title colors default to opaque white (ARGB with full alpha).
     */
    int default_leftTitleSizeColor = 0xffffffff;
    int default_leftImgWidth = 26;
    int default_leftImgHeight = 26;
    private Drawable leftImg_bg;
    private float leftImg_between_leftTitle = 0f;

    private LinearLayout middle_ll;
    private TextView middle_left_title;
    private View middleLeft_title_between_middleImg;
    private ImageView middle_img;
    private Drawable middleImg_bg;
    float default_middelLeftTitleSizeSP = 18f;
    float default_middelRightTitleSizeSP = 18f;
    int default_middleLeftTitleColor = 0xffffffff;
    int default_middleRightTitleColor = 0xffffffff;
    int default_middleImgWidth = 20;
    int default_middleImgHeight = 20;
    private View middleRight_title_between_middleImg;
    private float midelLeftTitle_between_middleimg = 0f;
    private float midelRightTitle_between_middleimg = 0f;
    private TextView middle_right_title;

    private LinearLayout right_ll;
    private ImageView right_img;
    private Drawable rightImg_bg;
    private View right_img_between_right_title;
    private TextView right_title;
    private Drawable rightTitle_bg;
    float default_rightTitleSizeSP = 15f;
    int default_rightTitleSizeColor = 0xffffffff;
    /**
     * The right image starts 8 dp wide, while setRightImgBgResourceIDSecondSize switches it to the
     * 26 dp width below.
     */
    int default_rightImgWidth = 8;
    int default_rightImgWidth_second = 26;
    int default_rightImgHeight = 26;
    /**
     * Right-title paddings in pixels, filled from attributes in initRightLayout and applied only
     * when setRightTitlePadding runs.
     */
    int rightTitlePaddingLeft = 0;
    int rightTitlePaddingRight = 0;
    int rightTitlePaddingTop = 0;
    int rightTitlePaddingBottom = 0;
    /**
     * Fallback paddings in dp, converted to pixels when an attribute is absent.
     */
    int default_rightTitlePaddingLeft = 12;
    int default_rightTitlePaddingRight = 12;
    int default_rightTitlePaddingTop = 4;
    int default_rightTitlePaddingBottom = 4;
    private float rightImg_between_rightTitle = 0f;

    /**
     * Stays null until setTopBarClickListener is called, so every click handler checks for null
     * before forwarding.
     */
    private MyTopBarClickListener topBarClickListener;

    public MyTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The styleable array holds every attribute read below; each read supplies its own
        // default, so an unset attribute falls back to the field defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTopBar);

        // With attachToRoot true, inflate returns this view, so the later findViewById calls
        // search the children just added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_top_bar, this, true);

        //初始化 leftLayout
        initLeftLayout(context, typedArray, view);

        //初始化 middleLayout
        initMiddleLayout(context, typedArray, view);

        //初始化 rightLayout
        initRightLayout(context, typedArray, view);

        //释放类型数组
        typedArray.recycle();

        //设置监听
        setOnClickListener();

    }

    /**
     * 初始化 rightLayout
     *
     * @param context
     * @param typedArray
     * @param view
     */
    private void initRightLayout(Context context, TypedArray typedArray, View view) {

        // The casts assume the layout declares these ids with these widget types; a mismatch fails
        // here with a ClassCastException.
        right_ll = (LinearLayout) view.findViewById(R.id.right_ll);
        right_img = (ImageView) view.findViewById(R.id.right_img);
        right_img_between_right_title = view.findViewById(R.id.right_img_between_right_title);
        right_title = (TextView) view.findViewById(R.id.right_title);

        // The right image starts hidden even if a background attribute is given; only the
        // setRightImg... methods below make it visible again.
        right_img.setVisibility(GONE);

        rightImg_bg = typedArray.getDrawable(R.styleable.MyTopBar_topbar_rightImg_bg);
        right_img.setBackground(rightImg_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) right_img.getLayoutParams();
        // getDimension returns pixels, so the dp default is converted first; at density 3 the 26
        // dp default height becomes 78 px, and the cast drops any fraction.
        layoutParams.width = (int) (typedArray.getDimension(R.styleable.MyTopBar_topbar_rightImg_width, dp2px(default_rightImgWidth, context)));
        layoutParams.height = (int) (typedArray.getDimension(R.styleable.MyTopBar_topbar_rightImg_height, dp2px(default_rightImgHeight, context)));
        right_img.setLayoutParams(layoutParams);

        // The spacer's width is the only gap between right image and right title, so setting it
        // here is what applies the attribute.
        rightImg_between_rightTitle = typedArray.getDimension(R.styleable.MyTopBar_topbar_rightImg_between_rightTitle, dp2px(default_betweenDP, context));
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) right_img_between_right_title.getLayoutParams();
        layoutParams2.width = (int) rightImg_between_rightTitle;
        right_img_between_right_title.setLayoutParams(layoutParams2);

        right_title.setText(typedArray.getString(R.styleable.MyTopBar_topbar_rightTitle_text));
        right_title.setTextColor(typedArray.getColor(R.styleable.MyTopBar_topbar_rightTitle_color, default_rightTitleSizeColor));
        // The size comes back in pixels and getDensity divides it by density before setTextSize
        // treats it as sp; with the 15 sp default and both scale factors at 3, sp2px gives 45 px
        // and getDensity gives 15 again.
        right_title.setTextSize(getDensity(typedArray.getDimension(R.styleable.MyTopBar_topbar_rightTitle_size,
                sp2px(context, default_rightTitleSizeSP))));
        rightTitle_bg = typedArray.getDrawable(R.styleable.MyTopBar_topbar_rightTitle_bg);
        //        右字体距离边框的内边距
        rightTitlePaddingLeft = (int) typedArray.getDimension(R.styleable.MyTopBar_topbar_rightTitlePadding_left, dp2px
                (default_rightTitlePaddingLeft, context));
        // These paddings are only stored; the right title keeps its layout padding until a setter
        // that calls setRightTitlePadding runs.
        rightTitlePaddingRight = (int) typedArray.getDimension(R.styleable.MyTopBar_topbar_rightTitlePadding_right,
                dp2px(default_rightTitlePaddingRight, context));
        rightTitlePaddingTop = (int) typedArray.getDimension(R.styleable.MyTopBar_topbar_rightTitlePadding_top, dp2px
                (default_rightTitlePaddingTop, context));
        rightTitlePaddingBottom = (int) typedArray.getDimension(R.styleable.MyTopBar_topbar_rightTitlePadding_bottom,
                dp2px(default_rightTitlePaddingBottom, context));

    }

    /**
     * 初始化 middleLayout
     *
     * @param context
     * @param typedArray
     * @param view
     */
    private void initMiddleLayout(Context context, TypedArray typedArray, View view) {
        // Looks up the middle section's five children; the two spacer views sit on either side of
        // the middle image.
        middle_ll = (LinearLayout) view.findViewById(R.id.middle_ll);
        middle_left_title = (TextView) view.findViewById(R.id.middle_left_title);
        middleLeft_title_between_middleImg = view.findViewById(R.id.middleLeft_title_between_middleimg);
        middle_img = (ImageView) view.findViewById(R.id.middle_img);
        middleRight_title_between_middleImg = view.findViewById(R.id.middleright_title_between_middle_img);
        middle_right_title = (TextView) view.findViewById(R.id.middle_right_title);

        // An unset text attribute yields null here, which leaves the title empty.
        middle_left_title.setText(typedArray.getString(R.styleable.MyTopBar_topbar_middleLeftTitle_text));
        middle_left_title.setTextColor(typedArray.getColor(R.styleable.MyTopBar_topbar_middleLeftTitle_color,
                default_middleLeftTitleColor));
        middle_left_title.setTextSize(getDensity(typedArray.getDimension(R.styleable.MyTopBar_topbar_middleLeftTitle_size,
                sp2px(context, default_middelLeftTitleSizeSP))));

        // Gap between the middle left title and the middle image, in pixels, defaulting to zero.
        midelLeftTitle_between_middleimg = typedArray.getDimension(R.styleable.MyTopBar_topbar_middleLeftTitle_between_middleimg,
                dp2px(default_betweenDP, context));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleLeft_title_between_middleImg.getLayoutParams();
        layoutParams.width = (int) midelLeftTitle_between_middleimg;
        middleLeft_title_between_middleImg.setLayoutParams(layoutParams);

        middleImg_bg = typedArray.getDrawable(R.styleable.MyTopBar_topbar_middleImg_bg);
        middle_img.setBackground(middleImg_bg);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) middle_img.getLayoutParams();
        layoutParams2.width = (int) (typedArray.getDimension(R.styleable.MyTopBar_topbar_middleImg_width,
                dp2px(default_middleImgWidth, context)));
        layoutParams2.height = (int) (typedArray.getDimension(R.styleable.MyTopBar_topbar_middleImg_height,
                dp2px(default_middleImgHeight, context)));
        middle_img.setLayoutParams(layoutParams2);
        // Hidden after sizing, so a background from attributes stays invisible until
        // setMiddleImgBgResourceID shows the image.
        middle_img.setVisibility(GONE);

        // Same spacer handling on the right side of the middle image.
        midelRightTitle_between_middleimg = typedArray.getDimension(R.styleable.MyTopBar_topbar_middleRightTitle_between_middleimg,
                dp2px(default_betweenDP, context));
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) middleRight_title_between_middleImg.getLayoutParams();
        layoutParams3.width = (int) midelRightTitle_between_middleimg;
        middleRight_title_between_middleImg.setLayoutParams(layoutParams3);

        middle_right_title.setText(typedArray.getString(R.styleable.MyTopBar_topbar_middleRightTitle_text));
        middle_right_title.setTextColor(typedArray.getColor(R.styleable.MyTopBar_topbar_middleRightTitle_color,
                default_middleRightTitleColor));
        middle_right_title.setTextSize(getDensity(typedArray.getDimension(R.styleable.MyTopBar_topbar_middleRightTitle_size,
                sp2px(context, default_middelRightTitleSizeSP))));
    }

    /**
     * 初始化 leftLayout
     *
     * @param context
     * @param typedArray
     * @param view
     */
    private void initLeftLayout(Context context, TypedArray typedArray, View view) {
        // Left section lookup; unlike the middle and right images, the left image is not hidden at
        // start.
        left_ll = (LinearLayout) view.findViewById(R.id.left_ll);
        left_img = (ImageView) view.findViewById(R.id.left_img);
        left_img_between_left_title = view.findViewById(R.id.left_img_between_left_title);
        left_title = (TextView) view.findViewById(R.id.left_title);

        // The background drawable comes straight from the attribute; when none is set the image
        // has no background.
        leftImg_bg = typedArray.getDrawable(R.styleable.MyTopBar_topbar_leftImg_bg);
        left_img.setBackground(leftImg_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) left_img.getLayoutParams();
        layoutParams.width = (int) (typedArray.getDimension(R.styleable.MyTopBar_topbar_leftImg_width,
                dp2px(default_leftImgWidth, context)));
        layoutParams.height = (int) (typedArray.getDimension(R.styleable.MyTopBar_topbar_leftImg_height,
                dp2px(default_leftImgHeight, context)));
        left_img.setLayoutParams(layoutParams);

        // Gap between left image and left title in pixels.
        leftImg_between_leftTitle = typedArray.getDimension(R.styleable.MyTopBar_topbar_leftImg_between_leftTitle,
                dp2px(default_betweenDP, context));
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) left_img_between_left_title.getLayoutParams();
        layoutParams2.width = (int) leftImg_between_leftTitle;
        left_img_between_left_title.setLayoutParams(layoutParams2);

        // Left title text, color and size follow the same px-to-sp path as the other titles.
        left_title.setText(typedArray.getString(R.styleable.MyTopBar_topbar_leftTitle_text));
        left_title.setTextColor(typedArray.getColor(R.styleable.MyTopBar_topbar_leftTitle_color, default_leftTitleSizeColor));
        left_title.setTextSize(getDensity(typedArray.getDimension(R.styleable.MyTopBar_topbar_leftTitle_size,
                sp2px(context, default_leftTitleSizeSP))));

    }

    /**
     * 设置监听
     */
    private void setOnClickListener() {

        // The whole left section is one click target, so taps on its image or title arrive here
        // too.
        left_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    // After the listener runs, the activity is closed only if the listener extends
                    // MyTopBarClickListenerAbstract and its flag is true, which its default
                    // leftLayoutClick sets; a listener that only implements the interface, or a
                    // subclass that overrides without calling super, returns here and keeps the
                    // page open.
                    topBarClickListener.leftLayoutClick();
                    // 只有 MyTopBarClickListenerAbstract 的默认处理执行过时，才继续关闭页面
                    if (!(topBarClickListener instanceof MyTopBarClickListenerAbstract)
                            || !((MyTopBarClickListenerAbstract) topBarClickListener).isParentLeftLayoutHadExecute()) {
                        return;
                    }
                }
                // Reached with no listener set or when the flag allows it; if the view's context
                // is not an activity, nothing is closed.
                Context context = getContext();
                if (context instanceof Activity) {
                    // Hands the activity to ScreenUtil.finishActivity with true.
                    ScreenUtil.finishActivity((Activity) context, true);
                } else if (context instanceof AppCompatActivity) {
                    ScreenUtil.finishActivity((AppCompatActivity) context, true);
                }

            }

        });

        // Only the middle children get listeners, not middle_ll itself, so taps on the gaps
        // between them reach no callback.
        middle_left_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarClickListener != null) {
                    topBarClickListener.middleLeftTextClick();
                }
            }

        });

        middle_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarClickListener != null) {
                    topBarClickListener.middleImgClick();
                }
            }
        });

        middle_right_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarClickListener != null) {
                    topBarClickListener.middleRightTextClick();
                }
            }

        });

        // The right section forwards its click and does nothing else by default.
        right_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightLayoutClick();
                }
            }

        });

    }

    public LinearLayout getLeft_ll() {
        return left_ll;
    }

    public void setLeftLayoutVisibility(int visibility) {
        this.left_ll.setVisibility(visibility);
    }

    public ImageView getLeft_img() {
        return left_img;
    }

    public View getLeft_img_between_left_title() {
        return left_img_between_left_title;
    }

    public TextView getLeft_title() {
        return left_title;
    }

    /**
     * Visibility values are View.VISIBLE, INVISIBLE or GONE, passed straight through.
     */
    public void setLeftImgVisibility(int visibility) {
        this.left_img.setVisibility(visibility);
    }

    public void setLeftTitleVisibility(int visibility) {
        this.left_title.setVisibility(visibility);
    }

    public void setLeftImgBgResourceID(int resourceID) {
        this.left_img.setBackgroundResource(resourceID);
    }

    /**
     * Takes dp and converts to pixels; 26 by 26 dp at density 2 becomes 52 by 52 px.
     */
    public void setLeftImgSize(int widthDP, int heightDP, Context context) {
        LayoutParams layoutParams = (LinearLayout.LayoutParams) left_img.getLayoutParams();
        layoutParams.width = dp2px(widthDP, context);
        layoutParams.height = dp2px(heightDP, context);
        left_img.setLayoutParams(layoutParams);
    }

    /**
     * Width of the spacer view in dp; 0 removes the gap.
     */
    public void setLeftImgBetweenLeftTitle(float distanceDP, Context context) {
        LayoutParams layoutParams2 = (LinearLayout.LayoutParams) left_img_between_left_title.getLayoutParams();
        layoutParams2.width = dp2px(distanceDP, context);
        left_img_between_left_title.setLayoutParams(layoutParams2);
    }

    /**
     * A count of -1 shows the full text; any other count goes to the StrUtil helper together with
     * a "..." end marker.
     */
    public void setLeftTitleSubStr(String strm, int count) {
        if (count == -1) {
            setLeftTitleStr(strm);
        } else {
            this.left_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(strm, count, "..."));
        }
    }

    public void setLeftTitleStr(String str) {
        this.left_title.setText(str);
    }

    /**
     * Same as the string version, but resolves the resource string before shortening it.
     */
    public void setLeftTitleSubStr(int strID, int count) {
        if (count == -1) {
            setLeftTitleStrID(strID);
        } else {
            this.left_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(getResources().getString(strID),
                    count, "..."));
        }
    }

    public void setLeftTitleStrID(int strID) {
        this.left_title.setText(strID);
    }

    public void setLeftTitleColor(int color) {
        this.left_title.setTextColor(color);
    }

    /**
     * setTextSize with a plain number uses sp, not pixels.
     */
    public void setLeftTtitleSize(int size) {
        this.left_title.setTextSize(size);
    }

    public LinearLayout getMiddle_ll() {
        return middle_ll;
    }

    public void setMiddleLayoutVisibility(int visibility) {
        this.middle_ll.setVisibility(visibility);
    }

    public ImageView getMiddle_img() {
        return middle_img;
    }

    public void setMiddleImgVisibility(int visibility) {
        this.middle_img.setVisibility(visibility);
    }

    public View getMiddleLeft_title_between_middleImg() {
        return middleLeft_title_between_middleImg;
    }

    public View getMiddleRight_title_between_middleImg() {
        return middleRight_title_between_middleImg;
    }

    public TextView getMiddle_left_title() {
        return middle_left_title;
    }

    public void setMiddleLeftImgVisibility(int visibility) {
        this.middle_left_title.setVisibility(visibility);
    }

    public TextView getMiddle_right_title() {
        return middle_right_title;
    }

    public void setMiddleRightVisibility(int visibility) {
        this.middle_right_title.setVisibility(visibility);
    }

    public void setMiddleLeftTtile(String str) {
        this.middle_left_title.setText(str);
    }

    public void setMiddleLeftTtileColor(int color) {
        this.middle_left_title.setTextColor(color);
    }

    public void setMiddleLeftTtileResID(int resID) {
        this.middle_left_title.setText(resID);
    }

    /**
     * Sets the middle left title, which is the text used as the bar's main title.
     */
    public void setTitle(String title) {
        setMiddleLeftTtile(title);
    }

    /**
     * Takes a String despite its name and behaves exactly like setTitle.
     */
    public void setTitleResID(String title) {
        setMiddleLeftTtile(title);
    }


    /**
     * 设置topbar中间的标题
     *
     * @param title
     */
    public void setMiddleTitle(String title) {
        // Shows the text as the only middle element: hides the middle image and right title and
        // zeroes the spacer after the left title so it is not shifted; the spacer before the right
        // title keeps its width.
        setMiddleLeftTtile(title);
        setMiddleImgVisibility(GONE);
        setMiddleRightVisibility(GONE);
        setMiddleLeftImgBetweenMiddleImg(0);
    }

    /**
     * 设置topbar中间的标题
     *
     * @param title
     */
    public void setMiddleTitleResID(String title) {
        // Identical steps to setMiddleTitle, also taking a String.
        setMiddleLeftTtile(title);
        setMiddleImgVisibility(GONE);
        setMiddleRightVisibility(GONE);
        setMiddleLeftImgBetweenMiddleImg(0);
    }

    /**
     * A count of -1 sets the full text; otherwise the text is passed to StrUtil with a "..."
     * marker.
     */
    public void setMiddleLeftTitleSubStr(String strm, int count) {
        if (count == -1) {
            setMiddleLeftTtile(strm);
        } else {
            this.middle_left_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(strm, count, "..."));
        }
    }

    /**
     * Uses the view's own context for the dp conversion instead of taking one as a parameter.
     */
    public void setMiddleLeftImgBetweenMiddleImg(float distanceDP) {
        LayoutParams layoutParams2 = (LinearLayout.LayoutParams) middleLeft_title_between_middleImg.getLayoutParams();
        layoutParams2.width = dp2px(distanceDP, getContext());
        middleLeft_title_between_middleImg.setLayoutParams(layoutParams2);
    }

    /**
     * Setting the background also makes the image visible, undoing the GONE from initMiddleLayout.
     */
    public void setMiddleImgBgResourceID(int resourceID) {
        this.middle_img.setBackgroundResource(resourceID);
        this.middle_img.setVisibility(View.VISIBLE);
    }

    public void setMiddleImgSize(int widthDP, int heightDP, Context context) {
        LayoutParams layoutParams = (LinearLayout.LayoutParams) middle_img.getLayoutParams();
        layoutParams.width = dp2px(widthDP, context);
        layoutParams.height = dp2px(heightDP, context);
        middle_img.setLayoutParams(layoutParams);

    }

    /**
     * Width in dp of the spacer between the middle image and the middle right title.
     */
    public void setMiddleRightImgBetweenMiddleImg(float distanceDP, Context context) {
        LayoutParams layoutParams2 = (LinearLayout.LayoutParams) middleRight_title_between_middleImg.getLayoutParams();
        layoutParams2.width = dp2px(distanceDP, context);
        middleRight_title_between_middleImg.setLayoutParams(layoutParams2);
    }

    public void setMiddleRightTtile(String str) {
        this.middle_right_title.setText(str);
    }

    public void setMiddleRightTtileResID(int resID) {
        this.middle_right_title.setText(resID);
    }

    public void setMiddleRightTitleSubStr(String strm, int count) {
        if (count == -1) {
            setMiddleRightTtile(strm);
        } else {
            this.middle_right_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(strm, count, "..."));
        }
    }

    public LinearLayout getRight_ll() {
        return right_ll;
    }

    public void setRightLayoutVisibility(int visibility) {
        this.right_ll.setVisibility(visibility);
    }

    public ImageView getRight_img() {
        return right_img;
    }

    public View getRight_img_between_right_title() {
        return right_img_between_right_title;
    }

    public TextView getRight_title() {
        return right_title;
    }


    /**
     * Setting a background is also what reveals the right image, which starts hidden.
     */
    public void setRightImgBgResourceID(int resourceID) {
        this.right_img.setBackgroundResource(resourceID);
        this.right_img.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the image at the 26 by 26 dp second size rather than the 8 dp initial width.
     */
    public void setRightImgBgResourceIDSecondSize(int resourceID) {
        this.right_img.setBackgroundResource(resourceID);
        this.right_img.setVisibility(View.VISIBLE);
        setRightImgSize(this.default_rightImgWidth_second, this.default_rightImgHeight, getContext());
    }

    /**
     * Combines background, visibility and a caller-chosen dp size in one call.
     */
    public void setRightImgResAndSize(int resourceID, int widthDP, int heighDP) {
        this.right_img.setBackgroundResource(resourceID);
        this.right_img.setVisibility(View.VISIBLE);
        setRightImgSize(widthDP, heighDP, getContext());
    }

    public void setRightImgSize(int widthDP, int heightDP, Context context) {
        LayoutParams layoutParams = (LinearLayout.LayoutParams) right_img.getLayoutParams();
        layoutParams.width = dp2px(widthDP, context);
        layoutParams.height = dp2px(heightDP, context);
        right_img.setLayoutParams(layoutParams);
    }

    public void setRightImgBetweenRightTitle(float distanceDP, Context context) {
        LayoutParams layoutParams2 = (LinearLayout.LayoutParams) right_img_between_right_title.getLayoutParams();
        layoutParams2.width = dp2px(distanceDP, context);
        right_img_between_right_title.setLayoutParams(layoutParams2);
    }

    /**
     * Only the -1 branch goes through setRightTitleStr and so gets the red background and padding;
     * the shortened branch only sets the text.
     */
    public void setRightTitleSubStr(String strm, int count) {
        if (count == -1) {
            setRightTitleStr(strm);
        } else {
            this.right_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(strm, count, "..."));
        }
    }

    /**
     * The text must be set before setRightStrBgRed, since the padding step reads the current text
     * to decide between zero and the stored padding.
     */
    public void setRightTitleStr(String str) {
        this.right_title.setText(str);
        setRightStrBgRed();
    }

    /**
     * Both branches here apply the red background after setting the text.
     */
    public void setRightTitleSubStr(int strID, int count) {
        if (count == -1) {
            setRightTitleStrID(strID);
        } else {
            this.right_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(getResources().getString(strID),
                    count, "..."));
            setRightStrBgRed();
        }
    }

    public void setRightTitleStrID(int strID) {
        this.right_title.setText(strID);
        setRightStrBgRed();
    }

    public void setRightTitleColor(int color) {
        this.right_title.setTextColor(color);
    }

    /**
     * Applies the drawable R.drawable.shape13_f54343_f76969_selector as the background, then
     * recomputes padding for the current text.
     */
    public void setRightStrBgRed() {
        this.right_title.setBackgroundResource(R.drawable.shape13_f54343_f76969_selector);
        setRightTitlePadding();
    }

    public void setRightStrBg(int bgResID) {
        this.right_title.setBackgroundResource(bgResID);
        setRightTitlePadding();
    }

    /**
     * A plain color background also gets the same padding rule.
     */
    public void setRightStrBgColor(int color) {
        this.right_title.setBackgroundColor(color);
        setRightTitlePadding();
    }

    /**
     * Empty text gets zero padding so a background around no text collapses to nothing; otherwise
     * the pixel paddings read from attributes are used.
     */
    private void setRightTitlePadding() {
        if (StrUtil.isEmpty(this.right_title.getText().toString())) {
            this.right_title.setPadding(0, 0, 0, 0);
        } else {
            this.right_title.setPadding(this.rightTitlePaddingLeft, rightTitlePaddingTop, rightTitlePaddingRight,
                    rightTitlePaddingBottom);
        }
    }

    public void setRightTtitleSize(int size) {
        this.right_title.setTextSize(size);
    }

    /**
     * Replaces any earlier listener; passing null returns every click to its default, where the
     * left section closes the activity.
     */
    public void setTopBarClickListener(MyTopBarClickListener topBarClickListener) {
        this.topBarClickListener = topBarClickListener;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public float getDensity(float pxValue) {
        // Divides pixels by density, giving dp; 45 px at density 3 gives 15, and the result is
        // handed to setTextSize as an sp value.
        final float scale = getResources().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for positive values; 14 sp at
        // scaledDensity 2.75 is 38.5, plus 0.5 gives 39 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding for dp; 26 dp at density 1.5 is 39.0, plus 0.5 truncates to 39 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
