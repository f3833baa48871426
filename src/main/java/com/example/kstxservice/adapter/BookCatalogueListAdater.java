/*
 * Lists a book's chapters as numbered lines and highlights the chapter being read. Row clicks go
 * to the listener captured when each ViewHolder is created, so it must be set before rows are
 * built.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.entity.BookCatalogueEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.ScrollTextView;

import java.util.List;

public class BookCatalogueListAdater extends RecyclerView.Adapter<BookCatalogueListAdater.ViewHolder> {

	private List<BookCatalogueEntity> list;
	private Context context;
	private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
	
	
	public BookCatalogueListAdater(Context context,List<BookCatalogueEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL){
		this.myRecyclerViewItemClickL= myRecyclerViewItemClickL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 创建ViewHolder返回
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_list, parent, false);
		return new ViewHolder(view,myRecyclerViewItemClickL);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 绑定数据到ViewHolder上
		BookCatalogueEntity entity = list.get(position);
		StringBuffer sb;
		// The chapter number comes from the row position, not the entity. Example: position 0 with
		// title "Intro" gives "第1章   Intro", with three spaces before the title.
		sb = new StringBuffer().append("第"+(position+1)+"章   "+entity.getEbook_item_title());
		holder.desc .setText(sb.toString());

		// Both branches set the colour so a recycled row never keeps the reading highlight from
		// another chapter.
		if(entity.isReading()){
			holder.desc.setTextColor(0xffff0000);
		}else{
			holder.desc.setTextColor(0xff000000);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private ScrollTextView desc;


		private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
		public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
			super(itemView);
			desc = (ScrollTextView) itemView.findViewById(R.id.desc);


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
