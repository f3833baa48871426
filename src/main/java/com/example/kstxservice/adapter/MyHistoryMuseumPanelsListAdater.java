/*
 * Binds history-museum panel entries into a vertical timeline list in which each row shows a
 * selection marker, an ordinal, the panel name and a rounded cover image. onBindViewHolder
 * compares each entry's year with the previous entry's, so the year label and its upper connector
 * appear only where the year changes. It also resizes the lower connector to suit. The adapter
 * holds the caller's list by reference. Taps on the marker or the cover go to the listener that
 * each ViewHolder captured when it was created.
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

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 历史馆目录 图文adapter
 *
 */
public class MyHistoryMuseumPanelsListAdater extends RecyclerView.Adapter<MyHistoryMuseumPanelsListAdater.ViewHolder> {


    private List<HistoryMuseumPanelsEntity> list;
    private Context context;

    private HistoryMuseumEntity historyMuseumEntity;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private boolean isEditMode = false;
    private boolean isSearchMode = false;//搜索模式

    /**
     * Position of the last bound row whose entity reported isSelect(), or -1 until such a row is
     * bound. Binding only sets it and never clears it, so after the selection moves it keeps the
     * old value until the newly selected row is bound or setCurrentPosi is called.
     */
    private int currentPosi = -1;

    public int getCurrentPosi() {
        return currentPosi;
    }

    public void setCurrentPosi(int currentPosi) {
        this.currentPosi = currentPosi;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public MyHistoryMuseumPanelsListAdater(Context context, List<HistoryMuseumPanelsEntity> list, HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }


    /**
     * Each ViewHolder receives the listener in onCreateViewHolder, so this must be set before
     * holders are created; holders built earlier keep the listener they were given.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setHistoryMuseumEntity(HistoryMuseumEntity historyMuseumEntity) {
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_panels_catalogue, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The entity is looked up by the holder's adapter position, while the year comparison, the
        // ordinal and currentPosi below use the position argument.
        final int posi = holder.getAdapterPosition();
        HistoryMuseumPanelsEntity catalogueEntity = list.get(posi);

        //选中
        if (true == catalogueEntity.isSelect()) {
            holder.panles_select.setVisibility(View.VISIBLE);
            // Records this row as the current selection, readable through getCurrentPosi.
            currentPosi = position;
        } else {
            holder.panles_select.setVisibility(View.GONE);
        }

        holder.year_time.setText(StrUtil.subStrFromStartByCountForNoEnter(catalogueEntity.getEvent_time(), 4));
        // The first row always shows its year but hides the upper connector, since no row comes
        // before it.
        if (position == 0) {
            holder.year_time.setVisibility(View.VISIBLE);
            holder.vertical_line_0.setVisibility(View.GONE);
        } else {
            //当前年 ：：：  2017-06-06 >>>   2017
            String nowYear = StrUtil.subStr(catalogueEntity.getEvent_time(), 0, 4);
            //前一位的年
            String pastYear = StrUtil.subStr(list.get(position - 1).getEvent_time(), 0, 4);
            // An entry with an empty event time always shows the label and line; otherwise they
            // show only on a year change. For example, a previous "2017-03-01" and a current
            // "2017-06-06" both give "2017", so both are hidden.
            if (StrUtil.isEmpty(catalogueEntity.getEvent_time()) || !nowYear.equals(pastYear)) {
                holder.year_time.setVisibility(View.VISIBLE);
                holder.vertical_line_0.setVisibility(View.VISIBLE);
            } else {
                holder.year_time.setVisibility(View.GONE);
                holder.vertical_line_0.setVisibility(View.GONE);
            }
        }
        // The lower connector is 10dp when the year label is visible and 15dp when it is hidden;
        // the changed params are applied after the ordinal is set.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) holder.vertical_line_1.getLayoutParams();  //取控件当前的布局参数
        if (holder.year_time.getVisibility() == View.VISIBLE) {
            param.height = ScreenUtil.dp2px(10, context);  // 高度10dp
        } else {
            param.height = ScreenUtil.dp2px(15, context);  // 高度15dp
        }
        // Ordinals are one-based, so position 0 shows "1".
        holder.sort_num.setText(String.valueOf(position + 1));
        holder.vertical_line_1.setLayoutParams(param);
        holder.panles_name.setText(StrUtil.getUnknownStr(catalogueEntity.getEvent_name()));
        //封面图
        GlideUtil.setUrlWithGlideRound(holder.panles_img, context, MyApplication.getInstance().getFinalQiNiuUrl(catalogueEntity.getPanels_cover_photo()), R.drawable.default_195_round, true, true, true, true, 4);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * 子view
     *
     * @param contentEntity
     * @return
     */
    private View getChildView(HistoryMuseumPanelsContentEntity contentEntity) {
        // Builds a standalone view for one content entry: the type enum picks the icon and a
        // matching title background, and the title gets a wide left padding to leave room for the
        // icon. Types other than the four cases keep the inflated defaults.
        View conentView = View.inflate(context, R.layout.item_panels_timeline_child_gv, null);
        ImageView img = (ImageView) conentView.findViewById(R.id.img);
        TextView title = (TextView) conentView.findViewById(R.id.title);
        switch (contentEntity.getTypeEnum()) {
            case STORY:
                img.setImageResource(R.drawable.note_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.story_triangle_rectangle_23ad84);
                break;
            case PHOTO:
                img.setImageResource(R.drawable.photo_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.photo_triangle_rectangle_23ad84);
                break;
            case VIDEO:
                img.setImageResource(R.drawable.video_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.video_triangle_rectangle_23ad84);
                break;
            case AUDIO:
                img.setImageResource(R.drawable.audio_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.audio_triangle_rectangle_23ad84);
                break;
        }
        title.setPadding(ScreenUtil.dp2px(38, context), ScreenUtil.dp2px(8, context), ScreenUtil.dp2px(8, context), ScreenUtil.dp2px(8, context));

        title.setText(contentEntity.getTitle());

        return conentView;
    }

    /**
     * Caches a row's views and forwards taps on the selection marker and the cover image, not on
     * the whole row, together with the holder's current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView panles_select;
        private ImageView panles_img;
        private TextView year_time;
        private View vertical_line_0;
        private View vertical_line_1;
        private TextView sort_num;
        private TextView panles_name;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View conentView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(conentView);
            this.panles_select = (ImageView) conentView.findViewById(R.id.panles_select);
            this.panles_img = (ImageView) conentView.findViewById(R.id.panles_img);
            this.year_time = (TextView) conentView.findViewById(R.id.year_time);
            this.vertical_line_0 = (View) conentView.findViewById(R.id.vertical_line_0);
            this.vertical_line_1 = (View) conentView.findViewById(R.id.vertical_line_1);
            this.sort_num = (TextView) conentView.findViewById(R.id.sort_num);
            this.panles_name = (TextView) conentView.findViewById(R.id.panles_name);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            panles_select.setOnClickListener(this);
            panles_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing if no listener was set before this holder was created.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
