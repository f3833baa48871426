/*
 * Shows AlbumEntity images as thumbnails, each with a check icon that is either checked or
 * unchecked according to the entity's isSelect flag. A tap on a row goes to the listener that was
 * captured when that holder was created. The adapter never flips the flag itself, so the listener
 * must change isSelect and notify the adapter before the icon redraws. getList exposes the backing
 * list and swaps in an empty list if it is null.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoDeleteListAdater extends RecyclerView.Adapter<MyPhotoDeleteListAdater.ViewHolder> {

	private Context context;

	private List<AlbumEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;



    public MyPhotoDeleteListAdater(Context context, List<AlbumEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public List<AlbumEntity> getList() {
        // When list is null, a new empty ArrayList is stored and returned, so later calls and
        // getItemCount all see that same object.
        return list==null?list=new ArrayList<>():list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myphoto_content_delete_recycler_list, parent, false);
        // The listener is copied into each holder as it is created. A listener set after holders
        // exist does not reach those holders, so set it before the first layout.
        return new ViewHolder(view,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       AlbumEntity entity=list.get(position);
        // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
        holder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The item path is appended straight onto the domain prefix, with no separator added.
        String postUrl= MyApplication.getInstance().getQiNiuDamainStr() + entity.getGalary_item_content();
        GlideUtil.setImg(holder.title_icon, context,postUrl, R.drawable.photo_square_default);
        // The icon shows the flag as it was at bind time. After isSelect changes, the item must be
        // notified as changed before the icon updates.
        if(entity.isSelect()){
            holder.check.setImageResource(R.drawable.delete_photo_check_h);
        }else{
            holder.check.setImageResource(R.drawable.delete_photo_check_n );
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView check,title_icon;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View view,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            title_icon = (ImageView) view.findViewById(R.id.title_icon);
            check = (ImageView) view.findViewById(R.id.check);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole row is the click target; this class sets no separate listener on the check
            // icon or the thumbnail.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(view,getPosition());
            }
        }
    }
}
