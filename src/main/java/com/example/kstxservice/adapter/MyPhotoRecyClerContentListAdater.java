/*
 * Subclass of BGARecyclerViewAdapter that shows one image per AlbumEntity using the
 * item_myphoto_content_recycler_list layout. The base class owns the data and the holders; this
 * class only registers child click and long-click on the image and fills it. Each image URL is the
 * domain prefix from getQiNiuDamainStr followed by the entity's content path.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class MyPhotoRecyClerContentListAdater extends BGARecyclerViewAdapter<AlbumEntity> {

    private Context context;
    public MyPhotoRecyClerContentListAdater(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_myphoto_content_recycler_list);
        this.context = context;
    }
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registering both listeners on title_icon makes the base class report taps and
        // long-presses on the image as item-child events.
        helper.setItemChildClickListener(R.id.title_icon);
        helper.setItemChildLongClickListener(R.id.title_icon);
    }

    @Override
    public void fillData(final BGAViewHolderHelper helper, final int position, AlbumEntity entity) {
        String postUrl= MyApplication.getInstance().getQiNiuDamainStr() + entity.getGalary_item_content();
        // photo_cover_content is passed to GlideUtil as the default drawable for this image.
        GlideUtil.setImg((ImageView) helper.getView(R.id.title_icon), context,postUrl, R.drawable.photo_cover_content);
    }
}
