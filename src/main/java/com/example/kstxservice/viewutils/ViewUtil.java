package com.example.kstxservice.viewutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * Small view helpers: measuring, star rows, unread badges and show/hide animations.
 */
public class ViewUtil {

    /** Height the view wants when measured without limits; also works before it is laid out. */
    public static int getViewHeight(View view) {
        if (view == null) return 0;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Width the view wants when measured without limits. */
    public static int getViewWidth(View view) {
        if (view == null) return 0;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Fills the layout with num star images of widthDp x heightDp, marginDp apart. clearOld removes
     * the stars of an earlier bind first.
     */
    public static void drawStar(LinearLayout layout, int num, float widthDp, float heightDp, float marginDp,
                                Context context, boolean clearOld) {
        if (layout == null) return;
        if (clearOld) layout.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.star);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(widthDp, context),
                    ScreenUtil.dp2px(heightDp, context));
            if (i > 0) params.leftMargin = ScreenUtil.dp2px(marginDp, context);
            layout.addView(star, params);
        }
    }

    /** Sizes the button's compound drawables to widthDp x heightDp, paddingDp from the text. */
    public static void setRadioButtonImgSize(RadioButton button, int widthDp, int heightDp, int paddingDp, Context context) {
        if (button == null) return;
        Drawable[] drawables = button.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, ScreenUtil.dp2px(widthDp, context), ScreenUtil.dp2px(heightDp, context));
            }
        }
        button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        button.setCompoundDrawablePadding(ScreenUtil.dp2px(paddingDp, context));
    }

    /** Shows the unread count, max+"+" above max; hides the badge when there is none. */
    public static void setUnReadMsgNum(TextView textView, String num, int max, Context context) {
        if (textView == null) return;
        int count = StrUtil.getZeroInt(num);
        if (count <= 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(count > max ? max + "+" : String.valueOf(count));
    }

    /** Makes a header view span the width of the list it is put in. */
    public static void setViewHorizontalMatchParent(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(params);
    }

    /** Unfolds the view from its top edge; withAlpha also fades it in. */
    public static void visibleAnimator(View view, long duration, boolean withAlpha) {
        view.setVisibility(View.VISIBLE);
        view.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        if (withAlpha) {
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f), ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        } else {
            set.play(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        }
        set.setDuration(duration).start();
    }

    /** Folds the view up to its top edge, then removes it from the layout; withAlpha also fades it. */
    public static void invisibleAnimator(final View view, long duration, boolean withAlpha) {
        view.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        if (withAlpha) {
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f), ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        } else {
            set.play(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f));
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setScaleY(1f);
                view.setAlpha(1f);
            }
        });
        set.setDuration(duration).start();
    }

    /** Fades the view out. */
    public static void transparency(View view, long duration) {
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration).start();
    }

    /** Fades the view in. */
    public static void untransparency(View view, long duration) {
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(duration).start();
    }
}
