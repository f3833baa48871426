/*
 * Adapts a list of charge amounts to a grid of single-TextView cells. Each cell shows either a
 * custom-amount label or the formatted amount in yuan, with a border chosen by the entity's select
 * flag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class ChargeStandardAdapter extends BaseAdapter {

    private Context context;
    private List<ChargeStandardEntity> list;
    private PersonalCenterFragment activity;

    public void setActivity(PersonalCenterFragment activity) {
        this.activity = activity;
    }

    public ChargeStandardAdapter() {
    }

    public ChargeStandardAdapter(Context context, List<ChargeStandardEntity> list) {
        this.context = context;
        this.list = list;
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
        // Row ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ChargeStandardEntity entity = list.get(position);
        // Inflates a view only when no recycled one is offered. The TextView is cached in the
        // view's tag, so later calls skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_charge_standard_gv, null);
            holder = new ViewHolder();
            holder.charge = convertView.findViewById(R.id.charge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and background are set on every call, since a recycled cell still holds the state
        // of the entry it showed before. An entry flagged addTarget shows the custom-amount label
        // instead of a money value.
        if (entity.isAddTarget()) {
            holder.charge.setText("自定义金额");
        } else {
            holder.charge.setText(StrUtil.rvZeroAndDot(StrUtil.getZeroStr(entity.getMoney()))+"元");
        }

        if (entity.isSelect()) {
            holder.charge.setBackgroundResource(R.drawable.shape4_f54343_border_fdf0f0_content_n);
        } else {
            holder.charge.setBackgroundResource(R.drawable.shape4_border_999999_bt_n);
        }
        return convertView;
    }

    class ViewHolder {
        TextView charge;
    }
}
