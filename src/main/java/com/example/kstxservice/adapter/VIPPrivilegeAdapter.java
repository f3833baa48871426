/*
 * Grid of drawable resource ids that reuses MoreShareAdapter's list handling but has its own
 * getView. Each cell is a full-width ImageView whose height follows the picture's aspect ratio,
 * since adjustViewBounds is on with FIT_CENTER.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

/**
 * VIP privileges, each shown as its picture across the grid cell.
 */
public class VIPPrivilegeAdapter extends MoreShareAdapter {
    public VIPPrivilegeAdapter(Context context, List<Integer> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as the ImageView; only its image changes per position.
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(context);
            img.setAdjustViewBounds(true);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        img.setImageResource((Integer) list.get(position));
        return img;
    }
}
