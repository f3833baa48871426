/*
 * Lists bookcase covers in management mode. Each cover carries a check image that reflects the
 * entity's select flag. Nothing in this adapter changes that flag: a row click only reports its
 * position to the listener that was copied into the holder at creation. Whoever handles the click
 * has to update the flag and notify the adapter before the check image changes. getList gives
 * callers the adapter's own list for such edits.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  书架管理列表
 */

public class MyBookcasesManagerListAdater extends RecyclerView.Adapter<MyBookcasesManagerListAdater.ViewHolder> {


    private Context context;
    /**
     * Shared by reference with the caller; getItemCount and binding read it directly.
     */
    private List<EbookcasesEntity> list; //EbookcasesEntity

    //监听器
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyBookcasesManagerListAdater(Context context, List<EbookcasesEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    /**
     * Replaces a null list with a new empty one on first call and returns the adapter's own list.
     * Edits made to it therefore show up after a notify call.
     */
    public List<EbookcasesEntity> getList() {
        if(list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
    @Override
    public  MyBookcasesManagerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybookcases_manager_recycler_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final EbookcasesEntity entity = list.get(position);
        //封面
        holder.title_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Same URL rule as the grouped bookcase adapter: the domain string plus the upload path,
        // with book_default as placeholder.
        String imageUrl = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(holder.title_icon,context,imageUrl,R.drawable.book_default);
        //选中状态
        if(entity.isSelect()){
            // Both branches set the image, so a reused holder never keeps the previous entity's
            // check state.
            holder.check.setImageResource(R.drawable.delete_photo_check_h);
        }else {
            holder.check.setImageResource(R.drawable.delete_photo_check_n);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        //封面
        private ImageView title_icon;
        //选择
        private ImageView check;

        //监听器
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            title_icon = (ImageView) itemView.findViewById(R.id.title_icon);
            check = (ImageView) itemView.findViewById(R.id.check);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read when the click happens and passed on together with the
                // clicked view.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }


}
