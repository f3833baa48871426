/*
 * Renders the banner row in the shared list, showing a cover image and a user count, and routes
 * taps on it. Binding also copies the entity's photo count into the static MyApplication.NUM when
 * that count is not zero. HomeFoundBannerVH reports only whole-row taps, with TYPE_ITEM. onCLick
 * then reads jump_type: 12 fetches topic details from the server and opens them through
 * TopicPageJumpHelper. Any other value opens BannerUrlActivity with the title and with the event
 * id as the URL.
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
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class HomeFoundBannerCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * The single instance is shared by every list; it keeps no row state.
     */
    private static HomeFoundBannerCommonAdapter adater = new HomeFoundBannerCommonAdapter();

    public static HomeFoundBannerCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName() {
        return HomeFoundBannerCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        // This constant is how the dispatching list recognises the banner row.
        return TYPE_REGISTER_BANNER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                                      RecyclerViewItemAndChildClickL recyclerViewItemAndChildClickL,
                                                      int parentPosi, boolean isGroupItem) {
        View adapter_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_found_banner_list_item, parent, false);
        return new HomeFoundBannerVH(adapter_view, recyclerViewItemAndChildClickL, parentPosi, isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position, List<ProjectCommonEntity> list, int type, Context context, int maxLine) {
        // Holders from other adapters can reach this method and are skipped.
        if (holder instanceof HomeFoundBannerCommonAdapter.HomeFoundBannerVH) {
            ProjectCommonEntity entity = list.get(position);
            HomeFoundBannerCommonAdapter.HomeFoundBannerVH firstVH = (HomeFoundBannerCommonAdapter.HomeFoundBannerVH) holder;
            // The count is the join number converted by StrUtil.getZeroInt.
            firstVH.regiester_num.setText("用户数：" + StrUtil.getZeroInt(entity.getJoin_number()));
            // Only a photo count that getZeroInt reads as non-zero overwrites the global NUM, so a
            // banner without a count keeps whatever value was stored earlier.
            if (StrUtil.getZeroInt(entity.getPhoto_number()) != 0) {
                MyApplication.NUM = entity.getPhoto_number();
            }
            // Plain setImg loads the full-width banner without rounding, falling back to
            // default_banner_1080_180.
            GlideUtil.setImg(firstVH.img, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getCover_path()), R.drawable.default_banner_1080_180);
        }
    }

    public class HomeFoundBannerVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView regiester_num;
        private int parentPosi = -1;
        private boolean isGroupItem;
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;

        public HomeFoundBannerVH(View v, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(v);
            img = v.findViewById(R.id.img);
            regiester_num = v.findViewById(R.id.regiester_num);
            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            // Only the root view is clickable, so every tap in onClick comes from itemView.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                if (v.getId() == itemView.getId()) {
                    recyclerViewItemClickL.onItemClick(v, isGroupItem ? parentPosi : getAdapterPosition(), getAdapterPosition(), TYPE_ITEM);
                }
            }
        }
    }

    @Override
    public void onCLick(Activity activity, ProjectCommonEntity entity, int type) {
        if (entity != null && !StrUtil.isEmpty(entity.getEvent_id())) {
            switch (type) {
                case TYPE_ITEM:
                    // jump_type is read through getZeroInt; any value other than 12 takes the
                    // default URL branch.
                    switch (StrUtil.getZeroInt(entity.getJump_type())) {
                        case 12:
                            getTopic(entity.getEvent_id(), activity);
                            break;
                        default:
                            // the event id holds the page url here
                            if (!StrUtil.isEmpty(entity.getTitle())) {
                                Intent intentf = new Intent(activity, BannerUrlActivity.class);
                                intentf.putExtra("title", entity.getTitle());
                                intentf.putExtra("url", entity.getEvent_id());
                                activity.startActivity(intentf);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Public, so other code can open a topic by id directly; it posts the topic id and the current
     * user id with a progress dialog.
     */
    public void getTopic(String txsg_events_id, final Activity activity) {
        MyRequest request = new MyRequest("http://www.app-server.example/appTxsgEvents/selectTopicEventsMessage", HttpMethod.POST, activity).
                setNeedProgressDialog(true).setOtherErrorShowMsg("获取数据失败").setProgressMsg("获取数据中..")
                .addStringParameter("txsg_events_id", txsg_events_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(activity));
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The reply is parsed into ServerResultEntity first, and its data string is parsed
                // again into the topic detail entity.
                ServerResultEntity serverResultEntity = JSON.parseObject(data, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    TXSGEventsDetailsEntity entity = JSON.parseObject(serverResultEntity.getData(), TXSGEventsDetailsEntity.class);
                    // A parsed entity with a non-empty txsg_events_id opens the topic page; a
                    // false result, missing data or empty id all reach the toast below.
                    if (entity != null && !StrUtil.isEmpty(entity.getTxsg_events_id())) {
                        TopicPageJumpHelper.jumpTopicDetail(activity, entity, true, null);
                        return;
                    }
                }
                MyToast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT);
            }
        });
    }


}
