/*
 * Fills a grid of ebook entries, showing each entry's cover, title, author and view count. getView
 * inflates a cell only when the grid has no recycled view to offer, and it keeps the cell's child
 * views in a ViewHolder stored as the view's tag. Each call rebinds every field, so a recycled
 * cell never keeps data from its previous position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicOralHistoriesTressHomeAdapter extends BaseAdapter {
    private Context context;
    private List<EbookcasesEntity> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public PublicOralHistoriesTressHomeAdapter() {
        super();
    }

    /**
     * Keeps the caller's list reference, so changes to that list appear after notifyDataSetChanged
     * is called.
     */
    public PublicOralHistoriesTressHomeAdapter(Context context, List<EbookcasesEntity> list, DisplayImageOptions options) {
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
        // The row position doubles as the item id, so ids are not stable when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are found with findViewById only on first inflation; a recycled view gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_oral_home_gv, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.title_icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EbookcasesEntity model = list.get(position);
        ImageView imageView = holder.icon;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover URL is the application's domain string followed by the entry's upload path;
        // book_default is shown while loading or on failure.
        String url = MyApplication.getInstance().getQiNiuDamainStr() + model.getUpload_file_path();
        GlideUtil.setImg(imageView, context, url, R.drawable.book_default);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Height is a third of (screen width - 30) at a 3:4 width-to-height ratio, using integer
        // division at each step, e.g. width 1080 gives 1050 / 3 = 350, 350 / 3 = 116, 116 * 4 =
        // 464 px.
        lp.height = (MyApplication.screenWidth - 30) / 3 / 3 * 4;
        imageView.setLayoutParams(lp);
        holder.title.setText(StrUtil.getEmptyStr(model.getEbook_title()));
        holder.nick_name.setText(StrUtil.getEmptyStr(model.getAuthor()));
        // The text field is built from a fixed label, a space and the view count run through
        // getEmptyStr.
        holder.skim_num.setText("浏览" + " " + StrUtil.getEmptyStr(model.getSkim_num()));

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView nick_name;
        TextView skim_num;
    }
}
