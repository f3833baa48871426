package com.example.kstxservice.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.ButtonEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * The recommend page's button grid: each button's icon (its picture URL, or else its drawable)
 * over its text.
 */
public class RecommandChildButtonAdapter extends BaseAdapter {
    private final Context context;
    private final List<ButtonEntity> list;

    public RecommandChildButtonAdapter(Context context, List<ButtonEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, dp(8), 0, dp(8));
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setTextColor(Color.parseColor("#333333"));
            text.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(5);
            cell.addView(text, lp);
        }
        ButtonEntity button = list.get(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        if (!StrUtil.isEmpty(button.getButtonImgUrl())) {
            GlideUtil.setImg(icon, context, MyApplication.getInstance().getFinalQiNiuUrl(button.getButtonImgUrl()), button.getButtonImgRes());
        } else {
            icon.setImageResource(button.getButtonImgRes());
        }
        ((TextView) cell.getChildAt(1)).setText(StrUtil.getEmptyStr(button.getButtonText()));
        return cell;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
