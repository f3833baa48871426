/*
 * Drives a grouped RecyclerView where each group's position fixes its layout and binding: group 0
 * is an auto-scrolling banner, group 1 a scrolling notice strip, group 3 history museum cards, and
 * group 2 and any later groups use a third layout. Headers appear only on groups outside 0, 1 and
 * 3, and no group has a footer. Binding the banner group replaces any earlier SetBanner, which is
 * stopped first. Banner taps share one static timestamp across all instances, so taps closer
 * together than three seconds are ignored and still push the timestamp forward.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.BannerEntity;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.IncludeObjectEntity;
import com.example.kstxservice.interfaces.CallBackI;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivitySJDBannerDescActivity;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.HottestActivityActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.MarqueeView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.SetBanner;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class RecommendGroupedListAdapter extends GroupedRecyclerViewAdapter<GroupBean> {

    private static final int TYPE_CHILD_1 = 1;
    private static final int TYPE_CHILD_2 = 2;
    private static final int TYPE_CHILD_3 = 3;
    private static final int TYPE_CHILD_4 = 4;
    private Context context;
    private Activity activity;
    private SetBanner setBanner;
    /**
     * Static, so the three-second tap gap covers every instance of this adapter. It is updated on
     * every tap, including ignored ones: with taps at 0, 2000, 4000 and 5500 ms (the first one
     * accepted), the 2000 and 4000 taps are dropped because each is within 3000 of the last tap,
     * and the one at 5500 goes through (5500 - 4000 = 1500 fails too, so the next accepted tap
     * needs 3000 ms of quiet).
     */
    public static long bannerClickTime = 0;
    private CallBackI myCallBackI;
    private CallBackI recommendHistoryMuseumCallBackI;

    public RecommendGroupedListAdapter(Context context) {
        super(context);
    }

    /**
     * Both a Context and an Activity are kept, because the banner click handler starts screens and
     * opens the local DAO through the Activity.
     */
    public RecommendGroupedListAdapter(Context context, Activity activity, List<GroupBean> groups) {
        super(context, groups);
        this.activity = activity;
        this.context = context;
    }

    public void setMyCallBackI(CallBackI myCallBackI) {
        this.myCallBackI = myCallBackI;
    }

    public void setRecommendHistoryMuseumCallBackI(CallBackI recommendHistoryMuseumCallBackI) {
        this.recommendHistoryMuseumCallBackI = recommendHistoryMuseumCallBackI;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Count comes from the group's child list, so groups 0 and 1 show as many banner or notice
        // rows as they have children.
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Groups 0, 1 and 3 are headerless, so group 2 and any group from index 4 on get the
        // shared header layout.
        if (groupPosition == 0 || groupPosition == 1 || groupPosition == 3) {
            return false;
        } else {
            return true;
        }
    }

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
        // TYPE_CHILD_4 and any unknown type fall to the else branch and get the history museum
        // card layout.
        int resId;
        if (viewType == TYPE_CHILD_1) {
            resId = R.layout.public_banner_recommend_item;
        } else if (viewType == TYPE_CHILD_2) {
            resId = R.layout.public_notice_register_num_recommend_item;
        } else if (viewType == TYPE_CHILD_3) {
            resId = R.layout.public_mine_recommend_item;
        } else {
            resId = R.layout.public_historymuseum_2019_05_15_recylist_item;
        }

        return resId;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        int viewType;
        // Type depends only on the group index: 0 maps to banner, 1 to notice, 3 to museum card,
        // and every other group maps to TYPE_CHILD_3.
        if (0 == groupPosition) {
            viewType = TYPE_CHILD_1;
        } else if (1 == groupPosition) {
            viewType = TYPE_CHILD_2;
        } else if (3 == groupPosition) {
            viewType = TYPE_CHILD_4;
        } else {
            viewType = TYPE_CHILD_3;
        }
        return viewType;
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, final int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, final int groupPosition, final int childPosition, GroupBean group) {
        // Each branch checks both the group index and the child's runtime class, so a child of an
        // unexpected class binds nothing and the recycled view keeps its previous contents.
        Object obj = group.getChildren().get(childPosition);

        //banner
        if (groupPosition == 0 && obj instanceof IncludeObjectEntity) {
            // The cast to a BannerEntity list is unchecked; a list holding other element types
            // fails only when an element is read in the click handler.
            final List<BannerEntity> list = (List<BannerEntity>) ((IncludeObjectEntity) obj).getList();
            ViewPager viewPager1 = holder.getView(R.id.banner);
            LinearLayout linear_banner1 = holder.getView(R.id.banner_point_layout);
            // A rebind creates a new SetBanner, and only the newest one is held in the field, so
            // the previous one is stopped first to avoid two carousels running at once.
            if (null != setBanner) {
                setBanner.stopWork();
            }
            setBanner(viewPager1, linear_banner1, list);
        }

        //通知
        if (groupPosition == 1 && obj instanceof IncludeObjectEntity) {
            // The raw list goes to MarqueeView, which handles its element types.
            final List noticeList = ((IncludeObjectEntity) obj).getList();
            final MarqueeView marqueeView = holder.getView(R.id.notice);
            marqueeView.setData(noticeList);
        }

        //注册user数量
        if (groupPosition == 2 && obj instanceof IncludeObjectEntity) {

        }

        //史馆
        if (groupPosition == 3 && obj instanceof HistoryMuseumEntity) {
            // Group 3 children are museum entities directly, not wrapped in IncludeObjectEntity
            // like the banner and notice data.
            HistoryMuseumEntity entity = (HistoryMuseumEntity) obj;
            ImageView img = holder.getView(R.id.img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setVisibility(View.VISIBLE);
            // The cover URL is the application's domain string plus cover_photo, loaded through
            // the rounding helper with history_museum_996_747 as the placeholder.
            GlideUtil.setUrlWithGlideRound(img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.history_museum_996_747, true, true, true, true, 4f);

            ((TextView) holder.getView(R.id.title)).setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
            ((TextView) holder.getView(R.id.nick_name)).setText(StrUtil.getEmptyStr(entity.getNickname()));
            ((TextView) holder.getView(R.id.skim_num)).setText("浏览" + " " + StrUtil.getZeroStr(entity.getSkim_num()));
            ((TextView) holder.getView(R.id.comments_num)).setText("评论" + " " + StrUtil.getZeroStr(entity.getNum()));
            ((TextView) holder.getView(R.id.type)).setText(StrUtil.getOtherStr(entity.getHistory_type_name()));
        }

    }

    private void setBanner(ViewPager viewPager, LinearLayout linearLayout, final List<BannerEntity> bannerList) {
        // A new SetBanner is built for the supplied view pager and indicator layout and stored in
        // the field, so the next bind can stop it.
        setBanner = new SetBanner(context, activity, viewPager, linearLayout, bannerList, 5000);
        setBanner.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int viewId) {
                // The time is taken before the gap check and stored afterwards whatever the
                // outcome, so each tap starts a fresh three-second window.
                long nowTime = System.currentTimeMillis();
                if (nowTime - bannerClickTime > 3000) {
                    // Index is viewId modulo the banner count, e.g. 3 banners and viewId 7 give
                    // index 1, so a value past the list end still maps onto a real banner. Type
                    // "1" opens HottestActivityActivity only when ad_url is non-empty, and the URL
                    // itself is not passed along.
                    if ("1".equals(bannerList.get(viewId % bannerList.size()).getType())) {
                        if (!StrUtil.isEmpty(bannerList.get(viewId % bannerList.size()).getAd_url())) {
                            //活动banner
                            Intent intent2 = new Intent(context, HottestActivityActivity.class);
                            activity.startActivity(intent2);
                        }
                    } else if ("2".equals(bannerList.get(viewId % bannerList.size()).getType())) {
                        //查询本地是否有活动
                        ActivityAdminUserDAOHelper activityAdminUserDAOHelper = new ActivityAdminUserDAOHelper(activity);
                        ActivityAdminUserEntity activityAdminUserEntity = activityAdminUserDAOHelper.getUser();
                        if (activityAdminUserEntity != null && !StrUtil.isEmpty(activityAdminUserEntity.getActivity_account_id())) {
                            //本地存在活动,跳转到活动列表
                            activityAdminUserDAOHelper.closeDB();
                            Intent intent = new Intent(context, ActivityRecycleListActivity.class);
                            activity.startActivity(intent);
                        } else {
                            //创建用户起一个活动成功页
                            activityAdminUserDAOHelper.closeDB();
                            Intent intent2 = new Intent(context, ActivitySJDBannerDescActivity.class);
                            activity.startActivity(intent2);
                        }
                    } else {
                        // Any other type opens BannerUrlActivity with the banner name as "title"
                        // and ad_url as "url", and only when ad_url is non-empty.
                        if (!StrUtil.isEmpty(bannerList.get(viewId % bannerList.size()).getAd_url())) {
                            //网站界面banner
                            Intent intent2 = new Intent(context, BannerUrlActivity.class);
                            intent2.putExtra("title", bannerList.get(viewId % bannerList.size()).getAd_name());
                            intent2.putExtra("url", bannerList.get(viewId % bannerList.size()).getAd_url());
                            activity.startActivity(intent2);
                        }
                    }
                }
                bannerClickTime = nowTime;
            }
        });
        // Started only after the click listener is attached, so the carousel never runs without a
        // handler.
        setBanner.startWork();
    }
}
