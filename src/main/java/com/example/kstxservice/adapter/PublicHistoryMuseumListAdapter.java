/*
 * Supplies list rows for history museums, each with a cover image, name, nickname, and view and
 * comment counts. A new holder is filled when a fresh view is inflated, or read back from the tag
 * of a recycled view. The entity at the position is then bound.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumListAdapter extends BaseAdapter {
    private List<HistoryMuseumEntity> list;
    private Context context;

    public PublicHistoryMuseumListAdapter(Context context, List<HistoryMuseumEntity> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.public_history_museum_list_item, null);

            viewHolder.iv = convertView.findViewById(R.id.img);
            viewHolder.tvTitle = convertView.findViewById(R.id.title);
            viewHolder.nick_name = convertView.findViewById(R.id.nick_name);
            viewHolder.skim_num = convertView.findViewById(R.id.skim_num);
            viewHolder.comments_num = convertView.findViewById(R.id.comments_num);
            viewHolder.user_img = convertView.findViewById(R.id.user_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HistoryMuseumEntity info = list.get(position);

        // The scale type is set on each bind because rows are reused.
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is loaded through setImgCircle from the domain string plus cover_photo, with a
        // fixed list cover drawable passed as the default.
        GlideUtil.setImgCircle(viewHolder.iv, context, MyApplication.getInstance().getQiNiuDamainStr() + info.getCover_photo(), R.drawable.history_museum_list_cover);

        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(info.getOfficial_history_name()));
        viewHolder.nick_name.setText(StrUtil.getEmptyStr(info.getNickname()));
        // Both counts go through StrUtil.getZeroStr and are wrapped in full-width parentheses,
        // whereas the home grid adapters use getEmptyStr for the view count.
        viewHolder.skim_num.setText("浏览（" + StrUtil.getZeroStr(info.getSkim_num()) + "）");
        viewHolder.comments_num.setText("评论（" + StrUtil.getZeroStr(info.getNum()) + "）");

        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private ImageView user_img;
        private TextView tvTitle;
        private TextView skim_num;
        private TextView nick_name;
        private TextView comments_num;
    }
}
