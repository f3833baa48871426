/*
 * BaseAdapter for a grid of locally chosen images, where any entry with an empty path is drawn as
 * the "add" tile. getView reuses row views through the tag holder, then splits on the path. The
 * add tile calls the callback's add(). A real image loads from its file path, shows a delete badge
 * that passes the entity to delete(), and opens ImgViewPagerActivity when tapped. The callback
 * must be set before any tile is tapped, because the handlers call it directly.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoImgAddGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<LocalMediaQiNiu> list;
    private GridviewAddViewImgI gridviewAddViewImgI;


    public PhotoImgAddGridViewAdapter() {
    }

    /**
     * The list is kept by reference, so changes the owner makes show up after the grid is
     * refreshed.
     */
    public PhotoImgAddGridViewAdapter(Context context, List<LocalMediaQiNiu> list) {
        this.context = context;
        this.list = list;
    }

    public void setGridviewAddViewImgI(GridviewAddViewImgI gridviewAddViewImgI) {
        this.gridviewAddViewImgI = gridviewAddViewImgI;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A view is inflated only when there is none to reuse; otherwise the holder stored in its
        // tag saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.img_in_grid_item, null);
            mHolder = new ViewHolder();
            mHolder.icon = ((ImageView) convertView.findViewById(R.id.title_icon));
            mHolder.delelte = (ImageView) convertView.findViewById(R.id.delelte);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final LocalMediaQiNiu entity = list.get(position);
        // Visibility and click handlers are set again in both branches, because a recycled view
        // still carries the state of the tile it showed before.
        if (StrUtil.isEmpty(entity.getPath())) {
            mHolder.delelte.setVisibility(View.GONE);
            GlideUtil.setResourceWithGlide(mHolder.icon, context, R.drawable.add_middle);
            mHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridviewAddViewImgI.add();
                }
            });
        } else {
            GlideUtil.setImgFileWithGlide(mHolder.icon, context, entity.getPath());
            mHolder.delelte.setVisibility(View.VISIBLE);
            mHolder.delelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity object is passed rather than the index, so the receiver can find
                    // it even after the list has shifted.
                    gridviewAddViewImgI.delete(entity);
                }
            });
            mHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    intent.putExtra("type", ImgViewPagerActivity.filePathType);
                    ArrayList<String> imgUrl = new ArrayList<>();
                    // Only entries with a path go into the viewer list, so add tiles are left out.
                    // For entries [empty, "a", "b"] the list is ["a", "b"].
                    for (int i = 0; i < list.size(); i++) {
                        if (!StrUtil.isEmpty(list.get(i).getPath()))
                            imgUrl.add(list.get(i).getPath());
                    }
                    intent.putStringArrayListExtra("imgUrl", imgUrl);
                    // The grid position is passed unchanged as the starting index.
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        ImageView delelte;
    }
}
