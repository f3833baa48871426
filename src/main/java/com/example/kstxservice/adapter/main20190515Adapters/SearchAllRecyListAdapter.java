/*
 * Renders search results grouped by category. Each SearchAllWithTypeEntity becomes a section with
 * a header label, optional "more" controls and a nested non-scrolling RecyclerView. The adapter
 * and layout manager of that nested view depend on the category: users get a 5-column grid built
 * from the first child only, topics get a TopicChildCommonAdapter list, and museum, hot and
 * product sections get a ProjectCommonListAdapter list. Every child adapter receives the section's
 * adapter position and the holder's listener. The more controls report the section position with
 * child position -1 and TYPE_MORE_ACTION.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.common.AttentionPersonChildRecyListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonAdapterInterface;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.topic.TopicChildCommonAdapter;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.SearchAllWithTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * =================================== 首页2019.05.15版 - 各种条件列表 ====================================
 * ----------------------------------------------------------------------------------------------------
 */
public class SearchAllRecyListAdapter extends RecyclerView.Adapter<SearchAllRecyListAdapter.ViewHolder> {

    //自定义监听器
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;
    /**
     * Used to build the nested adapters and their layout managers.
     */
    private Context context;
    /**
     * Read directly and never copied; changes need an adapter notification.
     */
    private List<SearchAllWithTypeEntity> list;

    public SearchAllRecyListAdapter(Context context, List<SearchAllWithTypeEntity> list){
        super();
        this.context = context;
        this.list = list;
    }

    //设置自定义监听器
    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        // Copied into each ViewHolder at creation, so it must be set before rows are created;
        // holders built earlier keep the old value.
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_all_recylist_item, parent, false);
        return new ViewHolder(view, recyclerViewItemClickL);
    }

    public SearchAllWithTypeEntity getItem(int position){
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SearchAllWithTypeEntity entity = list.get(position);
        //最后一项 隐藏间隔条
        if(holder.getAdapterPosition() == list.size() - 1){
            holder.blank_space.setVisibility(View.GONE);
        }else{
            holder.blank_space.setVisibility(View.VISIBLE);
        }

        List<ProjectCommonEntity> childList = entity.getList();
        // For a null or empty child list the header text, the more controls and img_rv are cleared.
        if(childList == null || childList.size() <= 0){
            holder.tips.setText("");
            holder.more_action_img.setVisibility(View.GONE);
            holder.more_action_txt.setVisibility(View.GONE);
            holder.img_rv.setAdapter(null);
            return;
        }

        // A type value not listed here matches no case, so the holder keeps the header text,
        // more-control visibility and nested adapter from its previous binding.
        switch (entity.getTypeInt()){
            case SearchAllWithTypeEntity.type_user://用户
                holder.tips.setText("用户");
                // Only the first child is used; its user list and attention count fill the grid.
                setUserData(holder, childList.get(0));
                //隐藏更多操作
                holder.more_action_img.setVisibility(View.GONE);
                holder.more_action_txt.setVisibility(View.GONE);
                break;
            case SearchAllWithTypeEntity.type_topic://话题
                holder.tips.setText("话题");
                setTopicData(holder, childList);
                holder.more_action_img.setVisibility(View.VISIBLE);
                holder.more_action_txt.setVisibility(View.VISIBLE);
                break;
            case SearchAllWithTypeEntity.type_history_museum://分类
                holder.tips.setText("馆");
                holder.more_action_img.setVisibility(View.VISIBLE);
                holder.more_action_txt.setVisibility(View.VISIBLE);
                setProjectData(holder, childList);
                break;
            // Hot sections list their children like museum ones but show no more controls.
            case SearchAllWithTypeEntity.type_hotst://热门
                holder.tips.setText("热门");
                holder.more_action_img.setVisibility(View.GONE);
                holder.more_action_txt.setVisibility(View.GONE);
                setProjectData(holder, childList);
                break;
            case SearchAllWithTypeEntity.type_stroeProduct://产品(商品)
                holder.tips.setText("商品");
                setProjectData(holder, childList);
                holder.more_action_img.setVisibility(View.VISIBLE);
                holder.more_action_txt.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void setUserData(ViewHolder holder, ProjectCommonEntity entity){
        // The 5 given to the child adapter matches the grid's 5 columns. The section's adapter
        // position lets child clicks report which section they came from.
        AttentionPersonChildRecyListAdapter adapter = new AttentionPersonChildRecyListAdapter(context, entity.getUserList(), entity.getAttentionNumberInt(), holder.getAdapterPosition(), 5);//封装数据
        adapter.setRecyclerViewItemClickL(holder.recyclerViewItemClickL);
        // Scrolling is disabled so the nested grid shows all its rows inside the outer list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5){
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//默认状态
        holder.img_rv.setLayoutManager(gridLayoutManager);
        holder.img_rv.setNestedScrollingEnabled(false);
        holder.img_rv.setLayoutManager(gridLayoutManager);
        holder.img_rv.setAdapter(adapter);
    }

    private void setTopicData(ViewHolder holder, List<ProjectCommonEntity> childList){
        // The section position is passed so topic clicks can name their parent section.
        TopicChildCommonAdapter adapter = new TopicChildCommonAdapter(context, childList, false, holder.getAdapterPosition());
        adapter.setRecyclerViewItemClickL(holder.recyclerViewItemClickL);
        // Vertical scrolling is disabled so every topic row is laid out inside the section.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//默认状态
        holder.img_rv.setLayoutManager(linearLayoutManager);
        holder.img_rv.setNestedScrollingEnabled(false);
        holder.img_rv.setAdapter(adapter);
    }

    private void setProjectData(ViewHolder holder, List<ProjectCommonEntity> childList){
        // The parent position and group flag are set before the adapter is attached to the nested
        // RecyclerView.
        ProjectCommonListAdapter adapter = new ProjectCommonListAdapter(context, childList, 1);//封装数据
        adapter.setRecyclerViewItemClickL(holder.recyclerViewItemClickL);
        adapter.setProjectParentPosition(holder.getAdapterPosition());
        adapter.setGroupItem(true);
        // Vertical scrolling is disabled so the full child list is laid out inside the outer list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//默认状态
        holder.img_rv.setLayoutManager(linearLayoutManager);
        holder.img_rv.setNestedScrollingEnabled(false);
        holder.img_rv.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView more_action_img;
        private TextView tips, more_action_txt;
        private RecyclerView img_rv;
        private View blank_space;

        RecyclerViewItemAndChildClickL recyclerViewItemClickL;
        /**
         * Keeps its own copy of the listener, which is also handed to each nested adapter during
         * binding.
         */
        public ViewHolder(View view, RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
            super(view);
            more_action_img = (ImageView) view.findViewById(R.id.more_action_img);
            tips = (TextView) view.findViewById(R.id.tips);
            more_action_txt = (TextView) view.findViewById(R.id.more_action_txt);
            img_rv = (RecyclerView) view.findViewById(R.id.img_rv);
            blank_space = view.findViewById(R.id.blank_space);

            this.recyclerViewItemClickL = recyclerViewItemClickL;
            // The row itself is registered, but onClick has no case for the row's id, so only the
            // two more controls reach the listener.
            view.setOnClickListener(this);
            //更多馆事务
            more_action_img.setOnClickListener(this);
            more_action_txt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.more_action_img://列表顶部 馆行为
                case R.id.more_action_txt://列表顶部 馆行为
                    // Both controls report child position -1 with TYPE_MORE_ACTION. The section
                    // position can be NO_POSITION (-1) if the holder is detached.
                    if(recyclerViewItemClickL != null) recyclerViewItemClickL.onItemClick(v, getAdapterPosition(), -1, ProjectCommonAdapterInterface.TYPE_MORE_ACTION);
                    break;
            }
        }
    }
}
