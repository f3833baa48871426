/*
 * Lists spouses by name in a ListView, reusing the parents-selection row layout and recycling rows
 * through the view's tag. The label above each name depends on the sex passed to the constructor,
 * so every row in the list shares one label.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.MemberRelationInfo.Spouse;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SelectSpouseListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holder of the row last handled by getView; it is reassigned on every call.
     */
    ViewHolder vh = null;
    private List<Spouse> list;
    private String sex;

    public SelectSpouseListAdapter(Context context, List<Spouse> list, String sex) {
        this.context = context;
        this.list = list;
        this.sex = sex;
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
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.select_parents_item, null);
            /**
             * 查找id
             */
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.name_title = (TextView) convertView.findViewById(R.id.name_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Spouse spouse = list.get(position);

        vh.name.setText(StrUtil.getEmptyStr(spouse.getSpousename()));
        // A sex of "1" labels the name as the mother's. Any other value, null included, labels it
        // as the father's.
        vh.name_title.setText("1".equals(sex) ? "母亲姓名：" : "父亲姓名：");
        return convertView;
    }

    class ViewHolder {
        private TextView name;
        private TextView name_title;
    }
}
