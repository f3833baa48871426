/*
 * Feeds a RecyclerView of emoji cells from a list of EmojiEntiy. Each cell shows either a drawable
 * resource as the text view's background or an emoji string as its text. Callers set the cell
 * width and the click callback through setters. onBindViewHolder applies the width and picks the
 * display mode, and each ViewHolder reports taps with the tapped entity and its position.
 */
package com.example.kstxservice.adapter.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.EmojiEntiy;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class EmojiExampListAdapter extends RecyclerView.Adapter<EmojiExampListAdapter.ViewHolder> {

    private List<EmojiEntiy> list;
    /**
     * 每个item 的宽度
     */
    private int itemWidth;//默认每个item 的宽度
    private Context context;
    private OnItemClick onItemClick;
    private int currentPosi = -1;

    public EmojiExampListAdapter(Context context, List<EmojiEntiy> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public int getCurrentPosi() {
        return currentPosi;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_item, parent, false);
        // The listener is handed over when the holder is created, so setOnItemClick must be called
        // before holders exist; holders made earlier keep the listener that was set at that time,
        // which may be null.
        return new ViewHolder(view, this.onItemClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EmojiEntiy emojiEntiy = list.get(holder.getAdapterPosition());
        ViewGroup.LayoutParams layoutParams = holder.content_ll.getLayoutParams();
        // The existing params object gets the new width at once, but setLayoutParams, which makes
        // the view lay out again, runs only when ViewUtil reports the cell narrower than
        // itemWidth.
        layoutParams.width = itemWidth;
        if (ViewUtil.getViewWidth(holder.itemView) < itemWidth) {
            holder.content_ll.setLayoutParams(layoutParams);
        }
        if (emojiEntiy.isResource()) {
            holder.text.setBackgroundResource(emojiEntiy.getResId());
            // Holders are recycled, so each branch resets what the other one sets: the empty text
            // here and the background 0 below keep a previous icon or emoji from showing through.
            holder.text.setText("");
        } else {
            holder.text.setBackgroundResource(0);
            holder.text.setText(emojiEntiy.getEmojiStr());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout content_ll;
        private TextView text;
        private OnItemClick onItemClick;

        public ViewHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            content_ll = itemView.findViewById(R.id.content_ll);
            text = itemView.findViewById(R.id.text);
            this.onItemClick = onItemClick;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the holder is not tied to the data, for
            // example during a removal, and list.get would then fail; the position is passed as
            // both the second and the third argument.
            if (this.onItemClick != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                this.onItemClick.callBack(list.get(getAdapterPosition()), getAdapterPosition(), getAdapterPosition());
            }
        }
    }

}
