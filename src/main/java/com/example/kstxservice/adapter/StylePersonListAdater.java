/*
 * Shows story entries in a RecyclerView, using the same row layout and view ids as the ListView
 * story adapter. Each row has a cover image, title, category title, view and comment counts, and
 * creation time. onCreateViewHolder inflates the row and hands the current click listener to the
 * ViewHolder, which looks up the child views once. onBindViewHolder then fills them from the entry
 * at the position, joining the storage domain string with the upload path for the image. Item
 * clicks go through ViewHolder.onClick to that listener with the holder's position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StylePersonListAdater extends RecyclerView.Adapter<StylePersonListAdater.ViewHolder> {
    private Context context;
    private List<StoryEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public StylePersonListAdater(Context context, List<StoryEntity> list) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     * Must be called before rows are created, since each holder copies the listener in its
     * constructor.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public StylePersonListAdater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot set to false applies the parent's layout
        // params but leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.public_home_story_list_item, viewGroup, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(StylePersonListAdater.ViewHolder viewHolder, int position) {
        StoryEntity storyEntity = list.get(position);
        // The URL is a plain concatenation, so an empty upload path yields just the domain string.
        // GlideUtil is passed list_story as its placeholder argument.
        String imgUrl = MyApplication.getInstance().getQiNiuDamainStr() + storyEntity.getUpload_file_path();
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setImg(viewHolder.iv, context, imgUrl, R.drawable.list_story);
        // Every field is rewritten on each bind, so a recycled holder carries nothing over from
        // its previous entry.
        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(storyEntity.getTimeline_event_title()));
        viewHolder.desc.setText(StrUtil.getEmptyStr(storyEntity.getTimeline_event_cat_title()));
        viewHolder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(storyEntity.getSkim_num()) + " ");
        viewHolder.num.setText("评论 " + StrUtil.getEmptyStr(storyEntity.getNum()) + " ");
        viewHolder.time.setText(StrUtil.getEmptyStr(storyEntity.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle;
        private TextView desc;
        private TextView skim_num; // 浏览次数
        private TextView num; // 评论次数
        private TextView time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        // 在自定义的ViewHolder构造函数中执行findViewById
        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            // These ids match public_home_story_list_item, the layout inflated in
            // onCreateViewHolder.
            iv = (ImageView) view.findViewById(R.id.story_itme_img);
            tvTitle = (TextView) view.findViewById(R.id.story_title);
            desc = (TextView) view.findViewById(R.id.desc);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            num = (TextView) view.findViewById(R.id.num);
            time = (TextView) view.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);// 设置item的点击响应
        }

        @Override
        public void onClick(View view) {
            // Without a listener the click is ignored.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
        }
    }
}
