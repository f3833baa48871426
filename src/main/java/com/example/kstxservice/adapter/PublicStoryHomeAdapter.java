/*
 * Fills a grid of story entries, showing each entry's image, event title, category title,
 * nickname, view count and comment count. getView follows the recycled-view pattern: a cell is
 * inflated and its children found only once, then its ViewHolder is fetched from the tag on later
 * reuse. All six fields are rebound on every call, so a reused cell shows only the current story.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicStoryHomeAdapter extends BaseAdapter {
    private Context context;
    private List<StoryEntity> list;

    public PublicStoryHomeAdapter() {
        super();
    }

    /**
     * Keeps the caller's list reference; the grid reflects changes only after
     * notifyDataSetChanged.
     */
    public PublicStoryHomeAdapter(Context context, List<StoryEntity> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list, so the list must be set before the adapter is
        // attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The inflated layout has no parent here, so its root layout params are not taken from the
        // grid.
        if (convertView == null) {
            // 获取item布局文件的View
            convertView = View.inflate(context, R.layout.pubclic_story_gv_item, null);
            holder = new ViewHolder();

            // 获取布局文件中的图标控件
            holder.iv = (ImageView) convertView.findViewById(R.id.story_itme_img);

            // 获取布局文件中的标题控件
            holder.tvTitle = (TextView) convertView.findViewById(R.id.story_title);
            // 获取布局文件中的描述控件
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            // 获取布局文件中的昵称控件
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            // 获取布局文件中的浏览数控件
            holder.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            // 获取布局文件中的评论数控件
            holder.num = (TextView) convertView.findViewById(R.id.num);
            // 设置标记
            convertView.setTag(holder);
        } else {
            // 获取标记
            holder = (ViewHolder) convertView.getTag();
        }

        // 获取list对应position位置上的StoryEntity对象
        StoryEntity story = list.get(position);
        // 获取当前图标路径
        String url = story.getUpload_file_path();
        // 设置图标
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Unlike the ebook and museum adapters, the upload path is used as the full URL with no
        // domain prefix; list_story is the placeholder image.
        GlideUtil.setImg(holder.iv, context, url, R.drawable.list_story);
        // 设置标题
        holder.tvTitle.setText(StrUtil.getEmptyStr(story.getTimeline_event_title()));
        // 设置分类标题
        holder.desc.setText(StrUtil.getEmptyStr(story.getTimeline_event_cat_title()));
        // 设置昵称
        holder.nick_name.setText(StrUtil.getEmptyStr(story.getNickname()));
        // 设置浏览数
        holder.skim_num.setText("浏览" + " " + StrUtil.getEmptyStr(story.getSkim_num()));
        // 设置评论数
        holder.num.setText("评论" + " " + StrUtil.getEmptyStr(story.getNum()));

        // 返回itemView
        return convertView;
    }

    /**
     * 封装item中的控件
     */
    class ViewHolder {
        /**
         * Fields are filled once at inflation and reused for every later bind of the same cell.
         */
        private ImageView iv;
        private TextView tvTitle;
        private TextView desc;
        private TextView nick_name;
        private TextView skim_num;
        private TextView num;
    }
}
