/*
 * Fills a grid of the user's channels, where each cell shows the channel name and, for editable
 * channels in delete mode, a delete icon. Cells are recycled through convertView, with a
 * ViewHolder stored as the view's tag. mode is compared only against
 * NavigationActivity.NORMAL_MODE. setMode changes it for cells drawn afterwards, so the caller has
 * to refresh the grid to update cells already shown.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 *  频道-我的栏目
 */

public class MyChannelGridViewAdapter extends BaseAdapter {

    /**
     * Any value other than NavigationActivity.NORMAL_MODE counts as delete mode.
     */
    private int mode;  //正常模式 、删除模式

    private Context context;
    private List<MyChannelEntity> list;

    public MyChannelGridViewAdapter() {
    }

    public MyChannelGridViewAdapter(Context context, List<MyChannelEntity> list, int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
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
        // The position itself serves as the id, so ids shift when items before it are removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //初始化布局
        if(convertView==null){
            // Inflated with no parent; the grid supplies the layout params when it adds the cell.
            convertView = View.inflate(context, R.layout.item_navigation_my_channel, null);
            viewHolder=new ViewHolder();
            //获取组件
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.delete_iv = (ImageView) convertView.findViewById(R.id.delete_iv);
            //绑定holder
            convertView.setTag(viewHolder);
        }else {
            // The tag was set when this view was first inflated, so a reused view always carries
            // its holder.
            viewHolder=(ViewHolder) convertView.getTag();
        }

        //设置组件值
        MyChannelEntity dataBean = list.get(position);
        // Head child type "1" marks a fixed channel: grey background and no delete icon whatever
        // the mode.
        if("1".equals(dataBean.getHead_child_type())){
            //不允许编辑
            viewHolder.title.setBackgroundResource(R.drawable.shape6_cccccc);
            viewHolder.delete_iv.setVisibility(View.GONE);
        }else {
            //允许编辑
            viewHolder.title.setBackgroundResource(R.drawable.white_gray_shape_6_selector);
            //模式
            if(mode == NavigationActivity.NORMAL_MODE){
                // Editable channels show the delete icon in every mode except NORMAL_MODE.
                viewHolder.delete_iv.setVisibility(View.GONE);
            }else {
                viewHolder.delete_iv.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.title.setText(StrUtil.getEmptyStr(dataBean.getHistory_type_name()));

        return convertView;
    }

    class ViewHolder {
        TextView title; //文字
        ImageView delete_iv; //删除按钮
    }


}
