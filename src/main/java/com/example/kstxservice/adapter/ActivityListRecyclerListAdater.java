/*
 * Binds a list of ActivityEntity records to rows that show an image, a name, a status label and an
 * optional payment amount. onCreateViewHolder inflates the row and gives the holder the row-tap
 * callback that the adapter holds at that moment. onBindViewHolder picks the label's text, colour
 * and enabled state from three inputs: the activity's status flag, its end time compared with the
 * current clock, and its audit status. Two optional callbacks can be set, one for taps on the
 * whole row and one for taps on the status label. The label is enabled only while payment is due.
 * The list is held by reference, so later changes to it show up on the next bind.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Date;
import java.util.List;

public class ActivityListRecyclerListAdater extends RecyclerView.Adapter<ActivityListRecyclerListAdater.ViewHolder> {

  private Context context;
  /**
   * Row-tap callback. It is copied into each ViewHolder when the holder is created, so setting it
   * after rows exist leaves those rows with the value they were built with, which may be null.
   */
  private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
  private List<ActivityEntity> list;
  /**
   * Status-label callback. Unlike the row callback, it is read from the adapter at the moment the
   * label is tapped, so a later setter call takes effect on rows that already exist.
   */
  private MyRecyclerViewItemClickL payViewItemClickL;

  public ActivityListRecyclerListAdater(Context context, List<ActivityEntity> list) {
    this.context = context;
    this.list = list;
  }


  public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
    this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
  }

  public void setPayViewItemClickL(MyRecyclerViewItemClickL payViewItemClickL) {
    this.payViewItemClickL = payViewItemClickL;
  }

  /**
   * Caches the row's child views and routes taps. A tap on the row goes to the callback passed in
   * at construction, and a tap on the status label goes to the adapter's payment callback.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



    /*****   图片  ****/
    private ImageView img;

    /****  标题  ****/
    private TextView title;

    /****  状态  ****/
    private TextView status;

    /****  支付金额  ****/
    private TextView money;


    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public ViewHolder(View view, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
      super(view);
      img = view.findViewById(R.id.img);
      title = view.findViewById(R.id.title);
      status = view.findViewById(R.id.status);
      money = view.findViewById(R.id.money);

      this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

      view.setOnClickListener(this);

      status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The null check lets the adapter work with no payment callback. The label itself is
          // passed as the view, and getAdapterPosition supplies the row's index in the list.
          if(payViewItemClickL!=null){
            payViewItemClickL.onItemClick(status,getAdapterPosition());
          }
        }
      });

    }

    @Override
    public void onClick(View v) {
      if (myRecyclerViewItemClickL != null) {
        myRecyclerViewItemClickL.onItemClick(v, getPosition());
      }
    }
  }

  @Override
  public ActivityListRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list_recycler_content, parent, false);
    return new ActivityListRecyclerListAdater.ViewHolder(view,myRecyclerViewItemClickL);
  }

  @Override
  public void onBindViewHolder(ActivityListRecyclerListAdater.ViewHolder holder, int position) {


    ActivityEntity entity = list.get(position);

    // The image URL is the application's domain string with the entity's picture path appended
    // directly after it. The drawable is the placeholder handed to the loading helper.
    GlideUtil.setImg(holder.img,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getActivity_picture(), R.drawable.activity_banner_1080);

    holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getActivity_name()));

    // The end time may be null, and the check below treats a null end time the same as an activity
    // that has ended.
    Date end_time = DateUtils.getDate(entity.getEnd_time());

    // Only status "1" with an end time later than now reaches the audit switch. Every other case
    // hides the amount and shows a disabled label. Example: status "1", end time tomorrow and
    // audit status "1" give a visible amount and an enabled label.
    Date now = new Date();


    /****  开启  ****/
    if("1".equals(entity.getActivity_status())){

      /****  未结束  ****/
      if(end_time!=null&&end_time.getTime()>now.getTime()){


        /**  0 待审核；1 审核通过,待支付;2 已支付,审核中;3 审核完成   **/
        switch (StrUtil.getZeroInt(entity.getAudit_status())){

          // getZeroInt turns the audit status into an int, and any value outside 0 to 3 falls
          // through to default.
          case 0:

            /**********   待审核  *********/
            holder.money.setVisibility(View.GONE);
            holder.status.setText("待审核");
            holder.status.setTextColor(0xff999999);
            holder.status.setEnabled(false);

            break;
          // This is the only case that shows the amount and enables the label, so it is the only
          // state in which a tap reaches the payment callback. Every case sets visibility, text,
          // colour and enabled state because a recycled holder still carries the previous row's
          // values.
          case 1:

            /**********   审核通过,待支付  *********/
            holder.money.setVisibility(View.VISIBLE);
            holder.money.setText("支付金额:"+StrUtil.getZeroDouble(entity.getMoney())+"元");
            holder.status.setText("立即支付");
            holder.status.setTextColor(0xfff54343);
            holder.status.setEnabled(true);


            break;
          case 2:


            /**********   已支付,审核中  *********/
            holder.money.setVisibility(View.GONE);
            holder.status.setText("已付款,确认生效中..");
            holder.status.setTextColor(0xff999999);
            holder.status.setEnabled(false);

            break;
          case 3:

            /**********   生效  *********/
            holder.money.setVisibility(View.GONE);
            holder.status.setText("活动已生效");
            holder.status.setTextColor(0xff999999);
            holder.status.setEnabled(false);

            break;
          default:

            /**********   状态有误  *********/
            holder.money.setVisibility(View.GONE);
            holder.status.setText("活动有误");
            holder.status.setEnabled(false);
            holder.status.setTextColor(0xff999999);


            break;

        }


      }else{



        /**********   结束了  *********/

        holder.money.setVisibility(View.GONE);
        // Reached when the end time is null or is not after now.
        holder.status.setText("活动已结束");
        holder.status.setEnabled(false);
        holder.status.setTextColor(0xff999999);
      }

    }else{

      /****  已无效  ****/
      holder.money.setVisibility(View.GONE);
      // Any status other than "1", including null, lands here. Calling equals on the literal keeps
      // a null status from throwing.
      holder.status.setText("活动已无效");
      holder.status.setEnabled(false);
      holder.status.setTextColor(0xff999999);

    }


  }

  @Override
  public int getItemCount() {
    return list.size();
  }


}
