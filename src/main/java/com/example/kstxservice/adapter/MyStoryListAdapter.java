/*
 * Shows a user's stories with two row layouts. Notes (记事) have one optional cover image. Talks
 * (微话) spread comma-separated attachment URLs over a nested, non-scrolling image grid.
 * getItemViewType returns the entity's type int, onCreateViewHolder picks the holder class from
 * it, and onBindViewHolder fills the type-specific views before filling the shared text views
 * through local references. The select flag, the more flag and the grid column count are adapter
 * fields read at bind time, so they should be set before the list is refreshed.
 */
package com.example.kstxservice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.common.ImgRecyListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.GridSpacingItemDecoration;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Arrays;
import java.util.List;

public class MyStoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StoryEntity> list;
    /**
     * Receives clicks on the more button only, together with the clicked entity.
     */
    private RecyclerViewItemClickL moreClickL;
    /**
     * Receives row and select clicks. Every call made in this class passes -1 as the child index.
     */
    RecyclerViewItemAndChildClickL recyclerViewItemClickL;
    private boolean isShowSelectAction;//是否显示选中
    private boolean isShowMoreAction;
    /**
     * Used both as the column count of the talk image grid and as the maximum number of images its
     * adapter shows. The default is 3.
     */
    private int photoMaxShowNum = 3;//微话 图片显示数量

    public MyStoryListAdapter(Context context,List<StoryEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setShowSelectAction(boolean showSelectAction) {
        isShowSelectAction = showSelectAction;
    }

    public void setRecyclerViewItemClickL(RecyclerViewItemAndChildClickL recyclerViewItemClickL) {
        this.recyclerViewItemClickL = recyclerViewItemClickL;
    }

    public void setShowMoreAction(boolean showMoreAction) {
        isShowMoreAction = showMoreAction;
    }

    public void setPhotoMaxShowNum(int photoMaxShowNum) {
        this.photoMaxShowNum = photoMaxShowNum;
    }

    @Override
    public int getItemViewType(int position) {
        // Only StoryEntity.type_talk gets the talk layout below. Every other type value falls
        // through to the note layout.
        return list.get(position).getTypeInt();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == StoryEntity.type_talk){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_story_talk_list_item, parent, false);
            viewHolder = new TalkViewHolder(view);
        }else {//记事
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_story_list_item, parent, false);
            viewHolder = new StoryViewHolder(view);
        }
        return viewHolder;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StoryEntity entity = list.get(holder.getAdapterPosition());

        // These references are filled by whichever holder branch matches, and the shared code at
        // the end then sets them. onCreateViewHolder only builds these two holder types, so one
        // branch always runs.
        TextView titleTv=null;
        TextView is_shareTv=null;
        TextView timeTv=null;
        TextView skim_numTv=null;
        TextView comments_numTv=null;
        ImageView more_actionIv=null;

        if (holder instanceof StoryViewHolder){//记事
            StoryViewHolder storyViewHolder = ((StoryViewHolder) holder);
            storyViewHolder.select.setVisibility(isShowSelectAction?View.VISIBLE:View.GONE);
            storyViewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A row without a cover hides the image and gives the title 49dp of height. A row with
            // a cover gives the title 78dp. Both branches set the height because a holder can be
            // reused between rows with and without covers.
            if (StrUtil.isEmpty(entity.getUpload_file_path())){
                storyViewHolder.img.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) storyViewHolder.title.getLayoutParams();
                layoutParams.height=ScreenUtil.dp2px(49,context);
                storyViewHolder.title.setLayoutParams(layoutParams);
            }else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) storyViewHolder.title.getLayoutParams();
                layoutParams.height=ScreenUtil.dp2px(78,context);
                storyViewHolder.title.setLayoutParams(layoutParams);

                storyViewHolder.img.setVisibility(View.VISIBLE);
                // The full URL is built by getFinalQiNiuUrl from the stored path. story_312_234 is
                // the placeholder.
                GlideUtil.setUrlWithGlideRound(storyViewHolder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getUpload_file_path()), R.drawable.story_312_234, true, true, true, true, 4);
            }
            titleTv = storyViewHolder.title;
            is_shareTv = storyViewHolder.is_share;
            timeTv = storyViewHolder.time;
            skim_numTv = storyViewHolder.skim_num;
            comments_numTv = storyViewHolder.comments_num;
            more_actionIv = storyViewHolder.more_action;
        }

        if (holder instanceof TalkViewHolder){//微话
            TalkViewHolder talkViewHolder = ((TalkViewHolder) holder);
            titleTv = talkViewHolder.title;
            is_shareTv = talkViewHolder.is_share;
            timeTv = talkViewHolder.time;
            skim_numTv = talkViewHolder.skim_num;
            comments_numTv = talkViewHolder.comments_num;
            more_actionIv = talkViewHolder.more_action;

            String timeline_attach_url = entity.getTimeline_attach_url();
            if (!StrUtil.isEmpty(timeline_attach_url)){
                // "a.jpg,b.jpg" splits into two URLs. A value made only of commas, such as ",,",
                // splits into an empty array because trailing empty strings are dropped, so the
                // else branch hides the grid.
                String[] split = timeline_attach_url.split(",");
                if (split!=null&&split.length>0){
                    talkViewHolder.img_rv.setVisibility(View.VISIBLE);
                    // A new image adapter and layout manager are created on every bind, so a
                    // recycled grid only ever shows the current row's images.
                    final ImgRecyListAdapter imgRecyListAdapter = new ImgRecyListAdapter(context,Arrays.asList(split));
                    imgRecyListAdapter.setMaxShowSize(photoMaxShowNum);

                    // The column count equals photoMaxShowNum. Vertical scrolling is turned off so
                    // the nested grid lays out inside the row and does not compete with the outer
                    // list for scroll gestures.
                    GridLayoutManager mLayoutManager=new GridLayoutManager(context,photoMaxShowNum){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    talkViewHolder.img_rv.setLayoutManager(mLayoutManager);

                    // the tag marks that the spacing decoration was already added to this recycled view
                    if (StrUtil.isEmpty(talkViewHolder.img_rv.getTag(-100))){
                        talkViewHolder.img_rv.setTag(-100,"true");
                        // Spacing is 8dp across photoMaxShowNum columns. Adding the decoration on
                        // every bind would stack decorations on a reused view and widen the gaps
                        // each time.
                        talkViewHolder.img_rv.addItemDecoration(new GridSpacingItemDecoration(photoMaxShowNum, ScreenUtil.dp2px(8,context), true));
                    }
                    talkViewHolder.img_rv.setNestedScrollingEnabled(false);
                    talkViewHolder.img_rv.setAdapter(imgRecyListAdapter);
                }else {
                    talkViewHolder.img_rv.setVisibility(View.GONE);
                }
            }else {
                talkViewHolder.img_rv.setVisibility(View.GONE);
            }
        }

        // Shared text for both row types, filled through the references chosen above.
        titleTv.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        // A non-empty server event id marks a synced story: the share label comes from shared_flg
        // and the time from the server's created_at. Otherwise the story was entered locally: it
        // shows "not synced" and the local database time formatted as yyyy-MM-dd.
        if (!StrUtil.isEmpty(entity.getTimeline_event_id())){
            is_shareTv.setText(StrUtil.getShareStr(entity.getShared_flg(),StrUtil.STORY));
            timeTv.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        }else {//本地录入
            is_shareTv.setText("未同步");
            timeTv.setText(StrUtil.getEmptyStrByNoChar(DateUtils.getDateStrByNoHour(entity.getCreate_time_db(),"yyyy-MM-dd")));
        }
        // Counts render as "浏览 N " and "评论 N ", each with a trailing space.
        skim_numTv.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num())+" ");
        comments_numTv.setText("评论 "+StrUtil.getZeroStr(entity.getNum())+" ");
        more_actionIv.setVisibility(isShowMoreAction?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row, select and more-button clicks all arrive at onClick, which branches on the view id.
     */
    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView more_action;
        private TextView select;
        private ImageView img;
        private TextView title;
        private TextView is_share;
        private TextView time;
        private TextView skim_num;
        private TextView comments_num;

        public StoryViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            more_action = view.findViewById(R.id.more_action);
            title = view.findViewById(R.id.title);
            is_share = view.findViewById(R.id.is_share);
            time = view.findViewById(R.id.time);
            skim_num = view.findViewById(R.id.skim_num);
            comments_num = view.findViewById(R.id.comments_num);
            select = view.findViewById(R.id.select);

            view.setOnClickListener(this);
            select.setOnClickListener(this);
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Returns early when the holder is no longer bound to a position (NO_POSITION, -1), so
            // list.get is never called with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()){
                case R.id.more_action:
                    if (moreClickL!=null){
                        // Passes the more_action view itself rather than v, together with the
                        // entity at the current position.
                        moreClickL.onItemClick(more_action,getAdapterPosition(),list.get(getAdapterPosition()));
                    }
                    break;
                default:
                    // Both row and select clicks end up here. The clicked view passed as v tells
                    // them apart.
                    if (recyclerViewItemClickL != null) {
                        recyclerViewItemClickL.onItemClick(v, getAdapterPosition(), -1, list==null?null:list.get(getAdapterPosition()));
                    }
                    break;
            }

        }
    }

    /**
     * Same click routing as StoryViewHolder, but without a select control.
     */
    public class TalkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView more_action;
        private RecyclerView img_rv;
        private TextView title;
        private TextView is_share;
        private TextView time;
        private TextView skim_num;
        private TextView comments_num;

        @SuppressLint("ClickableViewAccessibility")
        public TalkViewHolder(View view) {
            super(view);
            more_action = view.findViewById(R.id.more_action);
            title = view.findViewById(R.id.title);
            img_rv = view.findViewById(R.id.img_rv);
            is_share = view.findViewById(R.id.is_share);
            time = view.findViewById(R.id.time);
            skim_num = view.findViewById(R.id.skim_num);
            comments_num = view.findViewById(R.id.comments_num);
            view.setOnClickListener(this);
            addClick();
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()){
                case R.id.more_action:
                    if (moreClickL!=null){
                        moreClickL.onItemClick(more_action,getAdapterPosition(),list.get(getAdapterPosition()));
                    }
                    break;
                default:
                    if (recyclerViewItemClickL != null) {
                        recyclerViewItemClickL.onItemClick(v, getAdapterPosition(), -1, list==null?null:list.get(getAdapterPosition()));
                    }
                    break;
            }

        }

        @SuppressLint("ClickableViewAccessibility")
        private void addClick() {
            more_action.setOnClickListener(this);
            // taps on the image grid are forwarded to the item view
            img_rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_UP this calls itemView.performClick(), which runs onClick above
                    // with the item view and so takes the default branch. It only runs when the
                    // grid's id differs from Menu.NONE. Returning false leaves the RecyclerView's
                    // own touch handling in place.
                    if (v.getId()!= Menu.NONE){
                        if (event.getAction()==MotionEvent.ACTION_UP){
                            itemView.performClick();
                        }
                    }
                    return false;
                }
            });
        }


    }


}
