/*
 * Lists project entries as selectable rows, each with a name and a check mark that is shown only
 * for selected entries. onBindViewHolder reads each entity's isSelect flag, so code that toggles
 * selection must update the entities and notify the adapter before the mark changes. Clicks report
 * the adapter position together with the entity at that position to the listener the holder
 * received at creation.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class TXSGEventsProjectListAdapter extends RecyclerView.Adapter<TXSGEventsProjectListAdapter.ViewHolder> {
    private Context context;
    private List<TXSGEventsProjectEntity> list;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    public TXSGEventsProjectListAdapter(Context context, List<TXSGEventsProjectEntity> list) {
        super();
        this.list = list;
        this.context = context;
    }

    /**
     * Holders copy this listener when they are created, so set it before the list is shown.
     */
    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public TXSGEventsProjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_huseum_type_list, viewGroup, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(TXSGEventsProjectListAdapter.ViewHolder viewHolder, int position) {
        TXSGEventsProjectEntity projectEntity = list.get(position);
        viewHolder.title.setText(projectEntity.getProject_name());

        // Visibility is set in both branches because holders are recycled. An unselected row
        // reusing a selected row's view would otherwise keep the check mark.
        if (projectEntity.isSelect()) {
            viewHolder.check.setVisibility(View.VISIBLE);
            // The drawable is reassigned on each selected bind, so the mark is the same whatever
            // the view showed before.
            viewHolder.check.setImageResource(R.drawable.check_red_60_60);
        } else {
            viewHolder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView title;
        private ImageView check;
        private RelativeLayout check_rl;

        // 在自定义的ViewHolder构造函数中执行findViewById
        public ViewHolder(View view, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            check = (ImageView) view.findViewById(R.id.check);
            check_rl = (RelativeLayout) view.findViewById(R.id.check_rl);
            title = (TextView) view.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);// 设置item的点击响应
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
            // before the layout catches up. The guard keeps list.get from being called with -1,
            // which would throw IndexOutOfBoundsException.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
        }
    }
}
