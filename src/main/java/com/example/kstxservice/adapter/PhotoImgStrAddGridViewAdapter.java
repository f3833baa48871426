/*
 * BaseAdapter for a grid of images that have already been uploaded, keyed on each entry's upload
 * path, where an entry with an empty upload path is drawn as the "add" tile. Images load from the
 * URL that the application builds from that path, with a placeholder. The delete badge reports the
 * grid position, not the entity. A tap opens ImgViewPagerActivity with only the uploaded paths and
 * the index of the tapped image within that shorter list. The callback must be set before tiles
 * are tapped.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.interfaces.GridviewAddImgI;
import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoImgStrAddGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<LocalMediaQiNiu> list;
    private GridviewAddImgI gridviewAddViewImgI;


    public PhotoImgStrAddGridViewAdapter() {
    }

    public PhotoImgStrAddGridViewAdapter(Context context, List<LocalMediaQiNiu> list) {
        this.context = context;
        this.list = list;
    }

    public void setGridviewAddViewImgI(GridviewAddImgI gridviewAddViewImgI) {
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
        // Row views are reused through the holder in their tag, so each branch below must reset
        // visibility and handlers left over from a previous tile.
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
        // An empty upload path marks the add tile, even when the entry has a local path.
        if (StrUtil.isEmpty(entity.getQiNiuPath())) {
            mHolder.delelte.setVisibility(View.GONE);
            GlideUtil.setResourceWithGlide(mHolder.icon, context, R.drawable.add_315);
            mHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridviewAddViewImgI.add();
                }
            });
        } else {
            GlideUtil.setImg(mHolder.icon, context, MyApplication.getInstance().getFinalQiNiuUrl(entity.getQiNiuPath()), R.drawable.default_315);
            mHolder.delelte.setVisibility(View.VISIBLE);
            mHolder.delelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the position captured in this getView call. After removing an entry,
                    // the owner must refresh the adapter so the handlers are bound again with
                    // current indices.
                    gridviewAddViewImgI.delete(position);
                }
            });
            mHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    intent.putExtra("type", ImgViewPagerActivity.QiNiuPathType);
                    // The tile was chosen by getQiNiuPath, and this list is filled from it too.
                    // Entries without an upload path are left out, and the type extra tells the
                    // viewer how to read the strings.
                    ArrayList<String> imgUrl = new ArrayList<>();
                    // current becomes the tapped image's index in the filtered list. For entries
                    // [empty, "x", "y"], tapping position 2 gives imgUrl ["x", "y"] and current 1.
                    int current = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (!StrUtil.isEmpty(list.get(i).getQiNiuPath())) {
                            if (i == position)
                                current = imgUrl.size();
                            imgUrl.add(list.get(i).getQiNiuPath());
                        }
                    }
                    intent.putStringArrayListExtra("imgUrl", imgUrl);
                    intent.putExtra("position", current);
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
