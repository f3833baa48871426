/*
 * Draws a story card and routes taps on it to detail, topic and profile pages. onBindViewHolder
 * uses the mode passed down from the list adapter to decide whether the topic title, author
 * avatar, nickname or share text appear. It then sets the title, cover, title height and counters
 * the same way for every mode. StroyVH reports taps on the card, the topic title and the avatar
 * with distinct action codes. onCLick maps each code to a page jump, but only once the item has an
 * event_id.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

// 故事adapter
public class StoryCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * Shared instance used for story rows and also returned by the factory for any type it does
     * not list.
     */
    private static StoryCommonAdapter adater = new StoryCommonAdapter();

    public static StoryCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName() {
        return StoryCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        return TYPE_STORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosition, boolean isGroupItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_story_list_item, parent, false);
        return new StoryCommonAdapter.StroyVH(view, recyclerViewItemClickL, parentPosition, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<ProjectCommonEntity> list, int mode, Context context, int photoMaxShowNum) {
        if (!(viewHolder instanceof StoryCommonAdapter.StroyVH))
            return;
        ProjectCommonEntity projectCommon = list.get(position);
        StoryCommonAdapter.StroyVH holder = (StoryCommonAdapter.StroyVH) viewHolder;
        // A mode outside 1 to 4 updates none of the topic title, avatar or name views, so they
        // keep whatever a recycled holder showed before.
        switch (mode) {
            // 1，不显示活动名称，显示头像；2，显示名字
            case 3:
            case 4:
                // Passing needShow false hides the topic title whatever the item holds, so modes 3
                // and 4 never show it.
                settTopicTxsgTitle(holder.topic_txsg_title, null, false);
                setUserImg(context, holder.img_user, projectCommon.getUser_img(), true);
                holder.share_or_username.setText(StrUtil.getUnknownStr(projectCommon.getNickname()));
                break;
            case 2:
                // The topic title appears only when txsg_events_id is set; the avatar is hidden
                // and the name slot shows the share-state text built from getShared_flg.
                settTopicTxsgTitle(holder.topic_txsg_title, StrUtil.isEmpty(projectCommon.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(projectCommon.getTxsg_events_name()), true);
                setUserImg(context, holder.img_user, null, false);
                holder.share_or_username.setText(StrUtil.getShareStr(projectCommon.getShared_flg(), StrUtil.STORY));
                break;
            // 1，显示头像，显示活动名称；2，显示名字
            case 1:
                // Same topic rule as mode 2, but with the avatar and nickname instead of the share
                // text.
                settTopicTxsgTitle(holder.topic_txsg_title, !StrUtil.isEmpty(projectCommon.getTxsg_events_id()) ? StrUtil.getUnknownStr(projectCommon.getTxsg_events_name()) : null, true);
                setUserImg(context, holder.img_user, projectCommon.getUser_img(), true);
                holder.share_or_username.setText(StrUtil.getUnknownStr(projectCommon.getNickname()));
                break;
        }
        holder.event_name.setText(StrUtil.getUnknownStr(projectCommon.getTitle()));
        // Both branches set the title height because holders are recycled: a card bound earlier
        // without a cover would otherwise keep 49dp when it is later bound to a story with a
        // cover.
        if (StrUtil.isEmpty(projectCommon.getCover_path())) {
            // 没有封面，自动调节文字高度
            holder.img.setVisibility(View.GONE);
            // The cast requires event_name to sit in a ConstraintLayout, and setLayoutParams is
            // what applies the changed height.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.event_name.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(49, context);
            holder.event_name.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.event_name.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(78, context);
            holder.event_name.setLayoutParams(layoutParams);
            holder.img.setVisibility(View.VISIBLE);
            // The path is already known to be non-empty here, so setCoverImg only takes its
            // loading branch.
            setCoverImg(context, holder.img, projectCommon.getCover_path());
        }

        // Counts go through StrUtil.getZeroStr before being joined to their labels.
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(projectCommon.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(projectCommon.getComment_num()));
    }

    /**
     * Shows the text wrapped in '#' only when needShow is true and the text is non-empty; for
     * example "Spring" becomes "#Spring#". Otherwise the view is set to GONE.
     */
    private void settTopicTxsgTitle(TextView topicTxsgTitle, String topicTxsgTitleStr, boolean needShow) {
        if (needShow && !StrUtil.isEmpty(topicTxsgTitleStr)) {
            topicTxsgTitle.setVisibility(View.VISIBLE);
            topicTxsgTitle.setText("#" + topicTxsgTitleStr + "#");
        } else {
            topicTxsgTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the cover for an empty path; otherwise resolves the path with
     * MyApplication.getFinalQiNiuUrl and loads it through GlideUtil.setUrlWithGlideRound with
     * story_312_234 as placeholder.
     */
    private void setCoverImg(Context context, ImageView img, String imgPath) {
        if (StrUtil.isEmpty(imgPath)) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getFinalQiNiuUrl(imgPath), R.drawable.story_312_234, true, true, true, true, 4f);
        }
    }

    /**
     * Shows the avatar only when needShow is true and a path exists, loading the resolved URL as a
     * circle with user_img as placeholder; otherwise the avatar is set to GONE.
     */
    private void setUserImg(Context context, ImageView imgUser, String imgPath, boolean needShow) {
        if (needShow && !StrUtil.isEmpty(imgPath)) {
            imgUser.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(imgUser, context, MyApplication.getInstance().getFinalQiNiuUrl(imgPath), R.drawable.user_img);
        } else {
            imgUser.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCLick(Activity context, ProjectCommonEntity projectCommonEntity, int actionType) {
        // Every action needs a non-null entity with an event_id, even the profile jump, which
        // itself only uses sys_account_id.
        if (projectCommonEntity == null || StrUtil.isEmpty(projectCommonEntity.getEvent_id()))
            return;
        switch (actionType) {
            case TYPE_ITEM:
                TopicPageJumpHelper.jumpTalkDetailActivity(context, projectCommonEntity, true, false);
                break;
            case TYPE_TXSG_TOPIC_TITLE:
                TopicPageJumpHelper.jumpTopicOrTXSGDetail(context, projectCommonEntity, true, null);
                break;
            case TYPE_CREATE_USERID:
                PersonalHomePageActivity.jumpToTheActivity(context, projectCommonEntity.getSys_account_id());
                break;
        }
    }


    /**
     * Finds the card's views once, and gives the card, topic title and avatar this holder as their
     * click listener.
     */
    public class StroyVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int parentPosi = -1;
        private TextView topic_txsg_title;
        private ImageView img;
        private ImageView img_user;
        private TextView event_name;
        private TextView comments_num;
        private TextView skim_num;
        private TextView time;
        private TextView share_or_username;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;

        public StroyVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            topic_txsg_title = itemView.findViewById(R.id.topic_txsg_title);
            img = itemView.findViewById(R.id.img);
            img_user = itemView.findViewById(R.id.img_user);
            event_name = itemView.findViewById(R.id.event_name);
            comments_num = itemView.findViewById(R.id.comments_num);
            skim_num = itemView.findViewById(R.id.skim_num);
            time = itemView.findViewById(R.id.time);
            share_or_username = itemView.findViewById(R.id.share_or_username);

            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            itemView.setOnClickListener(this);
            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                // A card tap is recognised by comparing ids with itemView; the switch below
                // matches only the topic title and avatar ids, so each tap yields one listener
                // call.
                if (v.getId() == itemView.getId())
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                switch (v.getId()) {
                    case R.id.topic_txsg_title:
                        // The first position is parentPosi for group holders and the holder's own
                        // position otherwise; the second is the holder's own position in both
                        // cases.
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_TXSG_TOPIC_TITLE);
                        break;
                    case R.id.img_user:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_CREATE_USERID);
                        break;
                }
            }
        }
    }
}
