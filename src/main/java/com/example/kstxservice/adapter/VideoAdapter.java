/*
 * Fills pubclic_video_home_gv cells for an AdapterView from a list of VideoEntity items. Each cell
 * shows a cover image, the description as its title, the nickname and a view count. Rows are
 * recycled through a ViewHolder kept in the view tag, and every bind resizes the cover to a 16:9
 * height based on the screen width. getCount and getView rely on the list and context set by the
 * three-argument constructor, because the no-argument one leaves both null.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoEntity> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;//图片加载配置项

    public VideoAdapter(){

    }
    public VideoAdapter(Context context, List<VideoEntity> list, DisplayImageOptions options) {
        super();
        this.context = context;
        this.list = list;
        this.options = options;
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



    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView nick_name;
        TextView skim_num;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        VideoEntity m = list.get(position);
        // Only a null convertView is inflated and tagged with a new holder; a recycled row reads
        // its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_video_home_gv, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.title_icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.nick_name = (TextView) convertView
                    .findViewById(R.id.nick_name);
            holder.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ImageView imgv=holder.icon;
        imgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Covers with upload_type "1" fall back to the familytree_video_default drawable, and any
        // other value falls back to the audio drawable.
        GlideUtil.setImg(imgv, context, m.getVideo_cover_path(),
                ("1".equals(m.getUpload_type()) ? R.drawable.familytree_video_default
                        : R.drawable.audio));
        ViewGroup.LayoutParams layoutParams = imgv.getLayoutParams();
        // The cover width is half of the screen width minus 30 pixels, and its height follows
        // 16:9. For screenWidth 1080, w = 525, 525 / 16 = 32 after integer division, and h = 32 *
        // 9 = 288.
        int w = (MyApplication.screenWidth-30)/2;
        int h = w/16*9;
        layoutParams.height = h;
        imgv.setLayoutParams(layoutParams);
        holder.title.setText(StrUtil.getEmptyStr(m.getVideo_desc()));
        holder.nick_name.setText(StrUtil.getEmptyStr(m.getNickname()));
        holder.skim_num.setText("浏览 "+ StrUtil.getEmptyStr(m.getSkim_num()));


        return convertView;
    }

}
