/*
 * Displays a read-only grid of image paths and opens ImgViewPagerActivity on a tap. Each path is
 * loaded with a prefix from MyApplication and R.drawable.logo as its placeholder. Cells are
 * recycled through the view tag, and each bind replaces the click listener and the image height.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;


    public ImgGridViewAdapter() {
    }

    public ImgGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.img_in_grid_item_withoutwrong, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.title_icon);
            view.setTag(viewHolder);//放到view里面
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String finalUrl = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
        viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.setImg(viewHolder.icon, context, finalUrl, R.drawable.logo);
        //查看大图回调
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //浏览图片
                Intent intent = new Intent(context, ImgViewPagerActivity.class);
                ArrayList<String> imgUrl = new ArrayList();
                // The viewer gets the entries from the tapped one to the end, unprefixed; a tap on
                // the third of five passes three paths.
                for (int i = position; i < list.size(); i++) {
                    imgUrl.add(list.get(i));
                }
                intent.putStringArrayListExtra("imgUrl", imgUrl);
                context.startActivity(intent);
            }
        });
        //设置宽高
        ViewGroup.LayoutParams lp = viewHolder.icon.getLayoutParams();
        // The height is 67% of a quarter of the screen width minus 15dp, with integer division at
        // each step. Example: width 1080 and 15dp as 45px give 1035 / 4 = 258, then 258 * 67 / 100
        // = 172.
        lp.height = ((MyApplication.screenWidth - ScreenUtil.dp2px(15f, context)) / 4) * 67 / 100;
        viewHolder.icon.setLayoutParams(lp);

        return view;
    }

    class ViewHolder {
        ImageView icon;
    }
}
