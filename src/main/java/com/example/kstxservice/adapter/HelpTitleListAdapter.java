/*
 * ListView adapter that shows one help article title per row and hides the divider under the last
 * row. Rows are reused through convertView, and their child views are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.ui.R;

import java.util.List;

public class HelpTitleListAdapter extends BaseAdapter {
    private List<HelpListTitle> list;
    private Context context;
    private int pageRank;

    public HelpTitleListAdapter(List<HelpListTitle> list, Context context, int pageRank) {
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
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final HelpListTitle entity = list.get(position);
        // A row is inflated only when no recycled view is offered. Its lookups are done once and
        // kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.heilp_title_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.nextPage = (ImageView) convertView.findViewById(R.id.next_step);
            holder.view = (View) convertView.findViewById(R.id.line);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            convertView.setTag(holder);
        }
        // Read back from the tag in both cases, so new and recycled rows take the same path.
        holder = (ViewHolder) convertView.getTag();
        // Set in both branches so recycled rows are correct. With 5 items, only position 4 hides
        // its line.
        if (position == list.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        holder.title.setText(entity.getArticle_title());
        // The message view is hidden on every row.
        holder.msg.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private ImageView nextPage;
        private TextView msg;
        private View view;
    }
}
