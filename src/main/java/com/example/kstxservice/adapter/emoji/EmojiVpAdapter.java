/*
 * The constructor slices the emoji list into page lists once. instantiateItem builds a GridView
 * backed by an EmojiGvAdapter for a page and reports each tap as the tapped entry, the delete key
 * included. setupWithPagerPoint draws the page dots and listens to the pager to recolour them.
 */
package com.example.kstxservice.adapter.emoji;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.kstxservice.entity.EmojiEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoji panel: 20 emojis and a delete key per page, in a grid of 7 columns, with
 * one dot per page under the pager.
 */
public class EmojiVpAdapter extends PagerAdapter {
    /**
     * 20 emojis plus the delete key make 21 cells, exactly three rows of 7.
     */
    private static final int EMOJIS_PER_PAGE = 20;
    private static final int COLUMNS = 7;

    public interface OnEmojiClickListener {
        void onClick(EmojiEntiy emojiEntiy);
    }

    private final Context context;
    private final List<List<EmojiEntiy>> pages = new ArrayList<>();
    private OnEmojiClickListener onEmojiClickListener;

    public EmojiVpAdapter(Context context, List<EmojiEntiy> emojis) {
        this.context = context;
        // For example, 45 emojis make pages of 20, 20 and 5, each with a delete key appended, so
        // there are 3 pages and the last has 6 cells; an empty list makes no pages.
        for (int start = 0; start < emojis.size(); start += EMOJIS_PER_PAGE) {
            // Each page is copied out of the sublist, so later changes to the given list don't
            // reach the pager.
            List<EmojiEntiy> page = new ArrayList<>(emojis.subList(start, Math.min(start + EMOJIS_PER_PAGE, emojis.size())));
            // The delete key is the last cell of every page and reaches the listener like any
            // emoji, told apart by EmojiEntiy.type_delete.
            page.add(new EmojiEntiy(android.R.drawable.ic_input_delete, EmojiEntiy.type_delete, true));
            pages.add(page);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        this.onEmojiClickListener = onEmojiClickListener;
    }

    /** Fills pointLayout with one dot per page and keeps the dot of the shown page dark. */
    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointLayout) {
        // Old dots are cleared so the dot count matches the page count.
        pointLayout.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < pages.size(); i++) {
            View point = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(4);
            lp.rightMargin = dp(4);
            pointLayout.addView(point, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(pointLayout, position);
            }
        });
        // Colours the dots once for the page shown now, since onPageSelected fires only on later
        // changes.
        selectPoint(pointLayout, viewPager.getCurrentItem());
    }

    private void selectPoint(LinearLayout pointLayout, int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected page's dot is dark grey and the rest light grey.
            dot.setColor(i == position ? 0xFF888888 : 0xFFDDDDDD);
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the GridView itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<EmojiEntiy> page = pages.get(position);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(dp(8));
        grid.setAdapter(new EmojiGvAdapter(context, page));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (onEmojiClickListener != null) {
                    // index counts cells within this page, so the last index is the delete key.
                    onEmojiClickListener.onClick(page.get(index));
                }
            }
        });
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
