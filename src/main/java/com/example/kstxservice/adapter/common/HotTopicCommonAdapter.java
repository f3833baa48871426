/*
 * Supplies the "hottest topics" block for a shared multi-type list. It inflates a card that holds
 * a vertical list of topics, and on each bind it fills that inner list with a fresh
 * HotestTopicRecyListAdapter. Topic rows report TYPE_CHILD_ITEM and the two "more" controls report
 * TYPE_MORE_ACTION, both through the same click listener. onCLick then either loads the tapped
 * topic by id over the network and opens its detail page, or opens the topic plaza. One static
 * instance is shared and holds no other fields, so every per-row value lives in the HotestVH
 * holder.
 */
package com.example.kstxservice.adapter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

public class HotTopicCommonAdapter implements ProjectCommonAdapterInterface {
    /**
     * 单例
     */
    private static HotTopicCommonAdapter adater = new HotTopicCommonAdapter();

    public static HotTopicCommonAdapter getInstance() {
        return adater;
    }


    /**
     * Always 14 (TYPE_HOTTEST_TOPIC), the view type that identifies this block.
     */
    @Override
    public int getItemViewType() {
        return TYPE_HOTTEST_TOPIC;
    }


    /**
     * The listener, parent position and group flag go straight into the holder, which needs them
     * later to build its click reports.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotest_topic_list_item, parent, false);
        return new HotestVH(v, recyclerViewItemClickL, parentPosi, isGroupItem);
    }


    /**
     * Holds the card views plus the click-routing data given at creation. Only the two "more"
     * controls are routed, so a tap on the rest of the card reaches onClick but falls into the
     * default case and is dropped.
     */
    public class HotestVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView more_action_img;
        private TextView more_action_msg;
        private RecyclerView img_rv;

        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        /**
         * Stays -1 until the constructor stores the caller's value; it is read only when
         * isGroupItem is true.
         */
        private int parentPosi = -1;
        private boolean isGroupItem;

        @SuppressLint("ClickableViewAccessibility")
        public HotestVH(View v, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(v);
            more_action_img = (ImageView) v.findViewById(R.id.more_action_img);
            more_action_msg = (TextView) v.findViewById(R.id.more_action_msg);
            img_rv = (RecyclerView) v.findViewById(R.id.img_rv);

            this.recyclerViewItemClickL = recyclerViewItemClickL;
            this.parentPosi = parentPosi;
            this.isGroupItem = isGroupItem;
            v.setOnClickListener(this);
            more_action_img.setOnClickListener(this);
            more_action_msg.setOnClickListener(this);
        }

        /**
         * For either "more" control it reports the outer index, the holder's own adapter position
         * and TYPE_MORE_ACTION. The outer index is parentPosi when the card sits inside a group,
         * otherwise the holder's own position. Example: a grouped card with parentPosi 3 at
         * adapter position 0 reports (3, 0, TYPE_MORE_ACTION). With no listener, nothing happens.
         */
        @Override
        public void onClick(View view) {
            if (recyclerViewItemClickL != null) {
                switch (view.getId()) {
                    case R.id.more_action_img:
                    case R.id.more_action_msg:
                        recyclerViewItemClickL.onItemClick(view, (isGroupItem ? parentPosi : getAdapterPosition()), getAdapterPosition(), TYPE_MORE_ACTION);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Reads the topic list of the entity at position and mounts it in the inner RecyclerView. The
     * inner adapter receives the outer position so that its row clicks can name the card they came
     * from. A new adapter and layout manager are built on every bind, so a recycled holder never
     * keeps another row's topics.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> listMore, int type, Context context, int parentviewType) {
        if (holder instanceof HotestVH) {
            ProjectCommonEntity entity = listMore.get(position);
            HotestVH viewholder = (HotestVH) holder;


            List<ProjectCommonEntity> list = entity.getHotTopicList();
            // A null or empty topic list clears the inner adapter, so a recycled holder shows no
            // topics from its earlier bind.
            if (list != null && list.size() > 0) {
                HotestTopicRecyListAdapter adapter = new HotestTopicRecyListAdapter(context, list, position);
                // The inner rows share the card's listener, so row taps arrive at the same
                // receiver as "more" taps and are told apart by their TYPE_CHILD_ITEM code.
                adapter.setRecyclerViewItemClickL(viewholder.recyclerViewItemClickL);
                // Vertical scrolling is switched off so the inner list lays out all its rows and
                // gestures go to the outer list. Disabling nested scrolling below also keeps it
                // out of the outer scroll.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                viewholder.img_rv.setLayoutManager(layoutManager);
                viewholder.img_rv.setNestedScrollingEnabled(false);
                viewholder.img_rv.setAdapter(adapter);
            } else {
                viewholder.img_rv.setAdapter(null);
            }
        }
    }

    /**
     * Dispatches on the click code. TYPE_CHILD_ITEM needs a non-null entity with a non-empty event
     * id and then fetches that topic. TYPE_MORE_ACTION opens the topic plaza whatever the entity
     * is. Any other code is ignored.
     */
    @Override
    public void onCLick(Activity activity, ProjectCommonEntity entity, int clickIndex) {
        switch (clickIndex) {
            case TYPE_CHILD_ITEM:
                //跳转到详情
                if (entity != null && !StrUtil.isEmpty(entity.getTxsg_events_id())) {
                    getTopic(entity.getTxsg_events_id(), activity);
                }
                break;
            case TYPE_MORE_ACTION://查看更多
                TopicPageJumpHelper.jumpTopicPlazaActivity(activity, false, 1);
                break;
            default:
                break;
        }

    }

    /**
     * Posts the event id and the current user id, showing a progress dialog while waiting. On
     * success the reply is parsed into a ServerResultEntity. The detail page opens only when its
     * result flag is true and its data parses to an entity with a non-empty event id; every other
     * reply falls through to the failure toast.
     */
    public void getTopic(String event_id, final Activity activity) {
        final String url = "https://www.app-service.example/appTxsgEvents/selectTopicEventsMessage";
        MyRequest myRequest = new MyRequest(url, HttpMethod.POST, activity);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取数据失败").setProgressMsg("获取数据中..")
                .addStringParameter("txsg_events_id", event_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(activity))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        ServerResultEntity serverResult = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResult.isResult()) {
                            //解析得到topic的实体类
                            TXSGEventsDetailsEntity entity = JSON.parseObject(serverResult.getData(), TXSGEventsDetailsEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getTxsg_events_id())) {
                                TopicPageJumpHelper.jumpTopicDetail(activity, entity, true, null);
                                // Returning here skips the failure toast below, which is reached
                                // whenever the flag is false or the parsed entity lacks an id.
                                return;
                            }
                        }
                        MyToast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT);
                    }
                });
    }
}
