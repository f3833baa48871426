/*
 * Binds ActivityEntity records to rows of a banner image with a corner label, plus a name. For
 * each row, the label's distance from the top is scaled to the image's width on screen. The
 * label's text and colour show whether the activity is running, ended or no longer valid, decided
 * from the status flag and from the end time compared with the current clock. Row taps go to an
 * optional callback captured when each holder is created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Date;
import java.util.List;

public class AllActivityRecyclerListAdater extends RecyclerView.Adapter<AllActivityRecyclerListAdater.ViewHolder> {

  private Context context;
  private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
  private List<ActivityEntity> list;


  public AllActivityRecyclerListAdater(Context context, List<ActivityEntity> list) {
    this.context = context;
    this.list = list;
  }


  public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
    this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /*****   带角标的图片  ****/
    private LabelImageView img;

    /****  标题  ****/
    private TextView title;


    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
      super(view);
      img = view.findViewById(R.id.img);
      title = view.findViewById(R.id.title);

      this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

      view.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
      if (myRecyclerViewItemClickL != null) {
        // Reports the tapped row view and its position when a callback is set.
        myRecyclerViewItemClickL.onItemClick(v, getPosition());
      }
    }
  }

  @Override
  public AllActivityRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_activity_list_recycler_content, parent, false);
    return new AllActivityRecyclerListAdater.ViewHolder(view,myRecyclerViewItemClickL);
  }

  @Override
  public void onBindViewHolder(AllActivityRecyclerListAdater.ViewHolder holder, int position) {


    ActivityEntity entity = list.get(position);

    GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getActivity_picture(), R.drawable.activity_banner_1080);
    holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));


    Date end_time = DateUtils.getDate(entity.getEnd_time());

    Date now = new Date();

    //图片两侧边距
    float rightDis = 22f;

    // The image width is the screen width minus 22dp of side margin converted to pixels, which
    // treats the image as spanning the screen except for that margin.
    float img_w = MyApplication.screenWidth-ScreenUtil.dp2px(rightDis,context);

    // 75 over 1014 is the ratio used below, so the label's offset grows linearly with the image
    // width.
    float h = 75f;


    //角标距顶部的距离按图片宽度等比缩放
    float d_one = img_w*h/1014f;




    // Example: on a screen 1080 px wide where 22dp converts to 66 px, img_w is 1014 and the offset
    // is 1014*75/1014 = 75 px. A narrower image gives a proportionally smaller offset. The offset
    // is set on every bind so that recycled holders get it too.
    holder.img.setLabelTopDistance(d_one);



    /****  开启  ****/
    if("1".equals(entity.getActivity_status())){

      /****  未结束  ****/
      if(end_time!=null&&end_time.getTime()>now.getTime()){

          /**  进行中  **/
          holder.img.setLabelBackGroundColor(0xfff54343);
          // A row counts as running only when the status is "1" and the end time is non-null and
          // later than now. A null or past end time shows the ended label instead.
          holder.img.setTextContent("进行中");

      }else{

          /**  已结束  **/
          holder.img.setLabelBackGroundColor(0xff999999);
          holder.img.setTextContent("已结束");

      }

    }else{

      /**  已无效  **/
      holder.img.setLabelBackGroundColor(0xff999999);
      // Any status other than "1", including null, shows this label.
      holder.img.setTextContent("已无效");


    }


  }


  @Override
  public int getItemCount() {
    return list.size();
  }


}
