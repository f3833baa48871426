/*
 * Shows a list of ancestral hall entries in a RecyclerView, inflating one ancestralhall_list_item
 * row per AncestralHallEntity and binding its cover image, verification badge, title, two counts,
 * address and nickname. Clicks go back to the caller through two MyRecyclerViewItemClickL
 * listeners, one for the whole row and one for the optional more-action icon, whose visibility
 * follows a shared flag. Each ViewHolder gets the row listener when it is created. The more-action
 * listener and the flag are read from the adapter each time they are used, so their setters take
 * effect at different moments.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AncestralHallListAdapter extends RecyclerView.Adapter<AncestralHallListAdapter.ViewHolder> {
    private Context context;
    private List<AncestralHallEntity> list;

    /**
     * Read on every bind. Changing it through setShowMoreActionMenu only affects rows that are
     * bound again afterwards, so rows already on screen need a notify call before they show the
     * new visibility.
     */
    private boolean isShowMoreActionMenu;
    private MyRecyclerViewItemClickL moreActionViewItemClickL;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public AncestralHallListAdapter(Context context, List<AncestralHallEntity> list, boolean isShowMoreActionMenu) {
        this.context = context;
        this.list = list;
        this.isShowMoreActionMenu = isShowMoreActionMenu;
    }

    public void setShowMoreActionMenu(boolean showMoreActionMenu) {
        isShowMoreActionMenu = showMoreActionMenu;
    }

    /**
     * The inner ViewHolder reads this field from the adapter at click time, so it can be set or
     * replaced at any point and applies from the next tap.
     */
    public void setMoreActionViewItemClickL(MyRecyclerViewItemClickL moreActionViewItemClickL) {
        this.moreActionViewItemClickL = moreActionViewItemClickL;
    }

    /**
     * Copied into each ViewHolder in onCreateViewHolder. Holders made before this call keep the
     * value they were given, which is null if nothing was set yet, so set it before the list
     * creates its rows.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ancestralhall_list_item, viewGroup, false), myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AncestralHallEntity ancestralHallEntity=list.get(position);
        holder.more_action.setVisibility(isShowMoreActionMenu?View.VISIBLE:View.GONE);
        // The image URL is the domain string from MyApplication with the entity's cover path
        // appended. The drawable resource, the four booleans and the 4.f value are passed to
        // GlideUtil along with the URL.
        GlideUtil.setUrlWithGlideRound(holder.cover_img,context, MyApplication.getInstance().getQiNiuDamainStr()+ancestralHallEntity.getCover_path(),
                R.drawable.ancestral_default_996_429,true,true,true,true,4.f);
        // Recycled holders may have shown the badge for another entry, so visibility is set both
        // ways on every bind and never left as it was.
        holder.is_auth.setVisibility(ancestralHallEntity.getIsAuthPass()?View.VISIBLE:View.GONE);
        holder.title.setText(StrUtil.getEmptyStr(ancestralHallEntity.getTitle()));
        // Both counts go through StrUtil.getZeroInt before they are concatenated after their fixed
        // labels.
        holder.tirbute_num.setText("供奉 "+StrUtil.getZeroInt(ancestralHallEntity.getOfferings_num()));
        holder.attention_num.setText("关注 "+StrUtil.getZeroInt(ancestralHallEntity.getAttention_num()));
        holder.addr.setText(ancestralHallEntity.getAddress());
        holder.author.setText(ancestralHallEntity.getNickname());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declared as a non-static inner class so that it can read the adapter's
     * moreActionViewItemClickL directly at click time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView cover_img;
        private ImageView is_auth;
        private TextView title;
        private TextView tirbute_num;
        private TextView attention_num;
        private TextView addr;
        private TextView author;
        private ImageView more_action;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            this.cover_img=(ImageView)view.findViewById(R.id.cover_img);
            this.is_auth=(ImageView)view.findViewById(R.id.is_auth);
            this.title=(TextView)view.findViewById(R.id.title);
            this.tirbute_num=(TextView)view.findViewById(R.id.tirbute_num);
            this.attention_num=(TextView)view.findViewById(R.id.attention_num);
            this.addr=(TextView)view.findViewById(R.id.addr);
            this.author=(TextView)view.findViewById(R.id.author);
            this.more_action=(ImageView)view.findViewById(R.id.more_action);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            view.setOnClickListener(this);
            // The icon has its own listener, so a tap on it is handled as a more-action click and
            // not a row click. onClick tells the two apart by view id.
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both branches pass getAdapterPosition(), which RecyclerView reports as NO_POSITION
            // while the row has no settled position, for example during removal.
            switch (v.getId()){
                case R.id.more_action:
                    if (moreActionViewItemClickL != null) {
                        moreActionViewItemClickL.onItemClick(v, this.getAdapterPosition());
                    }
                    break;
                default:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(v, this.getAdapterPosition());
                    }
                    break;
            }

        }
    }
}
