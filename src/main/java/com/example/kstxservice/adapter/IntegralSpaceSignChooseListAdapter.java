/*
 * Shows a single-choice list of IntegralSpaceEntity plans, each labelled with its yearly points
 * and space, with a radio button on the selected row. The selection lives only in selectPosition
 * and the adapter never changes it on taps. The caller sets it and then calls notifyDataSetChanged
 * to redraw.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.entity.IntegralSpaceEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class IntegralSpaceSignChooseListAdapter extends BaseAdapter {
    private List<IntegralSpaceEntity> list;
    private Context context;
    private int pageRank;
    LayoutInflater mInflater;

    /**
     * -1 matches no row, so every radio button starts unchecked.
     */
    private int selectPosition = -1;

    public IntegralSpaceSignChooseListAdapter(List<IntegralSpaceEntity> list, Context context, int pageRank) {
        this.list = list;
        this.context = context;
        this.pageRank = pageRank;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not redraw; the caller must notify the adapter after changing the selection.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating against the parent with attachToRoot false gives the row the list's layout
            // params without adding it to the parent.
            view = mInflater.inflate(R.layout.sign_choose_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.title = view.findViewById(R.id.title);
            viewHolder.select = view.findViewById(R.id.id_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        IntegralSpaceEntity item = list.get(position);
        // The space value is formatted by StrUtil.getFianlSizeFromMB0; the rest is fixed text
        // around the points.
        viewHolder.title.setText("每年 "+ item.getIntegarl() + "积分 " + StrUtil.getFianlSizeFromMB0(item.getSpace()));

        // Both branches are needed because recycled rows keep their previous checked state.
        if (selectPosition == position) {
            viewHolder.select.setChecked(true);
        } else {
            viewHolder.select.setChecked(false);
        }


        return view;
    }

    class ViewHolder {
        TextView title;
        RadioButton select;
    }
}
