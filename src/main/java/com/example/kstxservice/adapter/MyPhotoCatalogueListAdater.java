/*
 * Binds a list of AlbumEntity items into numbered RecyclerView rows, each with a rounded
 * thumbnail, a 1-based sort number, a selection marker for entities whose isSelect is true, and a
 * spacer that is hidden above the first row. Taps on the thumbnail or the marker go to an optional
 * MyRecyclerViewItemClickL along with the holder's adapter position. Binding also records the
 * position of a selected row in currentPosi, which callers read or overwrite through
 * getCurrentPosi and setCurrentPosi. The list is kept by reference, so callers that change it must
 * notify the adapter themselves.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyPhotoCatalogueListAdater extends RecyclerView.Adapter<MyPhotoCatalogueListAdater.ViewHolder> {

	private Context context;
	private List<AlbumEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    public int getCurrentPosi() {
		return currentPosi;
	}

	public void setCurrentPosi(int currentPosi) {
		this.currentPosi = currentPosi;
	}

	/**
	 * Starts at -1, meaning no selected row has been bound yet. Only binding a selected entity
	 * writes it; binding an unselected one leaves the old value in place.
	 */
	private int currentPosi=-1;//点击的position
    public MyPhotoCatalogueListAdater(Context context, List<AlbumEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public MyPhotoCatalogueListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_photo_catalogue, parent, false);
        return new MyPhotoCatalogueListAdater.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyPhotoCatalogueListAdater.ViewHolder holder, final int position) {
        // The entity, the spacer and the number below all use the position argument.
        AlbumEntity entity=list.get(position);
       // Because currentPosi is set as a side effect of binding, its value depends on which rows
       // RecyclerView has bound. If rows 0 and 3 are both flagged, whichever was bound last wins.
       if(entity.isSelect()){//图片封面
           holder.select.setVisibility(View.VISIBLE);
           currentPosi=position;
       }else
	       holder.select.setVisibility(View.GONE);
        // With the spacer gone on position 0, the list has no gap at its top, while every later
        // row keeps its gap above it.
        holder.vertical_blank_15.setVisibility(position==0?View.GONE:View.VISIBLE);
        // The shown number is one more than the position, so position 0 reads "1" and position 4
        // reads "5".
        holder.sort_num.setText(String.valueOf(position+1));
        // The URL comes from getFinalQiNiuUrl applied to the entity's content path, and
        // default_195_round is passed as the default drawable.
        GlideUtil.setUrlWithGlideRound(holder.img, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getGalary_item_content()), R.drawable.default_195_round
                , true, true, true, true, 4f);
    }




    @Override
    public int getItemCount() {
        return list.size();
    }
    

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img,select;
        private TextView sort_num;
        private View vertical_blank_15;

        public ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            select = (ImageView) view.findViewById(R.id.select);
            sort_num = (TextView) view.findViewById(R.id.sort_num);
            vertical_blank_15 = (View) view.findViewById(R.id.vertical_blank_15);
            // Only the marker and the thumbnail get this listener, so taps on the number or the
            // spacer are not forwarded.
            select.setOnClickListener(this);
            img.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (myRecyclerViewItemClickL != null) {
                // The clicked view is passed along, so the listener can tell a marker tap from a
                // thumbnail tap by the view's id.
                myRecyclerViewItemClickL.onItemClick(view,getAdapterPosition());
            }
        }
    }
}
