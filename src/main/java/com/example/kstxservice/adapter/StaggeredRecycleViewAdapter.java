/*
 * Feeds a staggered RecyclerView with photo gallery entries, each shown as an image above a title.
 * The RecyclerView calls onCreateViewHolder to inflate an item and wire its click handler. It then
 * calls onBindViewHolder, which loads the image from the app's storage domain string joined with
 * the entry's upload path and sizes the image by position. Clicks go from the item view through
 * ViewHolder.onClick to the listener the holder received when it was created, so
 * setMyRecyclerViewItemClickL must be called before holders are created for them to report clicks.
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
import com.example.kstxservice.interfaces.SetViewHeightI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Describe:瀑布流recyleview Adapter
 */
public class StaggeredRecycleViewAdapter extends RecyclerView.Adapter<StaggeredRecycleViewAdapter.ViewHolder> {
    /**
     * Backing list, read directly by position. getDataList hands out this same instance, so
     * changes made through it need a notify call before the RecyclerView shows them.
     */
    private List<PhotosHistorieseEntity> dataList;
    private Context mContext;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private SetViewHeightI setViewHeightI;

    public List<PhotosHistorieseEntity> getDataList() {
        return dataList;
    }

    public StaggeredRecycleViewAdapter(Context mContext, List<PhotosHistorieseEntity> dataList) {
        super();
        this.dataList = dataList;
        this.mContext = mContext;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setSetViewHeightI(SetViewHeightI setViewHeightI) {
        this.setViewHeightI = setViewHeightI;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public StaggeredRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pubclic_photos_history_home_recyview, viewGroup, false);
        // The listener is captured now, so a listener set later does not reach holders that
        // already exist.
        return new ViewHolder(view, myRecyclerViewItemClickL);
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(StaggeredRecycleViewAdapter.ViewHolder viewHolder, int position) {
        // 获取当前position的实体
        PhotosHistorieseEntity photosHistorieseEntity = dataList.get(position);
        // 设置图片的填充ScaleType
        viewHolder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // 设置图片的Url路径
        String imgUrl =MyApplication.getInstance().getQiNiuDamainStr()+photosHistorieseEntity.getUpload_file_path();
        // 设置图片
        GlideUtil.setImg(viewHolder.title_icon, mContext, imgUrl, R.drawable.photo_oral_default);
        // The height is set in both branches on every bind because holders are recycled. Without
        // that, a reused view would keep the height from its previous position.
        ViewGroup.LayoutParams layoutParams = viewHolder.title_icon.getLayoutParams();
        /************* 设置当前item的UI **************/
        // 设置ImageView的大小
        if (position == 0 || position == 2) {
            layoutParams.height = 700;
        } else {
            layoutParams.height = 393;
        }

        // Reapplying the params makes the view request a new layout with the changed height.
        viewHolder.title_icon.setLayoutParams(layoutParams);

        viewHolder.title.setText(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView title_icon;
        public TextView title;
        MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        // 在自定义的ViewHolder构造函数中执行findViewById
        public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(view);
            title_icon = (ImageView) view.findViewById(R.id.title_icon);
            title = (TextView) view.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A null listener means clicks are ignored. The reported index is the holder's
            // position at the time of the click.
            if (myRecyclerViewItemClickL != null)
                myRecyclerViewItemClickL.onItemClick(view, getPosition());
        }
    }
}
