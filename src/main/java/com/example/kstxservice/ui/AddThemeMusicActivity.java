/*
 * Lets a logged-in user pick one theme's background music for an event and save it. onCreate loads
 * the user from the local database and reads the intent extras into static fields. It then builds
 * a two-column grid, fetches the themes (the server may mark one as already chosen) and appends a
 * trailing "more music" entry. Tapping an entry either toggles a single selection or opens
 * MoreMusicActivity, and a broadcast aimed at this class can push a selection back. Saving posts
 * the chosen theme and music ids, then either jumps to a cached intent or broadcasts a refresh and
 * closes the tracked activities.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ThemeMusicListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class AddThemeMusicActivity extends AppCompatActivity {
    /**
     * Intent extra keys read in initData; callers use them to pass the operation status, the event
     * type and the type used for the refresh broadcast.
     */
    public static String OPERATION_STATUS = "operation_status";
    public static String OPERATION_TARGET = "operation_target";
    public static String OPERATION_SECOND_TARGET = "operation_second_target";

    /**
     * These fields are static, so initData in each new instance overwrites the values seen by
     * every instance; each defaults to 1 when the extra is absent.
     */
    public static int NOW_OPERATION_STATUS = 1;
    public static int TARGET_TYPE = 1;
    public static int SENDBROADCASE_TARGET_TYPE = 1;

    private MyTopBar topBar;// 顶部导航栏
    private TextView had_choose_target;// 已经选择的音乐
    private PullLoadMoreRecyclerView recycler;
    private ThemeMusicListAdater adapter;
    private List<ThemeMusicEntitty> list;

    public FamilyLiteOrm mDateBase;// 数据库
    public UserEntity user;
    /**
     * Ids of the current choice; an empty string means nothing is chosen, and goSaveMusic sends
     * them to the server exactly as they are.
     */
    private String selectThemeID = "";
    private String selectThemeMusicID = "";
    public boolean prePageNeedRefresh = false;

    public String event_id = "";
    /**
     * Set only by the broadcast receiver and null until one arrives; it is forwarded to
     * MoreMusicActivity as "select_data".
     */
    public ThemeContentMusicEntity themeContentMusicEntity;//其他page传来的选中的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData uses topBar. initData creates the
        // list and adapter that getData and the receiver later fill and refresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_theme_music);
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        initView();
        initData();
        addListener();
        getData();
        registerMusicBroadCast();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    /**
     * 注册主题音乐界面广播
     */
    LabelBroadcastReceiver labelBroadcastReceiver ;
    /**
     * The receiver listens for an action equal to this class's simple name, so a sender reaches it
     * by using that name as the action.
     */
    public void registerMusicBroadCast(){
          /*注册该界面广播*/
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh set to true are ignored.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    themeContentMusicEntity = intent.getParcelableExtra("data");
                    if (themeContentMusicEntity != null){
                        selectThemeID = themeContentMusicEntity.getTheme_id();
                        selectThemeMusicID = themeContentMusicEntity.getBackground_music_id();
                        had_choose_target.setText(themeContentMusicEntity.getMusicName());
                        // Example: a broadcast for theme "A" with isSelect true marks A selected
                        // and clears every other entry, including the more-music entry, whose
                        // theme id is never set. With isSelect false only A is cleared and the
                        // others keep their state.
                        for (ThemeMusicEntitty temp : list){
                            if (selectThemeID.equals(temp.getTheme_id())){
                                temp.setSelect(themeContentMusicEntity.isSelect());
                            }else if (!selectThemeID.equals(temp.getTheme_id()) && themeContentMusicEntity.isSelect()){
                                temp.setSelect(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        },this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AddThemeMusicActivity.class.getSimpleName());
        registerReceiver(labelBroadcastReceiver, filter);
    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        had_choose_target = (TextView) findViewById(R.id.had_choose_target);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    private void initData() {
        /* 获取Intent传入的参数 */
        Intent intent = getIntent();
        // The second target falls back to TARGET_TYPE, so by default the refresh broadcast goes to
        // the same type that was edited.
        NOW_OPERATION_STATUS = intent.getIntExtra(OPERATION_STATUS, 1);
        TARGET_TYPE = intent.getIntExtra(OPERATION_TARGET, 1);
        SENDBROADCASE_TARGET_TYPE = intent.getIntExtra(OPERATION_SECOND_TARGET,TARGET_TYPE);
        event_id = intent.getStringExtra("id");
        prePageNeedRefresh = intent.getBooleanExtra("need_refresh", false);
        topBar.setTitle("添加音乐");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onBackPressed();
            }

            @Override
            public void rightLayoutClick() {
               goSaveMusic();
            }
        });

        list = new ArrayList<>();

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // Two columns with 11dp spacing converted to pixels for the current screen.
        recycler.setGridLayout(2);
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(11.0F, this), true));
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Loading more ends at once because the whole list arrives in a single request.
                recycler.setPullLoadMoreCompleted();
            }
        });
        // Both pull directions are disabled, so the listener above has little to react to.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        adapter = new ThemeMusicListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the list directly, and the last index is the more-music
                // entry appended in getData.
                ThemeMusicEntitty themeMusicEntitty = list.get(position);
                if (themeMusicEntitty.isMoreOption()){
                    Intent intent = new Intent(AddThemeMusicActivity.this, MoreMusicActivity.class);
                    // The list is an ArrayList created in initData, so the cast holds; the
                    // more-music entry is passed along with the themes.
                    intent.putParcelableArrayListExtra("data", (ArrayList) list);
                    intent.putExtra("select_data",themeContentMusicEntity);
                    intent.putExtra(AddLabelActivity.OPERATION_TARGET,TARGET_TYPE);
                    intent.putExtra("id",event_id);
                    startActivity(intent);
                }else {
                    // Example: three entries with entry 1 selected. Tapping entry 2 clears entry 1
                    // and toggles entry 2 on, taking its default music id and name. Tapping entry
                    // 2 again toggles it off and resets both ids to empty.
                    for (int i =0 ; i<list.size(); i++){
                        if (i!=position){
                            list.get(i).setSelect(false);
                        }
                    }
                    themeMusicEntitty.setSelect(!themeMusicEntitty.isSelect());
                    if (themeMusicEntitty.isSelect()){
                        selectThemeID = themeMusicEntitty.getTheme_id();
                        selectThemeMusicID = themeMusicEntitty.getDefultMusicID();
                        had_choose_target.setText(StrUtil.getEmptyStr(themeMusicEntitty.getDefultMusicName()));
                    }else {
                        selectThemeID = "";
                        selectThemeMusicID = "";
                        had_choose_target.setText("");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recycler.setAdapter(adapter);

    }

    private void addListener() {
    }

    private void getData(){
        // Loading needs a logged-in user with an account id; otherwise only a toast is shown.
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            new MyRequest("http://www.app-server.example/appThemeMusic/selectThemeAndDefaultMusic", HttpMethod.POST, this)
                    .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("event_type", String.valueOf(TARGET_TYPE))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            // The list is replaced only when the server reports success; on
                            // failure the current entries stay.
                            if (jsonObject.getBoolean("result")) {
                                List<ThemeMusicEntitty> dataList = JSON.parseArray(jsonObject.getString("data"), ThemeMusicEntitty.class);
                                if (dataList != null && dataList.size() > 0){
                                    // If several themes come back marked as selected, the last one
                                    // in the array sets the ids and the label.
                                    for (ThemeMusicEntitty temp : dataList){
                                        if (temp.isSelect()){
                                            selectThemeID = temp.getTheme_id();
                                            selectThemeMusicID = temp.getSelectMusicID();
                                            had_choose_target.setText(StrUtil.getEmptyStr(temp.getSelectMusicName()));
                                        }
                                    }
                                }
                                list.clear();
                                if (dataList != null) {
                                    list.addAll(dataList);
                                }
                                // The more-music entry is appended even when the server returns no
                                // themes, so it is the only entry in that case.
                                ThemeMusicEntitty moreOption = new ThemeMusicEntitty();
                                moreOption.setMoreOption(true);
                                moreOption.setSubject_content("更多音乐");
                                list.add(moreOption);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs whether the request succeeds or fails, stopping the loading
                            // indicator.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        } else {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
        }
    }
    /**
     * 保存
     */
    public void goSaveMusic(){
        if (user!= null && !StrUtil.isEmpty(user.getSys_account_id())) {
            // Saving needs an event id; without one the request is not sent.
            if (StrUtil.isEmpty(event_id)){
                MyToast.makeText(this,"操作失败",Toast.LENGTH_SHORT);
                return ;
            }
            new MyRequest("http://www.app-server.example/appThemeMusic/saveThemeMusic", HttpMethod.POST, AddThemeMusicActivity.this)
                    .setNeedProgressDialog(true).setProgressMsg("保存中..")
                    .setOtherErrorShowMsg("保存失败")
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("event_type", String.valueOf(TARGET_TYPE))
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("background_music_id", selectThemeMusicID)
                    .addStringParameter("theme_id", selectThemeID)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            // The server message is shown before the result is checked, so it also
                            // appears when saving fails.
                            MyToast.makeText(AddThemeMusicActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            if (jsonObject.getBoolean("result")){
                                // For type 3, a cached "photo" intent replaces the normal
                                // close-and-refresh path, but only when the broadcast type equals
                                // the edited type.
                                if (TARGET_TYPE == 3) {

                                    IntermediateBond.getInstance().setContext(AddThemeMusicActivity.this);/* 设置上下文 */
                                    Object object = IntermediateBond.getInstance().getData("photo");
                                    if (object != null&& object instanceof Intent&&(TARGET_TYPE==SENDBROADCASE_TARGET_TYPE)){
                                        Intent transferIntent = (Intent)object;/* 获取要跳转的intent */
                                        if(transferIntent!=null){
                                            // Finishes the stacked activities, clears the tracking
                                            // map and the cached intent, then opens that intent.
                                            // The return skips the broadcast below.
                                            MyApplication.finishActivity();/* 结束栈内所有activity */
                                            MyApplication.mapNeedDestory.clear();// 清空
                                            IntermediateBond.getInstance().remove("photo");/*移除已缓存的跳转intent*/
                                            startActivity(transferIntent);/* 跳转到传递过来的intent */
                                            finish();
                                            return;
                                        }
                                    }
                                }
                                // Tells listeners of the second target type to refresh, then
                                // finishes every activity registered for destruction and clears
                                // the shared caches before closing this screen.
                                LabelBroadcastReceiver.sendBroadcast(SENDBROADCASE_TARGET_TYPE, AddThemeMusicActivity.this, true);
                                for (Map.Entry<String, Activity> entry : MyApplication.mapNeedDestory.entrySet()) {
                                    entry.getValue().finish();
                                }
                                MyApplication.mapNeedDestory.clear();// 清空
                                IntermediateBond.getInstance().removeMapData();// 清空缓存
                                AddThemeMusicActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Stops the loading indicator whether the save succeeds or fails.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        } else {
            MyToast.makeText(AddThemeMusicActivity.this, "请先登录", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate and unregisters the receiver registered there, so
        // it does not outlive the activity.
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
        if (labelBroadcastReceiver != null)unregisterReceiver(labelBroadcastReceiver);
    }
}
