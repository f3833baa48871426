/*
 * Runs a sign-in and treasure-box screen. It loads the user's sign-in modules from the server into
 * `list` and shows them through SignInAllListAdapter in a pull-to-refresh recycler. Each click is
 * routed by its Integer tag and by the parent module's sign type to one action: sign in, claim a
 * task's points, draw, exchange, open a box or withdraw. Every request posts sys_account_id
 * through MyRequest and parses a ServerResultEntity; most actions then patch the matching module
 * of `list` in place, notify only that adapter position and show a short prize dialog. Opening a
 * box chains into a reward video ad: openBox builds the ad, watchVideo loads it, onADLoad shows
 * it, onReward flags the reward, and goToReward reports the watched length once, from onADClose or
 * onResume.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.signin.SignInAdapterInterface;
import com.example.kstxservice.adapter.signin.SignInAllListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.SignInAllEntity;
import com.example.kstxservice.entity.SignInContinuousDayEntity;
import com.example.kstxservice.entity.SignInMoneyAndBoxEntity;
import com.example.kstxservice.entity.SignInRaffleResultEntity;
import com.example.kstxservice.entity.SignInTaskEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyLog;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.http.HttpMethod;

/**
 * 签到开宝箱页
 */
public class SignInActivity extends BaseAppCompatActivity implements RewardVideoADListener {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private View no_content;
    private SignInAllListAdapter adapter;
    /**
     * The same List instance is handed to the adapter and is only cleared, refilled or patched,
     * never reassigned, so positions in `list` match adapter positions.
     */
    private List<SignInAllEntity> list = new ArrayList<>();
    /**
     * Null until openBox finds at least one box; a new ad object is then built for each box
     * opened, and watchVideo, onADLoad and goToReward all act on it.
     */
    private RewardVideoAD mRewardVideoAD;
    /**
     * Counts ads built so far and picks the ad id by rotation: index = bannerVideoNum %
     * YOU_LIANG_HUI_VIDEO_ID.length, so with three ids the first four opens use ids 0, 1, 2, 0.
     */
    int bannerVideoNum = 0;
    /**
     * Counts loadAD calls for the current open; it is reset to 0 when a new box is opened, when an
     * ad is shown and after watchVideo gives up at 3.
     */
    private int loadNum = 0;//加载视频的第几次重试
    /**
     * Set by onReward and cleared by goToReward or onError, so the reward request is sent at most
     * once per earned reward, even though goToReward runs from both onADClose and onResume.
     */
    private boolean hadCallOnReward;// 标记已获得奖励，等待领取
    @Override
    protected void onPreSuperOnCreate() {
        //防页面劫持
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_sign_in);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        // The right-hand title opens the rules page through goToHelpWord.
        topBar.setRightTitleStr("规则");
        topBar.setTitle("开箱得现金");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void rightLayoutClick() {
                goToHelpWord();
            }
        });

        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        // no_content only becomes the recycler's empty view once getData's first response arrives,
        // through setNoDataView.
        no_content = findViewById(R.id.no_content);
    }

    @Override
    protected void initData() {
        // Only wires the adapter; the first load comes from onResume calling getData(false).
        setRecyclerViewAdapter();
    }

    //跳转到帮助文档页面
    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        // Rules are shown as a story detail page, chosen by this fixed story id.
        intent.putExtra("story_id", "49242");
        intent.putExtra("title", "签到规则");
        myStartActivity(intent);
    }

    @Override
    protected void executeMoreMethod() {

    }

    //初始化adapter
    private void setRecyclerViewAdapter() {
        //设置布局
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        //设置刷新接口
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        // With push refresh off, pulling down is the only gesture that reloads; the onLoadMore
        // path stays wired but is not reached by pulling up.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        //设置adapter
        adapter = new SignInAllListAdapter(getMyActivity(), list);
        //adapter点击监听
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View v, int parantPosition, int childPostion, Object tag) {
                // TYPE_CHILD_ITEM marks a cell inside a module, dispatched by the parent module's
                // sign type; any other tag is a button id. A sign type of 1, or any unlisted type,
                // does nothing here.
                if (((Integer) tag).intValue() == SignInAdapterInterface.TYPE_CHILD_ITEM) {
                    switch (list.get(parantPosition).getSignTypeInt()) {
                        case 1://签到抽奖模块
                            break;
                        case 2://连续签到模块
                            disposeSignInModule(parantPosition, childPostion);
                            break;
                        case 3://新手任务模块
                            disposeSignInNewTaskModule(parantPosition, childPostion);
                            break;
                        case 4://每日任务模块
                            disposeSignInEveryDayTaskModule(parantPosition, childPostion);
                            break;
                    }
                } else {
                    // Button tags need only the parent position, and only the daily-task draw
                    // button uses it.
                    switch (((Integer) tag).intValue()) {
                        case SignInAdapterInterface.TYPE_INTEGRAL_RECORD://积分页面
                            myStartActivity(MyIntegral20191017Activity.class);
                            break;
                        case SignInAdapterInterface.TYPE_GET_BOX://兑换宝箱
                            exchangeBox();
                            break;
                        case SignInAdapterInterface.TYPE_WITH_DRAW_MONEY://提现
                            withDrawDeposit();
                            break;
                        case SignInAdapterInterface.TYPE_OPEN_BOX://开宝箱
                            openBox();
                            break;
                        case SignInAdapterInterface.TYPE_EVERY_DAY_TASK_RAFFLE:
                            disposeEveryDayTaskRaffleModule(parantPosition);
                            break;
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    //连续签到模块
    private void disposeSignInModule(int parantPosition, int childPostion) {
        // Day cells of the continuous sign-in row. The number of days signed so far is read from
        // the clicked cell itself. Example with 7 cells and 3 days signed: day 2 gives the
        // "already signed" toast, day 4 calls signIn, day 6 asks the user to tap day 4; with 7
        // days signed, tapping day 7 draws unless it is already drawn.
        List<SignInContinuousDayEntity> signInContinuous = list.get(parantPosition).getContinuous_sign();
        SignInContinuousDayEntity childEntity = signInContinuous.get(childPostion);
        int intSign = StrUtil.getZeroInt(childEntity.getContinuous_sign_date_num());
        int needPositonSign = intSign + 1;
        if ((childPostion + 1) <= intSign) {
            // Only the last cell of the row holds the draw, and only once that day is signed.
            if ((childPostion + 1) == signInContinuous.size()) {
                //判断是否已经抽奖
                if (childEntity.isRaffle()) {
                    showToastShortTime("已经抽过奖了");
                } else {
                    //请求抽奖接口
                    raffle(list.get(parantPosition).getSign_type(), parantPosition);
                }
            } else {
                showToastShortTime("第" + (childPostion + 1) + "天已经签过到了");
            }
        } else {
            //提示用户点击第几天进行签到
            if ((childPostion + 1) == needPositonSign) {
                signIn();
            } else {
                showToastShortTime("请点击第" + needPositonSign + "天进行连续签到");
            }

        }
    }

    //新手任务模块
    private void disposeSignInNewTaskModule(int parentPosition, int childPosition) {
        // New-task and daily-task cells both go to disposeAllTaskModule with the task at the
        // clicked child position.
        disposeAllTaskModule(list.get(parentPosition).getNewTask().get(childPosition), parentPosition, childPosition);
    }

    //每日任务模块
    private void disposeSignInEveryDayTaskModule(int parentPosition, int childPosition) {
        disposeAllTaskModule(list.get(parentPosition).getEveryDayTask().get(childPosition), parentPosition, childPosition);
    }

    //处理所有任务的情况
    private void disposeAllTaskModule(SignInTaskEntity childEntity, int parentPosition, int childPosition) {
        if (childEntity != null) {
            int signComNum = StrUtil.getZeroInt(childEntity.getComplete_num());
            int signFinNum = StrUtil.getZeroInt(childEntity.getSign_finish_num());
            if (signComNum >= signFinNum && childEntity.isReceive()) {
                showToastShortTime("该任务已完成,并已领取奖励");
            } else if (signComNum >= signFinNum && !childEntity.isReceive()) {
                getPrize(childEntity, parentPosition, childPosition);
            } else {
                // The jump is made only if userIsNull(true) returns false.
                if (!userIsNull(true)) {
                    //处理页面跳转
                    childEntity.jumpTaskPage(getMyActivity());
                }
            }
        }
    }

    private void disposeEveryDayTaskRaffleModule(int parantPostion) {
        // The draw state for the daily-task module lives on its first task:
        // task_child_complete_num counts finished tasks and isRaffle marks a draw already made.
        // getPrize keeps these two values in step on element 0.
        List<SignInTaskEntity> everyDayTasks = list.get(parantPostion).getEveryDayTask();
        int taskCount = everyDayTasks.size();
        int signComNum;
        if (taskCount > 0) {
            signComNum = StrUtil.getZeroInt(everyDayTasks.get(0).getTask_child_complete_num());
        } else {
            signComNum = 0;
        }
        if (taskCount > 0) {
            //判断是否已经抽奖
            if (signComNum >= 6 && everyDayTasks.get(0).isRaffle()) {
                showToastShortTime("已经抽过奖了");
            } else if (signComNum >= 6 && !everyDayTasks.get(0).isRaffle()) {
                //请求抽奖接口
                raffle(list.get(parantPostion).getSign_type(), parantPostion);
            } else {
                showToastShortTime("请先完成6个任务后，再抽奖");
            }
        } else {
            showToastShortTime("请先完成6个任务后，再抽奖");
        }
    }

    //显示没有数据的页面
    private void setNoDataView() {
        // Called on every refresh response, before the result is checked, so the empty-content
        // view can appear even when the load failed.
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    //获取数据
    public void getData(final boolean isLoadMore) {
        if (userIsNull(true)) {
            myFinish();
        } else {
            new MyRequest("http://www.app-host.example/appSign/selectUserSignMessage", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(list.size() == 0 ? true : false)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (!isLoadMore) {
                                setNoDataView();
                            }
                            if (resultEntity.isResult()) {
                                List<SignInAllEntity> enter = JSON.parseArray(resultEntity.getData(), SignInAllEntity.class);
                                if (enter != null && enter.size() > 0) {
                                    // A refresh clears and refills the list, then redraws
                                    // everything; an empty or null page keeps the old content and
                                    // shows the "no data" toast.
                                    if (!isLoadMore) {
                                        list.clear();
                                        list.addAll(enter);
                                        removeEveryDayEnshrineAndWorship();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // positionStart is the old size, so the appended modules
                                        // are announced as inserted at the end. Example: 4 modules
                                        // plus a page of 2 gives notifyItemRangeInserted(4, 2).
                                        int positionStart = list.size();
                                        list.addAll(enter);
                                        // Removing a task only shortens a module's inner task
                                        // list, never the outer list, so enter.size() still
                                        // matches the number of top-level items inserted.
                                        removeEveryDayEnshrineAndWorship();
                                        adapter.notifyItemRangeInserted(positionStart, enter.size());
                                    }
                                } else {
                                    showToastShortTime("暂无数据");
                                }
                            } else {
                                showToastShortTime("获取失败，可下拉刷新再次获取");
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs after both success and failure, so the pull spinner always
                            // stops.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    //从每日任务中移除第一个子类型为21的任务
    private void removeEveryDayEnshrineAndWorship() {
        all:
        for(SignInAllEntity enter:list) {
            if (StrUtil.getZeroInt(enter.getSign_type()) != 4) {
                continue;
            }
            Iterator<SignInTaskEntity> iterator = enter.getEveryDayTask().iterator();
            while (iterator.hasNext()) {
                SignInTaskEntity task = iterator.next();
                if (!"21".equals(task.getSign_standard_child_type())){
                    continue;
                }
                iterator.remove();
                break all;
            }
        }
    }

    //点击领取任务奖励
    public void getPrize(final SignInTaskEntity task_entity, final int parentPostion, final int childPositon) {
        if (userIsNull(true)) {
            myFinish();
        } else if (task_entity != null && !StrUtil.isEmpty(task_entity.getSign_standard_id())) {
            new MyRequest("http://www.app-host.example/appSign/userReceiveIntegral", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("正在提交..")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("sign_standard_id", task_entity.getSign_standard_id())
                    .addStringParameter("sign_standard_type", task_entity.getSign_standard_type())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                SignInTaskEntity enter = JSON.parseObject(resultEntity.getData(), SignInTaskEntity.class);
                                if (enter != null && !StrUtil.isEmpty(enter.getSign_standard_id())) {
                                    // Standard type "4" is stored in the module's new-task list;
                                    // any other type is stored in its daily-task list.
                                    if ("4".equals(enter.getSign_standard_type())) {
                                        list.get(parentPostion).getNewTask().set(childPositon, enter);
                                    } else {
                                        list.get(parentPostion).getEveryDayTask().set(childPositon, enter);
                                        // The daily-task draw state is read from element 0, so the
                                        // finished-task count and raffle flag from the reply are
                                        // copied there too; when childPositon is 0 this is the
                                        // same object.
                                        SignInTaskEntity itemEnter = list.get(parentPostion).getEveryDayTask().get(0);
                                        itemEnter.setTask_child_complete_num(enter.getTask_child_complete_num());
                                        itemEnter.setIs_raffle(enter.getIs_raffle());
                                        list.get(parentPostion).getEveryDayTask().set(0, itemEnter);
                                    }
                                    adapter.notifyItemChanged(parentPostion);
                                    //处理sigeMoneyBox设置积分
                                    int score = StrUtil.getZeroInt(enter.getSign_score());
                                    // Points are added to the money box of the module at position
                                    // 0, which is not looked up by sign type. Example: score 10 on
                                    // integral "120" gives "130". Without a money box the count is
                                    // left unchanged, but the dialog still shows.
                                    SignInMoneyAndBoxEntity moneyBox = list.get(0).getSignMoneyBox();
                                    if (moneyBox != null) {
                                        moneyBox.setIntegral_number(String.valueOf(score + StrUtil.getZeroInt(moneyBox.getIntegral_number())));
                                        adapter.notifyItemChanged(0);
                                    }
                                    showGetResultDialog(StrUtil.getZeroInt(enter.getSign_score()) + "个积分");
                                } else {
                                    showToastShortTime("领取成功，请下拉刷新页面");
                                }
                            } else {
                                showToastShortTime(resultEntity.getMessage());
                            }
                        }
                    });
        } else {
            showToastShortTime("数据有误，无法操作");
        }
    }

    //记录签到,
    public void signIn() {
        if (userIsNull(true)) {
            myFinish();
        } else {
            new MyRequest("http://www.app-host.example/appSign/userSign ", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("签到失败")
                    .setProgressMsg("正在提交..")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                JSONObject jsonObject = JSONObject.parseObject(resultEntity.getData());
                                SignInMoneyAndBoxEntity moneyBox = JSON.parseObject(jsonObject.getString("signMoneyBox"),
                                        SignInMoneyAndBoxEntity.class);
                                List<SignInContinuousDayEntity> signInContinuousDayEntityList =
                                        JSON.parseArray(jsonObject.getString("continuous_sign"),
                                                SignInContinuousDayEntity.class);
                                // Each missing part shows the "pull down to refresh" toast on its
                                // own, so both can appear. The points dialog is shown either way.
                                if (moneyBox != null && !StrUtil.isEmpty(moneyBox.getIntegral_number())) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignTypeInt() == 1) {
                                            list.get(i).setSignMoneyBox(moneyBox);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                } else {
                                    showToastShortTime("签到成功，请下拉刷新页面");
                                }
                                if (signInContinuousDayEntityList != null && signInContinuousDayEntityList.size() != 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignTypeInt() == 2) {
                                            list.get(i).setContinuous_sign(signInContinuousDayEntityList);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                } else {
                                    showToastShortTime("签到成功，请下拉刷新页面");
                                }
                                showGetResultDialog(StrUtil.getZeroInt(jsonObject.getString("signScore")) + "个积分");
                            } else {
                                showToastShortTime(resultEntity.getMessage());
                            }
                        }
                    });
        }
    }

    //点击兑换宝箱
    public void exchangeBox() {
        if (userIsNull(true)) {
            myFinish();
        } else {
            new MyRequest("http://www.app-host.example/appSign/userTakeOutBox ", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("开宝箱失败")
                    .setProgressMsg("开宝箱提交..")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                SignInMoneyAndBoxEntity moneyBox = JSON.parseObject(resultEntity.getData(),
                                        SignInMoneyAndBoxEntity.class);
                                if (moneyBox != null && !StrUtil.isEmpty(moneyBox.getIntegral_number())) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignTypeInt() == 1) {
                                            list.get(i).setSignMoneyBox(moneyBox);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                } else {
                                    showToastShortTime("开宝箱成功，请下拉刷新页面");
                                }
                                showGetResultDialog("1个宝箱");
                            } else {
                                showToastShortTime(resultEntity.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Opens a box by first asking the server for the box count. The request's own progress dialog
     * is off, and dialogShow covers both the request and the ad load. Every path that ends the
     * flow calls cancelDialog: no boxes, bad data, server failure, network error, watchVideo
     * giving up, onADLoad showing the ad, and onError.
     */
    public void openBox() {
        if (userIsNull(true)) {
            myFinish();
        } else {
            dialogShow("正在打开宝箱");
            new MyRequest("http://www.app-host.example/appSign/selectBoxNum ", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("开宝箱失败")
                    .setProgressMsg("开宝箱提交..")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                SignInMoneyAndBoxEntity moneyBox = JSON.parseObject(resultEntity.getData(),
                                        SignInMoneyAndBoxEntity.class);
                                if (moneyBox != null && !StrUtil.isEmpty(moneyBox.getIntegral_number())) {
                                    //更新布局数据
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignTypeInt() == 1) {
                                            list.get(i).setSignMoneyBox(moneyBox);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                    //判断宝箱数量，播放视频
                                    if (StrUtil.getZeroInt(moneyBox.getBox_have_num()) <= 0) {
                                        showToastShortTime("当前无宝箱可以开启");
                                        cancelDialog();
                                    } else {
                                        loadNum = 0;
                                        if (mRewardVideoAD != null) {
                                            mRewardVideoAD = null;
                                        }
                                        // Uses the rotating ad id described on bannerVideoNum and
                                        // registers this activity as the ad listener.
                                        mRewardVideoAD = new RewardVideoAD(getMyContext(), Constants.YOU_LIANG_HUI_VIDEO_ID[bannerVideoNum % Constants.YOU_LIANG_HUI_VIDEO_ID.length], SignInActivity.this);
                                        bannerVideoNum++;
                                        watchVideo();
                                    }
                                } else {
                                    showToastShortTime("数据有误，无法开启宝箱");
                                    cancelDialog();
                                }
                            } else {
                                cancelDialog();
                                showToastLongTime(resultEntity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            cancelDialog();
                        }
                    });
        }
    }

    //加载广告
    public void watchVideo() {
        if (loadNum >= 3) {
            cancelDialog();
            showToastShortTime("当前数据有误，无法开启宝箱,再次点击");
            loadNum = 0;
        } else {
            mRewardVideoAD.loadAD();
            loadNum++;
        }
    }

    /*完成观看视频*/
    public void completeWatchVideo(int videoTime) {
        if (userIsNull(true)) {
            myFinish();
        } else if (videoTime <= 0) {
            showToastShortTime("数据有误，无法获取奖励");
        } else {
            new MyRequest("http://www.app-host.example/appSign/userWatchVideoGetMoney ", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取收益失败")
                    .setProgressMsg("获取收益中..")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("video_time", String.valueOf(videoTime / 1000))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                JSONObject jsonObject = JSONObject.parseObject(resultEntity.getData());
                                SignInMoneyAndBoxEntity moneyBox = JSON.parseObject(jsonObject.getString("signMoneyBox"),
                                        SignInMoneyAndBoxEntity.class);
                                if (moneyBox != null && !StrUtil.isEmpty(moneyBox.getIntegral_number())) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignTypeInt() == 1) {
                                            list.get(i).setSignMoneyBox(moneyBox);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                } else {
                                    showToastShortTime("获取收益成功，请下拉刷新页面");
                                }
                                // The amount string is passed through StrUtil.rvZeroAndDot and
                                // shown with a yuan suffix.
                                showGetResultDialog(StrUtil.rvZeroAndDot(jsonObject.getString("watchVideoGetMoney")) + "元");
                            } else {
                                showToastShortTime("数据有误，获取收益失败");
                            }
                        }
                    });
        }
    }

    /*提现，已绑定手机号且已设置交易密码则进入账户页面，否则提示绑定手机号或进入设置交易密码页面*/
    public void withDrawDeposit() {
        if (userIsNull(true)) {
            myFinish();
        } else {
            // The server call comes first and refreshes the money box. Navigation is then decided
            // from local user data: a valid cached phone number plus payment code "1" opens the
            // account page, a missing payment code opens the password setup, and no phone number
            // shows only a toast. A failed reply shows its message and does not navigate.
            new MyRequest("http://www.app-host.example/appSign/userSignWithdrawDeposit ", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("提现失败")
                    .setProgressMsg("提现提交..")
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                SignInMoneyAndBoxEntity moneyBox = JSON.parseObject(resultEntity.getData(),
                                        SignInMoneyAndBoxEntity.class);
                                if (moneyBox != null && !StrUtil.isEmpty(moneyBox.getIntegral_number())) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getSignTypeInt() == 1) {
                                            list.get(i).setSignMoneyBox(moneyBox);
                                            adapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                }
                                if (StrUtil.isPhoneNumber(UserDataCache.getUserPhone(getMyContext()))) {
                                    if ("1".equals(UserDataCache.getUser(getMyContext()).getIsPaymentCode())) {
                                        myStartActivity(AccountMoneyActivity.class);
                                    } else {
                                        showToastShortTime("请先设置交易密码");
                                        myStartActivity(SetPayPwdActivity.class);
                                    }
                                } else {
                                    showToastShortTime("请先在设置中绑定手机号码");
                                }
                            } else {
                                showToastShortTime(resultEntity.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * type is the module's sign_type string: "2" from the last continuous-sign cell, "4" from the
     * daily-task draw button. The first switch shows the prize; the second marks the module as
     * drawn.
     */
    public void raffle(final String type, final int parntPostion) {
        if (userIsNull(true)) {
            myFinish();
        } else if (StrUtil.isEmpty(type)) {
            showToastShortTime("数据有误");
        } else {
            new MyRequest("http://www.app-host.example/appSign/userDraw ", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("抽奖失败")
                    .setProgressMsg("抽奖提交..")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("type", type)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (resultEntity.isResult()) {
                                SignInRaffleResultEntity raffleEntity = JSON.parseObject(resultEntity.getData(),
                                        SignInRaffleResultEntity.class);
                                if (raffleEntity == null || StrUtil.isEmpty(raffleEntity.getType())) {
                                    showToastShortTime("抽奖成功，请下拉刷新页面");
                                }
                                // A null reply maps to 0, so neither prize branch runs and only
                                // the refresh toast above is shown. Type 1 adds boxes: 2 on screen
                                // plus 3 won shows "5". Type 2 shows VIP days. Any other prize
                                // type shows no dialog.
                                switch (raffleEntity == null ? 0 : StrUtil.getZeroInt(raffleEntity.getType())) {
                                    case 1:
                                        //宝箱
                                        int box_num = StrUtil.getZeroInt(raffleEntity.getBox_have_num());
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getSignTypeInt() == 1) {
                                                int boxNum = StrUtil.getZeroInt(list.get(i).getSignMoneyBox().getBox_have_num()) + box_num;
                                                list.get(i).getSignMoneyBox().setBox_have_num(String.valueOf(boxNum));
                                                adapter.notifyItemChanged(i);
                                                break;
                                            }
                                        }
                                        showGetResultDialog(box_num  + "个宝箱");
                                        break;
                                    case 2:
                                        showGetResultDialog(StrUtil.getZeroStr(raffleEntity.getVipDay()) + "天的VIP");
                                        //VIP天数
                                        break;
                                }
                                // Drawn state is kept where the click handlers read it: the last
                                // continuous-sign day for type 2, the first daily task for type 4.
                                // Other types only ask the user to refresh.
                                switch (StrUtil.getZeroInt(type)) {

                                    case 2://连续签到
                                        List<SignInContinuousDayEntity> signInList = list.get(parntPostion).getContinuous_sign();
                                        if (signInList != null && signInList.size() > 0) {
                                            signInList.get(signInList.size() - 1).setIsRaffle(true);
                                            adapter.notifyItemChanged(parntPostion);
                                        } else {
                                            showToastShortTime("抽奖成功，请下拉刷新页面");
                                        }
                                        break;
                                    case 4:
                                        List<SignInTaskEntity> everyTaskList = list.get(parntPostion).getEveryDayTask();
                                        if (everyTaskList != null && everyTaskList.size() > 0) {
                                            everyTaskList.get(0).setIsRaffle(true);
                                            adapter.notifyItemChanged(parntPostion);
                                        }
                                        break;
                                    default:
                                        showToastShortTime("抽奖成功，请下拉刷新页面");
                                        break;
                                }
                            } else {
                                showToastShortTime(resultEntity.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Shows a prize banner that closes on its own after 1500 ms. An empty prizeStr shows nothing.
     * The dialog comes from MyDialog.getMyDialog and is shown only if it is not already showing.
     */
    public void showGetResultDialog(String prizeStr) {
        if (!StrUtil.isEmpty(prizeStr)) {
            final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The window's content is set after show() because AlertDialog installs its own layout
            // when first shown, which would replace a view set earlier.
            final Window window = dialog.getWindow();
            View contentView = View.inflate(getMyContext(), R.layout.dialog_get_prize_result_view, null);
            ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
            TextView prize_title_flag = (TextView) contentView.findViewById(R.id.prize_title_flag);
            prize_title_flag.setText("恭喜你获得 " + prizeStr);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the close icon and the timer check isShowing, so whichever fires second
                    // does nothing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                        MyDialog.cancelDilog();
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            window.setContentView(contentView);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.alpha = 0.97f;
            // With FLAG_DIM_BEHIND, dimAmount 0.7 darkens the screen behind the dialog, and alpha
            // 0.97 makes the dialog itself slightly see-through.
            wlp.dimAmount = 0.7f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(R.style.DialogAnimation);
            handlerParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                        MyDialog.cancelDilog();
                    }
                }
            }, 1500);
        }
    }


    /**
     * SHOWED or OVERDUE material is loaded again through watchVideo, which counts toward its
     * three-try cap. VALID or NONE_CACHE shows the ad at once, resets the counter and closes the
     * loading dialog. Any other value takes no action.
     */
    @Override
    public void onADLoad() {
        // 验证视频广告素材是否有效，无效时重新加载
        VideoAdValidity validity = mRewardVideoAD.checkValidity();
        switch (validity) {
            case SHOWED:
            case OVERDUE:
                watchVideo();//循环请求
                break;
            case NONE_CACHE:
            case VALID:
                loadNum = 0;
                mRewardVideoAD.showAD(getMyActivity());// 此处展示激励视频广告
                cancelDialog();
                break;
        }
    }

    /**
     * Only logs, like onADShow, onADExpose, onADClick and onVideoComplete; none of these take part
     * in the box flow.
     */
    @Override
    public void onVideoCached() {
        MyLog.i(getMyClassName(), "onVideoCached");
    }

    @Override
    public void onADShow() {
        MyLog.i(getMyClassName(), "onADShow");
    }

    @Override
    public void onADExpose() {
        MyLog.i(getMyClassName(), "onADExpose");
    }

    /**
     * Only flags the reward; the server request is sent later by goToReward, once the ad closes or
     * the screen resumes.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        hadCallOnReward = true;
        MyLog.i(getMyClassName(), "onReward");
    }

    @Override
    public void onADClick() {
        MyLog.i(getMyClassName(), "onADClick");
    }

    @Override
    public void onVideoComplete() {
        MyLog.i(getMyClassName(), "onVideoComplete");
    }

    @Override
    public void onADClose() {
        //goToReward 在 onADClose() 和 onResume() 中调用
        goToReward();
        Log.i(getMyClassName(), "onADClose");
    }

    /**
     * Checks and clears the flag before sending, under the activity's lock, so only the first of
     * onADClose and onResume sends the reward request. If onADClose never arrives, the next
     * onResume sends it instead.
     */
    private synchronized void goToReward() {
        if (hadCallOnReward) {
            hadCallOnReward = false;
            completeWatchVideo(mRewardVideoAD.getVideoDuration());
            Log.i(getMyClassName(), "goToReward");
        }
    }

    /**
     * Drops any pending reward and closes the loading dialog. Codes 5005 and 5002 each get their
     * own toast, and any other code gets the generic "try again in a few minutes" toast; the full
     * code and message are logged.
     */
    @Override
    public void onError(AdError adError) {
        hadCallOnReward = false;
        cancelDialog();
        String str = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        switch (adError.getErrorCode()) {
            case 5005:
                Toast.makeText(this, "今天已经无法开启更多宝箱，请明天再开启", Toast.LENGTH_LONG).show();
                break;
            case 5002:
                Toast.makeText(this, "当前无网络或信号弱，无法开启宝箱", Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(this, "数据缓冲中，请过几分钟后再试", Toast.LENGTH_LONG).show();
                break;

        }
        MyLog.i(getMyClassName(), "onError, adError=" + str);
    }


    /**
     * Reloads the whole list on each resume, including the first one, since initData loads
     * nothing. It then retries a reward that was earned but not yet sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData(false);
        goToReward();
    }

    /**
     * Listens for the broadcast action named after MyFamilyListActivity and closes this screen
     * when its need_finish extra is true.
     */
    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(MyFamilyListActivity.class.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(
                        MyFamilyListActivity.class.getSimpleName())) {
                    if (intent.getBooleanExtra("need_finish", false)) {
                        myFinish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the ad reference along with the screen.
        if (mRewardVideoAD != null) {
            mRewardVideoAD = null;
        }
    }

}
