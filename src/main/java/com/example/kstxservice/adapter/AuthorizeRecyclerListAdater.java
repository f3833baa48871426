/*
 * Binds DiscoverEntity records to rows holding a local image and a message. Each row has two click
 * targets. A tap on the whole row goes to the listener captured when the holder is built. A tap on
 * the query_phone view goes to queryPhoneClickL, which is looked up on the adapter at click time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.DiscoverEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AuthorizeRecyclerListAdater extends RecyclerView.Adapter<AuthorizeRecyclerListAdater.ViewHolder> {
	
	private List<DiscoverEntity> list;
	private Context context;
	private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
	/**
	 * Separate from the row listener; it receives the query_phone view itself, not the row.
	 */
	private MyRecyclerViewItemClickL queryPhoneClickL; //query_phone 点击事件



	public AuthorizeRecyclerListAdater(Context context,List<DiscoverEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL){
		this.myRecyclerViewItemClickL= myRecyclerViewItemClickL;
	}

	public MyRecyclerViewItemClickL getQueryPhoneClickL() {
		return queryPhoneClickL;
	}

	public void setQueryPhoneClickL(MyRecyclerViewItemClickL queryPhoneClickL) {
		this.queryPhoneClickL = queryPhoneClickL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 创建ViewHolder返回
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_authorize_list_recycler_content, parent, false);
		return new ViewHolder(view,myRecyclerViewItemClickL);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 绑定数据到ViewHolder上
		DiscoverEntity et = list.get(position);

		// The image comes from the entity's getDefaultImg() through setResourceWithGlide, not from
		// a URL.
		GlideUtil.setResourceWithGlide(holder.img, context, et.getDefaultImg());
		holder.msg.setText(StrUtil.getEmptyStr(et.getMsg()));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private ImageView img;
		private TextView msg,query_phone;

		private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
		public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.img);
			msg = (TextView) itemView.findViewById(R.id.msg);
			query_phone = (TextView)itemView.findViewById(R.id.query_phone);
			// Attached once per holder rather than on every bind. Because ViewHolder is an inner
			// class, it reads the adapter's current queryPhoneClickL on each click, so
			// setQueryPhoneClickL may be called after rows exist. getAdapterPosition supplies the
			// row's current position.
			query_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(queryPhoneClickL!=null){
						queryPhoneClickL.onItemClick(query_phone, getAdapterPosition());
					}
				}
			});

			this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(myRecyclerViewItemClickL!=null){
				myRecyclerViewItemClickL.onItemClick(v, getPosition());
			}
		}
	}

}
