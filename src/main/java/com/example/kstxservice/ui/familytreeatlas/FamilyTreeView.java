/*
 * Lays out and draws a family tree centred on one member. setFamilyMember clears the old item
 * views, reads the member's relatives from FamilyMember, sizes the content and inflates one avatar
 * item view per relative. onLayout then places those views on fixed rows: grandparents, parents
 * with the father's brothers, the member with brothers to the left and spouses to the right, and
 * children below. onDraw joins them with gray stroked lines computed from the positions layout
 * produced. The content is measured larger than the screen and panned with scrollTo on one-finger
 * drags, while a two-finger pinch steps setScaleX/setScaleY. A click reports the item's
 * FamilyMember to an OnFamilySelectListener after saving the scroll position that lockRefresh
 * restores.
 */
package com.example.kstxservice.ui.familytreeatlas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.familyatlasutils.DisplayUtil;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.familyatlasutils.OnFamilySelectListener;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Child views are added to the group in creation order, but layout and drawing reach them only
 * through the role fields and lists below, never through getChildAt order.
 */
public class FamilyTreeView extends ViewGroup {

    private View mMineView;//本人
    private View mFatherView;//父亲
    private View mMotherView;//母亲
    private View grandpaView;//爷爷
    private View grandmaView;//奶奶
    private View mPaternalGrandFatherView;//爷爷（父系）
    private View mPaternalGrandMotherView;//奶奶（父系）
    private View mMaternalGrandFatherView;//外公
    private View mMaternalGrandMotherView;//外婆
    /**
     * Placed left of the member in list order, the first one nearest to the member.
     */
    private List<View> mBrothersView;//哥哥，弟弟
    private List<View> mChildrenView;//儿子，女儿
    private List<View> mSpouseView;//配偶

    private List<View> mFatherBrothersView;//父亲哥哥，伯伯 或 父亲弟弟，叔叔\姑姑。

    private List<View> mChildrenNoMOFView;//与配偶没有对应关系的子女，单独处理

    /**
     * 能对应到配偶的子女，按配偶分组排列在配偶下方一行
     */
    private List<View> mChildrenHasMFView;
    private List<View> mChildSpouseView;//子女的配偶

    private List<View> mGrandChildrenView;//孙子，孙女


    /**
     * Scroll offset while dragging with one finger; seeded from getScrollX/getScrollY on
     * ACTION_DOWN in onInterceptTouchEvent and reduced by each move delta in onTouchEvent.
     */
    private int mCurrentX, mCurrentY;

    private FamilyMember mFamilyMember;//本人
    private List<FamilyMember> mMySpouses;//配偶
    private FamilyMember mMyFather;//父亲
    private FamilyMember mMyMother;//母亲
    private FamilyMember grandpa;//爷爷
    private FamilyMember grandma;//奶奶
    private List<FamilyMember> mMyBrothers;//哥哥，弟弟
    private List<FamilyMember> mFatherBrothers;
    private List<FamilyMember> mMyChildren;//儿子，女儿

    private List<FamilyMember> mMyChildrenNoMOF;//与配偶没有对应关系的子女
    /**
     * onLayout and drawChildrenLine walk the views of this list with one running index while
     * grouping by spouse, so a child sits under its own spouse only when this list holds the
     * children grouped in the same order as mMySpouses.
     */
    private List<FamilyMember> mMyChildrenHasMF;//能对应到配偶的子女


    /**
     * Changed in steps of 0.2 by doEnlarge and doShrinkDown; growth stops once the value reaches 3
     * and shrinking stops at 1.
     */
    private float mCurrentScale = 1f;//当前缩放值(1是原始大小)

    /**
     * Position of the last clicked item view, written only by the click listener.
     */
    private int mCurrentLeft = 0;
    private int mCurrentTop = 0;
    /**
     * Scroll offset that lockRefresh returns to; onLayout sets it to the centred offset and a
     * click overwrites it with the scroll at click time.
     */
    private int mCurrentScrollX = 0;
    private int mCurrentScrollY = 0;

    private static final int MIN_HEIGHT_DP = 590;//内容最小高度

    private static final float NAME_TEXT_SIZE_SP = 11;//名字字体大小
    private static final float CALL_TEXT_SIZE_SP = 9;//称呼字体大小

    private static final int LINE_WIDTH_DP = 2;//线条粗细
    private static final int ITEM_WIDTH_DP = 50;//头像尺寸
    private static final int ITEM_HEIGHT_DP = 80;//头像尺寸+字体高度

    /**
     * Drag distance in dp (kept in px as mScrollWidth) after which onInterceptTouchEvent takes the
     * gesture away from the item views.
     */
    private static final int SCROLL_WIDTH = 2;
    private static final int SPACE_WIDTH_DP = 20;//头像到头像之间的额距离

    private int mScreenWidth;//屏幕宽度(px)
    private int mScreenHeight;//屏幕高度(px)
    /**
     * These two are the size onMeasure reports, never smaller than the screen.
     */
    private int mMaxWidthPX;//实际宽度(px)
    private int mMaxHeightPX;//实际高度(px)

    /**
     * Size offered by the parent in onMeasure; onLayout uses it to centre the visible window on
     * the content.
     */
    private int mShowWidthPX;//可视宽度(px)
    private int mShowHeightPX;//可视高度(px)
    private int mScrollWidth;
    private int mSpacePX;

    /**
     * Width in px of the member's row including spouses and their children.
     */
    private int childrenMaxWidth;
    /**
     * Width in px of the row of children without a matched spouse; set only when there is more
     * than one such child.
     */
    private int childrenNoMOFWidth;

    private int mLineWidthPX;
    private int mItemWidthPX;
    private int mItemHeightPX;

    /**
     * EXACTLY specs built once, so every child measures to one item size whatever its layout XML
     * says.
     */
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;

    private Paint mPaint;
    /**
     * One Path reused for every line segment; each drawing step resets it before moving.
     */
    private Path mPath;


    private OnFamilySelectListener mOnFamilySelectListener;


    private int mLastTouchY;
    private int mLastTouchX;

    /**
     * ACTION_DOWN position; later move events are compared against it to decide on interception.
     */
    private int mLastInterceptX;
    private int mLastInterceptY;


    public FamilyTreeView(Context context) {
        this(context, null);
    }

    public FamilyTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All dp sizes are converted to px once here; every later layout and drawing calculation
        // is in px.
        mScreenWidth = DisplayUtil.getScreenWidth();
        mScreenHeight = DisplayUtil.getScreenHeight();
        mScrollWidth = DisplayUtil.dip2px(SCROLL_WIDTH);

        mSpacePX = DisplayUtil.dip2px(SPACE_WIDTH_DP);
        mLineWidthPX = DisplayUtil.dip2px(LINE_WIDTH_DP);
        mItemWidthPX = DisplayUtil.dip2px(ITEM_WIDTH_DP);
        mItemHeightPX = DisplayUtil.dip2px(ITEM_HEIGHT_DP);

        mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mItemWidthPX, MeasureSpec.EXACTLY);
        mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemHeightPX, MeasureSpec.EXACTLY);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.reset();
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(mLineWidthPX);
        // Stroke style so each path draws as a thin line instead of a filled shape.
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
        mPath.reset();
    }


    /**
     * Removes every child view and drops the role references so the next setFamilyMember starts
     * empty. View lists are cleared or created but never left null, because initView calls clear
     * and add on most of them without null checks. mFamilyMember, mMyChildrenNoMOF and
     * mMyChildrenHasMF are left here and replaced by initData.
     */
    public void recycleAllView() {
        removeAllViews();
        mMineView = null;
        mFatherView = null;
        mMotherView = null;
        grandpaView = null;
        grandmaView = null;

        if (mSpouseView != null) mSpouseView.clear();
        else mSpouseView = new ArrayList<>();

        if (mBrothersView != null) mBrothersView.clear();
        else mBrothersView = new ArrayList<>();

        if (mFatherBrothersView != null) mFatherBrothersView.clear();
        else mFatherBrothersView = new ArrayList<>();

        if (mChildrenView != null) mChildrenView.clear();
        else mChildrenView = new ArrayList<>();

        if (mChildrenNoMOFView != null) mChildrenNoMOFView.clear();
        else mChildrenNoMOFView = new ArrayList<>();

        if (mChildrenHasMFView != null) mChildrenHasMFView.clear();
        else mChildrenHasMFView = new ArrayList<>();

        if (mChildSpouseView != null) mChildSpouseView.clear();
        else mChildSpouseView = new ArrayList<>();

        if (mGrandChildrenView != null) mGrandChildrenView.clear();
        else mGrandChildrenView = new ArrayList<>();

        mMyFather = null;
        mMyMother = null;
        grandpa = null;
        grandma = null;

        // Data lists are emptied and then set to null; initData assigns new ones from the member.
        if (mMySpouses != null) {
            mMySpouses.clear();
            mMySpouses = null;
        }

        if (mMyBrothers != null) {
            mMyBrothers.clear();
            mMyBrothers = null;
        }

        if (mFatherBrothers != null) {
            mFatherBrothers.clear();
            mFatherBrothers = null;
        }

        if (mMyChildren != null) {
            mMyChildren.clear();
            mMyChildren = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initData(FamilyMember familyMember) {
        // Marking the member selected makes createFamilyView give this avatar the red ring.
        this.mFamilyMember = familyMember;
        this.mFamilyMember.setSelect(true);
        this.mMySpouses = this.mFamilyMember.getSpouses();

        this.mMyFather = this.mFamilyMember.getFather();
        this.mMyMother = this.mFamilyMember.getMother();

        // Grandparents are read directly from the member, but initView builds their views only
        // when at least one parent exists.
        this.grandpa = this.mFamilyMember.getGrandpa();
        this.grandma = this.mFamilyMember.getGrandma();

        this.mMyBrothers = this.mFamilyMember.getBrothers();
        this.mFatherBrothers = this.mFamilyMember.getFatherBothers();

        this.mMyChildren = this.mFamilyMember.getChildren();
        this.mMyChildrenNoMOF = this.mFamilyMember.getChildrenNoMOF();
        this.mMyChildrenHasMF = this.mFamilyMember.getChildrenHasMF();
    }

    /**
     * Estimates the content width in dp from how many relatives each row holds, converts each
     * estimate to px, and keeps the largest, with the screen width as the floor. Height is
     * MIN_HEIGHT_DP or the screen height, whichever is larger. It must run after initData because
     * it reads the relative lists, and getChildrenBySpouseId reads the member's sex.
     */
    private void initWidthAndHeight() {

        // Each entry is a candidate width in dp for one row; only the largest survives the loop
        // below.
        int[] widthArr = new int[]{
                390,// 最中间预设宽度
                280,// 本人、兄弟、配偶这一行的预设宽度
                50,
                50,// 没有对应配偶的子女所占的宽度
                50,// 父亲兄弟宽度
        };

        // With both grandparents present the first candidate drops from 390 to 190 dp.
        if (grandpa != null && grandma != null) {
            widthArr[0] = 190;
        }

        // Example: two father's brothers give 50 + 2 * 70 * 2 + 50 = 380 dp.
        if (mFatherBrothers != null && mFatherBrothers.size() > 0) {
            widthArr[4] += mFatherBrothers.size() * 70 * 2 + ITEM_WIDTH_DP;
        }

        // Only applies with more than one brother, and replaces the preset: three brothers give 3
        // * 140 + 50 = 470 dp instead of 280.
        if (mMyBrothers != null && mMyBrothers.size() > 1) {
            widthArr[1] = mMyBrothers.size() * 70 * 2 + ITEM_WIDTH_DP;
        }

        // 配偶下方如果有子女，需要依据子女的数量进行预留
        if (mMySpouses != null) {
            // Each spouse takes one column of SPACE_WIDTH_DP + ITEM_WIDTH_DP = 70 dp, plus one
            // more column per matched child. One spouse with two children adds 210 dp.
            int spousesWidth = 0;
            for (int i = 0; i < mMySpouses.size(); i++) {
                String spouseId = mMySpouses.get(i).getMemberId();
                List<FamilyMember> child = getChildrenBySpouseId(spouseId);
                if (child != null && child.size() > 0) {//有子女，按照子女数量预留
                    int size = child.size();
                    for (int j = 0; j < size; j++) {
                        spousesWidth += SPACE_WIDTH_DP + ITEM_WIDTH_DP;
                    }
                    spousesWidth += SPACE_WIDTH_DP + ITEM_WIDTH_DP;

                } else {// 没有子女，正常添加
                    spousesWidth += SPACE_WIDTH_DP + ITEM_WIDTH_DP;
                }
            }
            // One trailing gap is removed, so the 210 dp example grows the row by 190 dp.
            widthArr[1] += spousesWidth - SPACE_WIDTH_DP;
            childrenMaxWidth = DisplayUtil.dip2px(widthArr[1]);
        }

        // Three such children give 3 * 70 - 20 = 190 dp, exactly three avatars and two gaps;
        // onLayout uses it to centre that row under the member.
        if (mMyChildrenNoMOF != null && mMyChildrenNoMOF.size() > 1) {
            widthArr[3] = mMyChildrenNoMOF.size() * 70 - SPACE_WIDTH_DP;
            childrenNoMOFWidth = DisplayUtil.dip2px(widthArr[3]);
        }

        // Starting from the screen width keeps the content at least one screen wide.
        mMaxWidthPX = mScreenWidth;
        for (int i = 0; i < widthArr.length; i++) {
            int pxWidth = DisplayUtil.dip2px(widthArr[i]);
            if (pxWidth > mMaxWidthPX) {
                mMaxWidthPX = pxWidth;
            }
        }

        // Height uses MIN_HEIGHT_DP in px when that exceeds the screen, otherwise the screen
        // height.
        mMaxHeightPX = DisplayUtil.dip2px(MIN_HEIGHT_DP) > mScreenHeight ? DisplayUtil.dip2px(MIN_HEIGHT_DP) : mScreenHeight;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Each createFamilyView call also adds the view to this group. Views are created in
        // data-list order, so index i of a view list matches member i of its data list, which
        // onLayout relies on.
        mMineView = createFamilyView(mFamilyMember);
        mSpouseView.clear();
        if (mSpouseView != null && mMySpouses != null) {
            for (FamilyMember familyMember : mMySpouses) {
                mSpouseView.add(createFamilyView(familyMember));
            }
        }

        if (mMyFather != null) {
            mFatherView = createFamilyView(mMyFather);
        }

        if (mMyMother != null) {
            mMotherView = createFamilyView(mMyMother);
        }

        // Without a parent view there is nothing to connect a grandparent to, so grandparent views
        // are skipped.
        if (mMyFather != null || mMyMother != null) {//父母至少有一个，不然无法继续往上走

            if (grandpa != null) {
                grandpaView = createFamilyView(grandpa);
            }

            if (grandma != null) {
                grandmaView = createFamilyView(grandma);
            }
        }

        if (mFatherBrothersView != null) {
            mFatherBrothersView.clear();
        }
        // Father's brothers are shown only when a grandparent exists, matching the check in
        // onLayout.
        if ((grandma != null || grandpa != null) && mFatherBrothers != null) {
            for (FamilyMember familyMember : mFatherBrothers) {
                mFatherBrothersView.add(createFamilyView(familyMember));
            }
        }

        mBrothersView.clear();
        if (mMyBrothers != null) {
            for (FamilyMember familyMember : mMyBrothers) {
                mBrothersView.add(createFamilyView(familyMember));
            }
        }

        mChildrenNoMOFView.clear();
        if (mMyChildrenNoMOF != null) {
            for (FamilyMember familyMember : mMyChildrenNoMOF) {
                mChildrenNoMOFView.add(createFamilyView(familyMember));
            }
        }

        mChildrenHasMFView.clear();
        if (mMyChildrenHasMF != null) {
            for (FamilyMember familyMember : mMyChildrenHasMF) {
                mChildrenHasMFView.add(createFamilyView(familyMember));
            }
        }
    }

    /**
     * Inflates with this group as parent only to get layout params (attachToRoot false), forces
     * the item size, stores the member as the tag, then adds the view to the group. The avatar is
     * a square of the item width; the call and name texts each get half of the rest: (80 - 50) / 2
     * = 15 dp. The call text gets a size but no text here.
     */
    private View createFamilyView(FamilyMember member) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_family, this, false);

        itemView.getLayoutParams().width = mItemWidthPX;
        itemView.getLayoutParams().height = mItemHeightPX;

        itemView.setTag(member);

        ImageView ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        ivAvatar.getLayoutParams().height = mItemWidthPX;

        TextView tvCall = (TextView) itemView.findViewById(R.id.tv_call);
        tvCall.getLayoutParams().height = (mItemHeightPX - mItemWidthPX) / 2;
        tvCall.setTextSize(CALL_TEXT_SIZE_SP);

        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvName.getLayoutParams().height = (mItemHeightPX - mItemWidthPX) / 2;
        tvName.setTextSize(NAME_TEXT_SIZE_SP);
        tvName.setText(StrUtil.getEmptyStr(member.getUsername()));

        // URL is the application's domain prefix plus the member's image path; it is used only
        // when that path is non-empty.
        String fileUrl = MyApplication.getInstance().getQiNiuDamainStr() + member.getUser_img();

        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!TextUtils.isEmpty(member.getUser_img())) {
            // A sex value of "1" chooses sex_man as the placeholder, and any other value chooses
            // sex_woman; the same drawable is shown directly when there is no image.
            if (member != null && "1".equals(member.getSex())) {
                GlideUtil.setImgCircle(ivAvatar, this.getContext(), fileUrl, R.drawable.sex_man);
            } else {
                GlideUtil.setImgCircle(ivAvatar, this.getContext(), fileUrl, R.drawable.sex_woman);
            }
        } else {
            if (member != null && "1".equals(member.getSex())) {
                GlideUtil.setCircleResourceWithGlide(ivAvatar, this.getContext(), R.drawable.sex_man);
            } else {
                GlideUtil.setCircleResourceWithGlide(ivAvatar, this.getContext(), R.drawable.sex_woman);
            }
        }

        // Only the member passed to setFamilyMember is marked selected by this view.
        if (member.isSelect()) {//如果是选择人，显示红色框
            ivAvatar.setBackgroundResource(R.drawable.shape_red_circle);
        }

        itemView.setOnClickListener(click);
        // addView requests a new layout, so adding the items schedules onLayout.
        addView(itemView);

        return itemView;
    }


    /**
     * Runs only when a listener is set. It saves the clicked view's position and the current
     * scroll before reporting the tag's FamilyMember together with the view.
     */
    private OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mOnFamilySelectListener != null) {
                //记录居中view
                mCurrentLeft = v.getLeft();
                mCurrentTop = v.getTop();
                mCurrentScrollX = getScrollX();
                mCurrentScrollY = getScrollY();
                FamilyMember clickFamilyMember = (FamilyMember) v.getTag();
                mOnFamilySelectListener.onFamilySelect(clickFamilyMember, v);
            }
        }
    };

    /**
     * 测量方法：子view使用固定的头像尺寸，ViewGroup使用计算出的最大宽高。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's size is kept only as the visible window; this view's own size ignores the
        // spec.
        mShowWidthPX = MeasureSpec.getSize(widthMeasureSpec);
        mShowHeightPX = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            // Every child gets the same fixed item size.
            childAt.measure(mWidthMeasureSpec, mHeightMeasureSpec);
        }

        // The reported size can exceed the parent, which is why the content is panned with
        // scrollTo.
        setMeasuredDimension(mMaxWidthPX, mMaxHeightPX);
    }

    /**
     * 通过配偶找到子女(本人是男性时按母亲id匹配，否则按父亲id匹配)
     */
    public List<FamilyMember> getChildrenBySpouseId(String spouseId) {
        // Filters mMyChildrenHasMF by the spouse's id, comparing it to each child's mother id when
        // the member's sex is "1" and to the father id otherwise. A null or empty id becomes "" so
        // equals never runs on null. Always returns a new list, empty when nothing matches.
        boolean isMan = "1".equals(mFamilyMember.getSex());

        spouseId = TextUtils.isEmpty(spouseId) ? "" : spouseId;
        List<FamilyMember> children = mMyChildrenHasMF;
        List<FamilyMember> newChildren = new ArrayList<>();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (isMan) {
                    String motherId = children.get(i).getMother_id();
                    if (spouseId.equals(motherId)) {
                        newChildren.add(children.get(i));
                    }
                } else {
                    String fatherId = children.get(i).getFather_id();
                    if (spouseId.equals(fatherId)) {
                        newChildren.add(children.get(i));
                    }
                }
            }
        }
        return newChildren;
    }

    /**
     * Scrolls back to the offset the last click or layout saved.
     */
    public void lockRefresh() {
        scrollTo(mCurrentScrollX, mCurrentScrollY);
    }

    /**
     * 以本人为中心，依次放置配偶及子女、父母、爷爷奶奶、父亲兄弟和兄弟的位置，
     * 连线在onDraw中完成。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Centres the visible window on the content. Example: l = 0, r = 1200 and a visible width
        // of 1080 give a scroll of 60, showing px 60 to 1140. It scrolls only on a changed layout
        // so later passes keep the user's pan, but both fields are rewritten every time.
        mCurrentScrollX = (l + r - mShowWidthPX) / 2;
        mCurrentScrollY = (t + b - mShowHeightPX) / 2;
        if (changed) {
            scrollTo(mCurrentScrollX, mCurrentScrollY);
        }

        if (mMineView != null) {

            // The member's item is centred in the content.
            int childLeft = (l + r - mItemWidthPX) / 2;
            int childTop = (t + b - mItemHeightPX) / 2;

            setChildViewFrame(mMineView, childLeft, childTop, mItemWidthPX, mItemHeightPX);

            if (mSpouseView != null && mSpouseView.size() > 0) {
                View view;
                // tempLeft starts one column to the right of the member; tempTop is the row below
                // the member.
                int tempLeft = childLeft + mItemWidthPX + mSpacePX;
                int tempTop = childTop + mItemHeightPX + mSpacePX * 2;

                int spouseLeft;

                // Cursor into mChildrenHasMFView that continues across spouses instead of
                // restarting for each one.
                int index = 0;
                int tempsize = mSpouseView.size();
                for (int i = 0; i < tempsize; i++) {
                    view = mSpouseView.get(i);
                    FamilyMember familyMember = mMySpouses.get(i);

                    String spouseId = mMySpouses.get(i).getMemberId();
                    List<FamilyMember> child = getChildrenBySpouseId(spouseId);

                    // Trace with column start T and two children: the children go at T and T + 70
                    // dp, lastChildLeft becomes T + 70, the spouse goes at T + 140 and the next
                    // spouse starts at T + 210.
                    if (child != null && child.size() > 0) {//有子女，先在下一行排列子女
                        int size = child.size();
                        int lastChildLeft = tempLeft;

                        for (int j = 0; j < size; j++) {
                            try {
                                setChildViewFrame(mChildrenHasMFView.get(index), tempLeft, tempTop, mItemWidthPX, mItemHeightPX);
                                lastChildLeft = tempLeft;
                                tempLeft += mItemWidthPX + mSpacePX;
                                index++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 配偶放在最后一个子女的右侧
                        spouseLeft = lastChildLeft + mItemWidthPX + mSpacePX;
                        tempLeft += mSpacePX + mItemWidthPX;
                    } else {// 没有子女，正常添加
                        spouseLeft = tempLeft;
                        tempLeft = mSpacePX + mItemWidthPX + tempLeft;
                    }
                    // Spouses stay on the member's row; only their children drop to the row below.
                    setChildViewFrame(view, spouseLeft, childTop, mItemWidthPX, mItemHeightPX);
                }
            }
            if (mChildrenNoMOFView != null && mChildrenNoMOFView.size() > 0) {
                View view;
                FamilyMember tempMember;

                int tempLeft;
                int tempTop;
                // Children without a matched spouse go one row lower when the spouse-children row
                // exists, otherwise directly below the member.
                if (mMyChildrenHasMF != null && mMyChildrenHasMF.size() > 0) {
                    tempTop = childTop + (mItemHeightPX + mSpacePX * 2) * 2;
                } else {
                    tempTop = childTop + mItemHeightPX + mSpacePX * 2;
                }

                // Centring example with three children (190 dp): tempLeft = childLeft + 25 - 95 =
                // childLeft - 70 dp, so the middle child sits directly under the member.
                if (mMyChildrenNoMOF.size() > 1) {//大于1，以本人为中心排开
                    tempLeft = childLeft + (mItemWidthPX / 2) - childrenNoMOFWidth / 2;
                } else {
                    tempLeft = childLeft - childrenNoMOFWidth / 2;
                }

                // A single child is placed directly under the member, so tempLeft is not used.
                if (mMyChildrenNoMOF.size() == 1) {//等于1，正中间
                    view = mChildrenNoMOFView.get(0);
                    tempMember = mMyChildrenNoMOF.get(0);
                    setChildViewFrame(view, childLeft, tempTop, mItemWidthPX, mItemHeightPX);
                } else {
                    for (int i = 0; i < mMyChildrenNoMOF.size(); i++) {
                        view = mChildrenNoMOFView.get(i);
                        tempMember = mMyChildrenNoMOF.get(i);
                        setChildViewFrame(view, tempLeft, tempTop, mItemWidthPX, mItemHeightPX);
                        tempLeft += mSpacePX + mItemWidthPX;
                    }
                }
            }

            int tempLeft, tempTop;

            // Parents sit one row above the member, with two gaps between rows; grandparents sit
            // one more row up.
            tempTop = childTop - mSpacePX * 2 - mItemHeightPX;
            int tempTop2 = tempTop - mSpacePX * 2 - mItemHeightPX;//父(母)上间距+父(母)+父(母)下间距+爷(奶)

            int motherLeft;
            // With both parents, father and mother sit one column to each side of the member; with
            // one parent, that parent is directly above.
            if (haveBothParent()) {
                tempLeft = childLeft - mSpacePX - mItemWidthPX;
                motherLeft = childLeft + mSpacePX + mItemWidthPX;
            } else {
                tempLeft = childLeft;
                motherLeft = childLeft;
            }

            if (mFatherView != null) {
                setChildViewFrame(mFatherView, tempLeft, tempTop, mItemWidthPX, mItemHeightPX);
            }

            if (mMotherView != null) {
                setChildViewFrame(mMotherView, motherLeft, tempTop, mItemWidthPX, mItemHeightPX);
            }

            // Grandparents are placed relative to the father's column, which is also the column
            // used when only the mother exists.
            setGrandParentFrame(grandpaView, grandmaView, tempLeft, tempTop2);

            // 只有在爷爷奶奶至少其一的情况下，父亲的兄弟才显示。
            if (((grandpaView != null || grandmaView != null) &&
                    mFatherBrothersView != null) && mFatherBrothersView.size() > 0) {
                for (int i = 0; i < mFatherBrothersView.size(); i++) {

                    // The i-th father's brother sits i + 1 columns left of the father's column on
                    // the parents' row.
                    setChildViewFrame(mFatherBrothersView.get(i),
                            tempLeft - ((i + 1) * (mItemWidthPX + mSpacePX)),
                            tempTop, mItemWidthPX, mItemHeightPX);
                }
            }

            //兄弟们的坐标放置
            if (mBrothersView != null && mBrothersView.size() > 0) {
                int size = mBrothersView.size();
                for (int i = 0; i < size; i++) {

                    // The i-th brother sits i + 1 columns left of the member on the member's row.
                    setChildViewFrame(mBrothersView.get(i),
                            childLeft - ((i + 1) * (mItemWidthPX + mSpacePX)),
                            childTop, mItemWidthPX, mItemHeightPX);
                }
            }

        }
    }

    /**
     * With both grandparents they straddle the given column, one column to each side; with one,
     * that one sits directly in the column.
     */
    private void setGrandParentFrame(View grandFatherView, View grandMotherView, int tempLeft, int tempTop) {
        int grandFatherLeft;
        if (grandFatherView != null && grandMotherView != null) {
            grandFatherLeft = tempLeft - (mItemWidthPX + mSpacePX);
            tempLeft += mItemWidthPX + mSpacePX;
        } else {
            grandFatherLeft = tempLeft;
        }

        if (grandFatherView != null) {
            setChildViewFrame(grandFatherView, grandFatherLeft, tempTop, mItemWidthPX, mItemHeightPX);
        }

        if (grandMotherView != null) {
            setChildViewFrame(grandMotherView, tempLeft, tempTop, mItemWidthPX, mItemHeightPX);
        }
    }

    /**
     * Places a view at a fixed frame, without measuring it again.
     */
    private void setChildViewFrame(View view, int l, int t, int width, int height) {
        view.layout(l, t, l + width, t + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn only after a member view exists, and every line is computed from the
        // views' current getX/getY, so onLayout must have run first.
        if (mMineView != null) {

            drawSpouseLine(canvas);
            drawParentLine(canvas);
            drawBrothersLine(canvas);
            drawChildrenLine(canvas);
        }
    }


    /**
     * 1绘制配偶连线
     */
    private void drawSpouseLine(Canvas canvas) {
        // Line y is mItemWidthPX / 2 below the item top, the centre of the square avatar that
        // fills the top of each item.
        if (mSpouseView != null && mSpouseView.size() > 0) {
            View view;
            int startX = (int) mMineView.getX();
            startX = startX + mItemWidthPX / 2;
            int startY = (int) mMineView.getY() + mItemWidthPX / 2;
            int toX;
            int toY = startY;

            for (int i = 0; i < mSpouseView.size(); i++) {
                view = mSpouseView.get(i);
                // Each later segment starts at the previous spouse's right edge, so the segments
                // join into one horizontal line across the row.
                if (i > 0) {
                    startX = (int) mSpouseView.get(i - 1).getX()
                            + mItemWidthPX;
                }
                toX = (int) view.getX();
                mPath.reset();
                mPath.moveTo(startX, startY);
                mPath.lineTo(toX, toY);
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    /**
     * 绘制父(母)亲连线
     */
    private void drawParentLine(Canvas canvas) {
        // The vertical runs from the member's avatar centre up to the father's avatar centre, or
        // to the mother's when there is no father.
        int x = (int) mMineView.getX();
        int y = (int) mMineView.getY();

        if (haveEitherParent()) {//本人到父(母)亲的竖线

            int startX = mItemWidthPX / 2 + x;
            int startY = y + mItemWidthPX / 2;
            int targetY = startY;
            if (mFatherView != null) {
                targetY = (int) mFatherView.getY() + mItemWidthPX / 2;
            } else if (mMotherView != null) {
                targetY = (int) mMotherView.getY() + mItemWidthPX / 2;
            }

            mPath.reset();
            mPath.moveTo(startX, startY);
            mPath.lineTo(startX, targetY);
            canvas.drawPath(mPath, mPaint);
        }

        // The member's centre lies midway between the parents' centres (both 70 dp away), so the
        // vertical meets this bar at its middle.
        if (haveBothParent()) {//1条线
            int startX = (int) mFatherView.getX() + mItemWidthPX / 2;
            int targetX = (int) mMotherView.getX() + mItemWidthPX / 2;
            int startY = (int) mFatherView.getY() + mItemWidthPX / 2;

            mPath.reset();
            mPath.moveTo(startX, startY);
            mPath.lineTo(targetX, startY);
            canvas.drawPath(mPath, mPaint);
        }

        // 有爷爷或奶奶时，从父亲（没有父亲时从母亲）连到爷爷奶奶，并画父亲兄弟的连线
        if ((grandpaView != null || grandmaView != null)) {
            // The grandparent link and the father's brothers hang from the father's view, or from
            // the mother's when there is no father.
            if (mFatherView != null) {
                drawGrandParentLine(canvas, mFatherView, grandpaView, grandmaView);
                drawFatherBrothersLine(canvas, mFatherView);
            } else if (mMotherView != null) {
                drawGrandParentLine(canvas, mMotherView, grandpaView, grandmaView);
                drawFatherBrothersLine(canvas, mMotherView);
            }
        }
    }

    /**
     * Draws a vertical from the parent's avatar centre up to the grandparent row, and a bar
     * between grandpa and grandma when both exist. Because setGrandParentFrame centres them on the
     * parent's column, the vertical meets the bar's middle.
     */
    private void drawGrandParentLine(Canvas canvas, View parentView, View grandpaView, View grandmaView) {
        int halfAvatar = mItemWidthPX / 2;
        int currentX = (int) parentView.getX() + mItemWidthPX / 2;
        int targetY2 = (int) parentView.getY() + halfAvatar;

        int targetY = targetY2;
        if (grandpaView != null) {
            targetY = (int) grandpaView.getY() + halfAvatar;
        } else if (grandmaView != null) {
            targetY = (int) grandmaView.getY() + halfAvatar;
        }

        mPath.reset();
        mPath.moveTo(currentX, targetY2);
        mPath.lineTo(currentX, targetY);

        //父(母)亲画线
        if (grandpaView != null || grandmaView != null) {
            canvas.drawPath(mPath, mPaint);
        }

        if (grandpaView != null && grandmaView != null) {

            //左侧画线
            int leftX = (int) grandpaView.getX() + mItemWidthPX / 2;
            //右侧画线
            int rightX = (int) grandmaView.getX() + mItemWidthPX / 2;
            mPath.reset();
            mPath.moveTo(leftX, targetY);
            mPath.lineTo(rightX, targetY);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 绘制兄弟连线
     */
    private void drawBrothersLine(Canvas canvas) {
        // For each brother, draws a vertical from its avatar centre up to a bar one gap above the
        // member's top. A bar segment at that height links it to the member's centre for the first
        // brother, or to the previous brother's centre for later ones.
        if (mBrothersView != null && mBrothersView.size() > 0) {
            View view;
            int space = mSpacePX;
            int startY = (int) mMineView.getY();
            int startX = (int) mMineView.getX();
            startX = startX + mItemWidthPX / 2;
            int targetY = startY - space;
            int targetY2;
            int currentX, currentY, targetX;
            for (int i = 0; i < mBrothersView.size(); i++) {
                view = mBrothersView.get(i);
                currentY = (int) view.getY() + mItemWidthPX / 2;
                currentX = (int) view.getX() + mItemWidthPX / 2;
                mPath.reset();
                mPath.moveTo(currentX, currentY);
                mPath.lineTo(currentX, targetY);
                canvas.drawPath(mPath, mPaint);

                if (i > 0) {
                    startX = (int) mBrothersView.get(i - 1).getX()
                            + mItemWidthPX / 2;
                }
                targetX = currentX;
                targetY2 = targetY;
                mPath.reset();
                mPath.moveTo(startX, targetY2);
                mPath.lineTo(targetX, targetY2);
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    /**
     * 绘制爸爸兄弟连线
     */
    private void drawFatherBrothersLine(Canvas canvas, View parentView) {
        // Same pattern as drawBrothersLine, but the bar sits one gap above parentView and links
        // the father's brothers to it.
        if (mFatherBrothersView != null && mFatherBrothersView.size() > 0) {
            View view;
            int space = mSpacePX;
            int startY = (int) parentView.getY();
            int startX = (int) parentView.getX();
            startX = startX + mItemWidthPX / 2;
            int targetY = startY - space;
            int targetY2;
            int currentX, currentY, targetX;
            for (int i = 0; i < mFatherBrothersView.size(); i++) {
                view = mFatherBrothersView.get(i);
                currentY = (int) view.getY() + mItemWidthPX / 2;
                currentX = (int) view.getX() + mItemWidthPX / 2;
                mPath.reset();
                mPath.moveTo(currentX, currentY);
                mPath.lineTo(currentX, targetY);
                canvas.drawPath(mPath, mPaint);

                if (i > 0) {
                    startX = (int) mFatherBrothersView.get(i - 1).getX()
                            + mItemWidthPX / 2;
                }
                targetX = currentX;
                targetY2 = targetY;
                mPath.reset();
                mPath.moveTo(startX, targetY2);
                mPath.lineTo(targetX, targetY2);
                canvas.drawPath(mPath, mPaint);
            }
        }
    }


    /**
     * Draws nothing unless mMyChildren is non-empty; the two branches below then handle children
     * without and with a matched spouse.
     */
    private void drawChildrenLine(Canvas canvas) {

        if (mMyChildren != null && mMyChildren.size() > 0) {
            int startX;
            int startY;
            int targetX;
            int targetY;

            if (mMyChildrenNoMOF != null && mMyChildrenNoMOF.size() > 0) {
                startX = (int) mMineView.getX();
                startX = startX + mItemWidthPX / 2;

                startY = (int) mMineView.getY() + mItemHeightPX;
                int newStartY = -1;

                // The drop line ends exactly at the bar above the children. With the
                // spouse-children row present, the row top is childTop + 2 * item + 4 * gap, so
                // the bar lies at childTop + 2 * item + 3 * gap, which is where this line from
                // childTop + item stops.
                if (mMyChildrenHasMF != null && mMyChildrenHasMF.size() > 0) {
                    newStartY = mSpacePX * 3 + startY + mItemHeightPX;//有配偶的子女占一行，所以这里再往下挪一行
                } else {
                    newStartY = mSpacePX + startY;
                }
                mPath.reset();
                mPath.moveTo(startX, startY);
                mPath.lineTo(startX, newStartY);
                canvas.drawPath(mPath, mPaint);

                int tempListSize = mMyChildrenNoMOF.size();
                for (int i = 0; i < tempListSize; i++) {
                    View view = mChildrenNoMOFView.get(i);
                    targetY = (int) view.getY() - mSpacePX;

                    startY = (int) (view.getY() + mItemWidthPX / 2);
                    startX = (int) view.getX() + mItemWidthPX / 2;

                    mPath.reset();
                    mPath.moveTo(startX, targetY);
                    mPath.lineTo(startX, view.getY());
                    canvas.drawPath(mPath, mPaint);

                    // Each child except the last gets a bar segment to the next child's centre,
                    // forming one bar across the row.
                    if (i < tempListSize - 1) {
                        targetX = (int) mChildrenNoMOFView.get(i + 1).getX() + mItemWidthPX / 2;
                        mPath.reset();
                        mPath.moveTo(startX, targetY);
                        mPath.lineTo(targetX, targetY);
                        canvas.drawPath(mPath, mPaint);
                    }
                }
            }

            // The drops to spouse children start at avatar-centre height, the height of the spouse
            // line.
            startY = (int) (mMineView.getY() + mItemWidthPX / 2);//从本人头像中心的高度开始

            // One gap below the member's bottom, which is one gap above the spouse-children row
            // top.
            int spouseChildrenBarY = (int) mMineView.getY() + mItemHeightPX + mSpacePX;
            int startTempX = 0;

            if (mMySpouses != null && mMySpouses.size() > 0) {
                int index = 0;

                for (int i = 0; i < mMySpouses.size(); i++) {
                    // Trace: with one spouse with two children, self right = T - 20 dp and spouse
                    // left = T + 140 dp, so the drop falls at T + 60 dp, between the child centres
                    // at T + 25 and T + 95.
                    if (i == 0) {
                        //本人与第一个配偶之间的中点
                        startTempX = (int) mMineView.getX();
                        startTempX = mItemWidthPX + startTempX;

                        startX = startTempX + (int) ((mSpouseView.get(i).getX() - (mMineView.getX() + mItemWidthPX)) / 2);

                    } else {
                        //上一个配偶与第i个配偶之间的中点
                        startTempX = (int) mSpouseView.get(i - 1).getX();
                        startTempX = mItemWidthPX + startTempX;

                        startX = startTempX + (int) ((mSpouseView.get(i).getX() - (mSpouseView.get(i - 1).getX() + mItemWidthPX)) / 2);
                    }

                    String spouseId = mMySpouses.get(i).getMemberId();
                    List<FamilyMember> child = getChildrenBySpouseId(spouseId);
                    if (child != null && child.size() > 0) {
                        mPath.reset();
                        mPath.moveTo(startX, startY);
                        mPath.lineTo(startX, spouseChildrenBarY);
                        canvas.drawPath(mPath, mPaint);
                    }

                    // getChildrenBySpouseId never returns null, so a childless spouse just runs
                    // zero iterations.
                    int tempListSize = child.size();
                    // index advances in the same order as in onLayout, so it picks the same views
                    // that were placed under this spouse.
                    for (int j = 0; j < tempListSize; j++, index++) {

                        View view = mChildrenHasMFView.get(index);
                        targetY = (int) view.getY() - mSpacePX;

                        startX = (int) view.getX() + mItemWidthPX / 2;

                        mPath.reset();
                        mPath.moveTo(startX, targetY);
                        mPath.lineTo(startX, view.getY());
                        canvas.drawPath(mPath, mPaint);

                        if (j == 0) startTempX = (int) (view.getX() + mItemWidthPX / 2);

                        // The bar is drawn once per spouse, from the first child's centre to the
                        // last child's centre.
                        if (j == tempListSize - 1) {
                            targetX = (int) mChildrenHasMFView.get(index).getX() + mItemWidthPX / 2;
                            mPath.reset();
                            mPath.moveTo(startTempX, targetY);
                            mPath.lineTo(targetX, targetY);
                            canvas.drawPath(mPath, mPaint);
                        }
                    }
                }
            }
        }
    }


    /**
     * The order matters: views are recycled, then data is read, then sizes are computed from the
     * data, and views are built last, because the earlier steps supply the lists and sizes each
     * later step uses.
     */
    public void setFamilyMember(FamilyMember familyMember) {

        recycleAllView();

        initData(familyMember);
        initWidthAndHeight();
        initView();

        // Child addition has already requested layout; this asks for the lines to be redrawn.
        invalidate();
    }


    /**
     * Scales the whole view about its pivot; layout positions and scroll are unchanged.
     */
    public void doEnlarge() {
        if (mCurrentScale < 3) {
            mCurrentScale += 0.2f;
            setScaleX(mCurrentScale);
            setScaleY(mCurrentScale);
        }
    }

    public void doShrinkDown() {
        if (mCurrentScale > 1) {
            mCurrentScale -= 0.2f;
            setScaleX(mCurrentScale);
            setScaleY(mCurrentScale);
        }
    }

    public void setOnFamilySelectListener(OnFamilySelectListener mOnFamilySelectListener) {
        this.mOnFamilySelectListener = mOnFamilySelectListener;
    }

    private boolean haveEitherParent() {
        return mFatherView != null || mMotherView != null;
    }

    private boolean haveBothParent() {
        return mFatherView != null && mMotherView != null;
    }


    /**
     * Distance between the two fingers when the second finger went down; compared when a finger
     * lifts.
     */
    double nLenStart = 0;
    int x = 0;
    int y = 0;

    /**
     * Handles pinch zoom and one-finger panning. It always returns true so the rest of each
     * gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int pointerCount = event.getPointerCount();
        // The action is masked so pointer events carry their pointer index bits and still match.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (2 == pointerCount) {//双指按下，记录两指间的初始距离
                Point[] pt = new Point[pointerCount];
                for (int i = 0; i < pointerCount; ++i) {
                    float tx = event.getX(i);
                    float ty = event.getY(i);
                    pt[i] = new Point((int) tx, (int) ty);
                }
                int xMove = Math.abs((int) event.getX(0) - (int) event.getX(1));
                int yMove = Math.abs((int) event.getY(0) - (int) event.getY(1));
                nLenStart = Math.sqrt((double) xMove * xMove + (double) yMove * yMove);
            }
            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            if (2 == pointerCount) {//双指抬起，根据距离变化缩放
                Point[] pt = new Point[pointerCount];
                double nLenEnd = 0;

                for (int i = 0; i < pointerCount; ++i) {
                    float tx = event.getX(i);
                    float ty = event.getY(i);
                    pt[i] = new Point((int) tx, (int) ty);
                }
                int xMove = Math.abs((int) event.getX(0) - (int) event.getX(1));
                int yMove = Math.abs((int) event.getY(0) - (int) event.getY(1));
                nLenEnd = Math.sqrt((double) xMove * xMove + (double) yMove * yMove);

                // A change of more than 10 px triggers exactly one 0.2 scale step per pinch,
                // however far the fingers moved.
                if (Math.abs(nLenEnd - nLenStart) > 10) {
                    if (nLenEnd > nLenStart) {//放大
                        doEnlarge();
                    } else {//缩小
                        doShrinkDown();
                    }
                }
                // The remaining finger becomes the drag origin, so the next single-finger move
                // does not jump.
                int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
                mLastTouchX = (int) event.getX(keepIndex);
                mLastTouchY = (int) event.getY(keepIndex);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Single-finger moves scroll by the opposite of the finger delta, so the content
            // follows the finger.
            if (event.getPointerCount() < 2) {//单指拖动
                int x = (int) event.getX();
                int y = (int) event.getY();

                int dx = x - mLastTouchX;
                int dy = y - mLastTouchY;
                mCurrentX -= dx;
                mCurrentY -= dy;
                scrollTo(mCurrentX, mCurrentY);

                mLastTouchX = x;
                mLastTouchY = y;
            }
        }

        return true;
    }


    /**
     * ACTION_DOWN always passes through here first, which is why it seeds both the drag origin and
     * mCurrentX/mCurrentY. A move of at least mScrollWidth in either axis takes over the gesture,
     * so an item only gets its click when the finger stays nearly still.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastInterceptX = (int) ev.getX();
                mLastInterceptY = (int) ev.getY();

                mCurrentX = this.getScrollX();
                mCurrentY = this.getScrollY();

                mLastTouchX = (int) ev.getX();
                mLastTouchY = (int) ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs((int) ev.getX() - mLastInterceptX);
                int dy = Math.abs((int) ev.getY() - mLastInterceptY);
                ret = dx >= mScrollWidth || dy >= mScrollWidth;
                break;
            default:
                break;
        }

        return ret;
    }

}
