/*
 * Binds story entries to list rows. Each row shows a title, an optional ranking badge, the author
 * name and avatar, view and comment counts, the creation time and an optional content image.
 * onBindViewHolder chooses the badge colour and text from the ranking, and hides the badge or the
 * content image when its source field is empty. Images load through GlideUtil from the storage
 * domain string joined with the entry's path. Each ViewHolder keeps the click listener passed at
 * creation and forwards item clicks with the holder's position, so the listener must be set before
 * rows are created.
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
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StoryActivityRecyclerListAdater extends RecyclerView.Adapter<StoryActivityRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<StoryEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public StoryActivityRecyclerListAdater(Context context, List<StoryEntity> list) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     * Holders copy this listener in their constructor, so a later call does not affect rows that
     * already exist.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public StoryActivityRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_story_activity_list_recycler_content, viewGroup, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(StoryActivityRecyclerListAdater.ViewHolder viewHolder, int position) {
        StoryEntity storyEntity = list.get(position);
        viewHolder.title.setText(StrUtil.getEmptyStr(storyEntity.getTimeline_event_title()));
        // 判断排名
        if (!StrUtil.isEmpty(storyEntity.getRanking())) {
            // Visibility is set in both branches because holders are recycled. Otherwise a row
            // could keep the previous entry's badge.
            viewHolder.ranking.setVisibility(View.VISIBLE);

            // Ranks 1, 2 and 3 each get their own badge colour. Any other integer returned by
            // getZeroInt falls to the default colour.
            switch (StrUtil.getZeroInt(storyEntity.getRanking())) {
                case 1:
                    viewHolder.ranking.setLabelBackGroundColor(0xffffec45);
                    break;
                case 2:
                    viewHolder.ranking.setLabelBackGroundColor(0xffe4e7e7);
                    break;
                case 3:
                    viewHolder.ranking.setLabelBackGroundColor(0xffff9265);
                    break;
                default:
                    viewHolder.ranking.setLabelBackGroundColor(0x50000000);
                    break;
            }

            // The label embeds the same integer used for the colour. For example, a ranking that
            // converts to 2 shows the second colour with the text 第2名.
            viewHolder.ranking.setTextContent("第" + StrUtil.getZeroInt(storyEntity.getRanking()) + "名");
        } else {
            viewHolder.ranking.setVisibility(View.INVISIBLE);
        }
        viewHolder.name.setText(StrUtil.getEmptyStr(storyEntity.getNickname()));
        viewHolder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(storyEntity.getSkim_num()) + " ");
        viewHolder.comment_num.setText("评论 " + StrUtil.getEmptyStr(storyEntity.getNum()) + " ");
        viewHolder.time.setText(StrUtil.getEmptyStr(storyEntity.getCreated_at()));
        viewHolder.content_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 判断是否有图片
        if (!StrUtil.isEmpty(storyEntity.getUpload_file_path())) {
            viewHolder.content_img.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(viewHolder.content_img, context, MyApplication.getInstance().getQiNiuDamainStr() + storyEntity.getUpload_file_path(), R.drawable.list_story);
        } else {
            viewHolder.content_img.setVisibility(View.GONE);
        }

        // The avatar has no emptiness check, so it is requested for every row using the domain
        // prefix joined with whatever getUser_img returns.
        GlideUtil.setImgCircle(viewHolder.userimg, context, MyApplication.getInstance().getQiNiuDamainStr() + storyEntity.getUser_img(), R.drawable.list_story);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView userimg; //用户头像
        private ImageView content_img; //内容图片
        private TextView title; //标题
        private LabelView ranking;//ranking
        private TextView name;  //用户名
        private TextView skim_num; // 浏览次数
        private TextView comment_num; // 评论次数
        private TextView time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        // 在自定义的ViewHolder构造函数中执行findViewById
        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            userimg = (ImageView) view.findViewById(R.id.userimg);
            content_img = (ImageView) view.findViewById(R.id.content_img);
            title = (TextView) view.findViewById(R.id.title);
            ranking = (LabelView) view.findViewById(R.id.ranking);
            name = (TextView) view.findViewById(R.id.name);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comment_num = (TextView) view.findViewById(R.id.comment_num);
            time = (TextView) view.findViewById(R.id.time);
            // The listener is stored per holder, so changing the adapter's listener later does not
            // update existing rows.
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);// 设置item的点击响应
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
        }
    }
}
