/*
 * Binds video rows for the same list as the other row-type adapters and starts playback when a row
 * is tapped. One shared instance inflates topic_txsg_video_list_item and fills a VideoVH, which
 * reports row, avatar and topic-title taps to a RecyclerViewItemAndChildClickL. onCLick sends a
 * TYPE_ITEM tap through toVideoAndAudio into playVideo. That method either opens PlayVideoActivity
 * directly for a type "2" video with a reference URL, or uses getVideoData to fetch the record by
 * id. MyVideoAliyunPlayerActivity then opens only when the fetched status allows it.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * The instance keeps no per-row state; every list shares it through getInstance.
     */
    private static VideoCommonAdapter adater = new VideoCommonAdapter();

    public static VideoCommonAdapter getInstance() {
        return adater;
    }

    /**
     * Returns "VideoCommonAdapter" without needing an instance.
     */
    public static String getSimpleName() {
        return VideoCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        // The hosting adapter uses this value to send video rows here.
        return TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_txsg_video_list_item, parent, false);
        return new VideoCommonAdapter.VideoVH(view, recyclerViewItemClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> dataList, int sourceType, Context context, int imgListNum) {
        if (holder instanceof VideoVH) {
            ProjectCommonEntity entity = dataList.get(position);
            VideoVH mHolder = (VideoVH) holder;
            // The same sourceType cases as the talk rows apply, except that case 2 builds its
            // share text with StrUtil.OTHER.
            switch (sourceType) {
                case 1:
                    settTopicTxsgTitle(mHolder.topic_txsg_title, !StrUtil.isEmpty(entity.getTxsg_events_id()) ? StrUtil.getUnknownStr(entity.getTxsg_events_name()) : null, true);
                    setUserImg(context, mHolder.img_user, entity.getUser_img(), true);
                    mHolder.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
                case 2:
                    settTopicTxsgTitle(mHolder.topic_txsg_title, StrUtil.isEmpty(entity.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(entity.getTxsg_events_name()), true);
                    setUserImg(context, mHolder.img_user, null, false);
                    mHolder.share_or_username.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.OTHER));
                    break;
                case 3:
                case 4:
                    settTopicTxsgTitle(mHolder.topic_txsg_title, null, false);
                    setUserImg(context, mHolder.img_user, entity.getUser_img(), true);
                    mHolder.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
            }
            mHolder.event_name.setText(StrUtil.getUnknownStr(entity.getTitle()));
            // The cover loads for every sourceType, even when cover_path is empty; GlideUtil then
            // gets the placeholder drawable.
            setCoverImg(context, mHolder.img, entity.getCover_path());
            // Only the exact string "00:00:00" hides the duration. A value such as "00:03:15" is
            // shown, and a null duration is also shown, as getZeroStr's fallback text.
            if ("00:00:00".equals(entity.getDuration())) {
                mHolder.duration.setVisibility(View.GONE);
            } else {
                mHolder.duration.setVisibility(View.VISIBLE);
                mHolder.duration.setText(StrUtil.getZeroStr(entity.getDuration()));
            }
            mHolder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            mHolder.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));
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

    private void setCoverImg(final Context context, ImageView img, final String cover_path) {
        // Passes the path through getFinalQiNiuUrl and loads it with corner radius 4.0F and
        // placeholder video_996_560. The four true flags are handed to GlideUtil as they are.
        GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getFinalQiNiuUrl(cover_path), R.drawable.video_996_560, true, true, true, true, 4.0F);
    }

    /**
     * Loads the avatar as a circle, with user_img as the placeholder drawable. It is hidden when
     * isShow is false or the path is empty.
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
        // Nothing happens when the entity is null or has no event_id, whatever the click type.
        if (entity != null && !StrUtil.isEmpty(entity.getEvent_id())) {
            switch (clickType) {
                // topic title
                case TYPE_TXSG_TOPIC_TITLE:
                    TopicPageJumpHelper.jumpTopicOrTXSGDetail(activity, entity, true, null);
                    break;
                // user avatar
                case TYPE_CREATE_USERID:
                    PersonalHomePageActivity.jumpToTheActivity(activity, entity.getSys_account_id());
                    break;
                // whole item
                case TYPE_ITEM:
                    // toVideoAndAudio turns the list entity into the VideoEntity that playVideo
                    // reads.
                    playVideo(entity.toVideoAndAudio(), activity);
                    break;
            }
        }
    }

    /**
     * Unlike the talk holder, this row has no image grid, so only the row, avatar and topic title
     * take clicks.
     */
    public class VideoVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView topic_txsg_title;
        private ImageView img;
        private ImageView img_user;
        private TextView event_name;
        private TextView comments_num;
        private TextView skim_num;
        private TextView time;
        private TextView share_or_username;
        private TextView duration;

        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private int parentPosi = -1;
        private boolean isGroupItem;

        public VideoVH(View view, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(view);
            topic_txsg_title = view.findViewById(R.id.topic_txsg_title);
            img = view.findViewById(R.id.img);
            img_user = view.findViewById(R.id.img_user);
            event_name = view.findViewById(R.id.event_name);
            comments_num = view.findViewById(R.id.comments_num);
            skim_num = view.findViewById(R.id.skim_num);
            time = view.findViewById(com.google.zxing.R.id.time);
            share_or_username = view.findViewById(R.id.share_or_username);
            duration = view.findViewById(R.id.duration);

            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            view.setOnClickListener(this);

            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                if (v.getId() == itemView.getId()) {
                    // The first position is parentPosi when the row sits in a group, otherwise the
                    // row's own adapter position. For example, row 2 inside group 4 reports (4,
                    // 2).
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                }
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


    /**
     * 播放视频
     */
    public void playVideo(VideoEntity mEntity, Activity activity) {
        // A type "2" video is played straight from video_refer_url, with its description, URL and
        // id as extras. Any other type, including null, first needs its record fetched by
        // video_id, and an empty id only shows an error toast.
        if ("2".equals(mEntity.getType())) {
            if (!StrUtil.isEmpty(mEntity.getVideo_refer_url())) {
                Intent i = new Intent(activity, PlayVideoActivity.class);
                i.putExtra("title", mEntity.getVideo_desc());
                i.putExtra("url", mEntity.getVideo_refer_url());
                i.putExtra("id", mEntity.getVideo_id());
                activity.startActivity(i);
            } else {
                MyToast.makeText(activity, "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
            }
        } else {
            if (!StrUtil.isEmpty(mEntity.getVideo_id())) {
                getVideoData(mEntity.getVideo_id(), activity);
            } else {
                MyToast.makeText(activity, "视频错误，无法播放视频", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * Sends a POST with video_id and shows a progress dialog while the request runs. The result is
     * handled later in onSuccess, so playVideo returns before any player opens.
     */
    public void getVideoData(String video_id, final Activity activity) {
        new MyRequest("http://www.app.example/appuservideo/findUserVideoInFo", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The response is read as a JSON object with a boolean "result" and a
                        // "data" field holding the serialized VideoEntity.
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            VideoEntity item = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (item != null && !StrUtil.isEmpty(item.getVideo_id())) {
                                // Statuses 0, 2, 3, 4, 5, 6 and 7 each show a toast and stop; any
                                // other value, such as 1, falls to default and opens the player.
                                // For example, status "3" only shows the transcoding toast.
                                switch (StrUtil.getZeroInt(item.getVideo_status())) {
                                    case 0:
                                        MyToast.makeText(activity, "视频有误，无法播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 2:
                                        MyToast.makeText(activity, "上传未完成,请先上传完", Toast.LENGTH_SHORT);
                                        break;
                                    case 3:
                                        MyToast.makeText(activity, "转码中..请稍后播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 4:
                                        MyToast.makeText(activity, "转码失败..请稍后播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 5:
                                        MyToast.makeText(activity, "审核中..请稍后播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 6:
                                        MyToast.makeText(activity, "该视频已被屏蔽，无法播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 7:
                                        MyToast.makeText(activity, "上传已完成，正在转码中，无法播放.请稍后几分钟播放", Toast.LENGTH_SHORT);
                                        break;
                                    default:
                                        // The whole entity goes in as the "data" extra, which
                                        // putExtra accepts only because VideoEntity is
                                        // Serializable or Parcelable; "ispublic" is always true
                                        // here.
                                        Intent i = new Intent(activity, MyVideoAliyunPlayerActivity.class);
                                        i.putExtra("data", item);
                                        i.putExtra("title", item.getVideo_desc());
                                        i.putExtra("ispublic", true);
                                        activity.startActivity(i);
                                        break;
                                }
                            } else {
                                // The request succeeded, but no record came back or the record has
                                // an empty video_id.
                                MyToast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(activity, "数据有误，无法查看", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
