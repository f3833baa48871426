/*
 * Fills a ListView with IntegralDetailRecordEntity rows showing title, time and score, recycling
 * rows through the view tag. The symbol is fixed for each adapter, so every row gets the same
 * prefix before its score.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.IntegralDetailRecordEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class IntegralDetailRecordListAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralDetailRecordEntity> list;
    private String symbol;

    public IntegralDetailRecordListAdapter(List<IntegralDetailRecordEntity> list, Context context, String symbol) {
        this.list = list;
        this.context = context;
        this.symbol = symbol;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        IntegralDetailRecordEntity item = list.get(i);
        if (view == null) {
            view = View.inflate(context, R.layout.item_integral_detail_record_list, null);
            viewHolder = new ViewHolder();
            viewHolder.title = view.findViewById(R.id.title);
            viewHolder.time = view.findViewById(R.id.time);
            viewHolder.socre = view.findViewById(R.id.socre);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A title without a colon is kept whole, and an empty string splits into one empty
        // element, so index 0 exists. Example: "Sign in:extra" shows "Sign in", and ":x" shows an
        // empty title.
        viewHolder.title.setText(StrUtil.getEmptyStr(item.getTitle()).split(":")[0]);//只显示冒号前的部分
        viewHolder.time.setText(StrUtil.getEmptyStr(item.getTime()));
        // Example: with symbol "+" and a score that StrUtil yields as 10, the row shows "+10".
        viewHolder.socre.setText(symbol + StrUtil.getZeroInt(item.getScore()));


        return view;
    }

    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView socre;
    }

}
