/*
 * Supplies the list rows for ancestral hall entries as one shared instance of
 * ProjectCommonAdapterInterface. onCreateViewHolder inflates a row whose holder reports clicks to
 * the host's RecyclerViewItemAndChildClickL with an action type, and onBindViewHolder fills that
 * row from a ProjectCommonEntity. The host then passes the clicked entity and action type back
 * into onCLick. A whole-row click asks the server for the hall's details by event id and opens the
 * hall page only when the reply carries a non-empty temple id; a click on the topic title goes to
 * the topic page instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 祠堂列表adapter
 */
public class AncestralHallCommonAdapter implements ProjectCommonAdapterInterface {

    /**
     * One shared instance serves every list; it has no fields of its own, so all per-row state
     * lives in the view holders.
     */
    private static AncestralHallCommonAdapter adater=new AncestralHallCommonAdapter();

    public static AncestralHallCommonAdapter getInstance() {
        return adater;
    }

    public static String getSimpleName(){
        return AncestralHallCommonAdapter.class.getSimpleName();
    }

    @Override
    public int getItemViewType() {
        return TYPE_ANCESTRAL_HALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,RecyclerViewItemAndChildClickL recyclerViewItemClickL,int parentPosi, boolean isGroupItem) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ancestral_hall_common_list_item, parent, false);
        // The holder keeps the click listener, parentPosi and isGroupItem so that its click
        // handler can report positions without asking the adapter again.
        return new AncestralHallVH(view,recyclerViewItemClickL,parentPosi,isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> list,int parentPosi, Context context,int viewType) {
        if(holder instanceof AncestralHallVH){
            ProjectCommonEntity data=list.get(position);
            AncestralHallVH ancestralHallVH=(AncestralHallVH) holder;
            // On every bind the content area is hidden and its height is forced to 1, so nothing
            // inside content_cl shows for any entry.
            ancestralHallVH.content_cl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)ancestralHallVH.content_cl.getLayoutParams();
            params.height=1;
            ancestralHallVH.content_cl.setLayoutParams(params);

            //主题标题
            String txsgid=data.getTxsg_events_id();
            // A topic title is produced only when the entry has a non-empty txsg events id;
            // otherwise the null title makes settTopicTxsgTitle hide the view.
            String txsgTitle=StrUtil.isEmpty(txsgid)?null: StrUtil.getUnknownStr(data.getTxsg_events_name());
            settTopicTxsgTitle(ancestralHallVH.topic_txsg_title,txsgTitle,true);
            //封面
            GlideUtil.setUrlWithGlideRound(ancestralHallVH.img, context,MyApplication.getInstance().getFinalQiNiuUrl(data.getCover_path()),R.drawable.ancestral_default_996_429,true,true,true,true,4);

            //是否认证
            ancestralHallVH.is_auth.setVisibility(data.getIsAuthPass()?View.VISIBLE:View.GONE);
            //祠堂名称
            ancestralHallVH.event_name.setText(StrUtil.getEmptyStr(data.getTitle()));
            //供奉度
            ancestralHallVH.tirbute_num.setText("供奉 "+ StrUtil.getZeroInt(data.getOfferings_num()));
            //关注度
            ancestralHallVH.attention_num.setText("关注 "+ StrUtil.getZeroInt(data.getAttention_num()));
            //地址
            ancestralHallVH.addr.setText(data.getAddress());
            //author
            ancestralHallVH.author.setText(data.getNickname());
        }
    }

    /**
     * Shows the title wrapped in '#' only when isShow is true and the title is non-empty, so
     * "Spring" becomes "#Spring#"; in any other case the view is set to GONE, which also clears a
     * title left behind by a recycled row.
     */
    private void settTopicTxsgTitle(TextView view,String title,boolean isShow){
        if(isShow&&!StrUtil.isEmpty(title)){
            view.setVisibility(View.VISIBLE);
            view.setText("#"+title+"#");
        }else{
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCLick(Activity activity, ProjectCommonEntity data, int actionType) {
        // Both actions need a non-null entity with a non-empty event id, so a topic-title click on
        // an entry without an event id does nothing either.
        if(data==null||StrUtil.isEmpty(data.getEvent_id())) return;
        switch (actionType){
            // A row click does not open a page directly; it first loads the hall data over the
            // network, and the jump happens inside that request's callback.
            case TYPE_ITEM:
                //进入详情
                getAncestralData(data.getEvent_id(),activity);
                break;
            case TYPE_TXSG_TOPIC_TITLE:
                TopicPageJumpHelper.jumpTopicOrTXSGDetail(activity,data,true,null);
                break;
        }
    }


    /**
     * Inner, non-static holder: each instance is tied to the shared adapter instance, and clicks
     * on the whole row and on the topic title both go to its onClick.
     */
    public class AncestralHallVH extends RecyclerView.ViewHolder implements  View.OnClickListener{
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private int parentPosi=-1;
        private boolean isGroupItem;
        private ConstraintLayout content_cl;
        private TextView topic_txsg_title;
        private ImageView img;
        private ImageView is_auth;
        private TextView event_name;
        private TextView tirbute_num;
        private TextView attention_num;
        private TextView addr;
        private TextView author;
        public AncestralHallVH(View itemView,RecyclerViewItemAndChildClickL recyclerViewItemClickL,int parentPosi, boolean isGroupItem) {
            super(itemView);
            content_cl=itemView.findViewById(R.id.content_cl);
            topic_txsg_title=itemView.findViewById(R.id.topic_txsg_title);
            img=itemView.findViewById(R.id.img);
            is_auth=itemView.findViewById(R.id.is_auth);
            event_name=itemView.findViewById(R.id.event_name);
            tirbute_num=itemView.findViewById(R.id.tirbute_num);
            attention_num=itemView.findViewById(R.id.attention_num);
            addr=itemView.findViewById(R.id.addr);
            author=itemView.findViewById(R.id.author);

            this.recyclerViewItemClickL=recyclerViewItemClickL;
            this.parentPosi=parentPosi;
            this.isGroupItem=isGroupItem;
            itemView.setOnClickListener(this);
            topic_txsg_title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(recyclerViewItemClickL!=null){

                // For a row inside a group, the first position sent is the parent's position and
                // the second is this row's own position; outside a group both values are
                // getAdapterPosition().
                if(v.getId()==itemView.getId()) recyclerViewItemClickL.onItemClick(v,isGroupItem?parentPosi:getAdapterPosition(),getAdapterPosition(),TYPE_ITEM);
                switch (v.getId()){
                    case R.id.topic_txsg_title:
                        recyclerViewItemClickL.onItemClick(v,isGroupItem?parentPosi:getAdapterPosition(),getAdapterPosition(),TYPE_TXSG_TOPIC_TITLE);
                        break;
                }
            }
        }
    }

    /**
     * 获取祠堂信息数据
     * @param temple_id
     */
    public void getAncestralData(final String temple_id, final Activity activity) {
        // POST request that shows a progress dialog while it runs and the given failure text on
        // other errors, sending the event id as temple_id together with the current user's id.
        MyRequest myRequestRequest=new MyRequest("http://api.example/appTemple/selectTempleMessage", HttpMethod.POST,activity);
        myRequestRequest.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("祠堂信息获取失败")
                .addStringParameter("temple_id",temple_id)
                .addStringParameter("sys_account_id", UserDataCache.getUserID(activity));
        myRequestRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                JSONObject jsonParamsObject= JSONObject.parseObject(responseInfo);
                // getBooleanValue treats a missing "result" key as false. Both a false result and
                // an entity with an empty temple id end in the same toast, so the user sees one
                // message for either failure.
                if(jsonParamsObject.getBooleanValue("result")){
                    AncestralHallEntity ancestralHall=JSON.parseObject(jsonParamsObject.getString("data"),AncestralHallEntity.class);
                    if(ancestralHall!=null&&!StrUtil.isEmpty(ancestralHall.getTemple_id())){
                        AncestralHallPageJumpHelper.jumpAncestralHallDoor(activity,ancestralHall,true);
                    }else{
                        MyToast.makeText(activity,"数据有误，无法查看",Toast.LENGTH_SHORT);
                    }
                }else{
                    MyToast.makeText(activity,"数据有误，无法查看",Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
