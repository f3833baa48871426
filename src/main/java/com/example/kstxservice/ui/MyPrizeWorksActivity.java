/*
 * Shows the logged-in user's prize-winning works in a pull-to-refresh list and lets each row
 * either open its activity's details or fetch a prize claim code. The user is read from the local
 * User.db through FamilyLiteOrm. getData posts the account id and refills the single list the
 * adapter was built on. The adapter's two click listeners route a row tap to getActivityInfoData,
 * which opens ActitvityWorksActivity with the parsed ActivityEntity, and a code-button tap to
 * getCode, whose reply showCodeDialog displays. The database handle opened in initData is closed
 * in onDestroy.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyPrizeActivityWorksRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.PrizeWorksActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的获奖作品界面
 *
 */
public class MyPrizeWorksActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;


    private PullLoadMoreRecyclerView recycler;

    /**
     * This is the same object handed to the adapter, so getData changes it in place (clear, then
     * addAll); assigning a new list here would leave the adapter showing the old rows.
     */
    private List<PrizeWorksActivityEntity> list;
    private MyPrizeActivityWorksRecyclerListAdater adapter;
    public UserEntity user;
    /**
     * Opened in initData and closed in onDestroy; it is used only to read the stored user.
     */
    FamilyLiteOrm mDatabase;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_prize_works);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar.setTitle("我的获奖作品");
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // The user may be null when no account is stored, which is why getData and getCode check
        // it before every request.
        user = mDatabase.getUser(UserEntity.class);
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * 设置adapter等信息
     */
    private void setRecyclerViewAdapter() {
        // A grid with one column, so rows stack as a plain vertical list.
        recycler.setGridLayout(1);// 设置布局管理器
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

                // There is no paging, so a load-more event only ends the loading state straight
                // away.
                recycler.setPullLoadMoreCompleted();
            }
        });
        // Only pull-down refresh is offered; push-up loading is switched off.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new MyPrizeActivityWorksRecyclerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes list directly, which works because the adapter renders that
                // same list.
                PrizeWorksActivityEntity entity = list.get(position);
                // Rows without an activity id are ignored without any message.
                if (entity != null && !StrUtil.isEmpty(entity.getActivity_id())) {
                    getActivityInfoData(entity.getActivity_id());
                }
            }
        });
        adapter.setQueryCodeViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                PrizeWorksActivityEntity entity = list.get(position);
                getCode(entity);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 点击根据活动的id查询活动的详情
     *
     * @param activity_id
     */
    private void getActivityInfoData(String activity_id) {
        // Besides the id, limit and type are both sent as "0"; of the reply only
        // data.activityMessage is used.
        new MyRequest("http://www.service-host.example/appActivity/selectActivityMessage", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败").addStringParameter("activity_id", activity_id).addStringParameter("limit", "0").addStringParameter("type", "0").execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);
                // The data field holds JSON text, so it is parsed a second time before
                // activityMessage is read.
                if (object.getBoolean("result")) {
                    JSONObject json = JSON.parseObject(object.getString("data"));
                    ActivityEntity entity = JSON.parseObject(json.getString("activityMessage"), ActivityEntity.class);

                    // The detail screen opens only when the parsed entity carries an id; otherwise
                    // the tap has no visible effect.
                    if (entity != null && !StrUtil.isEmpty(entity.getActivity_id())) {
                        Intent intent = new Intent(MyPrizeWorksActivity.this, ActitvityWorksActivity.class);
                        intent.putExtra("data", entity);
                        intent.putExtra("isNeedRightnTitleNvigationButton", false);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void getData() {

        // Without a stored account id no request is sent, and a toast asks the user to log in.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }

        // The account id goes through RSAUtils.createRSAContent before it is sent.
        new MyRequest("http://www.service-host.example/appActivity/selectPrizeWorks", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(user.getSys_account_id())).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {

                JSONObject object = JSON.parseObject(s);
                if (object.getBoolean("result")) {
                    // On a false result this branch is skipped and the current rows stay as they
                    // were.
                    List<PrizeWorksActivityEntity> templist = JSON.parseArray(object.getString("data"), PrizeWorksActivityEntity.class);
                    list.clear();
                    list.addAll(templist);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the pull-refresh indicator always stops.
                recycler.setPullLoadMoreCompleted();
            }
        });

    }

    private void getCode(PrizeWorksActivityEntity entity) {

        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }

        // Only the activity id is checked; the other five fields are sent as they are.
        if(entity==null || StrUtil.isEmpty(entity.getActivity_id())){
            MyToast.makeText(this, "数据有误", Toast.LENGTH_SHORT);
            return;
        }
        // All six parameters go through RSAUtils.createRSAContent before they are sent.
        new MyRequest("http://www.service-host.example/appActivity/selectAcceptCode", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("获取领奖码中..").setOtherErrorShowMsg("获取领奖码失败..")

                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(user.getSys_account_id()))
                .addStringParameter("reward_id", RSAUtils.createRSAContent(entity.getReward_id()))
                .addStringParameter("event_id", RSAUtils.createRSAContent(entity.getEvent_id()))
                .addStringParameter("activity_id", RSAUtils.createRSAContent(entity.getActivity_id()))
                .addStringParameter("activity_account_id", RSAUtils.createRSAContent(entity.getActivity_account_id()))
                .addStringParameter("type", RSAUtils.createRSAContent(entity.getType()))
                .execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);

                if (object.getBoolean("result")) {

                    // A successful reply with empty data shows the server's message in a long
                    // toast instead of a dialog.
                    if(StrUtil.isEmpty(object.getString("data"))){
                        MyToast.makeText(MyPrizeWorksActivity.this, object.getString("message"), Toast.LENGTH_LONG);
                    }else{
                        JSONObject temp=JSON.parseObject(object.getString("data"));

                        // The claim code is read from accept_the_code inside the nested data
                        // object.
                        String code=temp.getString("accept_the_code");
                        showCodeDialog(code);

                    }



                } else {

                    MyToast.makeText(MyPrizeWorksActivity.this, object.getString("message"), Toast.LENGTH_SHORT);

                }

            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Also resets the pull-load state of the list when the request ends.
                recycler.setPullLoadMoreCompleted();

            }
        });

    }

    private void showCodeDialog(final String msg) {
        // The callback copies msg to the clipboard, shows a toast and then closes the dialog
        // through setCancelCallBack.
        ConnectSetDialog.showCustom(this, "温馨提示", "您当前的领奖码是：" + msg, "知道了", null, "复制", new DialogCallBackAbstract() {

            @Override
            public void onClick(AlertDialog dialog) {
                StrUtil.copyToClipboard(MyPrizeWorksActivity.this, null, msg);
                MyToast.makeText(MyPrizeWorksActivity.this, "领奖码已复制，快去粘贴使用吧。", Toast.LENGTH_SHORT);
                super.setCancelCallBack(dialog);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the User.db handle opened in initData.
        if (mDatabase!=null) {
            mDatabase.closeDB();
        }
    }
}
