/*
 * Supplies grid cells for a list of history museums. Each cell shows a placeholder cover, a round
 * user photo, the official name in two views, a nickname and a view count. getView follows the
 * usual holder-in-tag recycling: a recycled cell's holder is read back from its tag, or a new cell
 * is inflated and tagged. The entity at the position is then bound.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMusemHomeAdapter extends BaseAdapter {
    private List<HistoryMuseumEntity> list;
    private Context context;

    public PublicHistoryMusemHomeAdapter() {
    }

    public PublicHistoryMusemHomeAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_history_museum_home_gv, null);
            viewHolder = new ViewHolder();

            viewHolder.icon = convertView.findViewById(R.id.title_icon);
            viewHolder.user_img = convertView.findViewById(R.id.user_img);
            viewHolder.history_museum_name = convertView.findViewById(R.id.history_museum_name);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.nick_name = convertView.findViewById(R.id.nick_name);
            viewHolder.skim_num = convertView.findViewById(R.id.skim_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HistoryMuseumEntity historyMuseum = list.get(position);

        ImageView iv = viewHolder.icon;
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String qiNiuStr = MyApplication.getInstance().getQiNiuDamainStr();

        // The cover view only ever receives the fixed default drawable. The one image fetched by
        // URL is the user photo, built from the domain string plus history_photo.
        iv.setImageResource(R.drawable.history_musuem_home_default);
        GlideUtil.setImgCircle(viewHolder.user_img, context, qiNiuStr + historyMuseum.getHistory_photo(), R.drawable.user_img);

        ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
        // The height is 4/3 of a third of the screen width minus four 10 dp gaps, divided before
        // multiplying. If dp2px(10, context) gives 30 on a 1080 px screen: (1080 - 120) / 3 = 320,
        // 320 / 3 = 106, 106 * 4 = 424.
        ivParams.height = (MyApplication.screenWidth - ScreenUtil.dp2px(10, context) * 4) / 3 / 3 * 4;
        iv.setLayoutParams(ivParams);

        // Both title and history_museum_name show the official history name.
        viewHolder.title.setText(StrUtil.getEmptyStr(historyMuseum.getOfficial_history_name()));
        viewHolder.nick_name.setText(StrUtil.getEmptyStr(historyMuseum.getNickname()));
        viewHolder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(historyMuseum.getSkim_num()));
        viewHolder.history_museum_name.setText(StrUtil.getEmptyStr(historyMuseum.getOfficial_history_name()));

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        ImageView user_img;
        TextView history_museum_name;
        TextView title;
        TextView nick_name;
        TextView skim_num;
    }
}
