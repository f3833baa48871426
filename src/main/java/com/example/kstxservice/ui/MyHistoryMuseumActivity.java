/*
 * Shows the signed-in user's own history museum, or a prompt to create one, and lets the user
 * open, edit or delete it and switch its ticket mode. The museum comes from the launching intent's
 * "data" extra. initData reads it along with the locally stored user, and setStatusAndMsg turns
 * historyMuseumEntity and hasHistorMuseum into the views that are shown. Later changes come from
 * server replies (charge switch, museum list, delete) or from a broadcast sent back by the edit
 * and panel screens. On leaving after an edit, the activity broadcasts the current museum to the
 * action its caller passed as "BroadcastReceiver".
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.textviewexpandable.ExpandableTextView;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyHistoryMuseumActivity extends BaseAppCompatActivity {


    //历史馆所存在的时候才有值
    private HistoryMuseumEntity historyMuseumEntity;

    /**
     * Its right "管理" area is hidden when there is no museum, so the edit and delete popup is only
     * reachable while a museum is shown.
     */
    private MyTopBar topBar;

    /**
     * create_new_rl is the empty-state prompt, and current_history_rl holds the museum card.
     * setStatusAndMsg always shows exactly one of the two.
     */
    RelativeLayout create_new_rl, current_history_rl;

    //内容区域，有馆数据时可见
    LinearLayout content_ll;

    ImageView user_img, img;

    /**
     * change_pay_mode's label and click action both depend on the current charge_type, so they
     * must keep the same rule for which value means free.
     */
    TextView history_musuem_name, create_new_history, buy_tikect_num, current_pay_mode, change_pay_mode;
    ExpandableTextView history_musuem_desc;
    ConstraintLayout main;


    /**
     * 是否有历史馆
     */
    private boolean hasHistorMuseum = true;

    /**
     * 是否对历史馆进行了编辑
     */
    private boolean hadEditHistoryMuseum = false;

    @Override
    protected void onPreSuperOnCreate() {
        setSecondStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_history_museum);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("我的馆");
        topBar.setRightTitleStr("管理");
        // The left button goes through onBack rather than finish, so an edit made on this screen
        // is still reported to the caller.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onBack();
            }

            @Override
            public void rightLayoutClick() {
                // The popup is anchored to the right title view so it opens beneath the "管理"
                // label.
                showMorePopueWindow(topBar.getRight_title());
            }
        });
        create_new_rl = (RelativeLayout) findViewById(R.id.create_new_rl);
        current_history_rl = (RelativeLayout) findViewById(R.id.current_history_rl);
        content_ll = (LinearLayout) findViewById(R.id.content_ll);
        user_img = (ImageView) findViewById(R.id.user_img);
        img = (ImageView) findViewById(R.id.img);
        // The content stays hidden until setStatusAndMsg has decided there is a museum to show.
        content_ll.setVisibility(View.GONE);
        history_musuem_name = (TextView) findViewById(R.id.history_musuem_name);
        history_musuem_desc = (ExpandableTextView) findViewById(R.id.history_musuem_desc);
        create_new_history = (TextView) findViewById(R.id.create_new_history);
        buy_tikect_num = (TextView) findViewById(R.id.buy_tikect_num);
        current_pay_mode = (TextView) findViewById(R.id.current_pay_mode);
        change_pay_mode = (TextView) findViewById(R.id.change_pay_mode);
        main = (ConstraintLayout) findViewById(R.id.main);
    }

    @Override
    protected void initData() {
        // The database opened here is closed in onDestroy. user may be null when nobody is logged
        // in, and each network method checks it before sending anything.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        // This may be null when the caller has no museum. Because hasHistorMuseum starts as true,
        // a null entity alone decides that the create prompt is shown.
        historyMuseumEntity = getIntent().getParcelableExtra("data");
    }

    @Override
    protected void addLisener() {
        //打开展馆
        content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depending on state, this opens either the museum's panels or the create screen.
                startNowHistoryMuseum();
            }
        });
        // Expanding does not open the text in place. It opens the full description screen and
        // resets the view to shrunk at once, so the card still shows the short form when the user
        // returns.
        history_musuem_desc.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                Intent intent = new Intent(getMyActivity(), HistoryMuseumDescActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                myStartActivity(intent);
                history_musuem_desc.setMCurrState(ExpandableTextView.STATE_SHRINK);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                history_musuem_desc.setMCurrState(ExpandableTextView.STATE_SHRINK);
            }
        });
        history_musuem_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A plain tap on the description opens the same screen as expanding it, but leaves
                // the view's state as it is.
                Intent intent = new Intent(getMyActivity(), HistoryMuseumDescActivity.class);
                intent.putExtra("data", historyMuseumEntity);
                myStartActivity(intent);
            }
        });
        //切换模式点击事件
        change_pay_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前门票模式为收费模式则通过接口切换为免费
                if ("2".equals(historyMuseumEntity.getCharge_type())) {
                    setPayMode("1");
                } else {
                    //当前门票模式为免费模式则跳转到编辑界面设置门票
                    Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                    intent.putExtra("isEdit", true);
                    // Passes this class's name under the same "BroadcastReceiver" key that onBack
                    // and the delete reply read from their own intent when addressing a reply.
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("title", "编辑馆");
                    intent.putExtra("data", historyMuseumEntity);
                    myStartActivity(intent);
                }
            }
        });
    }

    private void startNowHistoryMuseum() {
        // Both checks are needed because hasHistorMuseum can stay true while the entity is null,
        // for example right after launch without "data". With no museum, the create screen opens
        // in non-edit mode and gets no data extra.
        if (hasHistorMuseum && historyMuseumEntity != null) {
            Intent intent = new Intent(getMyActivity(), MyHistoryMuseumPanelsActivity.class);
            intent.putExtra("BroadcastReceiver", getMyClassName());
            // The panels screen is titled with the museum's name.
            intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
            intent.putExtra("data", historyMuseumEntity);
            myStartActivity(intent);
        } else {
            Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
            intent.putExtra("isEdit", false);
            intent.putExtra("BroadcastReceiver", getMyClassName());
            intent.putExtra("title", "封面");
            myStartActivity(intent);
        }
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A reply is used only if it is flagged need_refresh and carries a museum with a
                // non-empty official_history_id. Any other reply is ignored and the screen is not
                // changed.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    HistoryMuseumEntity historyMuseumEntity = intent.getParcelableExtra("data");
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                        hasHistorMuseum = true;
                        MyHistoryMuseumActivity.this.historyMuseumEntity = historyMuseumEntity;
                        // Marking the screen as edited makes onBack pass this refreshed museum on
                        // to the caller.
                        hadEditHistoryMuseum = true;
                        setStatusAndMsg();
                    }
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        //正常默认流程下要走这一步
        setStatusAndMsg();
    }


    @Override
    public void onBackPressed() {
        onBack();
    }


    /**
     * Broadcasts only after an edit or a charge switch. It sends the current museum with isEdit
     * and need_refresh set, to the action named by this screen's own "BroadcastReceiver" extra.
     * Without an edit it just finishes.
     */
    public void onBack() {
        if (hadEditHistoryMuseum) {
            Intent intent = new Intent();
            intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
            intent.putExtra("isEdit", true);
            intent.putExtra("data", historyMuseumEntity);
            intent.putExtra("need_refresh", true);
            sendMyBroadCast(intent);
        }
        getMyActivity().finish();
    }

    //显示所有信息
    public void setStatusAndMsg() {
        // The broadcast receiver and both request callbacks that change state end by calling this
        // method, so view visibility is decided here and nowhere else.
        if (hasHistorMuseum && historyMuseumEntity != null) {
            //隐藏去创建按钮
            create_new_rl.setVisibility(View.GONE);
            //显示历史馆
            content_ll.setVisibility(View.VISIBLE);
            current_history_rl.setVisibility(View.VISIBLE);
            topBar.setRightLayoutVisibility(View.VISIBLE);
            history_musuem_name.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getOfficial_history_name()));
            history_musuem_desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));
            //标题
            topBar.setTitle(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity.getOfficial_history_name()));
            //购买门票数量
            buy_tikect_num.setText("当前购买门票数：" + StrUtil.getZeroStr(historyMuseumEntity.getBuy_user_number()));
            // "1" reads as free. Any other value, null included, reads as paid, and the button
            // then offers to switch to free, which matches the branch in the change_pay_mode
            // listener.
            current_pay_mode.setText("当前状态：" + ("1".equals(historyMuseumEntity.getCharge_type()) ? "免费" : "收费"));
            change_pay_mode.setText("1".equals(historyMuseumEntity.getCharge_type()) ? "设置门票模式" : "转换为免费模式");

            //背景
            img.setVisibility(View.VISIBLE);
            // The background is loaded in both branches. In the empty branch the image is hidden,
            // so the load only matters once a museum appears.
            GlideUtil.setResourceWithGlide(img, getMyContext(), R.drawable.history_museum_background);
        } else {
            //显示没有 历史馆
            create_new_rl.setVisibility(View.VISIBLE);
            current_history_rl.setVisibility(View.GONE);
            content_ll.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            //隐藏管理按钮
            topBar.setRightLayoutVisibility(View.INVISIBLE);
            //展示默认背景
            GlideUtil.setResourceWithGlide(img, getMyContext(), R.drawable.history_museum_background);
        }
    }

    /**
     * Sends the new charge_type for the current museum with an empty start_number. Precondition:
     * historyMuseumEntity is non-null, because its id is read directly when building the request.
     */
    private void setPayMode(String payMode) {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.museum-service.example/appUserOfficialHistory/updateOfficialHistoryCharge", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("charge_type", payMode)
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("start_number", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The content is made visible on any reply that arrives, before result is
                        // checked. setStatusAndMsg below then settles the final visibility.
                        content_ll.setVisibility(View.VISIBLE);
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                        // If result is false, the old entity is kept and the screen is simply
                        // redrawn. If data parses to null, the museum is treated as gone and the
                        // create prompt appears.
                        if (json.getBoolean("result")) {
                            HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(json.getString("data"), HistoryMuseumEntity.class);
                            if (historyMuseumEntity != null) {
                                //当前切换也要刷新整个馆数据
                                MyHistoryMuseumActivity.this.historyMuseumEntity = historyMuseumEntity;
                                hadEditHistoryMuseum = true;
                                //可能部分数据更新为空，所以第二次判断
                                if (MyHistoryMuseumActivity.this.historyMuseumEntity != null && !StrUtil.isEmpty(MyHistoryMuseumActivity.this.historyMuseumEntity.getOfficial_history_id())) {
                                    hasHistorMuseum = true;
                                }
                            } else {
                                hasHistorMuseum = false;
                                MyHistoryMuseumActivity.this.historyMuseumEntity = null;
                            }

                        }
                        setStatusAndMsg();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        //出现异常，隐藏内容区域
                        content_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    /**
     * Requests the user's museum list and keeps only the first entry. For example, a list of three
     * museums shows datas.get(0). An empty list or a false result clears the state and shows the
     * create prompt.
     */
    private void getData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.museum-service.example/appUserOfficialHistory/selectUserOfficialHistoryList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        content_ll.setVisibility(View.VISIBLE);
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBoolean("result")) {
                            List<HistoryMuseumEntity> datas = JSON.parseArray(json.getString("data"), HistoryMuseumEntity.class);
                            //有馆数据时取第一个
                            if (datas != null && datas.size() > 0) {
                                historyMuseumEntity = datas.get(0);
                                //可能部分数据更新为空，所以第二次判断
                                if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                                    hasHistorMuseum = true;
                                }
                            } else {
                                // An empty list counts as a normal "no museum yet" case, with its
                                // own hint, instead of the server's message.
                                MyToast.makeText(getMyActivity(), "当前没有馆，可新建属于自己的馆", Toast.LENGTH_SHORT);
                                hasHistorMuseum = false;
                                historyMuseumEntity = null;
                            }

                        } else {
                            // A false result shows the server's message and falls back to the
                            // empty state.
                            MyToast.makeText(getMyActivity(), json.getString("message"), Toast.LENGTH_SHORT);
                            hasHistorMuseum = false;
                            historyMuseumEntity = null;
                        }
                        setStatusAndMsg();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        //出现异常，隐藏内容区域
                        content_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    //标题栏更多按钮的点击事件------popueWindow
    private HintPopupWindow hintPopupWindow;

    private void showMorePopueWindow(View view) {
        ArrayList<String> words = new ArrayList<>();
        ArrayList<View.OnClickListener> ls = new ArrayList<>();
        // Labels and listeners go into parallel lists where index i of one belongs to index i of
        // the other, so add order must match. "编辑馆" is index 0 and "删除馆" is index 1.
        words.add("编辑馆");
        ls.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("title", "编辑馆");
                intent.putExtra("data", historyMuseumEntity);
                myStartActivity(intent);
                // Each listener dismisses through the field, which points to the popup built in
                // this call because it is assigned before the popup is shown.
                hintPopupWindow.dismissPopupWindow();
            }
        });
        words.add("删除馆");
        ls.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs asynchronously, so the popup closes at once. The screen finishes
                // later, only if the server reports success.
                deleteHistoryMuseum();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        // A new popup is built on every tap and replaces the previous reference.
        hintPopupWindow = new HintPopupWindow(getMyActivity(), words, ls);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Like setPayMode, this needs a non-null historyMuseumEntity for its id. On success it
     * broadcasts isDelete, need_refresh and the deleted entity to the caller's action, then
     * finishes. On a false result only the server message is shown and the screen stays open.
     */
    private void deleteHistoryMuseum() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.museum-service.example/appUserOfficialHistory/deleteUserOfficialHistory", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        MyHistoryMuseumActivity.this.showToastShortTime(json.getString("message"));
                        if (json.getBoolean("result")) {
                            Intent intent = new Intent();
                            intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                            intent.putExtra("isDelete", true);
                            intent.putExtra("data", historyMuseumEntity);
                            intent.putExtra("need_refresh", true);
                            sendMyBroadCast(intent);
                            // finish is called directly, bypassing onBack, so no separate isEdit
                            // broadcast follows the delete broadcast.
                            finish();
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


    //数据库
    FamilyLiteOrm mDatabase;

    //用户数据表中提取
    public UserEntity user;

    /**
     * Closes the database opened in initData. The null check covers the case where it was never
     * opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }


}
