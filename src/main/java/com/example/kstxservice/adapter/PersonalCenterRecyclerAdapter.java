/*
 * Builds the personal-centre screen as a grouped list. Group 0 holds the user card, and every
 * later group holds menu entries under a header. The group index picks both the child layout and
 * the binding branch, so a child's class has to match its group: UserEntity in group 0,
 * PersonalListTitle elsewhere. Otherwise the row is left unbound. Taps on the star area or on the
 * historian status label hand the user object to the CallBackObjectI. The page rank given at
 * construction decides whether menu entries show their message text.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class PersonalCenterRecyclerAdapter extends GroupedRecyclerViewAdapter<GroupBean> {
    /**
     * Child view types 5 and 6 separate the user card from menu rows; getChildLayout maps 5 to the
     * user layout and any other value to the menu-row layout.
     */
    private static final int TYPE_CHILD_1 = 5;
    private static final int TYPE_CHILD_2 = 6;
    /**
     * Compared with Constants.PERSONAL_PAGE_RANK_TWO when menu rows are bound. The single-argument
     * constructor leaves it 0 and leaves context null, but context is needed for avatar loading
     * and star drawing.
     */
    private int pageRank;
    private Context context;

    private CallBackObjectI callBackObjectI;

    public void setCallBackObjectI(CallBackObjectI callBackObjectI) {
        this.callBackObjectI = callBackObjectI;
    }

    public PersonalCenterRecyclerAdapter(Context mContext) {
        super(mContext);
    }

    public PersonalCenterRecyclerAdapter(Context mContext, List<GroupBean> groups, int pageType) {
        super(mContext, groups);
        this.context = mContext;
        this.pageRank = pageType;
    }


    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getChildren is read without a null check, so every group must carry a non-null children
        // list.
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // The user card group has no header; every other group shows one, bound from
        // GroupBean.getHeader.
        if (groupPosition == 0) {
            return false;
        }
        return true;
    }

    /**
     * Footers are off for every group. The footer layout reuses another screen's header layout,
     * and the footer text is bound into the same tv_header id.
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.personal_center_adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        if (viewType == TYPE_CHILD_1) {
            return R.layout.personal_user_item;
        }
        return R.layout.personal_title_list_item;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return TYPE_CHILD_1;
        }
        return TYPE_CHILD_2;
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, final int groupPosition, final int childPosition, final GroupBean item) {
        // The child object is fetched once here. The two branches below are separate type checks,
        // so an object of any other type binds nothing.
        Object object = item.getChildren().get(childPosition);
        if (groupPosition == 0 && object instanceof UserEntity) {
            final UserEntity entity = (UserEntity) object;
            ImageView user_img = holder.getView(R.id.user_img);//用户头像
            TextView user_name = holder.getView(R.id.user_name);//用户昵称
            TextView user_desc = holder.getView(R.id.user_desc);//用户描述
            LinearLayout start_ll = holder.getView(R.id.start_ll);//五角星布局
            final TextView historiographer_status = holder.getView(R.id.historiographer_status);//史官申请状态

            // The listener looks the child up again when tapped instead of capturing entity, so it
            // reports whatever object sits at that index in the group at click time.
            start_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBackObjectI != null) {
                        callBackObjectI.onCallBack(item.getChildren().get(childPosition));
                    }
                }
            });

            historiographer_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBackObjectI != null) {
                        callBackObjectI.onCallBack(item.getChildren().get(childPosition));
                    }
                }
            });

            // An account without sys_account_id is shown as logged out: a default round avatar,
            // the texts "not logged in" and "please log in first", and both the stars and the
            // status label hidden.
            if (entity == null || StrUtil.isEmpty(entity.getSys_account_id())) {
                start_ll.setVisibility(View.GONE);
                historiographer_status.setVisibility(View.GONE);

                user_img.setImageResource(R.drawable.user_img);
                user_name.setText("未登录");
                user_desc.setText("请先登录");
                //用户头像设置为圆形
                GlideUtil.setCircleResourceWithGlide(user_img, context, R.drawable.user_img);

            } else {
                start_ll.setVisibility(View.VISIBLE);
                //用户名
                if (StrUtil.isEmpty(entity.getUsername())) {
                    user_name.setText(StrUtil.isEmpty(entity.getNickname()) ? "未知" : entity.getNickname());
                } else {
                    user_name.setText(entity.getUsername());
                }

                //用户描述信息
                if (StrUtil.isEmpty(entity.getSys_desc())) {
                    user_desc.setText("请先完善资料");
                } else {
                    user_desc.setText(entity.getSys_desc());
                }

                //用户头像
                if (!TextUtils.isEmpty(entity.getUser_img())) {
                    GlideUtil.setImgCircle(user_img, context, MyApplication.getInstance().getQiNiuDamainStr() +
                            entity.getUser_img(), R.drawable.user_img);
                } else {
                    GlideUtil.setCircleResourceWithGlide(user_img, context, R.drawable.user_img);
                }

                //史官申请状态、星星
                if (StrUtil.isEmpty(entity.getHistoriographer_disable()) || "1".equals(entity.getHistoriographer_disable())) {
                    // Codes 0, 1, 3, 4, 5 and 7 (not applied, under review, rejected, apply for
                    // five-star, five-star under review, five-star rejected) each show a label and
                    // hide the stars. Codes 2 and 6 (historian, five-star historian) hide the
                    // label and draw stars, and unknown codes hide both.
                    switch (StrUtil.getZeroInt(entity.getHistoriographer_status())) {
                        case 0://未申请
                            historiographer_status.setText("申请史官");
                            historiographer_status.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 1:// 审核中
                            historiographer_status.setText("申请史官审核中");
                            historiographer_status.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 2://已成为史官 绘制星星
                            historiographer_status.setText("");
                            historiographer_status.setVisibility(View.GONE);
                            start_ll.setVisibility(View.VISIBLE);
                            // The star count is the rank, with rank 0 drawn as one star: rank 0
                            // gives 1 star and rank 3 gives 3.
                            int starCount = StrUtil.getZeroInt(entity.getRank()) == 0 ? 1 : StrUtil.getZeroInt(entity.getRank());
                            drawStar(start_ll, starCount);
                            break;
                        case 3://申请失败
                            historiographer_status.setText("申请史官失败");
                            historiographer_status.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 4://申请五星史官
                            historiographer_status.setText("申请五星史官");
                            historiographer_status.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 5:// 申请五星史官审核中
                            historiographer_status.setText("申请五星史官审核中");
                            historiographer_status.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        case 6:// 已成为五星史官
                            historiographer_status.setText("");
                            historiographer_status.setVisibility(View.GONE);
                            start_ll.setVisibility(View.VISIBLE);
                            int starCount6 = StrUtil.getZeroInt(entity.getRank()) == 0 ? 1 : StrUtil.getZeroInt(entity.getRank());
                            drawStar(start_ll, starCount6);
                            break;
                        case 7: // 申请五星史官失败
                            historiographer_status.setText("申请五星史官失败");
                            historiographer_status.setVisibility(View.VISIBLE);
                            start_ll.setVisibility(View.GONE);
                            break;
                        default:
                            historiographer_status.setVisibility(View.GONE);
                            start_ll.setVisibility(View.GONE);
                            break;
                    }
                } else if ("2".equals(entity.getHistoriographer_disable())) {
                    historiographer_status.setText("史官冻结");
                    historiographer_status.setVisibility(View.VISIBLE);
                    start_ll.setVisibility(View.GONE);
                } else {
                    historiographer_status.setVisibility(View.GONE);
                    start_ll.setVisibility(View.GONE);
                }
            }
        }

        //Tab列表
        if (groupPosition != 0 && object instanceof PersonalListTitle) {
            final PersonalListTitle title = (PersonalListTitle) object;
            ImageView img = holder.getView(R.id.img);
            TextView title_tv = holder.getView(R.id.title);
            ImageView next_step = holder.getView(R.id.next_step);
            View line = holder.getView(R.id.line);
            TextView msg = holder.getView(R.id.msg);
            // The divider is hidden on the last entry of each group; in a three-entry group, the
            // third child has no line.
            if (childPosition == item.getChildren().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setBackgroundResource(title.getImg());
            title_tv.setText(title.getTitle());
            next_step.setBackgroundResource(title.getNextPage());

            // The message appears only on rank-two pages and only when it is non-empty. Every
            // other case hides it, which also clears a message left on a recycled row.
            if (pageRank == Constants.PERSONAL_PAGE_RANK_TWO) {
                if (!StrUtil.isEmpty(title.getMsg())) {
                    msg.setVisibility(View.VISIBLE);
                    msg.setText(title.getMsg());
                } else {
                    msg.setVisibility(View.GONE);
                }
            } else {
                msg.setVisibility(View.GONE);
            }
        }
    }

    //绘制星星
    private void drawStar(LinearLayout star_ll, int starCount) {
        // Does nothing when the layout is null or the count is zero or negative, so any stars
        // already in the layout stay.
        if (star_ll != null && starCount > 0) {
            // Clearing first stops a recycled row from gaining extra stars each time it is
            // rebound.
            star_ll.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < starCount; i++) {
                ImageView star = new ImageView(context);
                star.setImageResource(R.drawable.star);
                // Stars after the first get an 8-pixel left margin (raw pixels, not dp), and every
                // star is sized 16dp square.
                if (i != 0) {
                    lp.setMargins(8, 0, 0, 0);
                }
                lp.width = ScreenUtil.dp2px(16, context);
                lp.height = ScreenUtil.dp2px(16, context);
                star_ll.addView(star, lp);
            }
        }
    }
}
