/*
 * Lists charge standards in a ListView as "money元 days天" rows, each with a radio button. Selection
 * is a single index held by the adapter. It starts at -1, so no row is checked until
 * setSelectPosition is called, and the list shows the new selection only once it is redrawn.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/***
 * 收费标准列表构建器
 *
 */
public class HistoryMuseumTicketListAdapter extends BaseAdapter {
    private Context context;
    private List<ChargeStandardEntity> list;
    LayoutInflater mInflater;
    /**
     * -1 matches no row, meaning nothing is selected.
     */
    private int selectPosition = -1;
    private int pageRank;

    public HistoryMuseumTicketListAdapter(List<ChargeStandardEntity> list, Context context, int pageRank) {
        this.list = list;
        this.context = context;
        this.pageRank = pageRank;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. The holder is stored in the
        // view's tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.history_museum_sprice_list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title);
            viewHolder.select = (RadioButton) convertView.findViewById(R.id.id_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChargeStandardEntity chargeStandardEntity = list.get(position);
        // Money and days go through StrUtil helpers before joining, so money "30" with useful_time
        // "7" shows "30元 7天".
        viewHolder.title.setText(StrUtil.getZeroStr(chargeStandardEntity.getMoney())+"元 "+StrUtil.getZeroInt(chargeStandardEntity.getUseful_time())+"天");

        // The radio is set both ways because a recycled row may still be checked from the position
        // it showed before.
        if(selectPosition==position){
            viewHolder.select.setChecked(true);
        }else {
            viewHolder.select.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        RadioButton select;
        TextView title;
    }

}
