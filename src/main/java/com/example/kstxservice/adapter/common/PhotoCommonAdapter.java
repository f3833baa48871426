/*
 * Supplies the album card for the shared multi-type list. It inflates the card, fills it from a
 * ProjectCommonEntity according to a numeric type chosen by the caller, and turns click codes into
 * navigation. The holder reports whole-card taps as TYPE_ITEM, topic-title taps as
 * TYPE_TXSG_TOPIC_TITLE and avatar taps as TYPE_CREATE_USERID. onCLick then opens the profile page
 * or the topic page; for a card tap it first fetches the album details and then starts
 * PhotoAlbumDetailActivity. One static instance serves every list and keeps no per-row state.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * 单例
     */
    private static PhotoCommonAdapter adater = new PhotoCommonAdapter();

    public static PhotoCommonAdapter getInstance() {
        return adater;
    }


    /**
     * Always 2 (TYPE_PHOTO), the view type that identifies this card.
     */
    @Override
    public int getItemViewType() {
        return TYPE_PHOTO;
    }


    /**
     * Returns "PhotoCommonAdapter", the class's simple name.
     */
    public static String getSimpleName() {
        return PhotoCommonAdapter.class.getSimpleName();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_txsg_photo_list_item, parent, false);
        return new PhotoVH(v, recyclerViewItemClickL, parentPosi, isGroupItem);
    }

    /**
     * Keeps the card views together with the listener, parent position and group flag given at
     * creation. Only the root view, the topic title and the avatar receive clicks.
     */
    public class PhotoVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img, img_user;
        private TextView event_name, comments_num, skim_num, time;
        private TextView share_or_username, topic_txsg_title, content_page_count;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        /**
         * Stays -1 until set in the constructor; it is read only when isGroupItem is true.
         */
        private int parentPosi = -1;
        private boolean isGroupItem;

        public PhotoVH(View v, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(v);
            topic_txsg_title = (TextView) v.findViewById(R.id.topic_txsg_title);
            img = (ImageView) v.findViewById(R.id.img);
            img_user = (ImageView) v.findViewById(R.id.img_user);
            event_name = (TextView) v.findViewById(R.id.event_name);
            comments_num = (TextView) v.findViewById(R.id.comments_num);
            skim_num = (TextView) v.findViewById(R.id.skim_num);
            time = (TextView) v.findViewById(R.id.time);
            share_or_username = (TextView) v.findViewById(R.id.share_or_username);
            content_page_count = (TextView) v.findViewById(R.id.content_page_count);

            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            v.setOnClickListener(this);
            topic_txsg_title.setOnClickListener(this);
            img_user.setOnClickListener(this);
        }

        /**
         * Each report names the outer index and then the holder's own position. The outer index is
         * parentPosi inside a group, otherwise the holder's own position. A root tap is recognised
         * by comparing its id with itemView's id, and the switch below then sends title and avatar
         * taps with their own codes.
         */
        @Override
        public void onClick(View view) {
            if (recyclerViewItemClickL != null) {
                if (view.getId() == itemView.getId()) {
                    recyclerViewItemClickL.onItemClick(view, (isGroupItem ? parentPosi : getAdapterPosition()), getAdapterPosition(), TYPE_ITEM);
                }
                switch (view.getId()) {
                    case R.id.topic_txsg_title:
                        recyclerViewItemClickL.onItemClick(view, (isGroupItem ? parentPosi : getAdapterPosition()), getAdapterPosition(), TYPE_TXSG_TOPIC_TITLE);
                        break;
                    case R.id.img_user:
                        recyclerViewItemClickL.onItemClick(view, (isGroupItem ? parentPosi : getAdapterPosition()), getAdapterPosition(), TYPE_CREATE_USERID);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * The type argument decides the header. With 1, the topic title shows when the entity has an
     * event id, and the avatar and nickname show. With 2, the topic title shows, the avatar is
     * hidden, and a share label built from the shared flag replaces the name. With 3 and 4, the
     * title is hidden and the avatar and nickname show. Any other value leaves those three views
     * as the holder last had them. Title, cover, photo count, view count and comment count are set
     * for every type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> listMore, int type, Context context, int parentviewType) {
        if (holder instanceof PhotoVH) {
            ProjectCommonEntity entity = listMore.get(position);
            PhotoVH viewholder = (PhotoVH) holder;
            switch (type) {
                case 1:
                    // The topic name is passed only when the event id is non-empty; passing null
                    // makes settTopicTxsgTitle hide the view.
                    settTopicTxsgTitle(viewholder.topic_txsg_title, (!StrUtil.isEmpty(entity.getTxsg_events_id()) ? StrUtil.getUnknownStr(entity.getTxsg_events_name()) : null), true);
                    setUserImg(context, viewholder.img_user, entity.getUser_img(), true);
                    viewholder.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
                case 2:
                    settTopicTxsgTitle(viewholder.topic_txsg_title, (StrUtil.isEmpty(entity.getTxsg_events_id()) ? null : StrUtil.getUnknownStr(entity.getTxsg_events_name())), true);
                    setUserImg(context, viewholder.img_user, null, false);
                    viewholder.share_or_username.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.OTHER));
                    break;

                case 3:
                case 4:
                    settTopicTxsgTitle(viewholder.topic_txsg_title, null, false);
                    setUserImg(context, viewholder.img_user, entity.getUser_img(), true);
                    viewholder.share_or_username.setText(StrUtil.getUnknownStr(entity.getNickname()));
                    break;
            }

            viewholder.event_name.setText(StrUtil.getUnknownStr(entity.getTitle()));

            // An empty cover hides both the image and the photo count. Otherwise the count reads,
            // for example, "12张" for 12 photos.
            if (StrUtil.isEmpty(entity.getCover_path())) {//封面为空
                viewholder.content_page_count.setVisibility(View.GONE);
                viewholder.img.setVisibility(View.GONE);
            } else {//封面非空
                viewholder.content_page_count.setVisibility(View.VISIBLE);
                viewholder.img.setVisibility(View.VISIBLE);
                viewholder.content_page_count.setText(StrUtil.getZeroStr(entity.getPhoto_number()) + "张");
                setCoverImg(context, viewholder.img, entity.getCover_path());
            }
            viewholder.skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
            viewholder.comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getComment_num()));
        }
    }

    //设置话题
    private void settTopicTxsgTitle(TextView textView, String title, boolean isShow) {
        // The view is hidden when isShow is false or the title is empty; otherwise a title
        // "Spring" is shown as "#Spring#".
        if (!isShow || StrUtil.isEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("#" + title + "#");
        }
    }

    //设置封面图片
    private void setCoverImg(Context context, ImageView imageView, String cover_path) {
        if (StrUtil.isEmpty(cover_path)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The stored path is turned into a full URL by getFinalQiNiuUrl before loading, with
            // video_996_560 as the placeholder.
            GlideUtil.setUrlWithGlideRound(imageView, context, MyApplication.getInstance().getFinalQiNiuUrl(cover_path), R.drawable.video_996_560, true, true, true, true, 4);
        }
    }

    //设置用户头像
    private void setUserImg(Context context, ImageView imageView, String user_img, boolean isShow) {
        // Same rule as the topic title: the avatar is hidden unless isShow is true and the path is
        // non-empty. Otherwise the path is turned into its final URL and loaded through
        // GlideUtil.setImgCircle, with user_img as the placeholder.
        if (!isShow || StrUtil.isEmpty(user_img)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.setImgCircle(imageView, context, MyApplication.getInstance().getFinalQiNiuUrl(user_img), R.drawable.user_img);
        }
    }

    /**
     * Every action needs a non-null entity with a non-empty event id, even the profile jump, which
     * itself uses the account id. TYPE_ITEM passes the event id on as the album id, and any other
     * code is ignored.
     */
    @Override
    public void onCLick(Activity activity, ProjectCommonEntity entity, int clickIndex) {
        if (entity == null || StrUtil.isEmpty(entity.getEvent_id())) {
            return;
        }
        switch (clickIndex) {
            case TYPE_CREATE_USERID:
                //跳转到个人资料界
                PersonalHomePageActivity.jumpToTheActivity(activity, entity.getSys_account_id());
                break;
            case TYPE_ITEM:
                getPhotosHistorieseData(entity.getEvent_id(), activity);
                break;
            case TYPE_TXSG_TOPIC_TITLE:
                TopicPageJumpHelper.jumpTopicOrTXSGDetail(activity, entity, true, null);
                break;
            default:
                break;
        }

    }

    /**
     * Posts the album id and the current user id, showing a progress dialog. The reply is read as
     * raw JSON, and the detail page opens only for a true "result" whose "data" parses to an
     * entity with a non-empty album id. That page receives the album title as a plain extra, the
     * entity as a Parcelable under "PhotosHistorieseEntity", and ispublic set to true. Everything
     * else ends in the "数据有误，无法查看" toast.
     */
    public void getPhotosHistorieseData(String event_id, final Activity activity) {
        final String url = "https://www.app-service.example/appgalary/selectGalaryBeanDetail";
        MyRequest myRequest = new MyRequest(url, HttpMethod.POST, activity);
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", event_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(activity))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        final JSONObject json = JSONObject.parseObject(result);
                        if (json.getBooleanValue("result")) {//请求成功
                            PhotosHistorieseEntity entity = JSON.parseObject(json.getString("data"), PhotosHistorieseEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getGalary_id())) {
                                Intent intent = new Intent(activity, PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", entity.getGalary_title());//相册名称
                                Bundle b = new Bundle();
                                b.putParcelable("PhotosHistorieseEntity", entity);
                                intent.putExtras(b);
                                intent.putExtra("ispublic", true);
                                activity.startActivity(intent);
                                // Returning skips the toast below.
                                return;
                            }
                        }

                        MyToast.makeText(activity, "数据有误，无法查看", Toast.LENGTH_SHORT);
                    }
                });

    }
}
