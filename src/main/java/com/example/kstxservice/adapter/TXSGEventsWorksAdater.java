/*
 * Binds one row of a mixed list whose models may be videos, stories, photo albums or history
 * exhibitions, all drawn into one shared layout. fillData first hides the optional txsg_events
 * label. It then checks the model's runtime type and fills the image, title, author, view count
 * and comment count for that type. Rows are recycled, so each branch sets image visibility and
 * scale type on every bind, and for stories the title height too, rather than relying on layout
 * defaults. Image URLs are built per type: video covers are used as given, story images go through
 * getFinalQiNiuUrl, and album and exhibition images get the getQiNiuDamainStr prefix.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class TXSGEventsWorksAdater extends BGARecyclerViewAdapter<Object> {
    /**
     * Context used for image loading and dp-to-pixel conversion, held for the adapter's lifetime.
     */
    private Context context;

    /**
     * layoutRes is the one item layout used for every model type. It must contain img, title,
     * nick_name, skim_num and comments_num; exhibitions also need type, and videos need duration.
     */
    public TXSGEventsWorksAdater(RecyclerView recyclerView, Context context, int layoutRes) {
        super(recyclerView, layoutRes);
        this.context = context;
    }

    /**
     * No child views get listeners here.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper holder, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, Object model) {
        // The layout may lack this view, hence the null check; when present it is hidden for every
        // model type.
        TextView txsg_events = (TextView) helper.getView(R.id.txsg_events);
        if (txsg_events != null) {
            txsg_events.setVisibility(View.GONE);
        }
        //视频
        if (model instanceof VideoEntity) {
            VideoEntity entity = (VideoEntity) model;
            ImageView img = helper.getView(R.id.img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, entity.getVideo_cover_path(), R.drawable.video_996_560, true, true, true, true, 4);
            helper.setText(R.id.title, StrUtil.getEmptyStr(entity.getVideo_desc()))
                    .setText(R.id.nick_name, StrUtil.getEmptyStr(entity.getNickname()))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()));
            // Only the exact string "00:00:00" hides the duration; any other value, including
            // null, is shown through getZeroStr.
            if ("00:00:00".equals(entity.getDuration())) {
                helper.setVisibility(R.id.duration, View.GONE);
            } else {
                helper.setVisibility(R.id.duration, View.VISIBLE)
                        .setText(R.id.duration, StrUtil.getZeroStr(entity.getDuration()));
            }
        }
        //故事
        if (model instanceof StoryEntity) {
            StoryEntity entity = (StoryEntity) model;
            ImageView img = helper.getView(R.id.img);
            TextView title = helper.getView(R.id.title);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A story with no image hides img and gives the title 49dp; a story with an image
            // gives the title 78dp. Both branches set the height because a recycled row may still
            // carry the other height.
            if (StrUtil.isEmpty(entity.getUpload_file_path())) {//无图
                img.setVisibility(View.GONE);
                //动态改变高度
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                layoutParams.height = ScreenUtil.dp2px(49, context);
                title.setLayoutParams(layoutParams);
            } else {//有图
                //动态改变高度
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                layoutParams.height = ScreenUtil.dp2px(78, context);
                title.setLayoutParams(layoutParams);
                // Made visible again because a recycled row may have been hidden by an imageless
                // story.
                img.setVisibility(View.VISIBLE);
                GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getUpload_file_path()), R.drawable.story_312_234, true, true, true, true, 4);
            }
            title.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
            // Only stories shorten the nickname, using a count of 5 and a "..." end marker; the
            // other types show it whole.
            helper.setText(R.id.nick_name, StrUtil.subStrFromStartByCountWithEndFlag(entity.getNickname(), 5, "..."))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()));
        }
        //图册
        if (model instanceof PhotosHistorieseEntity) {
            PhotosHistorieseEntity entity = (PhotosHistorieseEntity) model;
            ImageView img = helper.getView(R.id.img);
            // Albums and exhibitions use FIT_START, unlike the CENTER_CROP used for videos and
            // stories.
            img.setScaleType(ImageView.ScaleType.FIT_START);
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path(), R.drawable.history_museum_996_747, true, true, true, true, 4);
            helper.setText(R.id.title, StrUtil.getEmptyStr(entity.getGalary_title()))
                    .setText(R.id.nick_name, StrUtil.getEmptyStr(entity.getNickname()))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()));
        }
        //历史展览
        if (model instanceof HistoryMuseumEntity) {
            HistoryMuseumEntity entity = (HistoryMuseumEntity) model;
            ImageView img = helper.getView(R.id.img);
            img.setScaleType(ImageView.ScaleType.FIT_START);
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.history_museum_996_747, true, true, true, true, 4);
            // Exhibitions also write the panel count into the type view, read through getZeroInt
            // where the other counts use getZeroStr.
            helper.setText(R.id.title, StrUtil.getEmptyStr(entity.getOfficial_history_name()))
                    .setText(R.id.nick_name, StrUtil.getEmptyStr(entity.getNickname()))
                    .setText(R.id.skim_num, "浏览 " + StrUtil.getZeroStr(entity.getSkim_num()))
                    .setText(R.id.comments_num, "评论 " + StrUtil.getZeroStr(entity.getNum()))
                    .setText(R.id.type, "展板数 " + StrUtil.getZeroInt(entity.getPanels_number()));
        }
    }
}
