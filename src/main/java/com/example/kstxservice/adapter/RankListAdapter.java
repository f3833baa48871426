/*
 * Fills a ranking list where each row shows a rank number, the user's nickname and their score.
 * The rank is derived from the row position, and missing scores display as zero. Rows are recycled
 * through a ViewHolder tag, and every field is rebound on each call.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.RankUserRegisterEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class RankListAdapter extends BaseAdapter {
    private List<RankUserRegisterEntity> list;
    private Context context;

    public RankListAdapter(List<RankUserRegisterEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The entity is read before the view is prepared, so a bad position fails before any
        // inflation.
        RankUserRegisterEntity rankUserRegisterEntity = list.get(i);
        if (view == null) {
            view = View.inflate(context, R.layout.rank_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.sort_tv = (TextView) view.findViewById(R.id.sort_tv);
            viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.integral = (TextView) view.findViewById(R.id.integral);
            view.setTag(viewHolder);
        }
        // Read from the tag on both paths, because a fresh view was just tagged above and a
        // recycled view already carries its holder.
        ViewHolder holder = (ViewHolder) view.getTag();
        // The rank is the position plus one, not a value from the entity, so row 0 shows "1"; the
        // displayed order is whatever order the list has.
        holder.sort_tv.setText((i + 1) + "");
        holder.name_tv.setText(StrUtil.getEmptyStr(rankUserRegisterEntity.getNickname()));
        // An empty or missing score shows "0" instead of a blank field.
        holder.integral.setText(StrUtil.isEmpty(rankUserRegisterEntity.getScore()) ? "0" : rankUserRegisterEntity.getScore());

        return view;
    }
    class ViewHolder {
        private TextView sort_tv;
        private TextView name_tv;
        private TextView integral;
    }

}
