/*
 * Shows a row of menu buttons, each with an image and a caption, and reports taps by position. A
 * button's image comes from a remote URL when its ButtonEntity has one, and from a bundled
 * drawable otherwise. An optional fixed width, set through setItemWidth, is applied to each item's
 * main container during binding, so it should be set before rows are bound.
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

import com.example.kstxservice.entity.ButtonEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MainTableMenuListAdater extends RecyclerView.Adapter<MainTableMenuListAdater.ViewHolder> {

    private Context context;
    private List<ButtonEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * -1 means no fixed width, so items keep the width given in the layout file.
     */
    private int itemWidth = -1;
    public MainTableMenuListAdater(Context context, List<ButtonEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the same list the adapter binds from, so changes made through it appear once the
     * adapter is notified.
     */
    public List<ButtonEntity> getList() {
        return list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_table_menu_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ButtonEntity entity = list.get(position);
        String imgUrl = entity.getButtonImgUrl();
        // A non-empty URL takes priority: it goes through StrUtil.getQiNiuUrl and is loaded with
        // GlideUtil. With an empty URL, getButtonImgRes supplies a resource id.
        if(!StrUtil.isEmpty(imgUrl)){
            GlideUtil.setImg(holder.img,context,StrUtil.getQiNiuUrl(imgUrl));
        }else{
            holder.img.setImageResource(entity.getButtonImgRes());
        }
        holder.title.setText(entity.getButtonText());
        if(itemWidth!=-1&&StrUtil.isEmpty(holder.main_content.getTag(itemWidth))){
            ViewGroup.LayoutParams layoutParams = holder.main_content.getLayoutParams();
            // The width is written into the container's existing layout params, which are then set
            // again so the container is re-measured at that width.
            layoutParams.width = itemWidth;
            holder.main_content.setLayoutParams(layoutParams);
            holder.main_content.setTag(R.id.custom_id_name,"true");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {



        private ImageView img;
        private TextView title;
        private ConstraintLayout main_content;
        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            main_content = itemView.findViewById(R.id.main_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set; the listener is read from the adapter
            // when the tap happens.
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(view,getPosition());
            }
        }
    }
}
