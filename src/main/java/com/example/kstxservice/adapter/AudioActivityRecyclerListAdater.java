/*
 * Shows a ranked list of VideoEntity records: a title from the video description, a corner label
 * with the placing, the author's nickname, view and comment counts, and a circular avatar. Only
 * one listener, for whole-row clicks, is passed to each ViewHolder when it is created. It must
 * therefore be set before rows are built.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AudioActivityRecyclerListAdater extends RecyclerView.Adapter<AudioActivityRecyclerListAdater.ViewHolder> {
	
	private List<VideoEntity> list;
	private Context context;
	private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
	
	
	public AudioActivityRecyclerListAdater(Context context,List<VideoEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL){
		this.myRecyclerViewItemClickL= myRecyclerViewItemClickL;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 创建ViewHolder返回
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_audio_activity_list_recycler_content, parent, false);
		return new ViewHolder(view,myRecyclerViewItemClickL);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// 绑定数据到ViewHolder上
		VideoEntity et = list.get(position);

		holder.title .setText(StrUtil.getEmptyStr(et.getVideo_desc()));

		// An empty ranking hides the label with INVISIBLE, which keeps its layout space. Otherwise
		// places 1, 2 and 3 each get their own background colour and every other value shares a
		// translucent one. Example: ranking "2" gives the second colour and the text "第2名".
		if(!StrUtil.isEmpty(et.getRanking())){
			holder.ranking.setVisibility(View.VISIBLE);
			switch (StrUtil.getZeroInt(et.getRanking())){
				case 1 :holder.ranking.setLabelBackGroundColor(0xffffec45); break;
				case 2 :holder.ranking.setLabelBackGroundColor(0xffe4e7e7); break;
				case 3 :holder.ranking.setLabelBackGroundColor(0xffff9265); break;
				default : holder.ranking.setLabelBackGroundColor(0x50000000); break;
			}

			holder.ranking.setTextContent("第"+StrUtil.getZeroInt(et.getRanking())+"名");
		}else {
			holder.ranking.setVisibility(View.INVISIBLE);
		}


		holder.name.setText(StrUtil.getEmptyStr(et.getNickname()));
		// The counts are framed as "浏览 N " (views) and "评论 N " (comments). Example: skim_num "12"
		// and num "3" give "浏览 12 " and "评论 3 ".
		holder.skim_num.setText("浏览 "+StrUtil.getEmptyStr(et.getSkim_num())+" ");
		holder.comment_num.setText("评论 "+ StrUtil.getEmptyStr(et.getNum())+" ");

		holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The avatar address is the app-wide prefix from getQiNiuDamainStr() concatenated directly
		// with user_img. R.drawable.list_story is the default image argument.
		GlideUtil.setImgCircle(holder.userimg, context, MyApplication.getInstance().getQiNiuDamainStr()+et.getUser_img(),
				R.drawable.list_story); // 设置图片

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private ImageView userimg;
		private TextView title;
		private LabelView ranking;
		private TextView name;
		private TextView skim_num;
		private TextView comment_num;

		private TextView time;


		private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
		public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
			super(itemView);
			userimg = (ImageView) itemView.findViewById(R.id.userimg);
			title = (TextView) itemView.findViewById(com.google.zxing.R.id.title);
			ranking = (LabelView) itemView.findViewById(R.id.ranking);
			name = (TextView) itemView.findViewById(R.id.name);
			skim_num = (TextView) itemView.findViewById(R.id.skim_num);
			comment_num = (TextView) itemView.findViewById(R.id.comment_num);

			this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(myRecyclerViewItemClickL!=null){
				// Reports the clicked row view and its position to the listener captured when the
				// holder was created.
				myRecyclerViewItemClickL.onItemClick(v, getPosition());
			}
		}
	}

}
