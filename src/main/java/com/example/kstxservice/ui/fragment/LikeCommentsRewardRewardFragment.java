/*
 * Shows a paged list of reward records for one event, lets the user open a reward screen for that
 * event's author, and lets them send a thank-you note to anyone in the list. onCreateView reads
 * the arguments and the parent-supplied event id, wires the views, registers a broadcast receiver
 * and builds the adapter. It then loads the first page at once when needLoadData is set; otherwise
 * onVisibleLoad loads it the first time the fragment becomes visible. Pull-to-refresh, load-more
 * and the payment-done broadcast all go through getData, which fills the list field that the
 * adapter and every row click handler index by position. The remaining request methods each fetch
 * one album, video, audio or museum record and open its detail screen only when the returned id is
 * non-empty.
 */
package com.example.kstxservice.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.RewardDetailsRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.RewardActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 赞赏列表fragment
 */

public class LikeCommentsRewardRewardFragment extends MyBaseFragment {
    /**
     * Keys handed to the parent's getParentObject: EVENT_ID is read once in onCreateView, and
     * AUTHOR_ID is read each time the reward button is clicked.
     */
    public static final int EVENT_ID = 100;
    public static final int AUTHOR_ID = 101;
    /**
     * Set to true only inside a successful getData response, even when that page is empty, and
     * never reset; onVisibleLoad checks it so that showing the fragment again does not reload.
     */
    private boolean hadLoadData = false;//有没有加载过数据,
    /**
     * When true, onCreateView loads right away and onVisibleLoad never loads; when false, loading
     * is left to onVisibleLoad.
     */
    private boolean needLoadData = false;//创建时是否直接加载数据
    private String type;
    private PullLoadMoreRecyclerView recyclerView;
    private RewardDetailsRecyListAdapter adapter;
    private List<LikesDetailEntity> list;
    private View no_content;
    private String event_id;
    private Button reward;
    private String needScrollIdDefault;

    public boolean isHadLoadData() {
        return hadLoadData;
    }
    int index;
    /**
     * Puts every argument into a Bundle so it survives fragment recreation; onCreateView reads
     * each one back under the same key, so a key renamed here must also be renamed there.
     */
    public static LikeCommentsRewardRewardFragment newInstance(int index, String eventType, String needScrollIdDefault,boolean needLoadData) {
        LikeCommentsRewardRewardFragment fragment = new LikeCommentsRewardRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("needLoadData", needLoadData);
        bundle.putString("needScrollIdDefault", needScrollIdDefault);
        bundle.putString("eventType", eventType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means any layout params the container would supply are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.fragment_reward_detail, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        type = bundle.getString("eventType");
        needScrollIdDefault = bundle.getString("needScrollIdDefault");
        needLoadData = bundle.getBoolean("needLoadData", false);
        // String.valueOf turns a null from the parent into the text "null" rather than a null
        // reference, and that text is what gets sent as event_id.
        event_id = String.valueOf(getGetParentObjectMorePara().getParentObject(EVENT_ID));
        initView(view);
        addLisener();
        registerBroadCast();
        // Must run before getData(true) on the next line, because getData reads list.size() and
        // notifies the adapter, and both are created here.
        setRecyclerViewAdapter();
        if (needLoadData) {
            getData(true);
        }
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // Without an activity the request cannot be built, so this returns early; a later call can
        // still trigger the load.
        if (getMyActivity() == null)
            return;
        if (hadLoadData)
            return;
        // Loads only for fragments created with needLoadData false. A fragment flagged for an
        // eager load whose first fetch failed is not retried here, so it recovers only through
        // pull-to-refresh or a broadcast.
        if (!needLoadData) {
            getData(true);
        }

    }

    private void initView(View view) {
        recyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        no_content = view.findViewById(R.id.no_content);
        reward = (Button) view.findViewById(R.id.reward);
    }


    protected void addLisener() {
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author id is fetched from the parent at click time, not cached, and is cast
                // straight to String.
                String authorID = (String) getGetParentObjectMorePara().getParentObject(AUTHOR_ID);
                // Both ids must be non-empty before any screen opens; otherwise only a toast
                // appears.
                if (StrUtil.isEmpty(event_id) || StrUtil.isEmpty(authorID)) {
                    showToastShortTime("数据有误，暂时无法赞赏");
                    return;
                }
                // RewardActivity opens only when userIsNull(true) returns false.
                if (!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), RewardActivity.class);
                    intent.putExtra("userID", authorID);
                    intent.putExtra("type", type);
                    intent.putExtra("id", event_id);
                    // Passes RewardActivity the same action string that registerBroadCast filters
                    // on, which links a finished payment to a reload of this list.
                    intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
                    myStartActivity(intent);
                }
            }
        });
    }

    private void setRecyclerViewAdapter() {
        // This list is the single instance shared with the adapter and indexed by every click
        // handler, so getData must change it in place and never replace it.
        list = new ArrayList<>();
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads from offset 0, and a push-up at the end asks for the page
                // after the rows already held.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);

            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        adapter = new RewardDetailsRecyListAdapter(getMyContext(), list, null);
        // Both click handlers open the profile of the rewarder in the tapped row, using the
        // sys_account_id of list.get(position).
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到用户个人主页
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到用户个人主页
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        // Tapping a row's thank view opens the input dialog, and that row's position is passed on
        // to commitThankContent.
        adapter.setThankViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                showThankEditDialog(position);
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers no_content as the empty view of the inner RecyclerView.
        recyclerView.getRecyclerView().setEmptyView(no_content);
    }

    /**
     * 获取赞赏列表，isRefresh为true时从头加载，否则加载下一页
     */
    public void getData(final boolean isRefresh) {
        // Every call sends the same filters (viewer id, type, event id) and only the offset
        // changes, so paging depends on list.size() matching what the server has already returned.
        MyRequest request = new MyRequest("http://www.service.example/appGiveReward/selectGiveRewardMessageList", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setProgressMsg("获取数据中．．");
        request.setOtherErrorShowMsg("赞赏数据失败");
        request.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT));
        // For example, if LOADMORECOUNT were 10 and 20 rows were loaded, a load-more asks for 10
        // rows starting at 20, while a refresh always asks from 0.
        request.addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()));
        request.addStringParameter("sys_account_id", getUserID());
        request.addStringParameter("type", type);
        request.addStringParameter("event_id", event_id);
        request.addStringParameter("message_id", null);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                // Only a true result flag counts as success; a false flag leaves the list as it
                // was and shows a retry hint.
                if (serverResultEntity.isResult()) {
                    hadLoadData = true;
                    List<LikesDetailEntity> list2 = JSON.parseArray(serverResultEntity.getData(), LikesDetailEntity.class);
                    if (list2 != null && list2.size() > 0) {
                        // A refresh replaces the whole list. A load-more appends, and only the new
                        // range is announced: with 20 rows held and 7 received,
                        // notifyItemRangeInserted(20, 7) runs.
                        if (isRefresh) {
                            list.clear();
                            list.addAll(list2);
                            adapter.notifyDataSetChanged();
                        } else {
                            int start = list.size();
                            list.addAll(list2);
                            adapter.notifyItemRangeInserted(start, list2.size());
                        }
                    } else {
                        // An empty refresh clears old rows so stale records do not stay on screen,
                        // while an empty load-more keeps what is shown; both show the no-data
                        // toast.
                        if (isRefresh) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToastShortTime("暂无数据");
                    }
                } else {
                    showToastShortTime("赞赏信息获取失败,下拉再次刷新");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("赞赏信息获取失败,下拉再次刷新");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after both success and error, so the pull and push indicators are always
                // reset.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * 相册获取
     */
    public void getPhotosHistorieseData(String galaryId) {
        // Needs a non-empty galary_id in the response before PhotoAlbumDetailActivity opens; a
        // false result, a null entity or an empty id each lead to the same toast.
        MyRequest request = new MyRequest("http://www.service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setProgressMsg("获取数据中．．");
        request.setOtherErrorShowMsg("相册获取失败");
        request.addStringParameter("galary_id", galaryId);
        request.addStringParameter("sys_account_id", getUserID());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // fastjson's getBooleanValue returns false when the key is missing, so a response
                // without "result" takes the error branch.
                if (jsonObject.getBooleanValue("result")) {
                    PhotosHistorieseEntity photosHistorieseEntity = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                    if (photosHistorieseEntity != null && !StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())) {
                        Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                        intent.putExtra("title", photosHistorieseEntity.getGalary_title());
                        intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("数据有误");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("数据有误");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 视频获取
     */
    public void getVideoData(String videoId) {
        MyRequest request = new MyRequest("http://www.service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setProgressMsg("获取数据中．．");
        request.setOtherErrorShowMsg("视频获取失败");
        request.addStringParameter("video_id", videoId);
        // Sends an empty string when no user is cached; getUser is called a second time to read
        // the id.
        request.addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id());
        // Video and audio share this endpoint and the video_id parameter; only this type value
        // ("3" here, "4" in getAudioData) and the player opened differ.
        request.addStringParameter("type", "3");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                    if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                        intent.putExtra("data", videoEntity);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("数据有误");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike getData and getPhotosHistorieseData, no toast is shown here; any error
                // display is left to the base callback.
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 语音获取
     */
    public void getAudioData(String audioId) {
        MyRequest request = new MyRequest("http://www.service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setProgressMsg("获取数据中．．");
        request.setOtherErrorShowMsg("音频获取失败");
        request.addStringParameter("video_id", audioId);
        request.addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id());
        // Asks the shared endpoint for type "4" and, on a valid record, opens the audio player
        // instead of the video player.
        request.addStringParameter("type", "4");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                    if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                        intent.putExtra("data", videoEntity);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("数据有误");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    /**
     * 获取馆信息
     *
     * @param historyId
     */
    private void getHistoryMuseumData(String historyId) {
        MyRequest request = new MyRequest("http://www.service.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setProgressMsg("获取馆信息中．．");
        request.setOtherErrorShowMsg("馆信息获取失败");
        request.addStringParameter("official_history_id", historyId);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                HistoryMuseumEntity historyMuseumEntity;
                // Every success case that does not return early falls through to the toast below,
                // including a false result, a null entity and an empty id.
                if (jsonObject.getBooleanValue("result")) {
                    historyMuseumEntity = JSON.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                        // Navigation for the found museum is delegated to
                        // PublicHistoryMuseumHelper, with true passed as its third argument.
                        PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
                        return;
                    }
                }
                showToastShortTime("数据有误");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 显示感谢内容输入对话框
     */
    public void showThankEditDialog(final int position) {
        // The dialog is shown before its window content is set; the custom view then replaces the
        // default AlertDialog layout through window.setContentView further down.
        final AlertDialog dialog = new AlertDialog.Builder(getMyActivity(), R.style.mydialog).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View view = View.inflate(getMyActivity(), R.layout.thank_input_content_dialog, null);
        final EditText thank_content = (EditText) view.findViewById(R.id.thank_content);
        // Caps the input's height at the screen height minus 300dp, so a long note scrolls inside
        // the field instead of pushing the buttons off screen.
        thank_content.setMaxHeight(MyApplication.screenHeight - ScreenUtil.dp2px(300.0f, getMyContext()));
        TextView commitView = (TextView) view.findViewById(R.id.commit);
        ImageView cancelView = (ImageView) view.findViewById(R.id.cancel);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own layout has no text field, which
        // would keep the soft keyboard away from the EditText; clearing it lets typing work.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is normalised by StrUtil before the empty check; if nothing is left,
                // the dialog stays open with a prompt.
                String content = StrUtil.getEmptyStrByNoEnterWithNoMsg(thank_content.getText().toString());
                if (StrUtil.isEmpty(content)) {
                    showToastShortTime("请输入感谢内容");
                } else {
                    // The dialog closes right after the request is sent, without waiting for the
                    // server's reply.
                    commitThankContent(position, content);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        window.setContentView(view);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the dialog window's own opacity and how strongly the screen behind it is dimmed;
        // the dim shows only because FLAG_DIM_BEHIND is added next.
        params.alpha = 0.97f;//透明度
        params.dimAmount = 0.7f;//黑暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation); // 添加动画
    }

    /**
     * 感谢某人
     */
    private void commitThankContent(int position, String content) {
        // Login is checked again here, at submit time, since the dialog can be opened without it.
        if (userIsNull(true)) {
            return;
        }
        // The position is read against the list as it is at submit time; if a refresh has changed
        // the list since the dialog opened, the note goes to whoever now holds that row.
        final LikesDetailEntity likesDetailEntity = list.get(position);
        MyRequest request = new MyRequest("http://www.service.example/appThank/insertThank", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true);
        request.setProgressMsg("提交中．．");
        request.setOtherErrorShowMsg("提交失败");
        request.addStringParameter("sys_account_id", getUserID());
        // account_id is the rewarder being thanked, action_id is that record's give_id, and
        // action_type "1" is sent as a fixed value.
        request.addStringParameter("account_id", likesDetailEntity.getSys_account_id());
        request.addStringParameter("event_id", likesDetailEntity.getEvent_id());
        request.addStringParameter("type", likesDetailEntity.getType());
        request.addStringParameter("action_id", likesDetailEntity.getGive_id());
        request.addStringParameter("action_type", "1");
        request.addStringParameter("thank_content", content);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                // Shows the server's message for both success and failure; no onError is
                // overridden here.
                showToastShortTime(serverResultEntity.getMessage());
            }

        });
    }

    /**
     * ---------------------------------------------------------------------广播
     */
    BroadcastReceiver receiver;

    /**
     * 注册广播接收器
     */
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        // The receiver is created once. If it already exists, it is unregistered first so the same
        // instance is never registered twice before being registered again below.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reloads from page 0 for any payment-done broadcast that carries a non-empty
                    // "id"; that id is not compared with event_id, so a payment for another event
                    // also refreshes this list.
                    if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast) && !StrUtil.isEmpty(intent.getStringExtra("id"))) {
                        getData(true);
                    }
                }
            };
        } else {
            getMyContext().unregisterReceiver(receiver);
        }
        getMyContext().registerReceiver(receiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so the receiver does not outlive the
        // fragment and getData is not called on destroyed views.
        if (receiver != null)
            getMyContext().unregisterReceiver(receiver);
    }
}
