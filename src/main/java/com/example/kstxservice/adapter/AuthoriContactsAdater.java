/*
 * Lists authorized contacts as name and phone rows, with the first row's phone drawn in a colour
 * different from all the others. Row clicks go to the listener captured when each ViewHolder is
 * created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.AuthoriContacts;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class AuthoriContactsAdater extends RecyclerView.Adapter<AuthoriContactsAdater.ViewHolder> {

	private List<AuthoriContacts> list;
	private Context context;
	private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
	
	
	public AuthoriContactsAdater(Context context,List<AuthoriContacts> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL){
		this.myRecyclerViewItemClickL= myRecyclerViewItemClickL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 创建ViewHolder返回
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_authori_contacts_content, parent, false);
		return new ViewHolder(view,myRecyclerViewItemClickL);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 绑定数据到ViewHolder上
		AuthoriContacts et = list.get(position);
		// Both name and phone go through StrUtil.getEmptyStrByNoEnter before display.
		holder.name .setText(StrUtil.getEmptyStrByNoEnter(et.getLink_name()));
		holder.phone .setText(StrUtil.getEmptyStrByNoEnter(et.getLink_phone()));
		// Both branches set the colour explicitly. A recycled holder moved between position 0 and
		// any other position would otherwise keep its old phone colour.
		if(position==0){
			holder.phone.setTextColor(0xff000000);
		}else{
			holder.phone.setTextColor(0xff48a3f1);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private TextView name;
		private TextView phone;

		private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
		public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			phone = (TextView) itemView.findViewById(R.id.phone);
			this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(myRecyclerViewItemClickL!=null){
				// Reports the whole row view and its position, not the phone view specifically.
				myRecyclerViewItemClickL.onItemClick(v, getPosition());
			}
		}
	}

}
