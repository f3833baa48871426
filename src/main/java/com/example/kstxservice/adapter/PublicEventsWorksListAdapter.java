/*
 * Binds a list of event works into RecyclerView rows. Each row shows a type label, an optional
 * rounded cover, a title, view and comment counts and a relative creation time. onCreateViewHolder
 * inflates the row and hands the current click listener to each new ViewHolder, which forwards row
 * taps with the holder's position. onBindViewHolder fills the holder from the entity at that
 * position. The list is held by reference, so changes to it appear only after the caller notifies
 * the adapter.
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

import com.example.kstxservice.entity.EventWorksEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.RelativeDateFormat;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicEventsWorksListAdapter extends RecyclerView.Adapter<PublicEventsWorksListAdapter.ViewHolder> {

    private List<EventWorksEntity> list;
    private Context context;
    /**
     * Read only when a holder is created, so it must be set before the first rows are built;
     * holders made earlier keep whatever value was current at their creation.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public PublicEventsWorksListAdapter(Context context, List<EventWorksEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_events_works_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * Plain index lookup; a position outside 0..size-1 throws IndexOutOfBoundsException, as with
     * any List.
     */
    public EventWorksEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventWorksEntity info = list.get(position);
        // The scale type is set again on every bind because holders are recycled between rows.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String cover_path = info.getCover_path();
        // Type codes 1 to 5 each pick a fixed label, and any other code or null leaves the label
        // empty. Only types 2 and 5 get the getQiNiuDamainStr string prefixed to the cover path;
        // the others use the path as stored.
        String typeName = "";

        if ("1".equals(info.getType())) {
            typeName = "记事";
        }
        if ("2".equals(info.getType())) {
            typeName = "相册";
            cover_path = MyApplication.getInstance().getQiNiuDamainStr() + cover_path;
        }
        if ("3".equals(info.getType())) {
            typeName = "视频";
        }
        if ("4".equals(info.getType())) {
            typeName = "音频";
        }
        if ("5".equals(info.getType())) {
            typeName = "馆";
            cover_path = MyApplication.getInstance().getQiNiuDamainStr() + cover_path;
        }
        holder.type.setText(typeName);

        // The test uses the raw cover path, not the prefixed one, so a type 2 or 5 item with no
        // cover still hides the image. Without an image the title gets 49 dp of height, and with
        // one it gets 78 dp. Both branches set the height so that a recycled row never keeps the
        // other case's value.
        if (StrUtil.isEmpty(info.getCover_path())) {
            holder.iv.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(49, context);
            holder.title.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.title.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(78, context);
            holder.title.setLayoutParams(layoutParams);

            holder.iv.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(holder.iv, context, cover_path, R.drawable.story_312_234, true, true, true, true, 4);
        }
        holder.title.setText(StrUtil.getEmptyStr(info.getTitle()));
        holder.skim_num.setText("浏览 " + StrUtil.getZeroStr(info.getSkim_num()));
        holder.comments_num.setText("评论 " + StrUtil.getZeroStr(info.getNum()));
        holder.time.setText(RelativeDateFormat.formatHadNoChar(info.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflation and keeps the listener that was passed in at
     * creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView title;
        private TextView type;
        private TextView skim_num;
        private TextView comments_num;
        private TextView time;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            type = itemView.findViewById(R.id.type);
            skim_num = itemView.findViewById(R.id.skim_num);
            comments_num = itemView.findViewById(R.id.comments_num);
            time = itemView.findViewById(R.id.time);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getPosition() gives the holder's current position, so the caller can map a tap
                // back through getItem to the entity shown.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
