/*
 * Shows storage plans in a RecyclerView, each with its money and size, and draws a highlighted
 * border on the selected row. selectPosition starts at -1 and changes only through
 * setSelectPosition, so the caller handles the click, updates the position and notifies the
 * adapter. Each holder also writes its measured height into the adapter's shared itemHeight field,
 * refreshed before every frame while the row is attached; callers read it through getItemHeight.
 * The click listener is passed into each holder when the holder is created, so it should be set
 * before rows exist.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.example.kstxservice.entity.SpacePriceEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

@SuppressWarnings("unused")
public class SpaceChargeRecyListAdater extends RecyclerView.Adapter<SpaceChargeRecyListAdater.ViewHolder> {

    private Context context;

    private int selectPosition = -1;

    private List<SpacePriceEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * Shared by all holders. It holds the measured height of whichever attached row pre-drew last,
     * and stays 0 until a row has been drawn.
     */
    private int itemHeight;

    public SpaceChargeRecyListAdater(Context context, List<SpacePriceEntity> list){
        this.context = context;
        this.list = list;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View   view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_space_charge_list, parent, false);
        // The listener is copied into the holder here, so setting it later does not reach rows
        // that already exist.
        return new ViewHolder(view,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SpacePriceEntity entity = list.get(position);
        holder.moeny.setText(StrUtil.getZeroStr(entity.getMoney())+"元 ");
        holder.size.setText(StrUtil.getFianlSizeFromMB0(entity.getSpace()));
        // Both branches set the background so a recycled holder never keeps another row's selected
        // border.
        if (selectPosition == position){
            holder.background.setBackgroundResource(R.drawable.shape4_border_f54343_solid_fdf0f0_bt_n);
        } else holder.background.setBackgroundResource(R.drawable.shape4_border_999999_bt_n);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView moeny;
        private TextView size;
        private ConstraintLayout background;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(final View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            moeny = itemView.findViewById(R.id.moeny);
            size = itemView.findViewById(R.id.size);
            background = itemView.findViewById(R.id.background);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            // While the row is attached, the listener runs before every frame and keeps itemHeight
            // current. Returning true lets the draw go ahead.
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() { //通过渲染前的接口拿到高度
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    return true;
                }
            };
            // The pre-draw listener is added when the row attaches and removed when it detaches,
            // so a row that has left the window does not stay registered on the window's observer.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Passes only the view and the position; the callback has to look up the entity
                // itself.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());//点击Item
            }
        }

    }
}
