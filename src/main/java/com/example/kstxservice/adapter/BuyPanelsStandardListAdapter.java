/*
 * A ListView adapter offering purchase options, each shown as an amount and a quantity next to a
 * radio button, with at most one option checked. Rows are reused through a tagged ViewHolder.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kstxservice.entity.BuyPanelsStandardEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class BuyPanelsStandardListAdapter extends BaseAdapter{

	private List<BuyPanelsStandardEntity> list;
	LayoutInflater mInflater;
	private Context context;
	private int pageRank;
	/**
	 * -1 means no option is checked. setSelectPosition only stores the index, so the change
	 * appears when getView next redraws the rows.
	 */
	private int selectPosition = -1;
	
	
	public BuyPanelsStandardListAdapter(List<BuyPanelsStandardEntity> list, Context context,int pageRank) {
		this.list = list;
		this.context = context;
		this.pageRank = pageRank;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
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
		ViewHolder holder = null;
		BuyPanelsStandardEntity entity;
		// A new row is inflated and its views cached in a tag only when no recycled view is
		// offered; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.sign_choose_list_item,
					parent, false);
			holder.title = (TextView) convertView.findViewById(com.google.zxing.R.id.title);
			holder.select = (RadioButton)convertView.findViewById(R.id.id_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		entity = list.get(position);

		// Example: money "10" and number "5" give "10元 5 个"; both values pass through
		// StrUtil.getZeroStr first.
		holder.title.setText(StrUtil.getZeroStr(entity.getMoney())+"元 "+ StrUtil.getZeroStr(entity.getNumber())+" 个");

		// Checked is set both ways on every call, so a recycled row never keeps another position's
		// selection.
		if (selectPosition == position) {
			holder.select.setChecked(true);
		}else{
			holder.select.setChecked(false);
		}

		return convertView;
	}

	class ViewHolder{
		TextView title;
		RadioButton  select;
	}
}
