/*
 * Supplies the rows that list followed users. Each parent row holds a nested five-column grid,
 * built from the entity's user list, and AttentionPersonChildRecyListAdapter draws the avatars in
 * it. Taps on the avatars reach the host through the parent's listener together with this row's
 * position. The host then calls onCLick, which opens that user's personal home page for
 * TYPE_CHILD_ITEM, or for TYPE_MORE_ACTION opens the full attention list of the logged-in user.
 */
package com.example.kstxservice.adapter.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.AttentionRecyListActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 *  关注指定人的列表
 */
public class AttentionPersonCommonAdapter implements ProjectCommonAdapterInterface {

    private static AttentionPersonCommonAdapter adater=new AttentionPersonCommonAdapter();
    public static AttentionPersonCommonAdapter getInstance() {
        return adater;
    }

    @Override
    public int getItemViewType() {
        return TYPE_ATTENTION_PERSON;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,RecyclerViewItemAndChildClickL recyclerViewItemClickL,int parentPosi, boolean isGroupItem) {

        View defaultView= LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_attention_person_list_item, parent, false);
        return new AttentionVH(defaultView,recyclerViewItemClickL,parentPosi,isGroupItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> list,int parentPosi, Context context,int viewType) {
        if(holder instanceof AttentionVH){
            ProjectCommonEntity data=list.get(position);AttentionVH pvh = (AttentionVH) holder;
            List<ProjectCommonEntity> personList=data.getUserList();

            if(personList!=null&&personList.size()>0){
                // A new child adapter is built on every bind. Its total comes from
                // getAttentionNumberInt, its parent position is this row's position in the list
                // (not parentPosi), and its page size of 5 matches the five grid columns, so a
                // fifth cell becomes "more" once the total reaches 5.
                final AttentionPersonChildRecyListAdapter childRecyListAdapter=new AttentionPersonChildRecyListAdapter(context,personList,data.getAttentionNumberInt(),position,5);
                childRecyListAdapter.setRecyclerViewItemClickL(pvh.recyclerViewItemClickL);
                //创建5列的网格布局管理器
                GridLayoutManager layoutManager = new GridLayoutManager(context, 5) {
                    //禁止竖向滑动 禁止滑动
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                pvh.img_rv.setLayoutManager(layoutManager);
                pvh.img_rv.setNestedScrollingEnabled(false);
                pvh.img_rv.setLayoutManager(layoutManager);
                pvh.img_rv.setAdapter(childRecyListAdapter);
            }else{
                // Clearing the adapter stops a recycled holder from still showing the avatars of
                // the row it held before.
                pvh.img_rv.setAdapter(null);
            }

        }
    }

    public class AttentionVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        private int parentPosi=-1;
        private boolean isGroupItem;
        private RecyclerView img_rv;

        /**
         * The holder only stores the grid and the click data; the child adapter reads
         * recyclerViewItemClickL from it on each bind.
         */
        @SuppressLint("ClickableViewAccessibility")
        public AttentionVH(View itemView, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem) {
            super(itemView);
            img_rv=itemView.findViewById(R.id.img_rv);
            this.recyclerViewItemClickL=recyclerViewItemClickL;
            this.parentPosi=parentPosi;
            this.isGroupItem=isGroupItem;


        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public void onCLick(Activity activity, ProjectCommonEntity data, int actionType) {
        switch (actionType){
            // Here data is the entity the host passes for the tapped avatar, and it must have a
            // non-empty sys_account_id before the home page is opened.
            case TYPE_CHILD_ITEM:
                //进入个人主页
                if(data==null||StrUtil.isEmpty(data.getSys_account_id())) return;
                PersonalHomePageActivity.jumpToTheActivity(activity,data.getSys_account_id());
                break;
            case TYPE_MORE_ACTION:
                //点击全部
                if(UserDataCache.userIsNullJump(activity,true)) return;
                Intent intent=new Intent(activity, AttentionRecyListActivity.class);
                // The full list is opened for the current user's id, not for the tapped entry,
                // with ispublic set to false.
                intent.putExtra("userID",UserDataCache.getUserID(activity));
                intent.putExtra("ispublic",false);
                activity.startActivity(intent);
                break;
        }
    }

}
