/*
 * The list is raw so subclasses can hold other element types. getView here casts every element to
 * ShareUtils.ShareMenu, so a subclass with other elements overrides getView, as
 * VIPPrivilegeAdapter and RecommandChildButtonAdapter do. iconOverText builds or reuses a vertical
 * cell whose child 0 is the icon and child 1 the text, and callers fill those two by index.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.utils.share.ShareUtils;

import java.util.List;

/**
 * The share menu grid: an icon over its name for each ShareUtils.ShareMenu. Other grids of a
 * list extend it.
 */
public class MoreShareAdapter extends BaseAdapter {
    protected final Context context;
    protected final List list;

    public MoreShareAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 48dp icon with a 6dp gap under it.
        LinearLayout cell = iconOverText(convertView, 48, 6);
        ShareUtils.ShareMenu menu = (ShareUtils.ShareMenu) list.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(menu.getMenuImgResId());
        ((TextView) cell.getChildAt(1)).setText(menu.getMenuDesc());
        return cell;
    }

    /** convertView, or a new cell: an icon of iconDp square over a line of text gapDp below it. */
    protected LinearLayout iconOverText(View convertView, int iconDp, int gapDp) {
        // A recycled convertView is cast straight to LinearLayout, relying on it having been built
        // here with the same two children.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // 8dp above and below keeps cells apart vertically.
            cell.setPadding(0, dp(8), 0, dp(8));
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(iconDp), dp(iconDp)));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#333333"));
            name.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(gapDp);
            cell.addView(name, lp);
        }
        return cell;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; for example, 6dp at density 1.75 is 10.5, giving
        // 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
