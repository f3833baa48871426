/*
 * Renders a nested list of topic cards from ProjectCommonEntity data inside a parent row. It is
 * built with the parent's position so that taps can be reported as a parent and child pair. Each
 * bind loads a rounded cover through GlideUtil from the URL built by MyApplication, and sets the
 * title and the join and browse counts. Select mode swaps the browse count for a choose box. A
 * finished txsg-type event gets an "已结束" corner label instead of the choose box. The last row
 * hides its bottom spacer.
 */
package com.example.kstxservice.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.common.ProjectCommonAdapterInterface;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class TopicChildCommonAdapter extends RecyclerView.Adapter<TopicChildCommonAdapter.ViewHolder> {

    private Context context;
    private List<ProjectCommonEntity> list;
    private boolean isSelectMode;
    /**
     * Fixed at construction and never updated, so taps report the parent index the adapter was
     * created with.
     */
    private int parentPosition;

    public TopicChildCommonAdapter(Context ctx, List<ProjectCommonEntity> list, boolean isSelectMode, int parentPosition) {
        this.context = ctx;
        this.list = list;
        this.isSelectMode = isSelectMode;
        this.parentPosition = parentPosition;
    }

    /**
     * Package-private; it may be null, and taps are then ignored.
     */
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    @Override
    public TopicChildCommonAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_plaza, viewGroup, false);
        return new TopicChildCommonAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicChildCommonAdapter.ViewHolder holder, int position) {
        ProjectCommonEntity common = list.get(holder.getAdapterPosition());
        GlideUtil.setUrlWithGlideRound(holder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(common.getCover_path()), R.drawable.story_312_234, true, true, true, true, 4);
        holder.title.setText(StrUtil.getEmptyStr(common.getTxsg_events_name()));
        // Set visible first and then set again by the select-mode branch below, so the branch
        // decides the final state.
        holder.skim_num.setVisibility(View.VISIBLE);
        // StrUtil.getZeroInt turns a missing count into a number, so the text reads like "参与 0"
        // rather than failing.
        holder.join_num.setText("参与 " + StrUtil.getZeroInt(common.getJoin_number()));
        holder.skim_num.setText("浏览 " + StrUtil.getZeroInt(common.getSkim_num()));
        /** 选择模式下显示选择框，隐藏浏览数 **/
        if (isSelectMode) {
            holder.choose_select.setVisibility(View.VISIBLE);
            holder.skim_num.setVisibility(View.GONE);
        } else {
            holder.choose_select.setVisibility(View.GONE);
            holder.skim_num.setVisibility(View.VISIBLE);
        }
        // Hidden on every bind because holders are recycled; without this reset, a holder reused
        // from a finished event would keep its "已结束" label.
        holder.img_mark.setVisibility(View.GONE);
        // Only events_finished changes the view. Every other status leaves the mark hidden and the
        // select-mode settings as set above.
        switch(common.getEventsStatusEnum()) {
            case events_finished://活动已结束

                // 图赛已结束右上角显示已结束
                if (common.getTxsgEventTypeInt() == TXSGEventsDetailsEntity.txsg_event_type_txsg) {
                    // The choose box is hidden even in select mode, so a finished contest shows
                    // the corner label instead of a selection box.
                    holder.choose_select.setVisibility(View.GONE);
                    holder.img_mark.setTextContent("已结束");
                    holder.img_mark.setVisibility(View.VISIBLE);
                }
                break;
        }
        /** 最后一个不显示borderLine **/
        if (holder.getAdapterPosition() == list.size() - 1) {
            holder.blank.setVisibility(View.GONE);
        } else {
            // Set explicitly in both branches so that a recycled holder from the last row gets its
            // spacer back.
            holder.blank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;//activity photo
        private TextView title;//标题
        private TextView join_num;//作品
        private TextView skim_num;//浏览
        private LabelImageView img_mark;//状态
        private TextView choose_select;//选择
        private View blank;//底部view

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            join_num = itemView.findViewById(R.id.join_num);
            skim_num = itemView.findViewById(R.id.skim_num);
            img_mark = itemView.findViewById(R.id.img_mark);
            choose_select = itemView.findViewById(R.id.choose_select);
            blank = itemView.findViewById(R.id.blank);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerViewItemClickL != null) {
                // Reports the fixed parent position, the child's current adapter position and the
                // TYPE_CHILD_ITEM tag, so the receiver can tell this apart from a tap on the
                // parent row.
                recyclerViewItemClickL.onItemClick(v, parentPosition, getAdapterPosition(), ProjectCommonAdapterInterface.TYPE_CHILD_ITEM);
            }
        }
    }
}
