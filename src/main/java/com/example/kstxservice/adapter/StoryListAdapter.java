/*
 * Supplies a ListView-style BaseAdapter with story rows showing a cover image, title, category
 * title, view and comment counts, and creation time. getView inflates a row only when no recycled
 * view is offered. It caches the row's child views in a ViewHolder attached as the view's tag. On
 * reuse it recovers them from that tag, then fills them from the entry at the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Describe: 故事列表适配器
 */
public class StoryListAdapter extends BaseAdapter {
    private Context context;
    private List<StoryEntity> list;
    /**
     * Reassigned on every getView call before use, so it only holds the holder of the row
     * currently being bound.
     */
    ViewHolder vh = null;
    private UserEntity user;

    public StoryListAdapter(Context context, List<StoryEntity> list, UserEntity user) {
        super();
        this.context = context;
        this.list = list;
        this.user = user;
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
        // Ids equal positions, so the same entry gets a different id after items are inserted
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle. A new row is inflated and its
        // children are looked up once, and the tag lets later calls skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.public_home_story_list_item, null);
            vh.iv = (ImageView) convertView
                    .findViewById(R.id.story_itme_img);
            vh.tvTitle = (TextView) convertView
                    .findViewById(R.id.story_title);
            vh.desc = (TextView) convertView
                    .findViewById(R.id.desc);
            vh.skim_num = (TextView) convertView
                    .findViewById(R.id.skim_num);
            vh.num = (TextView) convertView
                    .findViewById(R.id.num);
            vh.time = (TextView) convertView
                    .findViewById(R.id.time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        StoryEntity baseListEntity = list.get(position);

        // Unlike the RecyclerView adapters, this adapter gets the image URL from getFinalQiNiuUrl
        // instead of joining the domain string by hand.
        String imgUrl = MyApplication.getInstance().getFinalQiNiuUrl(baseListEntity.getUpload_file_path());
        vh.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Image, texts and scale type are rewritten on every call, so a recycled row shows nothing
        // from its previous entry.
        GlideUtil.setImg(vh.iv, context, imgUrl, R.drawable.list_story);
        vh.tvTitle.setText(StrUtil.getEmptyStr(baseListEntity.getTimeline_event_title()));
        vh.desc.setText(StrUtil.getEmptyStr(baseListEntity.getTimeline_event_cat_title()));
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(baseListEntity.getSkim_num()) + " ");
        vh.num.setText("评论 " + StrUtil.getEmptyStr(baseListEntity.getNum()) + " ");
        vh.time.setText(StrUtil.getEmptyStr(baseListEntity.getCreated_at()));

        // The view is returned whether new or recycled, so the ListView can offer it back on a
        // later call.
        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle;
        private TextView desc;
        private TextView skim_num; // 浏览次数
        private TextView num; // 评论次数
        private TextView time;
    }
}
