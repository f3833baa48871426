/*
 * Reuses MoreShareAdapter's cell builder with a smaller icon and gap, and fills the icon and text
 * from each ButtonEntity.
 */
package com.example.kstxservice.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.adapter.MoreShareAdapter;
import com.example.kstxservice.entity.ButtonEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * The recommend page's button grid: each button's icon (its picture URL, or else its drawable)
 * over its text.
 */
public class RecommandChildButtonAdapter extends MoreShareAdapter {
    public RecommandChildButtonAdapter(Context context, List<ButtonEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 40dp icon with a 5dp gap, against 48dp and 6dp in the share grid.
        LinearLayout cell = iconOverText(convertView, 40, 5);
        ButtonEntity button = (ButtonEntity) list.get(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        // A non-empty picture URL is completed by MyApplication and loaded through GlideUtil, with
        // the drawable resource passed along; with no URL, the drawable is shown directly.
        if (!StrUtil.isEmpty(button.getButtonImgUrl())) {
            GlideUtil.setImg(icon, context, MyApplication.getInstance().getFinalQiNiuUrl(button.getButtonImgUrl()), button.getButtonImgRes());
        } else {
            icon.setImageResource(button.getButtonImgRes());
        }
        ((TextView) cell.getChildAt(1)).setText(StrUtil.getEmptyStr(button.getButtonText()));
        return cell;
    }
}
