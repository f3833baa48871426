/*
 * Supplies grid cells for a list of family trees, each with a thumbnail, title, nickname and view
 * count. getView reuses a recycled cell when one is passed in and reads its views from the
 * ViewHolder stored as the tag. Otherwise it inflates a new cell and stores a new holder on it. In
 * both cases it then binds the entity at the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicFamilyTressHomeAdapter extends BaseAdapter {
    private List<FamilyTreeEntity> list;
    private Context context;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PublicFamilyTressHomeAdapter() {
    }

    public PublicFamilyTressHomeAdapter(Context context, List<FamilyTreeEntity> list, DisplayImageOptions options) {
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
        // The row id is just the position, so ids do not stay with an entity when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_family_tree_home_gv, null);
            viewHolder = new ViewHolder();

            viewHolder.icon = convertView.findViewById(R.id.title_icon);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.nick_name = convertView.findViewById(R.id.nick_name);
            viewHolder.skim_num = convertView.findViewById(R.id.skim_num);

            // Storing the holder as the tag is what lets the else branch recover it when a cell is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FamilyTreeEntity familyTree = list.get(position);

        ImageView iv = viewHolder.icon;
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams ivParams = iv.getLayoutParams();
        // The height is 4/3 of a third of (screenWidth - 30), with each division truncated before
        // the multiply. For screenWidth 1080: 1050 / 3 = 350, 350 / 3 = 116, 116 * 4 = 464.
        ivParams.height = (MyApplication.screenWidth - 30) / 3 / 3 * 4;
        iv.setLayoutParams(ivParams);
        String qiNiuStr = MyApplication.getInstance().getQiNiuDamainStr();
        // The thumb path is prefixed with the domain string whatever its value, and
        // GlideUtil.setImg is also given the family tree default drawable.
        String endPath = qiNiuStr + familyTree.getThumb();
        GlideUtil.setImg(iv, context, endPath, R.drawable.family_tree_default);

        viewHolder.title.setText(StrUtil.getEmptyStr(familyTree.getTitle()));
        viewHolder.nick_name.setText(StrUtil.getEmptyStr(familyTree.getNickname()));
        viewHolder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(familyTree.getSkim_num()));

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView nick_name;
        TextView skim_num;
    }
}
