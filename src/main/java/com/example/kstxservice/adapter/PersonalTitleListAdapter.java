/*
 * Backs a ListView of personal-centre menu entries, each row with an icon, title, arrow, optional
 * message and divider. Entries whose event is PersonalListTitle.BlankView render as a spacer
 * instead of a title row. The page rank given at construction decides whether messages show. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 个人中心列表title
 */

public class PersonalTitleListAdapter extends BaseAdapter {

    private List<PersonalListTitle> list;
    private Context context;

    private int pageRank;

    public PersonalTitleListAdapter(List<PersonalListTitle> list, Context context, int pageRank) {
        this.list = list;
        this.context = context;
        this.pageRank = pageRank;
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
        PersonalListTitle title = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.personal_title_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.nextPage = (ImageView) convertView.findViewById(R.id.next_step);
            holder.line = convertView.findViewById(R.id.line);
            holder.blank_view = convertView.findViewById(R.id.blank_view);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.title_rl = (RelativeLayout) convertView.findViewById(R.id.title_rl);
            convertView.setTag(holder);
        }
        // The holder is always read back from the tag, including just after it was stored for a
        // newly inflated view.
        holder = (ViewHolder) convertView.getTag();
        // Only the last entry hides its divider line.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        // Spacer rows hide the title block, but the icon, title and arrow below are still bound
        // into that hidden block.
        if (title.getEvent() == PersonalListTitle.BlankView) {
            holder.title_rl.setVisibility(View.GONE);
            holder.blank_view.setVisibility(View.VISIBLE);
        } else {
            holder.title_rl.setVisibility(View.VISIBLE);
            holder.blank_view.setVisibility(View.GONE);
        }

        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.img.setBackgroundResource(title.getImg());
        holder.title.setText(title.getTitle());
        holder.nextPage.setBackgroundResource(title.getNextPage());

        // The message shows only on PERSONAL_PAGE_RANK_TWO pages and only when its text is
        // non-empty. Otherwise it is hidden, which also covers recycled rows that showed a message
        // before.
        if (pageRank == Constants.PERSONAL_PAGE_RANK_TWO) {
            if (!StrUtil.isEmpty(title.getMsg())) {
                holder.msg.setVisibility(View.VISIBLE);
                holder.msg.setText(title.getMsg());
            } else {
                holder.msg.setVisibility(View.GONE);
            }
        } else {
            holder.msg.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private ImageView nextPage;
        private TextView title;
        private View line;
        //占位view
        private View blank_view;
        private TextView msg;

        private RelativeLayout title_rl;
    }
}
