/*
 * Renders topic cards from TXSGEventsDetailsEntity data using the item_topic_plaza layout, which
 * TopicChildCommonAdapter also uses. Three settings shape each card: isSelectMode, fixed in the
 * constructor, swaps the browse count for a choose box; isShowMoreMenu, set by a setter, shows the
 * "more" button; and a finished txsg-type event gets an "已结束" corner label. Taps on the "more"
 * button go to moreClickL with the position and the entity. Taps elsewhere on the row go to
 * myRecyclerViewItemClickL with the position only.
 */
package com.example.kstxservice.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Description：全部話題和一般話題相關列表適配器
 */
public class TopicPlazaContentListAdapter extends RecyclerView.Adapter<TopicPlazaContentListAdapter.ViewHolder> {
    /**
     * Fixed at construction; to switch modes, create a new adapter.
     */
    private boolean isSelectMode;//选择模式显示方式有差异
    private Context context;
    private List<TXSGEventsDetailsEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public TopicPlazaContentListAdapter(Context ctx, List<TXSGEventsDetailsEntity> list, boolean isSelectMode) {
        this.context = ctx;
        this.list = list;
        this.isSelectMode = isSelectMode;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Read only in onBindViewHolder, so changing it affects rows only after they are bound again,
     * for example after notifyDataSetChanged.
     */
    private boolean isShowMoreMenu;

    public void setShowMoreMenu(boolean showMoreMenu) {
        isShowMoreMenu = showMoreMenu;
    }

    /**
     * Receives the entity as well as the position, so the handler does not need its own copy of
     * the list.
     */
    private RecyclerViewItemClickL moreClickL;

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_topic_plaza, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TXSGEventsDetailsEntity common = list.get(holder.getAdapterPosition());
        // Uses getEvents_photo, whereas TopicChildCommonAdapter builds its cover from
        // getCover_path on a different entity type.
        GlideUtil.setUrlWithGlideRound(holder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(common.getEvents_photo()), R.drawable.story_312_234, true, true, true, true, 4);
        holder.title.setText(StrUtil.getEmptyStr(common.getTxsg_events_name()));
        // StrUtil.getZeroInt keeps the text well formed when a count is missing, giving "参与 0".
        holder.join_num.setText("参与 " + StrUtil.getZeroInt(common.getJoin_works_number()));
        holder.skim_num.setText("浏览 " + StrUtil.getZeroInt(common.getSkim_num()));
        // Select mode hides the browse count and shows the choose box; outside select mode it is
        // the reverse.
        holder.skim_num.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
        holder.choose_select.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        holder.more_action.setVisibility(isShowMoreMenu ? View.VISIBLE : View.GONE);
        // Reset on every bind so that a recycled holder does not keep the label from a finished
        // event.
        holder.img_mark.setVisibility(View.GONE);
        // Only events_finished is handled; every other status leaves the mark hidden and the
        // earlier visibility settings in place.
        switch(common.getEventsStatusEnum()) {
            case events_finished:// 活动已结束
                // 图赛已结束右上角显示已结束
                if (common.getTxsgEventType() == TXSGEventsDetailsEntity.txsg_event_type_txsg) {
                    // This overrides the select-mode choose box, so a finished contest cannot
                    // appear selectable.
                    holder.choose_select.setVisibility(View.GONE);
                    holder.img_mark.setTextContent("已结束");
                    holder.img_mark.setVisibility(View.VISIBLE);
                }
                break;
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
        private ImageView more_action;//更多

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            join_num = itemView.findViewById(R.id.join_num);
            skim_num = itemView.findViewById(R.id.skim_num);
            img_mark = itemView.findViewById(R.id.img_mark);
            choose_select = itemView.findViewById(R.id.choose_select);
            more_action = itemView.findViewById(R.id.more_action);
            // The button gets its own listener, so its taps reach onClick with the button view and
            // do not count as row taps.
            more_action.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more_action:// 更多
                    int pos = getAdapterPosition();
                    if (moreClickL != null && pos != RecyclerView.NO_POSITION) {
                        // The entity is looked up by the current adapter position, so it matches
                        // the tapped row after inserts or removals. With no position (-1) the tap
                        // is ignored.
                        moreClickL.onItemClick(v, pos, list.get(pos));
                    }
                    break;

                // Unlike the "more" branch, a row tap forwards getAdapterPosition unchecked, so
                // the listener may receive -1.
                default:// 列表
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
