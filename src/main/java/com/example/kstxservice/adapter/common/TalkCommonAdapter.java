/*
 * Binds talk rows for a list whose row types are each handled by a ProjectCommonAdapterInterface
 * implementation, then routes their clicks to other screens. The single shared instance inflates
 * talk_story_list_item and fills a TalkVH from a ProjectCommonEntity. TalkVH reports taps on the
 * row, the avatar and the topic title to a RecyclerViewItemAndChildClickL as TYPE_ITEM,
 * TYPE_CREATE_USERID or TYPE_TXSG_TOPIC_TITLE. The caller then passes the entity and that type
 * back to onCLick, which opens the matching screen. sourceType decides which of topic tag, avatar,
 * nickname or share text a row shows, and imgListNum sets the column count of the cover image
 * grid.
 */
package com.example.kstxservice.adapter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Arrays;
import java.util.List;

public class TalkCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * The instance keeps no per-row state, so one object can serve every list; all row data lives
     * in the holders it creates.
     */
    private static TalkCommonAdapter adater = new TalkCommonAdapter();

    public static TalkCommonAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        // The hosting adapter uses this value to route rows of this type to this class.
        return TYPE_TXSG_TALK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.talk_story_list_item, parent, false);
        // The click listener, parent position and group flag go into the holder, because clicks
        // are reported from there rather than from this adapter.
        return new TalkCommonAdapter.TalkVH(view, recyclerViewItemClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> dataList, int sourceType, Context context, int imgListNum) {
        if (holder instanceof TalkVH) {
            // position indexes dataList directly, so it must be a valid index into that list.
            ProjectCommonEntity entity = dataList.get(position);
            TalkVH mHolder = (TalkVH) holder;
            // 1 shows the topic tag only when txsg_events_id is set, plus avatar and nickname; 2
            // shows the topic tag, hides the avatar and shows share text built with StrUtil.STORY;
            // 3 and 4 hide the tag and show avatar and nickname. Any other value leaves these
            // three views as an earlier bind set them.
            switch (sourceType) {
                case 1:
                    // A set event id with an empty event name still shows a tag, because
                    // getUnknownStr supplies the fallback text for the name.
                    settTopicTxsgTitle(mHolder.topic_txsg_title, !StrUtil.isEmpty(entity.getTxsg_events_id()) ? StrUtil.getUnknownStr(entity.getTxsg_events_name()) : null, true);
                    setUserImg(context, mHolder.img_user, entity.getUser_img(), true);
                    mHolder.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
                case 2:
                    settTopicTxsgTitle(mHolder.topic_txsg_title, StrUtil.isEmpty(entity.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(entity.getTxsg_events_name()), true);
                    setUserImg(context, mHolder.img_user, null, false);
                    mHolder.share_or_username.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.STORY));
                    break;
                case 3:
                case 4:
                    settTopicTxsgTitle(mHolder.topic_txsg_title, null, false);
                    setUserImg(context, mHolder.img_user, entity.getUser_img(), true);
                    mHolder.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
            }
            // Counts go through getZeroStr before the fixed label prefix, so a missing count shows
            // that method's fallback text rather than "null".
            mHolder.event_name.setText(StrUtil.getUnknownStr(entity.getTitle()));
            mHolder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            mHolder.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));
            String cover_path = entity.getCover_path();
            if (!StrUtil.isEmpty(cover_path)) {
                // cover_path holds a comma-separated list: "a.jpg,b.jpg" gives two images, while
                // ",," gives an empty array because split drops trailing empty strings, so the
                // grid is hidden.
                String[] covers = cover_path.split(",");
                if (covers != null && covers.length > 0) {
                    mHolder.img_rv.setVisibility(View.VISIBLE);
                    // setMaxShowSize passes imgListNum to ImgRecyListAdapter, which is the same
                    // number used for the grid's columns.
                    ImgRecyListAdapter adapter = new ImgRecyListAdapter(context, Arrays.asList(covers));
                    adapter.setMaxShowSize(imgListNum);
                    // Vertical scrolling is turned off so the nested grid does not scroll by
                    // itself inside the outer list.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, imgListNum) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mHolder.img_rv.setLayoutManager(gridLayoutManager);
                    // the tag marks that the spacing decoration was already added to this reused view
                    if (StrUtil.isEmpty(mHolder.img_rv.getTag(-100))) {
                        mHolder.img_rv.setTag(-100, "true");
                        // Without the tag check, each rebind of a recycled holder would add
                        // another decoration. The spacing would then grow every time the holder is
                        // reused.
                        mHolder.img_rv.addItemDecoration(new GridSpacingItemDecoration(imgListNum, ScreenUtil.dp2px(8.0F, context), true));
                    }
                    // Turning off nested scrolling stops the inner grid from joining the outer
                    // list's scroll handling.
                    mHolder.img_rv.setNestedScrollingEnabled(false);
                    mHolder.img_rv.setAdapter(adapter);
                } else {
                    mHolder.img_rv.setVisibility(View.GONE);
                }
            } else {
                mHolder.img_rv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the title in hashes, for example "Spring" becomes "#Spring#". The view is hidden when
     * isShow is false or the title is empty.
     */
    private void settTopicTxsgTitle(TextView textView, String title, boolean isShow) {
        if (isShow && !StrUtil.isEmpty(title)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("#" + title + "#");
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar as a circle through MyApplication's getFinalQiNiuUrl, with user_img as the
     * placeholder drawable. It is hidden when isShow is false or no path is given.
     */
    private void setUserImg(final Context context, ImageView img_user, final String user_img, boolean isShow) {
        if (isShow && !StrUtil.isEmpty(user_img)) {
            img_user.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(img_user, context, MyApplication.getInstance().getFinalQiNiuUrl(user_img), R.drawable.user_img);
        } else {
            img_user.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCLick(final Activity activity, final ProjectCommonEntity entity, int clickType) {
        // Every click type is ignored when the entity is null or its event_id is empty, including
        // the avatar click, which uses sys_account_id.
        if (entity != null && !StrUtil.isEmpty(entity.getEvent_id())) {
            switch (clickType) {
                // user avatar
                case TYPE_CREATE_USERID:
                    PersonalHomePageActivity.jumpToTheActivity(activity, entity.getSys_account_id());
                    break;
                // topic title
                case TYPE_TXSG_TOPIC_TITLE:
                    TopicPageJumpHelper.jumpTopicOrTXSGDetail(activity, entity, true, null);
                    break;
                // whole item
                case TYPE_ITEM:
                    TopicPageJumpHelper.jumpTalkDetailActivity(activity, entity, true, false);
                    break;
            }
        }
    }

    /**
     * Caches the row's views. parentPosi and isGroupItem let a row inside a group report the
     * group's position to the listener.
     */
    public class TalkVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView topic_txsg_title;
        private ImageView img_user;
        private TextView event_name;
        private TextView comments_num;
        private TextView skim_num;
        private TextView time;
        private TextView share_or_username;
        private RecyclerView img_rv;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private int parentPosi = -1;
        private boolean isGroupItem;

        @SuppressLint("ClickableViewAccessibility")
        public TalkVH(View view, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(view);
            topic_txsg_title = view.findViewById(R.id.topic_txsg_title);
            img_user = view.findViewById(R.id.img_user);
            event_name = view.findViewById(R.id.event_name);
            comments_num = view.findViewById(R.id.comments_num);
            skim_num = view.findViewById(R.id.skim_num);
            time = view.findViewById(com.google.zxing.R.id.time);
            share_or_username = view.findViewById(R.id.share_or_username);
            img_rv = view.findViewById(R.id.img_rv);

            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            view.setOnClickListener(this);

            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
            // When a finger lifts on the image grid, the touch is forwarded as a click on the
            // whole row. Returning false lets the grid still handle the same touch.
            img_rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() != 0 && event.getAction() == MotionEvent.ACTION_UP) {
                        itemView.callOnClick();
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                if (v.getId() == itemView.getId()) {
                    // The first position is parentPosi when the row sits in a group, otherwise the
                    // row's own adapter position; the second is always the row's own position. For
                    // example, row 3 inside group 1 reports (1, 3).
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                }
                // Child views are told apart by id, so each of these views reports its own click
                // type.
                switch (v.getId()) {
                    case R.id.img_user:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_CREATE_USERID);
                        break;
                    case R.id.topic_txsg_title:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_TXSG_TOPIC_TITLE);
                        break;
                }
            }
        }
    }
}
