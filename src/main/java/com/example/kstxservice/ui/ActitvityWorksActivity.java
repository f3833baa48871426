/*
 * Shows one activity's works page: a banner with a status label, a title, a link to the detail
 * page, and a pager with one tab for each content type the activity accepts. initData loads the
 * logged-in user from a local database and the activity from the launching intent. It then builds
 * the label and the tabs and sets up the top bar, so initView must already have set topBar.
 * Refresh and load-more on the shared layout are passed on to the fragment of the current tab. The
 * optional right button posts a join request and, on success, broadcasts the returned activity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgaindicator.BGAFixedIndicator;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.ui.fragment.found.AudioStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.found.PhotoStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.found.StroyStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.found.VideoStickyNavRecyclerViewFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.Arrays;
import java.util.Date;

import org.xutils.http.HttpMethod;

public class ActitvityWorksActivity extends BaseAppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private MyTopBar topBar;
    private BGARefreshLayout mRefreshLayout;
    private BGAFixedIndicator mIndicator;
    private ViewPager mContentVp;
    /**
     * Holds one fragment per tab, at the same index as its title in pojectTitles; both stay null
     * when the activity has no usable scope.
     */
    private Fragment[] mFragments;//子界面数组
    ActivityEntity activityEntity;
    FamilyLiteOrm mDatabase;
    private String[] pojectTitles;//项目标题数组（记事，相册，视频，音频）
    private String[] scopeProject;//参与活动的类型：1：记事，2：相册，3：视频，4：录音（多选类型以,分隔）
    private boolean isNeedRightnTitleNvigationButton = false;//是否显示右上角的添加活动按钮
    //子项fragment
    private StroyStickyNavRecyclerViewFragment storyFragment;
    private PhotoStickyNavRecyclerViewFragment photoFragment;
    private VideoStickyNavRecyclerViewFragment videoFragment;
    private AudioStickyNavRecyclerViewFragment audioFragment;
    private LabelImageView img;//顶部活动图片
    private TextView content_title, query_detail_desc;//标题，查看详情文本
    @Override
    protected void setView() {
        setContentView(R.layout.activity_actitvity_works);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }
    /**
     * Logged-in user from the local database; may be null, which addActivity checks before sending
     * anything.
     */
    public UserEntity user;
    @Override
    protected void initData() {
        mRefreshLayout = (BGARefreshLayout) ActitvityWorksActivity.this.findViewById(R.id.refreshLayout);
        mIndicator = (BGAFixedIndicator) findViewById(R.id.indicator);
        mContentVp = (ViewPager) findViewById(R.id.vp_viewpager_content);
        img = (LabelImageView) findViewById(R.id.img);
        content_title = (TextView) findViewById(R.id.content_title);
        query_detail_desc = (TextView) findViewById(R.id.query_detail_desc);
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的 RefreshViewHolder
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // The database stays open for the life of the page and is closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        Intent intent = getIntent();
        // The entity may be absent. In that case no image, status label, title or scope is set, so
        // no tabs are built and the top bar shows the generic title.
        activityEntity = intent.getParcelableExtra("data");
        if (activityEntity == null) {
            query_detail_desc.setVisibility(View.GONE);
        } else {
            query_detail_desc.setVisibility(View.VISIBLE);
        }
        if (activityEntity != null) {
            GlideUtil.setImg(img,ActitvityWorksActivity.this, MyApplication.getInstance().getQiNiuDamainStr()+activityEntity.getActivity_picture(), R.drawable.activity_banner_1080);
            setWorksStatus();
            content_title.setText(StrUtil.getEmptyStrByNoEnter(activityEntity.getActivity_name()));
            // For example, "1,3" splits to ["1","3"]. An empty scope leaves scopeProject null, so
            // setData builds nothing.
            scopeProject =StrUtil.isEmpty(activityEntity.getActivity_scope())?null:activityEntity.getActivity_scope().split(",");//参与活动的类型，多选以,分隔
        }
        // Must run after user and scopeProject are set, because each fragment is created with user
        // and activityEntity and the tabs come from scopeProject.
        setData();
        isNeedRightnTitleNvigationButton = intent.getBooleanExtra("isNeedRightnTitleNvigationButton", false);
        topBar.setTitle(activityEntity == null ? "活动详情" : StrUtil.getEmptyStr(activityEntity.getActivities_for_short()));
        topBar.setRightTitleStr(isNeedRightnTitleNvigationButton?"添加活动":"");
        // The add button is shown only when the intent asks for it and at least one tab was built;
        // otherwise it is hidden but keeps its space.
        if (pojectTitles != null && pojectTitles.length > 0) {
            topBar.setRightLayoutVisibility(isNeedRightnTitleNvigationButton ? View.VISIBLE : View.INVISIBLE);
        } else {
            topBar.setRightLayoutVisibility(View.INVISIBLE);
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(ActitvityWorksActivity.this, true);
            }
            @Override
            public void rightLayoutClick() {
                addActivity();//添加活动
            }
        });
    }

    /**
     * Builds one tab per entry in scopeProject whose type is 1 to 4, keeping pojectTitles and
     * mFragments at matching indexes. Other types are skipped. A null or empty scope leaves both
     * arrays unset and sets no adapter.
     */
    void setData(){
        if(scopeProject!=null&&scopeProject.length>0) {
            pojectTitles = new String[scopeProject.length];
            mFragments = new Fragment[scopeProject.length];
            int n = 0;
            for (int i = 0; i < scopeProject.length; i++) {
                // Values other than 1 to 4 match no case, so n does not advance and that entry
                // leaves no gap in either array.
                int type = StrUtil.getZeroInt(scopeProject[i]);
                switch (type) {
                    case 1:
                        pojectTitles[n] = "记事";
                        storyFragment = StroyStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                        // Each case writes its title and fragment at the same n before
                        // incrementing, which keeps the two arrays paired by index.
                        mFragments[n++]=storyFragment;
                        break;
                    case 2:
                        photoFragment = PhotoStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                        mFragments[n]=photoFragment;
                        pojectTitles[n++] = "相册";
                        break;
                    case 3:
                        videoFragment = VideoStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                        mFragments[n]=videoFragment;
                        pojectTitles[n++] = "视频";
                        break;
                    case 4:
                        audioFragment = AudioStickyNavRecyclerViewFragment.newInstance(user,activityEntity);
                        mFragments[n]=audioFragment;
                        pojectTitles[n++] = "音频";
                        break;
                }
            }
            // Trims both arrays to the tabs actually built. For example, scope "1,5,3" gives n =
            // 2, with titles ["记事","视频"] and matching fragments.
            pojectTitles = Arrays.copyOf(pojectTitles, n);
            mFragments = Arrays.copyOf(mFragments, n);
            if (pojectTitles.length > 0) {
                // The adapter reads pojectTitles and mFragments directly, so they must be trimmed
                // before it is set; with zero valid types no adapter is attached.
                mContentVp.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
                // Binds the indicator to the pager with the first tab selected.
                mIndicator.initData(0, mContentVp);
            }
        }
    }

    void setWorksStatus() {
        // Sizes the label offset from the screen width. For example, if width minus the 22dp
        // margin is 1000 px, the height is 480 and the offset is 480 * 75 / 490 ≈ 73.5 px.
        int labTopDistance = MyApplication.screenWidth - ScreenUtil.dp2px(22.0F, ActitvityWorksActivity.this);
        float imgHight = (float) (labTopDistance * 0.48);
        float distance = imgHight * 75 / 490;

        img.setLabelTopDistance(distance);
        // A null parsed end date fails the check below, so the activity is shown as ended.
        Date endDate = DateUtils.getDate(activityEntity.getEnd_time());
        Date now = new Date();
        // The literal comes first, so a null status safely counts as not "1" and shows the invalid
        // label.
        if ("1".equals(activityEntity.getActivity_status())) {//活动正常
            if (endDate != null && endDate.getTime() > now.getTime()) {
                // Audit codes 0 to 3 each get their own label; any other value, including one that
                // does not parse, falls to the default error label.
                switch (StrUtil.getZeroInt(activityEntity.getAudit_status())) {
                    case 0:
                        img.setLabelBackGroundColor(MyColorConstans.BLACK_FF999999);
                        img.setTextContent("待审核");
                        break;
                    case 1:
                        img.setLabelBackGroundColor(MyColorConstans.RED_FFF54343);
                        img.setTextContent("待支付");
                        break;
                    case 2:
                        img.setLabelBackGroundColor(MyColorConstans.BLACK_FF999999);
                        img.setTextContent("已付款,确认生效中..");
                        break;
                    case 3:
                        img.setLabelBackGroundColor(MyColorConstans.RED_FFF54343);
                        img.setTextContent("进行中");
                        break;
                    default:
                        img.setLabelBackGroundColor(MyColorConstans.BLACK_FF999999);
                        img.setTextContent("活动有误");
                }
            } else {
                img.setLabelBackGroundColor(MyColorConstans.BLACK_FF999999);
                img.setTextContent("活动已结束");
            }

        } else {
            img.setLabelBackGroundColor(MyColorConstans.BLACK_FF999999);
            img.setTextContent("活动已无效");
        }
    }


    @Override
    protected void addLisener() {
        query_detail_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActitvityWorksActivity.this,ActivityInfoActivity.class );
                intent.putExtra("data", activityEntity);
                // The detail page is opened without its own add button, whatever this page was
                // given.
                intent.putExtra("isNeedRightnTitleNvigationButton",false);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Page count, fragments and titles all come from the two arrays setData trims to equal length,
     * so positions line up.
     */
    class ContentViewPagerAdapter extends FragmentPagerAdapter {
        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pojectTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pojectTitles[position];
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The current pager index addresses mFragments directly because the adapter is built from
        // the same array. With no tabs, or a fragment that is not a delegate, the refresh request
        // is dropped.
        Fragment currentFragment = (mFragments == null || mFragments.length == 0) ? null : mFragments[mContentVp.getCurrentItem()];
        if (currentFragment instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
            BGARefreshLayout.BGARefreshLayoutDelegate delegate = (BGARefreshLayout.BGARefreshLayoutDelegate) currentFragment;
            delegate.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false when no tab fragment can take the load-more request.
        Fragment currentFragment = (mFragments == null || mFragments.length == 0) ? null : mFragments[mContentVp.getCurrentItem()];
        if (currentFragment instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
            BGARefreshLayout.BGARefreshLayoutDelegate delegate = (BGARefreshLayout.BGARefreshLayoutDelegate) currentFragment;
            return delegate.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
        }
        return false;
    }

    /**
     * Public so code holding this activity can stop the shared layout's refreshing state.
     */
    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    /**
     * Counterpart of endRefreshing for the load-more state.
     */
    public void endLoadingMore() {
        mRefreshLayout.endLoadingMore();
    }

    private void addActivity() {
        // Both the account id and the activity id are needed as request parameters, so the request
        // is not sent without them.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        if (activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        // Posts the user's account, the activity id and the activity's owner account; the request
        // shows a progress dialog and a failure message of its own.
        MyRequest request = new MyRequest("http://www.app-service.example/appActivity/insertUserEngagement", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败..");
        request.addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("activity_id", activityEntity.getActivity_id())
                .addStringParameter("activity_account_id", activityEntity.getActivity_account_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The server message is always shown first. The returned activity is broadcast and
                // the follow-up hint shown only when result is true and data parses.
                JSONObject object = JSON.parseObject(s);
                MyToast.makeText(ActitvityWorksActivity.this, object.getString("message"),Toast.LENGTH_SHORT);
                if (object.getBoolean("result")) {
                    ActivityEntity addedActivity = JSON.parseObject(object.getString("data"), ActivityEntity.class);
                    if (addedActivity != null) {
                        sendBroadcast(addedActivity);//广播发送数据
                        // Lists the tab names the user can now post, for example "记事,视频".
                        String titles = getTietles();
                        MyToast.makeText(ActitvityWorksActivity.this, "您现在可以去发表 " + titles + " 参加活动了",Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Joins the non-empty tab titles with commas and drops the trailing comma. It returns an empty
     * string when there are no tabs.
     */
    public String getTietles() {
        StringBuffer sb = new StringBuffer();
        if(pojectTitles!=null&&pojectTitles.length>0){
            for (String title : pojectTitles) {
                if (!StrUtil.isEmpty(title)) {
                    sb.append(title).append(",");
                }
            }
        }
        // Removes the comma added after the last title; skipped when nothing was appended.
        if (sb.length()>0){
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 直接使用该方法作广播发送数据
     *
     * @param data 要发送的活动数据
     */
    private void sendBroadcast(ActivityEntity data) {
        // The action name comes from the launching intent's "BroadcastReceiver" extra. Without it
        // no broadcast is sent.
        String receiver = getIntent().getStringExtra("BroadcastReceiver");
        if (!StrUtil.isEmpty(receiver)) {
            Intent broadIntent = new Intent();
            broadIntent.setAction(receiver);
            broadIntent.putExtra("need_refresh", true);//发送的标识
            broadIntent.putExtra("data", data);//发送的数据
            // Resolves to Context.sendBroadcast(Intent), not this method, because the argument is
            // an Intent.
            sendBroadcast(broadIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check because onDestroy can run before initData has opened the database.
        if (mDatabase != null) mDatabase.closeDB();
    }
}
