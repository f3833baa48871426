/*
 * Shows message detail rows with an optional photo, a title, a time, the message content and a
 * "more content" view. Binding hides the photo when there is no photo URL and hides the
 * more-content view when there is no link URL. The row listener is captured by each holder at
 * creation. The more-content listener is read from the adapter at click time, so only the row
 * listener has to be set before rows are created. `getItem` lets callers map a reported position
 * back to its entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.OtherMessageEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class OtherMessageDetailRecyListAdapter extends RecyclerView.Adapter<OtherMessageDetailRecyListAdapter.ViewHolder> {
    private Context context;
    private List<OtherMessageEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;//item点击事件
    private MyRecyclerViewItemClickL moreContentItemClickL;//更多点击事件

    public OtherMessageDetailRecyListAdapter(Context context, List<OtherMessageEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only holders created after this call get the listener, since `onCreateViewHolder` passes the
     * current value into each new holder.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreContentItemClickL(MyRecyclerViewItemClickL moreContentItemClickL) {
        this.moreContentItemClickL = moreContentItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_message_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * No range check; an out-of-range position fails the same way the list's `get` does.
     */
    public OtherMessageEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OtherMessageEntity entity = list.get(position);
        // `CENTER_CROP` fills the image view and trims whatever overflows, keeping the photo's
        // proportions.
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty photo URL removes the image from the layout; otherwise the image is loaded with
        // the banner placeholder.
        if(StrUtil.isEmpty(entity.getPhoto_url())){
            holder.img.setVisibility(View.GONE);
        }
        else{
            holder.img.setVisibility(View.VISIBLE);
            GlideUtil.setUrlWithGlideRound(holder.img,context, entity.getPhoto_url(), R.drawable.banner_default_996_398,
                    true, true, true, true, 4.0f);
        }
        // Hiding this view when there is no link means the more-content listener can only fire for
        // rows that have a link URL.
        if(StrUtil.isEmpty(entity.getLink_url())){
            holder.more_content.setVisibility(View.GONE);
        }
        else{
            holder.more_content.setVisibility(View.VISIBLE);
        }
        // These texts are set straight from the entity, with no empty-string substitution.
        holder.title.setText(entity.getMessage_title());
        holder.time.setText(entity.getCreated_at());
        holder.describe.setText(entity.getMessage_content());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img;//item图
        private TextView more_content;//更多内容
        private TextView title;//标题
        private TextView time;//时间
        private TextView describe;//副标题

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            more_content = (TextView) itemView.findViewById(R.id.more_content);
            title = (TextView) itemView.findViewById(R.id.title);

            time = (TextView) itemView.findViewById(R.id.time);
            describe = (TextView) itemView.findViewById(R.id.describe);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            itemView.setOnClickListener(this);
            // The row and the more-content view share one `onClick`, which separates them by view
            // id.
            more_content.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.more_content:
                    if(moreContentItemClickL != null){
                        // The listener receives the row's image view, not the clicked text view,
                        // with an adapter position that is not checked against `NO_POSITION`.
                        moreContentItemClickL.onItemClick(img,getAdapterPosition());
                    }
                    break;
                default:
                    if (myRecyclerViewItemClickL != null) {
                        // Uses `getPosition()`, whereas the more-content branch uses
                        // `getAdapterPosition()`, so the two listeners may be given different
                        // positions for the same row.
                        myRecyclerViewItemClickL.onItemClick(view,getPosition());
                    }
                    break;
            }
        }
    }
}
