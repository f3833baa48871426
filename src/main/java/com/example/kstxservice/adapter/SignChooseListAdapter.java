/*
 * Backs a ListView of storage plans, showing each plan's money and space on one line next to a
 * radio button. At most one row is checked: the one whose position equals selectPosition. It
 * starts at -1, so nothing is checked until the caller sets a position with setSelectPosition and
 * notifies the adapter to redraw. Rows reuse convertView and keep their child views in a
 * ViewHolder stored in the view's tag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.entity.SpacePriceEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

@SuppressWarnings("unused")
public class SignChooseListAdapter extends BaseAdapter {

    private Context context;

    private List<SpacePriceEntity> list;

    LayoutInflater mInflater;

    /**
     * Stored from the constructor but not read by any method here.
     */
    private int pageRank;

    private int selectPosition = -1;

    public SignChooseListAdapter(List<SpacePriceEntity> list, Context context,int pageRank){
        this.list = list;
        this.context = context;
        this.pageRank = pageRank;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder mHolder ;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag. Otherwise the tag set on this branch is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sign_choose_list_item, parent, false);
            mHolder = new ViewHolder();
            mHolder.title = convertView.findViewById(R.id.title);
            mHolder.select = convertView.findViewById(R.id.id_select);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        SpacePriceEntity entity = list.get(position);
        mHolder.title.setText(StrUtil.getZeroStr(entity.getMoney())+"元 "+StrUtil.getFianlSizeFromMB0(entity.getSpace()));
        // Setting checked in both branches clears a state left over from a recycled row.
        if (selectPosition == position){
            mHolder.select.setChecked(true);
        } else mHolder.select.setChecked(false);
        return convertView;
    }

    class ViewHolder{
        TextView title;
        RadioButton select;
    }
}
