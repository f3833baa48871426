/*
 * RecyclerView adapter for PhotosHistorieseEntity albums that shows a cover, title, "N 张" count,
 * share text and view count, plus a select label when setShowSelectAction(true) has been called.
 * Taps on the more_action icon go to moreClickL along with the item. Taps on the row or on the
 * select label go to the MyRecyclerViewItemClickL captured when the holder was created.
 * removeGalary deletes an album by id and notifies RecyclerView so that later rows shift up and
 * rebind.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyPhotoRecyClerListAdater extends RecyclerView.Adapter<MyPhotoRecyClerListAdater.ViewHolder> {

	private Context context;
    private RecyclerViewItemClickL moreClickL;
	private List<PhotosHistorieseEntity> list;
	/**
	 * Defaults to false. Changing it affects only rows bound afterwards, so visible rows need a
	 * notify call to refresh.
	 */
	private boolean isShowSelectAction;



    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyPhotoRecyClerListAdater(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setShowSelectAction(boolean showSelectAction) {
        isShowSelectAction = showSelectAction;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setMoreClickL(RecyclerViewItemClickL moreClickL) {
        this.moreClickL = moreClickL;
    }

    @Override
    public MyPhotoRecyClerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myphoto_recycler_list
                , parent, false);
        // The listener is copied into each new holder, so set it before the first layout; holders
        // that already exist keep the old value.
        return new MyPhotoRecyClerListAdater.ViewHolder(view,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(MyPhotoRecyClerListAdater.ViewHolder holder, int position) {
        PhotosHistorieseEntity entity=list.get(holder.getAdapterPosition());
        holder.select.setVisibility(isShowSelectAction?View.VISIBLE:View.GONE);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover uses the full upload path with no thumbnail fallback, appended to the domain
        // prefix.
        String postUrl=MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(holder.img, context,postUrl, R.drawable.photo_square_default);
        holder.title.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        holder.count_page.setText(StrUtil.getZeroStr(entity.getCount())+" 张");
        holder.share.setText(StrUtil.getShareStr(entity.getShared_flg(), StrUtil.AUDIO));
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num()));
    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes the album with this id from the list, wherever it now sits.
     */
    public void removeGalary(String galaryId) {
        // The scan stops at the first matching id, so only one entry is removed even if ids
        // repeat; if nothing matches, the list and the view stay unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGalary_id().equals(galaryId)) {
                list.remove(i);
                // The entry is removed from the list before notifying, so RecyclerView sees the
                // new size when it asks.
                notifyItemRemoved(i);
                // This rebinds the rows that moved up. For example, with 5 items and a match at 2,
                // the list drops to 4 and rows 2 to 3 are marked changed.
                notifyItemRangeChanged(i, list.size() - i);
                return;
            }
        }
    }
    

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title,count_page,share,skim_num,select;
        private ImageView img,more_action;
        private TextView  comments_num;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View view,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            count_page = (TextView) view.findViewById(R.id.count_page);
            share = (TextView) view.findViewById(R.id.share);
            skim_num = (TextView) view.findViewById(R.id.skim_num);
            more_action = (ImageView) view.findViewById(R.id.more_action);
            select = (TextView) view.findViewById(R.id.select);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            select.setOnClickListener(this);
            view.setOnClickListener(this);
            // All three click targets share one listener, and onClick dispatches on the clicked
            // view's id.
            more_action.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.more_action:
                    // The NO_POSITION check skips taps while the item is being removed or is not
                    // laid out yet, so list.get never receives -1.
                    if(moreClickL!=null && getAdapterPosition()!=RecyclerView.NO_POSITION){
                        moreClickL.onItemClick(more_action, getAdapterPosition(),list.get(getAdapterPosition()));
                    }
                    break;
                // Row taps and select-label taps both land here, and the listener tells them apart
                // by the view it receives.
                default:
                    if (myRecyclerViewItemClickL != null) {
                        myRecyclerViewItemClickL.onItemClick(view,getPosition());
                    }
                    break;
            }
        }
    }
}
