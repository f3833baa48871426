/*
 * Shows a paged list of reward records for one event and lets the user open the rewarded item,
 * open a rewarder's home page, post a thank-you note, or start a new reward. The intent extras
 * read in initData (event_id, event_type, id, userID) are reused by every request and by the
 * reward button. The list field is one shared instance: the adapter renders it, and getData fills
 * it in place. Pull-to-refresh and load-more both go through getData, which pages by the current
 * list size. When the reward-paid broadcast arrives with a non-empty id, the list reloads from the
 * first page.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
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
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.RewardDetailsRecyListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LikesDetailEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class RewardDetailActivity extends BaseAppCompatActivity {
    private PullLoadMoreRecyclerView recycler;
    private MyTopBar topBar;
    private Button reward;
    private RewardDetailsRecyListAdapter adapter;
    /**
     * Created once in initData and handed to the adapter by reference, so getData must clear and
     * append to this same instance rather than assign a new list, or the adapter would keep
     * showing the old one.
     */
    private List<LikesDetailEntity> list;

    /**
     * Sent as "event_id" in the list request and forwarded to RewardActivity as its "id" extra;
     * the reward button refuses to navigate when it is empty.
     */
    private String event_id;
    /**
     * Sent as the list request's "type" parameter and forwarded to RewardActivity as its "type"
     * extra.
     */
    private String event_type;
    /**
     * Sent as "message_id", passed to the adapter, and put into the broadcast sent after each
     * successful load.
     */
    private String id;
    /**
     * The account being rewarded; when it is empty the reward button is hidden and its click
     * handler also refuses.
     */
    private String userID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_reward_detail);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        reward = (Button) findViewById(R.id.reward);
    }

    @Override
    protected void initData() {
        topBar.setTitle("赞赏");
        list = new ArrayList<>();
        event_id = getIntent().getStringExtra("event_id");
        event_type = getIntent().getStringExtra("event_type");
        id = getIntent().getStringExtra("id");
        userID=getMyIntent().getStringExtra("userID");
        // No target account means nothing can be rewarded, so the button is removed from the
        // layout instead of being left to fail on click.
        if (StrUtil.isEmpty(userID)){
            reward.setVisibility(View.GONE);
        }else {
            reward.setVisibility(View.VISIBLE);
        }
        // Must run after the list is created above, because the adapter is constructed around that
        // exact list reference.
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids are needed to build the RewardActivity intent; missing either gives a
                // toast instead of navigation.
                if (!StrUtil.isEmpty(event_id)&&!StrUtil.isEmpty(userID)){
                    // Navigation only happens when userIsNull(true) returns false.
                    if (!userIsNull(true)){
                        Intent intent = new Intent(getMyContext(), RewardActivity.class);
                        intent.putExtra("userID",userID);
                        intent.putExtra("type", event_type);
                        intent.putExtra("id", event_id);
                        // This is the same action that registerBroadCast listens for, so a
                        // broadcast sent with it and a non-empty id reloads this list.
                        intent.putExtra("BroadcastReceiver",HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
                        myStartActivity(intent);
                    }
                }else {
                    showToastShortTime("数据有误，暂时无法赞赏");
                }
            }
        });
    }



    private void setRecyclerViewAdapter() {
        // A staggered grid with one span, which lays the rows out as a single column.
        recycler.setStaggeredGridLayout(1);
        // Refresh reloads from offset 0 and replaces the rows; load-more requests from offset
        // list.size() and appends.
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
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new RewardDetailsRecyListAdapter(getMyContext(), list, id);
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Position indexes the shared list, so it matches the row the adapter drew from
                // it.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getSys_account_id());
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                //点击标签跳转详情
                LikesDetailEntity likesDetailEntity = list.get(position);
                // Type codes 1 to 5 choose the destination and any other value does nothing. A
                // story (1) opens directly using the row's own event id and title, while 2 to 5
                // first fetch the full entity from the server and open a screen only if that fetch
                // returns a usable record.
                switch (StrUtil.getZeroInt(likesDetailEntity.getType())) {
                    case 1:
                        Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
                        intent.putExtra("story_id", likesDetailEntity.getEvent_id());
                        intent.putExtra("title", likesDetailEntity.getTitle_works());
                        myStartActivity(intent);
                        break;
                    case 2:
                        getPhotosHistorieseData(likesDetailEntity.getEvent_id());
                        break;
                    case 3:
                        getVideoData(likesDetailEntity.getEvent_id());
                        break;
                    case 4:
                        getHistoryMuseumData(likesDetailEntity.getEvent_id());
                        break;
                    case 5:
                        getAudioData(likesDetailEntity.getEvent_id());
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setThankViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                showThankEditDialog(position);
            }
        });
        setFooterView();
        recycler.setAdapter(adapter);
    }

    /**
     * Shared by setFooterView and getData: hidden while pages keep returning rows, shown once a
     * load returns none.
     */
    TextView footerView;

    /**
     * Builds a "no more" footer and registers it with the adapter, so it must run after the
     * adapter exists; setRecyclerViewAdapter calls it before attaching the adapter to the view.
     */
    private void setFooterView() {
        footerView = new TextView(getMyContext());
        footerView.setText("暂无更多");
        footerView.setTextSize(14);
        footerView.setTextColor(Color.parseColor("#999999"));
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        // 15dp above and 40dp below, converted to pixels for the current screen density.
        footerView.setPadding(0, ScreenUtil.dp2px(15, getMyContext()), 0, ScreenUtil.dp2px(40, getMyContext()));
        footerView.setVisibility(View.GONE);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setFooterView(footerView);
    }

    /*
     加载第一页数据
      */
    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    /**
     * Requests one page of Constants.LOADMORECOUNT rows for this event and message. For load-more
     * the offset is the number of rows already held, so with 20 rows loaded the next page starts
     * at row 20; for refresh it is always 0.
     */
    public void getData(final boolean isLoadMore) {
        new MyRequest("http://www.service-host.example/appGiveReward/selectGiveRewardMessageList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("type",event_type)//奖励类型
                .addStringParameter("event_id",event_id)//奖励事件id
                .addStringParameter("message_id",id)//消息id
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Runs on every successful response, before the body is even checked,
                        // announcing this message id on the action the caller passed as the
                        // "BroadcastReceiver" extra.
                        Intent intent = new Intent();
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        intent.putExtra("id",id);
                        sendMyBroadCast(intent);
                        JSONObject object = JSONObject.parseObject(result);
                        // A false "result" flag leaves the list and footer untouched and only
                        // shows a toast.
                        if (object.getBooleanValue("result")) {
                            List<LikesDetailEntity> list_temp = JSON.parseArray(object.getString("data"), LikesDetailEntity.class);
                            if (list_temp != null && list_temp.size() > 0) {
                                // startP is read before addAll so the notification covers just the
                                // new rows: with 20 held and 10 returned, rows 20 to 29 are
                                // reported as inserted.
                                if (isLoadMore) {
                                    int startP = list.size();
                                    list.addAll(list_temp);
                                    adapter.notifyItemRangeInserted(startP, list_temp.size());
                                } else {
                                    // Refresh replaces the contents in place, then notifies a full
                                    // change and scrolls back to the top.
                                    list.clear();
                                    list.addAll(list_temp);
                                    adapter.notifyDataSetChanged();
                                    smoothMoveToPosition(recycler.getRecyclerView(), 0);//回到顶部
                                }
                                footerView.setVisibility(View.GONE);
                            } else {
                                // An empty page shows the footer and a toast but leaves the list
                                // as it was, so on refresh the existing rows stay visible.
                                footerView.setVisibility(View.VISIBLE);
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取数据失败..");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Placed in onFinished so the pull and load-more indicators stop after
                        // both success and error.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /*
    获取相册数据
     */
    public void getPhotosHistorieseData(String galary_id) {
        // Fetches album details for the given id and opens PhotoAlbumDetailActivity in public
        // mode, only when the parsed album has a non-empty galary_id; a false result, missing id
        // or request error each shows the same toast.
        new MyRequest("http://www.service-host.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", galary_id)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ((jsonObject.getBooleanValue("result"))) {
                            PhotosHistorieseEntity data = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (data != null && !StrUtil.isEmpty(data.getGalary_id())) {
                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", data.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", data);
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


    /*
    获取视频数据
     */
    public void getVideoData(String video_id) {
        // Fetches video details with type "3" and opens the video player in public mode, only when
        // the parsed record has a non-empty video_id. With no cached user, an empty account id is
        // sent.
        new MyRequest("http://www.service-host.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ((jsonObject.getBooleanValue("result"))) {
                            VideoEntity data = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (data != null && !StrUtil.isEmpty(data.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent.putExtra("data", data);
                                intent.putExtra("title", data.getVideo_desc());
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


    //获取音频数据
    public void getAudioData(String audio_id) {
        // Uses the same endpoint and id parameter as getVideoData but with type "4", and opens the
        // audio player instead of the video player; the same empty-account and non-empty-id rules
        // apply.
        new MyRequest("http://www.service-host.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", audio_id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ((jsonObject.getBooleanValue("result"))) {
                            VideoEntity data = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (data != null && !StrUtil.isEmpty(data.getVideo_id())) {
                                Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data", data);
                                intent.putExtra("title", data.getVideo_desc());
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

    private void getHistoryMuseumData(String id) {
        // Looks up a history museum by its id alone, with no account id sent, and leaves the
        // choice of destination screen to PublicHistoryMuseumHelper.clickHistoryMuseumJump with
        // true as its third argument.
        new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                .setProgressMsg("获取馆信息中．．")
                .setOtherErrorShowMsg("馆信息获取失败")
                .addStringParameter("official_history_id", id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            HistoryMuseumEntity historyMuseumEntity = JSONObject.parseObject(jsonObject.getString("data"), HistoryMuseumEntity.class);
                            if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                                PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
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
     * Opens a thank-you input dialog for the row at position. The dialog is shown first, and its
     * window is then given the custom content view, transparency, dim and animation.
     */
    public void showThankEditDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(getMyActivity(), R.style.mydialog).create();

        if (!dialog.isShowing()) {
            dialog.show();
        }

        Window editwindow = dialog.getWindow();
        View contentView = View.inflate(getMyActivity(), R.layout.thank_input_content_dialog, null);
        final EditText thank_content = (EditText) contentView.findViewById(R.id.thank_content);
        // Caps the input at the screen height minus 300dp so the dialog stays within the screen
        // while the text grows.
        thank_content.setMaxHeight(MyApplication.screenHeight - ScreenUtil.dp2px(300, getMyContext()));
        TextView commit = (TextView) contentView.findViewById(R.id.commit);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);

        //允许弹窗内输入框弹出软键盘
        editwindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed through StrUtil.getEmptyStrByNoEnterWithNoMsg; an empty
                // result keeps the dialog open with a prompt to enter content.
                String str = StrUtil.getEmptyStrByNoEnterWithNoMsg(thank_content.getText().toString());
                if (StrUtil.isEmpty(str)) {
                    showToastShortTime("请输入感谢内容");
                } else {
                    // The request is started before the dialog closes; position is the one
                    // captured when the dialog was opened.
                    commitThankContent(position,str);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        editwindow.setContentView(contentView);

        WindowManager.LayoutParams editlp = editwindow.getAttributes();
        // The dialog window is 97% opaque, and FLAG_DIM_BEHIND below makes dimAmount darken the
        // screen behind it by 70%.
        editlp.alpha = 0.97f;
        editlp.dimAmount = 0.7f; //设置黑暗度
        editwindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        editwindow.setWindowAnimations(R.style.DialogAnimation);
    }

    //发表感谢点赞内容
    private void commitThankContent(int position,String thank_content) {
        if (!userIsNull(true)){
            // The row supplies the recipient account, event, type and give id (sent as action_id);
            // action_type is always "1" here.
            LikesDetailEntity likesDetailEntity=list.get(position);
            //发表感谢点赞
            new MyRequest("http://www.service-host.example/appThank/insertThank", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                    .setProgressMsg("提交中．．")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("account_id",likesDetailEntity.getSys_account_id())
                    .addStringParameter("event_id",likesDetailEntity.getEvent_id())
                    .addStringParameter("type",likesDetailEntity.getType())
                    .addStringParameter("action_id",likesDetailEntity.getGive_id())
                    .addStringParameter("action_type","1")
                    .addStringParameter("thank_content",thank_content)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Shows whatever message the server returns, whether or not the
                            // thank-you was accepted.
                            ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            showToastShortTime(serverResultEntity.getMessage());
                        }
                    });
        }
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast)
                        &&!StrUtil.isEmpty(intent.getStringExtra("id"))) {
                    getData(false);
                }
            }
        },iFilter);
    }
}
