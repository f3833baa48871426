/*
 * Binds a list of HistoryMuseumEntity rows into a RecyclerView, each row showing a cover image, a
 * title and a select/deselect button. During binding, the row whose official_history_id equals
 * selectId gets the deselect style, and every bound entity's is_select flag is rewritten to match.
 * selectId is given only to the constructor. Both the button and a tap anywhere on the row report
 * to selectClickL with the holder's current adapter position, and the caller decides what
 * selection change follows.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ChooseHistoryMuseumAdapter extends RecyclerView.Adapter<ChooseHistoryMuseumAdapter.ViewHolder> {

    public ChooseHistoryMuseumAdapter(Context context, List<HistoryMuseumEntity> list, String selectId) {
        this.context = context;
        this.list = list;
        this.selectId = selectId;
    }

    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read at click time, so it may be set before or after rows are bound; while it is null,
     * clicks do nothing.
     */
    private MyRecyclerViewItemClickL selectClickL;
    private List<HistoryMuseumEntity> list;
    private String selectId;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setSelectClickL(MyRecyclerViewItemClickL selectClickL) {
        this.selectClickL = selectClickL;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_history_museum_list_item, parent, false);
        // The item listener is copied into the holder here, so a holder created before
        // setMyRecyclerViewItemClickL is called keeps the older value.
        return new ViewHolder(view, this.myRecyclerViewItemClickL);
    }

    public HistoryMuseumEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HistoryMuseumEntity historyMuseumEntity = list.get(position);
        //图片
        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.default_240_180);
        holder.title.setText(historyMuseumEntity.getOfficial_history_name());
        //是否为当前选中项
        if(!StrUtil.isEmpty(selectId) && selectId.equals(historyMuseumEntity.getOfficial_history_id())){
            holder.select_state.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
            holder.select_state.setText("取消选中");
            historyMuseumEntity.setIs_select(true);
        }else{
            holder.select_state.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
            holder.select_state.setText("选中");
            historyMuseumEntity.setIs_select(false);
        }

        holder.select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectClickL != null) {
                    // getAdapterPosition is used rather than the bound position, so the reported
                    // index stays correct after items are inserted or removed without rebinding;
                    // it can be RecyclerView.NO_POSITION while a layout update is pending.
                    selectClickL.onItemClick(holder.select_state, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;
        private TextView select_state;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            select_state = (TextView) view.findViewById(R.id.select_state);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Row taps go to selectClickL as well, passing the row view instead of the button.
            if (selectClickL != null) {
                selectClickL.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
