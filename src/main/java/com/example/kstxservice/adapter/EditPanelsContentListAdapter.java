/*
 * Binds panel content entries to RecyclerView rows. Each row shows an icon, a title and a
 * background chosen by the entry's content type and by whether it is an "add" placeholder.
 * onCreateViewHolder inflates a row, onBindViewHolder fills it from the list, and a tap on the
 * row's content area passes the position and entity to the listener set through setNowItemClickL.
 * The constructor keeps the caller's list reference, so the adapter must be notified after that
 * list changes.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class EditPanelsContentListAdapter extends RecyclerView.Adapter<EditPanelsContentListAdapter.ViewHolder> {
    private Context context;
    private List<HistoryMuseumPanelsContentEntity> list;
    /**
     * Optional listener; while it is null, taps on rows do nothing.
     */
    private RecyclerViewItemClickL nowItemClickL;

    public EditPanelsContentListAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;//标题
        private ConstraintLayout content;//条目

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            // Only the content layout takes taps, not the whole item view, and the holder itself
            // is the listener.
            content.setOnClickListener(EditPanelsContentListAdapter.ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // While a row is being removed or a data change is still waiting for layout, this
            // returns NO_POSITION (-1). The check below stops list.get(-1) from being called.
            int position = getAdapterPosition();
            if (nowItemClickL != null && position != RecyclerView.NO_POSITION) {
                nowItemClickL.onItemClick(v, position ,list.get(position));
            }
        }
    }

    @Override
    public EditPanelsContentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_panels_content_recycler_list, parent, false);
        return new EditPanelsContentListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EditPanelsContentListAdapter.ViewHolder holder, int position) {
        // Reads the entity at the holder's current adapter position, which is the row being bound.
        final HistoryMuseumPanelsContentEntity itemEntity = list.get(holder.getAdapterPosition());
        //添加按钮多灰色背景
        if (itemEntity.isAdd()) {
            holder.content.setBackgroundResource(R.drawable.border_999999_solid_00000000_23ad84_selector);
        }
        // Made visible on every bind because a recycled holder may have been hidden by the NONE
        // case.
        holder.img.setVisibility(View.VISIBLE);
        // In the four known types, a normal entry shows its title through StrUtil.getUnknownStr
        // with a coloured icon and background for that type. An add entry shows a fixed "click to
        // add/replace" prompt with a grey icon.
        switch (itemEntity.getTypeEnum()) {
            case NONE:
                holder.img.setVisibility(View.GONE);
                // Entries with no usable type show only the text "data is wrong, cannot edit",
                // with the icon hidden.
                holder.title.setText("数据有误，无法编辑");
                break;
            case AUDIO:
                if (!itemEntity.isAdd()) {
                    holder.title.setText(StrUtil.getUnknownStr(itemEntity.getTitle()));
                    holder.img.setImageResource(R.drawable.audio_42);
                    holder.content.setBackgroundResource(R.drawable.shape4_solid_ff5b74ce_805b74ce_selector);
                } else {
                    holder.title.setText("+点击添加/替换音频");
                    holder.img.setImageResource(R.drawable.music_grey_42);
                }
                break;
            case VIDEO:
                if (!itemEntity.isAdd()) {
                    holder.title.setText(StrUtil.getUnknownStr(itemEntity.getTitle()));
                    holder.img.setImageResource(R.drawable.video_42);
                    holder.content.setBackgroundResource(R.drawable.shape4_solid_ff11a5c8_8011a5c8_selector);
                } else {
                    holder.title.setText("+点击添加/替换视频");
                    holder.img.setImageResource(R.drawable.video_grey_42);
                }
                break;
            case PHOTO:
                if (!itemEntity.isAdd()) {
                    holder.title.setText(StrUtil.getUnknownStr(itemEntity.getTitle()));
                    holder.img.setImageResource(R.drawable.photo_42);
                    holder.content.setBackgroundResource(R.drawable.shape4_solid_ff6fa034_806fa034_selector);
                } else {
                    holder.title.setText("+点击添加/替换相册");
                    holder.img.setImageResource(R.drawable.photo_grey_42);
                }
                break;
            case STORY:
                if (!itemEntity.isAdd()) {
                    holder.title.setText(StrUtil.getUnknownStr(itemEntity.getTitle()));
                    holder.img.setImageResource(R.drawable.note_42);
                    holder.content.setBackgroundResource(R.drawable.shape4_solid_ff23ad84_8023ad84_selector);
                } else {
                    holder.title.setText("+点击添加/替换记事");
                    holder.img.setImageResource(R.drawable.note_grey_42);
                }
                break;
            // Other types leave the holder's title and image as they are.
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so the list must not be null.
        return list.size();
    }

}
