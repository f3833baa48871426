/*
 * Renders the members of one ancestral-hall row, inflating one
 * ancestralhall_row_content_member_item per TempleMember. An entry flagged isAdd shows only an add
 * icon, and any other entry shows a name tablet with a fixed suffix. Both kinds are sized from the
 * screen height, so the slots scale with the display. A tap on either kind calls OnItemClick with
 * three values: the member, the row index given through setParentPosi, and the member's position.
 * This lets one callback serve the adapters of several rows.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.TempleMember;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class AncestralHallRowContentMemberListAdapter extends RecyclerView.Adapter<AncestralHallRowContentMemberListAdapter.ViewHolder> {
    private Context context;
    private List<TempleMember> list;
    private OnItemClick onItemClick;
    /**
     * Stays -1 until setParentPosi is called, so callbacks from an adapter whose row index was
     * never set report -1 as the row.
     */
    private int parentPosi=-1;

    public AncestralHallRowContentMemberListAdapter(Context context, List<TempleMember> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 代表行，传到内容的所属行的角标
     * @param parentPosi
     */
    public void setParentPosi(int parentPosi) {
        this.parentPosi = parentPosi;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ancestralhall_row_content_member_item, viewGroup, false), onItemClick);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entity is read with the holder's adapter position, not the position argument.
        TempleMember templeMember = list.get(holder.getAdapterPosition());
        // Height is 130/616 of the screen height minus the status bar. For example, 1920 and 60
        // give 1860*130/616 = 392 under integer division. Multiplying before dividing keeps the
        // integer result from collapsing toward zero.
        int itemHeight = (MyApplication.screenHeight - MyApplication.statusBarHeight) * 130 / 616;
        // Holders are recycled between add entries and member entries, so each branch sets the
        // visibility of both views.
        if (templeMember.isAdd()) {
            holder.add.setVisibility(View.VISIBLE);
            holder.row_cl.setVisibility(View.GONE);
            // The cast requires add and row_cl to sit directly inside a RelativeLayout in the item
            // layout, or it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.add.getLayoutParams());
            // The width keeps a 42:130 ratio to the height. With a height of 392 that gives
            // 392*42/130 = 126.
            layoutParams.width = itemHeight * 42 / 130;
            layoutParams.height = itemHeight;
            holder.add.setLayoutParams(layoutParams);
        } else {
            holder.add.setVisibility(View.GONE);
            holder.row_cl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.row_cl.getLayoutParams());
            layoutParams.width = itemHeight * 42 / 130;
            layoutParams.height = itemHeight;
            holder.row_cl.setLayoutParams(layoutParams);

            // The name goes through StrUtil.subStrFromStartByCount with a count of 4 before the
            // fixed suffix is appended.
            holder.middle_position_iv.setText(StrUtil.subStrFromStartByCount(templeMember.getAncestral_member_name(),4)+"之位");

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout row_cl;
        private ImageView add;
        private TextView middle_position_iv;

        private OnItemClick onItemClick;

        public ViewHolder(View view, OnItemClick onItemClick) {
            super(view);
            this.row_cl=(LinearLayout)view.findViewById(R.id.row_cl);
            this.add=(ImageView)view.findViewById(R.id.add);
            this.middle_position_iv=(TextView)view.findViewById(R.id.middle_position_iv);

            this.onItemClick = onItemClick;

            row_cl.setOnClickListener(this);
            add.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            // NO_POSITION is -1, so skipping it keeps list.get from throwing
            // IndexOutOfBoundsException when a row is tapped while it is being removed or re-laid
            // out.
            if (onItemClick != null && position != RecyclerView.NO_POSITION) {
                // The member is read from the outer adapter's list at click time, so the callback
                // sees the current entry at that position.
                onItemClick.callBack(list.get(position),parentPosi,position);
            }
        }
    }
}
