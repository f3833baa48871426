/*
 * Shows a grid of picked image paths in which one cell, normally the last, acts as an add tile,
 * and reports add and delete taps through an AddViewImgI callback. getView decides per position:
 * every cell before the last shows the prefixed image with a delete badge. The last cell is the
 * add tile unless the list holds exactly 12 entries and the last one is non-empty; in that case it
 * is an image too. Tapping an image opens ImgViewPagerActivity with the paths from that cell
 * onward. The callback must be set with setAddViewImgI before the user taps, because the listeners
 * call it directly.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.interfaces.AddViewImgI;
import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgAddGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private AddViewImgI addViewImgI;


    public ImgAddGridViewAdapter() {
    }

    public ImgAddGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setAddViewImgI(AddViewImgI addViewImgI) {
        this.addViewImgI = addViewImgI;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are recycled through the tag, so each branch below resets visibility and listeners;
        // otherwise a reused cell would keep the previous position's listener.
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.img_in_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.title_icon);
            viewHolder.delelte = view.findViewById(R.id.delelte);
            view.setTag(viewHolder);//放到view里面
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The last cell is handled apart from the rest because it may be the add tile.
        if (position == list.size() - 1) {
            //12 字符串为空可以最大12张
            if (list.size() < 12 || list.size() > 12) {
                viewHolder.delelte.setVisibility(View.GONE);
                GlideUtil.setResourceWithGlide(viewHolder.icon, context, R.drawable.add_middle);
                viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addViewImgI.add();
                    }
                });
            }

            // With exactly 12 entries, an empty last entry still marks a free slot. A non-empty
            // one is a twelfth image and is drawn as an image, with R.drawable.logo as its
            // placeholder.
            if (list.size() == 12) {
                if (StrUtil.isEmpty(list.get(position))) {
                    viewHolder.delelte.setVisibility(View.GONE);
                    GlideUtil.setResourceWithGlide(viewHolder.icon, context, R.drawable.add_middle);
                    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addViewImgI.add();
                        }
                    });
                } else {
                    viewHolder.delelte.setVisibility(View.VISIBLE);
                    String finalUrl = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
                    GlideUtil.setImg(viewHolder.icon, context, finalUrl, R.drawable.logo);

                    //查看大图回调
                    viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //浏览图片
                            Intent intent = new Intent(context, ImgViewPagerActivity.class);
                            ArrayList<String> imgUrl = new ArrayList();
                            int listSize;
                            // A trailing empty entry is the add slot and is left out of the
                            // preview. Example: for ["a","b","c",""] and a tap at position 1,
                            // listSize is 3 and the viewer gets ["b","c"]. Entries are passed as
                            // stored, without the prefix used for display.
                            if (!StrUtil.isEmpty(list.get(list.size() - 1))) {
                                listSize = list.size();
                            } else {
                                listSize = list.size() - 1;
                            }
                            for (int i = position; i < listSize; i++) {
                                imgUrl.add(list.get(i));
                            }
                            intent.putStringArrayListExtra("imgUrl", imgUrl);
                            context.startActivity(intent);
                        }
                    });

                    //删除图片回调
                    viewHolder.delelte.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the path itself, not the position, so the receiver matches
                            // the entry to remove by value.
                            addViewImgI.delete(list.get(position));
                        }
                    });
                }
            }


        } else {//已添加的图片
            viewHolder.delelte.setVisibility(View.VISIBLE);
            String finalUrl = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
            // Ordinary image cells load with placeholder 0, unlike the twelfth image, which uses
            // the logo.
            GlideUtil.setImg(viewHolder.icon, context, finalUrl, 0);

            //查看大图回调
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //浏览图片
                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    ArrayList<String> imgUrl = new ArrayList();
                    int listSize;
                    // Same preview rule as above: images before the tapped cell are not passed to
                    // the viewer.
                    if (!StrUtil.isEmpty(list.get(list.size() - 1))) {
                        listSize = list.size();
                    } else {
                        listSize = list.size() - 1;
                    }
                    for (int i = position; i < listSize; i++) {
                        imgUrl.add(list.get(i));
                    }
                    intent.putStringArrayListExtra("imgUrl", imgUrl);
                    context.startActivity(intent);
                }
            });

            //删除图片回调
            viewHolder.delelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addViewImgI.delete(list.get(position));
                }
            });
        }


        return view;
    }

    class ViewHolder {
        ImageView icon;
        ImageView delelte;
    }
}
