/*
 * Lists like records, each row showing the liker's round avatar, nickname, time and the title of
 * the liked work. Each row has two tap targets. A tap on the row goes to a
 * MyRecyclerViewItemClickL with the view and position, and a tap on the title goes to an
 * OnItemClick with the row's entity. The row listener is copied into each holder when the holder
 * is created, while the title listener is read from the adapter on every tap.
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

import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class LikesDetailsRecyListAdapter extends RecyclerView.Adapter<LikesDetailsRecyListAdapter.ViewHolder> {

    private Context context;
    private List<LikesDetailEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read from the adapter when a tap happens, so it can be set or replaced at any time and later
     * taps use the new value.
     */
    private OnItemClick onItemProductClick;

    public void setOnItemProductClick(OnItemClick onItemProductClick) {
        this.onItemProductClick = onItemProductClick;
    }

    public LikesDetailsRecyListAdapter(Context context, List<LikesDetailEntity> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Each holder receives this value when it is created, so it must be set before rows are first
     * created for their row taps to reach it.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_likes_detail_recylist_item, parent, false);
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    /**
     * Returns the entity with no bounds check, so a position outside 0 to size minus 1 throws.
     */
    public LikesDetailEntity getItem(int position){
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LikesDetailEntity entity = list.get(position);
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        // The work title is shown between the title marks 《 and 》.
        holder.product_name.setText("《"+StrUtil.getEmptyStr(entity.getTitle_works())+"》");

        // The avatar URL is the MyApplication domain string joined directly to the stored image
        // path; it is loaded as a circle with R.drawable.user_img as the placeholder.
        String imgUrl = MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img();
        GlideUtil.setImgCircle(holder.img,context,imgUrl, R.drawable.user_img);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView product_name;
        private RelativeLayout content_rl;
        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            contents = (TextView) view.findViewById(R.id.contents);
            product_name = (TextView) view.findViewById(R.id.product_name);
            content_rl = (RelativeLayout) view.findViewById(R.id.content_rl);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            view.setOnClickListener(this);
            // The row and its title share this holder as their listener, and onClick tells them
            // apart by view id.
            product_name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.product_name:
                    // NO_POSITION is filtered out so a tap on a row being removed never reaches
                    // list.get. callBack gets the entity first and then the position twice.
                    int position = getAdapterPosition();
                    if(onItemProductClick!=null && position != RecyclerView.NO_POSITION){
                        onItemProductClick.callBack(list.get(position),
                                position,position);
                    }
                    break;
                // Any other view id, which here is the row itself, goes to the row listener
                // together with the adapter position.
                default:
                    if(myRecyclerViewItemClickL!=null){
                        myRecyclerViewItemClickL.onItemClick(view, getAdapterPosition());
                    }
                    break;
            }

        }
    }
}
