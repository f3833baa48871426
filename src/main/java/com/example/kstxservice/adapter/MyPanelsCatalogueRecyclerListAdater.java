/*
 * Lists the content panels of a history museum as a timeline. Each row shows the month and day of
 * its event, with a year header only where the year changes from the row above. For every row, the
 * museum entity from the constructor or setHistoryMuseumEntity decides whether the panel's author
 * is shown and whether a lock icon marks it as paid content, so that entity must be non-null
 * before binding. Taps on the title-and-image block go to the listener captured when the holder
 * was created.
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

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 历史博物馆 主页
 * <p>
 * 历史图片
 */
public class MyPanelsCatalogueRecyclerListAdater extends RecyclerView.Adapter<MyPanelsCatalogueRecyclerListAdater.ViewHolder> {


    private List<HistoryMuseumPanelsEntity> list;
    private Context context;

    private HistoryMuseumEntity historyMuseumEntity;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyPanelsCatalogueRecyclerListAdater(Context context, List<HistoryMuseumPanelsEntity> list, HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }


    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Replacing the museum affects author and lock display only for rows bound afterwards; the
     * caller must notify the adapter to redraw existing rows.
     */
    public void setHistoryMuseumEntity(HistoryMuseumEntity historyMuseumEntity) {
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_panels_catalogue_content, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        HistoryMuseumPanelsEntity panelsEntity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(panelsEntity.getEvent_name()));


        // Author names appear only for museums created together (CREATE_BY_TOGETHER); other
        // museums hide the author view.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            holder.author.setText(panelsEntity.getPanels_username());
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }

        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + panelsEntity.getPanels_cover_photo(), R.drawable.story_312_234);

        //当前年 ：：：  2017-06-06 >>>   2017
        String nowYear = StrUtil.subStr(panelsEntity.getEvent_time(), 0, 4);
        // Characters 5 to 10 of the event time give the month and day, so "2017-06-06" shows
        // "06-06".
        holder.month_day.setText(String.valueOf(StrUtil.subStr(panelsEntity.getEvent_time(), 5, 10)));
        // Row 0 always shows its year header. Later rows show it only when their year differs from
        // the previous row's, and a hidden header has its text cleared so a recycled row shows no
        // old year.
        if (position == 0) {
            holder.year_rl.setVisibility(View.VISIBLE);
            holder.year.setText(String.valueOf(nowYear));
        } else {
            //前一位的年
            String pastYear = StrUtil.subStr(list.get(position - 1).getEvent_time(), 0, 4);
            if (nowYear.equals(pastYear)) {
                holder.year_rl.setVisibility(View.GONE);
                holder.year.setText("");
            } else {
                holder.year_rl.setVisibility(View.VISIBLE);
                holder.year.setText(String.valueOf(nowYear));
            }
        }

        //收费
        String chargeType = historyMuseumEntity.getCharge_type();
        // Only charge type "2" locks rows; every other type shows all rows unlocked.
        if ("2".equals(chargeType)) {
            //部分收费
            int start_number = StrUtil.getZeroInt(historyMuseumEntity.getStart_number());
            // Rows whose one-based ordinal is below start_number stay free. With start_number 3,
            // positions 0 and 1 are open and position 2 onward shows the lock; a start_number of 0
            // or 1 locks every row.
            if ((position + 1) < start_number) {
                holder.lock.setVisibility(View.GONE);
            } else {
                holder.lock.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lock.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private TextView title;
        private TextView month_day;
        private TextView year;
        private TextView author;

        /**
         * 年-月
         */
        private RelativeLayout year_rl;


        /**
         * 内容布局
         */
        private RelativeLayout title_img_rl;


        /**
         * 锁定 需购买开启查看图标
         */
        private ImageView lock;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.img = (ImageView) view.findViewById(R.id.img);
            this.title = (TextView) view.findViewById(R.id.title);
            this.month_day = (TextView) view.findViewById(R.id.month_day);
            this.year = (TextView) view.findViewById(R.id.year);
            this.author = (TextView) view.findViewById(R.id.author);
            this.year_rl = (RelativeLayout) view.findViewById(R.id.year_rl);
            this.title_img_rl = (RelativeLayout) view.findViewById(R.id.title_img_rl);
            this.lock = (ImageView) view.findViewById(R.id.lock);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // Only the title-and-image block is clickable, and onClick reports getPosition() at
            // the moment of the tap.
            title_img_rl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
