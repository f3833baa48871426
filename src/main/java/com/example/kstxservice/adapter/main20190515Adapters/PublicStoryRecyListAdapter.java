/*
 * Shows a mixed feed of StoryEntity items in a RecyclerView, picking one of two row layouts from
 * each entity's type value. Entities of type_talk get a row with a nested image grid, and every
 * other type gets a story row with an optional cover image. onBindViewHolder first fills the views
 * that belong to one row kind, then copies that holder's shared TextViews into locals so a single
 * block sets the title, nickname, counts, relative time and event tag for both kinds. A tap on the
 * event tag opens TXSGEventsDetailsActivity through jumpTXSGDetailPage, and any other row tap goes
 * to the item listener if one is set.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.common.ImgRecyListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.utils.RelativeDateFormat;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Arrays;
import java.util.List;

/**
 * ================================= 精选-故事Recy列表适配器 =====================================
 * -----------------------------------------------------------------------------------------------
 */
public class PublicStoryRecyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //自定义监听器
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Used for dp conversion, image loading, nested adapters and starting the event detail
     * activity.
     */
    private Context context;
    /**
     * Read directly on every call and never copied, so a caller that changes it must notify the
     * adapter.
     */
    private List<StoryEntity> list;

    /**
     * Used as the column count of the nested grid, the cap passed to ImgRecyListAdapter and the
     * span count of the spacing decoration; it is read at bind time.
     */
    private int photoMaxShowNum = 3;//图片列表时 最大显示个数

    public PublicStoryRecyListAdapter(Context context, List<StoryEntity> list){
        super();
        this.context = context;
        this.list = list;
    }

    //设置自定义监听器
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Takes effect on later binds only. It is not checked, and GridLayoutManager needs a span
     * count of at least 1. A grid that already has its spacing decoration keeps the count that
     * decoration was built with.
     */
    public void setPhotoMaxShowNum(int photoMaxShowNum) {
        this.photoMaxShowNum = photoMaxShowNum;
    }

    //实现方法，返回值即为一个定义常量
    @Override
    public int getItemViewType(int position) {
        // The entity's raw type is the view type, and onCreateViewHolder only tests it against
        // type_talk, so any other value produces a story row.
        return list.get(position).getTypeInt();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == StoryEntity.type_talk){//聊
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_story_talk_list_item, parent, false);
            viewHolder = new TalkViewHolder(view);
        }else{//故事
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_story_2019_05_15_recylist_item, parent, false);
            viewHolder = new StoryViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * No bounds check; an index outside the list throws from List.get.
     */
    public StoryEntity getItem(int position){
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder kinds must be created by onCreateViewHolder, otherwise the shared locals
        // below stay null and the shared block throws.
        StoryEntity entity = list.get(position);
        //共有数据
        TextView tvTitle = null, nick_name = null, txsg_events = null, skim_num = null, comments_num = null, time = null;
        //故事-进行操作 与 聊-进行操作
        if(holder instanceof StoryViewHolder){//故事
            StoryViewHolder storyViewHolder = (StoryViewHolder) holder;
            //共有数据
            tvTitle = storyViewHolder.tvTitle;
            nick_name = storyViewHolder.nick_name;
            txsg_events = storyViewHolder.txsg_events;
            skim_num = storyViewHolder.skim_num;
            comments_num = storyViewHolder.comments_num;
            time = storyViewHolder.time;
            //个性数据
            if(StrUtil.isEmpty(entity.getUpload_file_path())){//没带图片
                // Holders are recycled, so both branches reset visibility and title height;
                // without that, a reused row would keep the layout from its previous item.
                storyViewHolder.iv.setVisibility(View.GONE);
                //动态设置text高度 - 49
                ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) storyViewHolder.tvTitle.getLayoutParams();
                // Without a cover the title gets 78 - 29 = 49dp.
                textLayoutParams.height = ScreenUtil.dp2px(78 - 29, context);
                storyViewHolder.tvTitle.setLayoutParams(textLayoutParams);
            }else{//带图片
                //动态设置text高度 - 78
                ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) storyViewHolder.tvTitle.getLayoutParams();
                // With a cover the title is put back to 78dp, undoing a 49dp height left by an
                // earlier binding of this holder.
                textLayoutParams.height = ScreenUtil.dp2px(78, context);
                storyViewHolder.tvTitle.setLayoutParams(textLayoutParams);

                // The stored path is resolved through MyApplication.getFinalQiNiuUrl before
                // GlideUtil loads it as a rounded image.
                storyViewHolder.iv.setVisibility(View.VISIBLE);
                //封面图片
                GlideUtil.setUrlWithGlideRound(storyViewHolder.iv, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getUpload_file_path()), R.drawable.story_312_234, true, true, true, true, 4f);
            }
        }
        // A separate if rather than else, but each holder is only one of the two classes, so only
        // one branch runs.
        if(holder instanceof TalkViewHolder){//聊
            TalkViewHolder talkViewHolder = (TalkViewHolder) holder;
            //共有数据
            tvTitle = talkViewHolder.tvTitle;
            nick_name = talkViewHolder.nick_name;
            txsg_events = talkViewHolder.txsg_events;
            skim_num = talkViewHolder.skim_num;
            comments_num = talkViewHolder.comments_num;
            time = talkViewHolder.time;
            //个性数据
            String timeline_attach_url = entity.getTimeline_attach_url();//故事图片
            // The attachment field holds comma-separated URLs; for example
            // "a.jpg,b.jpg,c.jpg,d.jpg" yields four entries, of which the image adapter shows at
            // most photoMaxShowNum (3 by default) in three columns.
            if(!StrUtil.isEmpty(timeline_attach_url)){
                String[] split = timeline_attach_url.split(",");
                // split never returns null, but the length can be 0: a value made only of commas,
                // such as ",", splits to an empty array because trailing empty strings are
                // dropped, and the grid is hidden.
                if(split != null && split.length > 0){
                    talkViewHolder.img_rv.setVisibility(View.VISIBLE);

                    // A new image adapter and layout manager are built on every bind, replacing
                    // whatever the recycled grid held.
                    ImgRecyListAdapter adapter = new ImgRecyListAdapter(context, Arrays.asList(split));//封装数据
                    adapter.setMaxShowSize(photoMaxShowNum);
                    // Vertical scrolling is disabled so the grid lays out all its rows inside the
                    // outer list and does not scroll on its own.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, photoMaxShowNum){
                        @Override
                        public boolean canScrollVertically() {//禁止滚动
                            return false;
                        }
                    };
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//默认状态
                    talkViewHolder.img_rv.setLayoutManager(gridLayoutManager);
                    //添加间隔条
                    if(StrUtil.isEmpty(talkViewHolder.img_rv.getTag(-100))){
                        talkViewHolder.img_rv.setTag(-100, "true");
                        //间隔条
                        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(photoMaxShowNum, ScreenUtil.dp2px(8, context), true);
                        talkViewHolder.img_rv.addItemDecoration(itemDecoration);
                    }
                    talkViewHolder.img_rv.setNestedScrollingEnabled(false);
                    talkViewHolder.img_rv.setAdapter(adapter);
                }else{
                    // Hidden grids keep any adapter set by an earlier binding; only their
                    // visibility changes.
                    talkViewHolder.img_rv.setVisibility(View.GONE);
                }
            }else{
                talkViewHolder.img_rv.setVisibility(View.GONE);
            }
        }

        //共有数据
        //标题
        tvTitle.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        //昵称
        nick_name.setText(StrUtil.subStrFromStartByCountWithEndFlag(entity.getNickname(), 5, "..."));
        //浏览数量
        skim_num.setText("浏览 " + StrUtil.getZeroStr(entity.getSkim_num()));
        //评论数量
        comments_num.setText("评论 " + StrUtil.getZeroStr(entity.getNum()));
        //时间
        time.setText(RelativeDateFormat.formatHadNoChar(entity.getCreated_at()));
        //铁信搜个活动
        txsg_events.setVisibility(StrUtil.isEmpty(entity.getTxsg_events_name()) ? View.GONE : View.VISIBLE);
        // The text is set even when the tag is hidden. A name of "abc" shows "#abc#".
        txsg_events.setText("#" + StrUtil.getEmptyStr(entity.getTxsg_events_name()) + "#");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 故事
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv;
        private TextView tvTitle, nick_name, txsg_events, skim_num, comments_num, time;

        /**
         * The whole row and the event tag share one listener, and onClick tells them apart by view
         * id.
         */
        public StoryViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.img);
            tvTitle = (TextView) view.findViewById(R.id.title);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            txsg_events = (TextView) view.findViewById(R.id.txsg_events);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            time = (TextView) view.findViewById(R.id.time);

            view.setOnClickListener(this);
            //铁信搜个活动
            txsg_events.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while adapter updates are
            // pending. The event tag path checks for it; the item listener receives the value as
            // is.
            switch (v.getId()){
                case R.id.txsg_events://铁信搜个活动
                    jumpTXSGDetailPage(getAdapterPosition());
                    break;
                default:
                    if(myRecyclerViewItemClickL != null){
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * 聊 打点
     */
    public class TalkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvTitle, nick_name, txsg_events, skim_num, comments_num, time;
        private RecyclerView img_rv;

        /**
         * The nested grid would otherwise take taps meant for the row, so its touch listener
         * forwards them.
         */
        @SuppressLint("ClickableViewAccessibility")
        public TalkViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.title);
            nick_name = (TextView) view.findViewById(R.id.nick_name);
            txsg_events = (TextView) view.findViewById(R.id.txsg_events);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            comments_num = (TextView) view.findViewById(R.id.comments_num);
            time = (TextView) view.findViewById(R.id.time);
            img_rv = (RecyclerView) view.findViewById(R.id.img_rv);

            view.setOnClickListener(this);
            //铁信搜个活动
            txsg_events.setOnClickListener(this);

            //解决嵌套冲突问题
            img_rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_UP, and only when the grid's id is nonzero, performClick on the
                    // row triggers onClick with the row as the view, which takes the default
                    // branch. Returning false still lets the grid and its items handle the event.
                    if (v.getId() != 0 && event.getAction() == MotionEvent.ACTION_UP) {
                        itemView.performClick();
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.txsg_events://铁信搜个活动
                    jumpTXSGDetailPage(getAdapterPosition());
                    break;
                default:
                    if(myRecyclerViewItemClickL != null){
                        myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    //准备跳转【铁信搜个活动】详情页面所需数据
    private void jumpTXSGDetailPage(int position){
        // Returning on NO_POSITION avoids list.get(-1) when the holder has been detached or its
        // item removed.
        if (position == RecyclerView.NO_POSITION) return;
        // Only the event id and name are copied into the detail entity. The activity also gets
        // "ispublic" = true and an empty "type".
        TXSGEventsDetailsEntity mTXSGEventEntity = new TXSGEventsDetailsEntity();
        mTXSGEventEntity.setTxsg_events_id(list.get(position).getTxsg_events_id());
        mTXSGEventEntity.setTxsg_events_name(list.get(position).getTxsg_events_name());
        Intent intent = new Intent(context, TXSGEventsDetailsActivity.class);
        intent.putExtra("ispublic", true);
        intent.putExtra("type", "");
        intent.putExtra("data", mTXSGEventEntity);
        // Started from the context given to the constructor.
        context.startActivity(intent);
    }
}
