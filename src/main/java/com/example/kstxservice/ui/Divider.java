/*
 * Adds a horizontal divider drawable below every RecyclerView item except the last. getItemOffsets
 * reserves one drawable height under each item, and drawVertical paints the drawable into that
 * gap, over the items.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.kstxservice.R;

public class Divider extends RecyclerView.ItemDecoration{

    private Drawable mDividerDrawable;
    public Divider(Context context){
        mDividerDrawable = context.getResources().getDrawable(R.drawable.list_divider);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 最后一个位置的item不需要分割线
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            // 将底部空出来，如果是竖直的recyclerview只需要设置底部为一个drawable的高度即可。
            // 如果是横向的只需要设置右边为一个drawable宽度即可
            outRect.set(0, 0, 0, mDividerDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawVertical(canvas, parent);
    }

    /**
     * The divider spans the parent's width minus its left and right padding.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft(); // 分割线的起始点就是padding属性的左边距
        final int right = parent.getWidth() - parent.getPaddingRight(); // 分割线的结束点为父容器的宽度-padding右边距
        final int childCount = parent.getChildCount(); // 获取子项item的数量
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The last adapter item has no reserved gap, so it gets no divider either.
            if (parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin. For example, with a child
            // bottom of 100, a margin of 0 and a drawable height of 2, it fills rows 100 to 102,
            // which is exactly the offset reserved for that item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerDrawable.getIntrinsicHeight();
            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(canvas);
        }
    }
}
