/*
 * Binds audio rows in a shared list and handles their clicks. onCreateViewHolder inflates the row
 * into an AudioVH, and onBindViewHolder fills it from a ProjectCommonEntity according to the list
 * type. AudioVH reports clicks on the row, avatar or topic tag to a RecyclerViewItemAndChildClickL
 * with a click-type constant. That listener is expected to call back into onCLick, which opens a
 * player, a personal home page or a topic page. Playback either starts a video activity straight
 * from a stored URL, or first makes a POST request for the item's status and starts the audio
 * player only for a playable status.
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
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class AudioCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * Created when the class loads and handed out by getInstance. The adapter keeps no per-list
     * fields, so one instance can serve every list that shows audio rows.
     */
    private static AudioCommonAdapter adater = new AudioCommonAdapter();

    public static AudioCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName() {
        return AudioCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        // Marks which rows this adapter serves; onCreateViewHolder ignores its viewType argument
        // and always inflates the audio layout.
        return TYPE_AUDIO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
        // attachToRoot is false because RecyclerView adds the returned holder's view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_txsg_audio_list_item, parent, false);
        return new AudioCommonAdapter.AudioVH(view, recyclerViewItemClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> mDataList, int ShowListType, Context context, int position_parent) {
        // Holders of other types are skipped, so a misrouted row stays unbound instead of throwing
        // a ClassCastException.
        if (holder instanceof AudioVH) {
            ProjectCommonEntity entity = mDataList.get(position);
            AudioVH vh = (AudioVH) holder;
            // Only the topic tag, avatar and name or share text depend on the list type. Any value
            // other than 1 to 4 leaves those three views as a recycled holder last set them.
            // Title, duration and counts below are bound in every case.
            switch (ShowListType) {//列表类型
                case 1://1专题详情
                    // The topic name is passed only when the item has a txsg_events_id, so an item
                    // with a name but no id shows no tag.
                    settTopicTxsgTitle(vh.topic_txsg_title, !StrUtil.isEmpty(entity.getTxsg_events_id()) ? StrUtil.getUnknownStr(entity.getTxsg_events_name()) : null, true);
                    setUserImg(context, vh.img_user, entity.getUser_img(), true);
                    vh.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
                case 2:// 2专题相关列表
                    settTopicTxsgTitle(vh.topic_txsg_title, StrUtil.isEmpty(entity.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(entity.getTxsg_events_name()), true);
                    // Passing a null URL with false always hides the avatar, and the share-state
                    // text replaces the nickname.
                    setUserImg(context, vh.img_user, null, false);
                    vh.share_or_username.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.OTHER));
                    break;
                case 3:
                case 4:
                    // Lists of type 3 and 4 never show the topic tag but do show the uploader's
                    // avatar and nickname.
                    settTopicTxsgTitle(vh.topic_txsg_title, null, false);
                    setUserImg(context, vh.img_user, entity.getUser_img(), true);
                    vh.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
            }

            vh.event_name.setText(StrUtil.getUnknownStr(entity.getTitle()));
            // The comparison is an exact string match. "00:00:00" hides the label, while null or
            // "0:00" fall into the else branch and go through getZeroStr.
            if ("00:00:00".equals(entity.getDuration())) {
                vh.duration.setVisibility(View.GONE);
            } else {
                vh.duration.setVisibility(View.VISIBLE);
                vh.duration.setText(StrUtil.getZeroStr(entity.getDuration()));
            }
            vh.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            vh.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));
        }
    }

    /**
     * Shows the tag wrapped in hashes, so a title of "Travel" displays as "#Travel#". A false flag
     * or an empty or null title hides the view, which lets callers pass null to mean no tag.
     */
    private void settTopicTxsgTitle(TextView topic_txsg_title, String title, boolean isVisible) {
        if (isVisible && !StrUtil.isEmpty(title)) {
            topic_txsg_title.setVisibility(View.VISIBLE);
            topic_txsg_title.setText("#" + title + "#");
        } else {
            topic_txsg_title.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the avatar only when a URL is present. The URL goes through getFinalQiNiuUrl before
     * Glide loads it as a circle, with user_img as the fallback drawable; otherwise the view is
     * hidden.
     */
    private void setUserImg(Context context, ImageView img, String url, boolean isVisible) {
        if (isVisible && !StrUtil.isEmpty(url)) {
            img.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(img, context, MyApplication.getInstance().getFinalQiNiuUrl(url), R.drawable.user_img);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views and turns clicks into listener calls. It needs the listener, a parent
     * position and a group flag at construction, because the holder cannot look these up later.
     */
    public class AudioVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private boolean isGroupItem;
        /**
         * The -1 default is always replaced by the constructor argument.
         */
        private int parentPosi = -1;

        private TextView topic_txsg_title;
        private ImageView img_user;
        private TextView event_name, comments_num, skim_num, share_or_username, duration;

        public AudioVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            topic_txsg_title = (TextView) itemView.findViewById(R.id.topic_txsg_title);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            event_name = (TextView) itemView.findViewById(R.id.event_name);
            comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            share_or_username = (TextView) itemView.findViewById(R.id.share_or_username);
            duration = (TextView) itemView.findViewById(R.id.duration);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            // Only the whole row, the topic tag and the avatar are clickable; the counts and
            // duration do not report clicks.
            itemView.setOnClickListener(this);
            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != recyclerViewItemClickL) {
                // A click on the row itself is reported as TYPE_ITEM. For a group item the first
                // position is parentPosi; otherwise both positions are the holder's adapter
                // position.
                if (v.getId() == itemView.getId())
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                // The child views each map to their own type constant, and the first argument
                // follows the same group rule as the row click.
                switch (v.getId()) {
                    case R.id.img_user:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_CREATE_USERID);//点击用户头像
                        break;
                    case R.id.topic_txsg_title:
                        recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_TXSG_TOPIC_TITLE);//点击专题或亭休社
                        break;
                }
            }
        }
    }

    @Override
    public void onCLick(Activity context, ProjectCommonEntity entity, int type) {
        // The check requires an event id for every click type, including avatar and topic clicks
        // that use other fields.
        if (entity == null || StrUtil.isEmpty(entity.getEvent_id())) return;
        switch (type) {
            case TYPE_ITEM:
                // The entity is converted to a VideoEntity so playVideo can decide between direct
                // playback and a status lookup.
                playVideo(entity.toVideoAndAudio(), context);
                break;
            case TYPE_CREATE_USERID:
                PersonalHomePageActivity.jumpToTheActivity(context, entity.getSys_account_id());
                break;
            case TYPE_TXSG_TOPIC_TITLE:
                TopicPageJumpHelper.jumpTopicOrTXSGDetail(context, entity, true, null);
                break;
        }
    }

    //跳转到视频播放器
    public void playVideo(VideoEntity data, Activity mContext) {
        // A type of "2" plays directly: a non-empty video_refer_url opens PlayVideoActivity with
        // the description, URL and id. Any other type needs a video_id, and a toast is shown if it
        // is empty.
        if ("2".equals(data.getType())) {
            if (!StrUtil.isEmpty(data.getVideo_refer_url())) {
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("title", data.getVideo_desc());
                intent.putExtra("url", data.getVideo_refer_url());
                intent.putExtra("id", data.getVideo_id());
                mContext.startActivity(intent);
            } else {
                MyToast.makeText(mContext, "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
            }
        } else {
            if (!StrUtil.isEmpty(data.getVideo_id())) {
                getVideoData(data.getVideo_id(), mContext);
            } else {
                MyToast.makeText(mContext, "视频错误，无法播放视频", Toast.LENGTH_SHORT);
            }
        }
    }

    //验证状态后跳转到播放器
    public void getVideoData(String video_id, Activity context) {
        // Fetches the item's details with a progress dialog showing. It sends the video id, the
        // cached user id and a fixed type of "4". The response must have result true and data that
        // parses to a VideoEntity with a video id; otherwise it shows "数据有误".
        new MyRequest("https://www.appservice.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, context)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", video_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            VideoEntity entity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getVideo_id())) {
                                // Default sits before cases 6 and 7, but Java still matches those
                                // two by value. Only statuses other than 0 and 2 to 7, such as 1,
                                // reach default and open the player.
                                switch (StrUtil.getZeroInt(entity.getVideo_status())) {
                                    case 0:
                                        MyToast.makeText(context, "音频有误，无法播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 2:
                                        MyToast.makeText(context, "上传未完成,请先上传完", Toast.LENGTH_SHORT);
                                        break;
                                    case 3://转码中
                                        MyToast.makeText(context, "转码中..请稍后刷新列表播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 4://转码失败
                                        MyToast.makeText(context, "转码失败..请稍后刷新列表播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 5://审核中
                                        MyToast.makeText(context, "审核中..请稍后刷新列表播放", Toast.LENGTH_SHORT);
                                        break;
                                    default:
                                        // The parsed entity is passed whole as "data", along with
                                        // its description as the title and the public flag set to
                                        // true.
                                        Intent intent = new Intent(context, MyAudioAliyunPlayerActivity.class);
                                        intent.putExtra("data", entity);
                                        intent.putExtra("title", entity.getVideo_desc());
                                        intent.putExtra("ispublic", true);
                                        context.startActivity(intent);
                                        break;
                                    case 6:
                                        MyToast.makeText(context, "该音频频已被屏蔽，无法播放", Toast.LENGTH_SHORT);
                                        break;
                                    case 7://上传完成，转码未完成
                                        MyToast.makeText(context, "上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放", Toast.LENGTH_SHORT);
                                        break;
                                }
                            } else {
                                MyToast.makeText(context, "数据有误", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(context, "数据有误", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}
