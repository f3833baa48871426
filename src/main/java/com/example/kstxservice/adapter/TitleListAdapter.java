/*
 * Binds PersonalListTitle rows into personal_title_list_item views for a ListView-style
 * AdapterView, and reuses recycled rows through a ViewHolder stored in the view's tag. getView
 * looks up the model by position and fills the icon, title and trailing arrow from it. It hides
 * the divider on the last row, and shows the extra message only when pageRank equals
 * Constants.PERSONAL_PAGE_RANK_TWO and the message is non-empty.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class TitleListAdapter extends BaseAdapter {
	private List<PersonalListTitle> list;
	private Context context;

	// 为 2 时显示附加信息
	private int pageRank;

	public TitleListAdapter(List<PersonalListTitle> list, Context context,
			int pageRank) {
		super();
		this.list = list;
		this.context = context;
		this.pageRank = pageRank;
	}

	/**
	 * Caches the child views found once per inflated row, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		private ImageView img;
		private TextView title;
		private ImageView nextPage;
		private View view;
		private TextView msg;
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
		PersonalListTitle model = list.get(position);
		ViewHolder holder = null;

		// Only a null convertView is inflated; otherwise the holder saved by setTag on first
		// inflation is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.personal_title_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.nextPage = (ImageView) convertView.findViewById(R.id.next_step);
			holder.view = (View) convertView.findViewById(R.id.line);
			holder.msg = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden only under the last row, and both branches set visibility because
		// a recycled row may still carry the other state.
		if (position == list.size() - 1) {
			holder.view.setVisibility(View.GONE);
		} else {
			holder.view.setVisibility(View.VISIBLE);
		}

		holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.img.setBackgroundResource(model.getImg());
		holder.title.setText(model.getTitle());
		holder.nextPage.setBackgroundResource(model.getNextPage());

		// Message visibility is set on every path for the same recycling reason, and an empty
		// message hides the view instead of showing blank text.
		if (pageRank == Constants.PERSONAL_PAGE_RANK_TWO) {
			if (!StrUtil.isEmpty(model.getMsg())) {
				holder.msg.setVisibility(View.VISIBLE);
				holder.msg.setText(model.getMsg());
			} else {
				holder.msg.setVisibility(View.GONE);
			}
		} else {
			holder.msg.setVisibility(View.GONE);
		}

		return convertView;
	}
}
