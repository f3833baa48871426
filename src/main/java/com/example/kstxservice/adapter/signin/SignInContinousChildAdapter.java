/*
 * Fills a grid of consecutive sign-in days, one cell per entry, labelled day 1, day 2 and so on. A
 * cell's background, text colour and caption depend on where its position falls relative to the
 * entry's continuous sign count. Reached days get the shape_4_f98e85 background, the day right
 * after them gets a date-dependent style, and other days get the grey style. Every cell except the
 * last shows either a signed-in caption or its score, and the last cell always shows a raffle
 * caption.
 */
package com.example.kstxservice.adapter.signin;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.SignInContinuousDayEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 说明：连续签到展开item
 */

public class SignInContinousChildAdapter extends BaseAdapter {
    private Context context;
    private List<SignInContinuousDayEntity> list;


    public SignInContinousChildAdapter() {
    }

    public SignInContinousChildAdapter(Context context, List<SignInContinuousDayEntity> list) {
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
        SignInContinuousDayEntity entity = list.get(position);
        SignInContinousChildAdapter.ViewHolder viewHolder;
        // Standard convertView reuse: views are looked up once and kept in a tag holder, so every
        // branch below must set colours and text again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sign_in_continous_child_item_gv, null);
            viewHolder = new SignInContinousChildAdapter.ViewHolder();
            viewHolder.days_sort = (TextView) convertView.findViewById(R.id.days_sort);
            viewHolder.sign_in_socre_msg = (TextView) convertView.findViewById(R.id.sign_in_socre_msg);
            viewHolder.content_cl = (ConstraintLayout) convertView.findViewById(R.id.content_cl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SignInContinousChildAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.days_sort.setText("第" + (position + 1) + "天");
        // The count is read from each position's own entity and parsed by StrUtil.getZeroInt.
        int continuous_sign_date_num = StrUtil.getZeroInt(entity.getContinuous_sign_date_num());
//        判断当前签名天数和实际签到长度
        if (position + 1 <= continuous_sign_date_num) {
            // The cell is within the reached days; for example, seven entries and a count of 3
            // give positions 0 to 2 this background and white text.
            viewHolder.content_cl.setBackgroundResource(R.drawable.shape_4_f98e85);
            if (position + 1 == list.size()) {
                // Shows the already-drawn caption only when the entry's raffle flag is set and the
                // count covers every day in the list; otherwise it shows the raffle caption.
                if (entity.isRaffle() && continuous_sign_date_num >= list.size())
                    viewHolder.sign_in_socre_msg.setText("已抽奖");
                else viewHolder.sign_in_socre_msg.setText("抽奖");
            } else {
                viewHolder.sign_in_socre_msg.setText("已签到");
            }
            viewHolder.days_sort.setTextColor(Color.WHITE);
            viewHolder.sign_in_socre_msg.setTextColor(Color.WHITE);
        } else {
            if (position + 1 == list.size()) {
                if (entity.isRaffle() && continuous_sign_date_num >= list.size())
                    viewHolder.sign_in_socre_msg.setText("已抽奖");
                else viewHolder.sign_in_socre_msg.setText("抽奖");
            } else
                viewHolder.sign_in_socre_msg.setText(StrUtil.getZeroStr(entity.getSign_score()));

            // Matches only the day right after the reached ones: with a count of 3 this is
            // position 3, the fourth cell.
            if (position + 1 == continuous_sign_date_num + 1) {
                // When DateUtils.dateComparableNow returns 0 for the entity's new sign date, the
                // cell uses the grey style; otherwise it uses the red style with white text.
                if (DateUtils.dateComparableNow(entity.getNew_sign_date()) == 0) {
                    viewHolder.content_cl.setBackgroundResource(R.drawable.shape4_f1f1f1_f4f4f4_selector);
                    viewHolder.days_sort.setTextColor(0xff333333);
                    viewHolder.sign_in_socre_msg.setTextColor(0xff333333);
                } else {
                    viewHolder.days_sort.setTextColor(Color.WHITE);
                    viewHolder.sign_in_socre_msg.setTextColor(Color.WHITE);
                    viewHolder.content_cl.setBackgroundResource(R.drawable.shape4_f54343_f76969_selector);
                }
            } else {
                viewHolder.content_cl.setBackgroundResource(R.drawable.shape4_f1f1f1_f4f4f4_selector);
                viewHolder.days_sort.setTextColor(0xff333333);
                viewHolder.sign_in_socre_msg.setTextColor(0xff333333);
            }
        }
        return convertView;


    }

    class ViewHolder {
        TextView days_sort, sign_in_socre_msg;
        ConstraintLayout content_cl;
    }
}
