/*
 * Shows labels as a list for deletion, with a check icon on every row whose image follows each
 * LabelEntity's isSelect flag. Row taps report the tapped position to the listener that each
 * ViewHolder captured at creation.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签删除列表
 */
public class MyLabelDeleteListAdater extends RecyclerView.Adapter<MyLabelDeleteListAdater.ViewHolder> {

    private List<LabelEntity> list;
    private Context context;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    /**
     * Returns the adapter's own list reference, creating an empty list on first call if the
     * constructor was given null. Callers can then edit items in place and notify the adapter.
     */
    public List<LabelEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public MyLabelDeleteListAdater(Context context, List<LabelEntity> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Each ViewHolder keeps the listener it received in onCreateViewHolder, so this must be set
     * before holders are created.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_recycler_list, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LabelEntity labelEntity = list.get(position);
        holder.content.setText(StrUtil.getEmptyStrByNoEnter(labelEntity.getContent()));

        //删除选中状态
        holder.check.setVisibility(View.VISIBLE);
        // The check icon is shown on every row; the selection flag only switches its image between
        // the delete_photo_check_h and delete_photo_check_n drawables.
        if (true == labelEntity.isSelect()) {
            holder.check.setImageResource(R.drawable.delete_photo_check_h);
        } else {
            holder.check.setImageResource(R.drawable.delete_photo_check_n);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView content;
        private ImageView check;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.content = (TextView) view.findViewById(R.id.content);
            this.check = (ImageView) view.findViewById(R.id.check);


            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole row is clickable, and onClick reports getPosition(), the holder's position
            // at the moment of the tap.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
