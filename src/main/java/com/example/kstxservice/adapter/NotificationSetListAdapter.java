/*
 * Lists notification settings. Each row has a title, an optional subhead, an on/off toggle and an
 * optional blank spacer. Binding copies each entity's open flag into the toggle and shows or hides
 * the subhead and spacer. When the user flips a toggle, `isOpenClickL` receives the toggle view
 * and the row's adapter position but not the new state. Whatever the toggle means for the entity
 * is left to that listener.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.NotificationSetEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class NotificationSetListAdapter extends RecyclerView.Adapter<NotificationSetListAdapter.ViewHolder> {
    private Context context;
    private List<NotificationSetEntity> list;
    /**
     * Read from the adapter when a toggle fires, not copied into holders, so it can be set before
     * or after rows exist.
     */
    private MyRecyclerViewItemClickL isOpenClickL;

    public NotificationSetListAdapter(Context context, List<NotificationSetEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setIsOpenClickL(MyRecyclerViewItemClickL isOpenClickL) {
        this.isOpenClickL = isOpenClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_set_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationSetEntity entity = list.get(position);
        // Entities flagged `needSpace` show a blank view in the row, which gives visual grouping
        // between settings.
        holder.blank_view.setVisibility(entity.isNeedSpace()?View.VISIBLE:View.GONE);
        holder.title.setText(entity.getTitle());
        // Both states are set explicitly so a recycled holder never carries over the previous
        // row's toggle position.
        if (entity.isOpen()) {
            holder.watermark.setToggleOn();
        }
        else {
            holder.watermark.setToggleOff();
        }
        // An empty subhead collapses with `GONE` rather than leaving an empty line. The else
        // branch restores visibility for recycled rows.
        if (StrUtil.isEmpty(entity.getSubhead())) {
            holder.subhead.setVisibility(View.GONE);
        }
        else {
            holder.subhead.setVisibility(View.VISIBLE);
            holder.subhead.setText(entity.getSubhead());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView subhead;
        private ToggleButton watermark;
        private View blank_view;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subhead = (TextView) itemView.findViewById(R.id.subhead);
            watermark = (ToggleButton) itemView.findViewById(R.id.watermark);
            blank_view = itemView.findViewById(R.id.blank_view);
            watermark.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean isOpen) {
                    if(isOpenClickL != null){
                        isOpenClickL.onItemClick(watermark,getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }
}
