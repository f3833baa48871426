/*
 * Binds history-museum rows in the shared list that routes each row type to its own
 * ProjectCommonAdapterInterface implementation, and turns taps on those rows into navigation. The
 * type argument of onBindViewHolder decides which header parts appear: topic tag, author avatar,
 * and either the nickname or a share-status text. HistoryMuseumVH reports taps on the row, the
 * avatar and the topic tag with separate type codes. onCLick maps those codes to the topic detail
 * page, a server fetch of the museum, or the author's home page. The fetch refuses to open a
 * museum whose shared flag is "1" unless the current user owns it, and otherwise hands the museum
 * to PublicHistoryMuseumHelper.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * The single instance is shared by every list; row data comes only through method arguments.
     */
    private static HistoryMuseumCommonAdapter adater = new HistoryMuseumCommonAdapter();

    public static HistoryMuseumCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName() {
        return HistoryMuseumCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        return TYPE_HISTORY_MUSEUM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                                      RecyclerViewItemAndChildClickL recyclerViewItemAndChildClickL,
                                                      int parentPosi, boolean isGroupItem) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View adapter_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_txsg_history_museum_list_item, parent, false);
        return new HistoryMuseumVH(adapter_view, recyclerViewItemAndChildClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position, List<ProjectCommonEntity> list, int type, Context context, int maxLine) {
        // Holders from other adapters can reach this method and are skipped.
        if (holder instanceof HistoryMuseumVH) {
            ProjectCommonEntity entity = list.get(position);
            HistoryMuseumCommonAdapter.HistoryMuseumVH histVH = (HistoryMuseumCommonAdapter.HistoryMuseumVH) holder;
            // Type 1 shows the topic tag, avatar and nickname; type 2 shows the topic tag, hides
            // the avatar and shows share status; types 3 and 4 hide the tag and show the avatar
            // and nickname. Any other value skips all three views, so a recycled holder keeps what
            // it showed before.
            switch (type) {
                case 1:
                    // The tag text is null when there is no txsg_events_id, and settTopicTxsgTitle
                    // then hides the tag even if a topic name is present.
                    settTopicTxsgTitle(histVH.topic_txsg_title, StrUtil.isEmpty(entity.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(entity.getTxsg_events_name()), true);
                    setUserImg(context, histVH.img_user, entity.getUser_img(), true);
                    histVH.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
                case 2:
                    settTopicTxsgTitle(histVH.topic_txsg_title, StrUtil.isEmpty(entity.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(entity.getTxsg_events_name()), true);
                    // Passing false hides the avatar whatever URL the entity holds.
                    setUserImg(context, histVH.img_user, null, false);
                    // The share text comes from the entity's shared flag through
                    // StrUtil.getShareStr, not from the nickname.
                    histVH.share_or_username.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.OTHER));
                    break;
                case 3:
                case 4:
                    settTopicTxsgTitle(histVH.topic_txsg_title, null, false);
                    setUserImg(context, histVH.img_user, entity.getUser_img(), true);
                    histVH.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
            }
            histVH.event_name.setText(StrUtil.getUnknownStr(entity.getTitle()));
            // Joins the history type name and the panel count, e.g. type name "A" with 12 panels
            // gives "A / 展板数 12".
            histVH.content_page_count.setText(StrUtil.getUnknownStr(entity.getHistory_type_name()) + " / 展板数 " + StrUtil.getZeroInt(entity.getPanels_number()));
            // setCoverImg makes the image visible on every bind, so the cover never stays hidden.
            setCoverImg(context, histVH.img, entity.getCover_path());
            histVH.likes_num.setText("点赞 " + StrUtil.getZeroStr(entity.getLikeNumber()));
            histVH.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            histVH.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));

            // The spacer is hidden only on the last row; with 5 items, the row at adapter position
            // 4 gets GONE and rows 0 to 3 get VISIBLE.
            if (holder.getAdapterPosition() == list.size() - 1) {
                histVH.blank.setVisibility(View.GONE);
            } else {
                histVH.blank.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows "#name#" only when need is true and the name is non-empty; every other case sets GONE,
     * so a recycled row never keeps an old tag.
     */
    private void settTopicTxsgTitle(TextView topic_txsg_title, String txsg_title, boolean need) {
        if (need && !StrUtil.isEmpty(txsg_title)) {
            topic_txsg_title.setVisibility(View.VISIBLE);
            topic_txsg_title.setText("#" + txsg_title + "#");
        } else {
            topic_txsg_title.setVisibility(View.GONE);
        }
    }

    private void setCoverImg(Context context, ImageView img, String cover_path) {
        img.setVisibility(View.VISIBLE);
        GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getFinalQiNiuUrl(cover_path), R.drawable.video_996_560, true, true, true, true, 4);
    }

    /**
     * The avatar shows only when isShare is true and the URL is non-empty; it is then loaded as a
     * circle with user_img as the fallback, and otherwise it is set to GONE.
     */
    private void setUserImg(Context context, ImageView img_user, String user_img, boolean isShare) {
        if (isShare && !StrUtil.isEmpty(user_img)) {
            img_user.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(img_user, context, MyApplication.getInstance().getFinalQiNiuUrl(user_img), R.drawable.user_img);
        } else {
            img_user.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCLick(Activity activity, ProjectCommonEntity entity, int type) {
        // Every click type needs a non-empty event id, even the home-page jump, which uses
        // sys_account_id rather than the event id.
        if (entity != null && !StrUtil.isEmpty(entity.getEvent_id())) {
            switch (type) {
                case TYPE_TXSG_TOPIC_TITLE:
                    // The whole entity goes to TopicPageJumpHelper, which picks the topic detail
                    // from it.
                    TopicPageJumpHelper.jumpTopicOrTXSGDetail(activity, entity, true, null);
                    break;
                case TYPE_ITEM:
                    getHistoryMuseumData(entity.getEvent_id(), activity);
                    break;
                case TYPE_CREATE_USERID:
                    PersonalHomePageActivity.jumpToTheActivity(activity, entity.getSys_account_id());
                    break;
            }
        }
    }

    private void getHistoryMuseumData(String official_history_id, final Activity activity) {
        // POST request with a progress dialog that sends only the museum id, without the current
        // user id.
        MyRequest request = new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, activity).
                setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败").addStringParameter("official_history_id", official_history_id);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // Navigation needs result true and a parsed entity with a non-empty
                // official_history_id; everything else falls through to the final toast.
                if (jsonObject.getBooleanValue("result")) {
                    HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                    // The owner check compares the museum's sys_account_id with the user id from
                    // UserDataCache, and the shared flag is compared as the string "1".
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                        // a private museum can only be opened by its owner
                        if ("1".equals(historyMuseumEntity.getShared_flg()) && !historyMuseumEntity.getSys_account_id().equals(UserDataCache.getUserID(activity))) {
                            MyToast.makeText(activity, "该史馆已经为私密史馆，无法查看", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The final true argument is passed straight to the helper, which decides
                        // how the museum page opens.
                        PublicHistoryMuseumHelper.clickHistoryMuseumJump(activity, historyMuseumEntity, true);
                        return;
                    }
                }
                MyToast.makeText(activity, "数据有误,无法查看", Toast.LENGTH_SHORT);
            }
        });
    }

    public class HistoryMuseumVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView topic_txsg_title;
        private ImageView img;
        private ImageView img_user;
        private TextView event_name;
        private TextView comments_num;
        private TextView skim_num;
        private TextView likes_num;
        private TextView share_or_username;
        private TextView content_page_count;
        private View blank;
        private int parentPosi = -1;
        private boolean isGroupItem;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;

        public HistoryMuseumVH(View v, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(v);
            topic_txsg_title = v.findViewById(R.id.topic_txsg_title);
            img = v.findViewById(R.id.img);
            img_user = v.findViewById(R.id.img_user);
            event_name = v.findViewById(R.id.event_name);
            comments_num = v.findViewById(R.id.comments_num);
            skim_num = v.findViewById(R.id.skim_num);
            likes_num = v.findViewById(R.id.likes_num);
            share_or_username = v.findViewById(R.id.share_or_username);
            content_page_count = v.findViewById(R.id.content_page_count);
            blank = v.findViewById(R.id.blank);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            // Three views share this listener: the root, the topic tag and the avatar; onClick
            // tells them apart by view id.
            v.setOnClickListener(this);
            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                // Root taps report TYPE_ITEM, and avatar and topic-tag taps are matched in the
                // switch below with their own type codes.
                if (v.getId() == itemView.getId()) {
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                }
                switch (v.getId()) {
                    case R.id.img_user:
                        // The first position argument follows the same grouped/ungrouped rule as
                        // the row tap, so onCLick receives the same entity.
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
