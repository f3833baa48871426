/*
 * Fills a list of oral-history book entries from a list of EbookcasesEntity: cover, title,
 * creation time, description, author, and view and comment counts. getView inflates a row only
 * when no recycled view is offered. It stores a ViewHolder in the view's tag, so later binds skip
 * the findViewById lookups.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOralHistoriesListAdapter extends BaseAdapter {

    private ImageLoader imgloader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Context context;
    private List<EbookcasesEntity> list;


    /**
     * Keeps the caller's list by reference; getCount and getView read it directly, so changes show
     * after notifyDataSetChanged().
     */
    public MyOralHistoriesListAdapter(Context context, List<EbookcasesEntity> list, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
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
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse. The new holder is attached with
        // setTag so that the else branch can recover it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_oralhistories_list_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.book_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.book_title);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.time);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            holder.comments_num = (TextView) convertView.findViewById(R.id.comments_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EbookcasesEntity ebookcases = list.get(position);

        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover URL is the domain prefix from MyApplication joined directly to the entity's
        // upload path, with book_default passed as the default image.
        String url = MyApplication.getInstance().getQiNiuDamainStr() + ebookcases.getUpload_file_path();
        GlideUtil.setImg(holder.iv, context, url,
                R.drawable.book_default);

        holder.tvTitle.setText(StrUtil.getEmptyStr(ebookcases.getEbook_title()));
        holder.tvCreateTime.setText(StrUtil.getEmptyStr(ebookcases.getCreated_at()));
        holder.desc.setText(StrUtil.getEmptyStr(ebookcases.getEbook_desc()));
        holder.nick_name.setText(StrUtil.getEmptyStr(ebookcases.getAuthor()));

        // Both counts pass through getZeroStr and are wrapped in full-width parentheses after the
        // 浏览 and 评论 labels.
        holder.skim_num.setText("浏览（" + StrUtil.getZeroStr(ebookcases.getSkim_num()) + "）");
        holder.comments_num.setText("评论（" + StrUtil.getZeroStr(ebookcases.getNum()) + "）");

        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle;
        private TextView tvCreateTime;
        private TextView desc;          //简介
        private TextView nick_name;     //作者
        private TextView skim_num;      //浏览
        private TextView comments_num;  //评论

    }
}
