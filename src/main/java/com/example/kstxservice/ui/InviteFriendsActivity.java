/*
 * Builds the invite-friends screen for the user stored in the local "User.db" database. onCreate
 * runs a fixed order: initView binds the widgets, then initDate loads the user and wires the empty
 * list to its adapter, then addLisener and getRankDate both read that user, and setCombatHeight
 * sizes the header from the screen size. getRankDate posts the account id and fills three things
 * from one response: the shared ranking list, the two friend-count fields and the title. The
 * first-level and second-level click listeners read those count fields when clicked, so they show
 * 0 until a successful response arrives.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.RankListAdapter;
import com.example.kstxservice.entity.RankUserRegisterEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class InviteFriendsActivity extends AppCompatActivity{

    /**
     * Labels showing the first-level and second-level friend counts, always written through
     * setRankTextView as "N位".
     */
    private TextView first_rank_frends,second_rank_frends;
    /**
     * Backing list for the ranking ListView; getRankDate refills this same instance in place and
     * then notifies the adapter.
     */
    private List<RankUserRegisterEntity> list;
    private ListView rank_ist;
    private RankListAdapter adapter;
    private Button copy_link_bt,create_invite_card;
    private MyTopBar topBar;
    private RelativeLayout my_combat_gains_rl,my_first_rank,my_second_rank;
    private ImageView user_img, user_right_img, cloud_left_img,middle_img,cloud_right_img;
    private FamilyLiteOrm mDatabase;
    private UserEntity user;

    /**
     * Counts from the last successful response; the detail-screen titles read them at click time
     * and they remain 0 before any success.
     */
    private int firstRankFriends = 0;
    private int secondRankFriends = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // initView must come first because initDate calls setTitle on topBar and sets the adapter
        // on rank_ist; initDate must precede addLisener and getRankDate because both read user.
        initView();
        initDate();
        addLisener();
        getRankDate();
        setCombatHeight();
        ScreenUtil.setFirstStatusBarBackground(this);
    }
    /**
     * Sizes the header and its decorations in pixels relative to MyApplication's screen size,
     * multiplying before dividing so integer division keeps precision, e.g. a screenHeight of 2000
     * gives 2000 * 29 / 100 = 580 px.
     */
    private void setCombatHeight(){
        ViewGroup.LayoutParams layoutParams = my_combat_gains_rl.getLayoutParams();
        layoutParams.height = MyApplication.screenHeight * 29 /100;
        my_combat_gains_rl.setLayoutParams(layoutParams);
        my_combat_gains_rl.setGravity(Gravity.CENTER_HORIZONTAL);

        ViewGroup.LayoutParams layoutParams1 = user_img.getLayoutParams();
        // The two user icons get a fixed 20x17 dp size, converted to pixels for the current
        // density.
        layoutParams1.width = ScreenUtil.dp2px(20.0F,this);
        layoutParams1.height = ScreenUtil.dp2px(17.0F,this);
        user_img.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = user_right_img.getLayoutParams();
        layoutParams2.width = ScreenUtil.dp2px(20.0F,this);
        layoutParams2.height = ScreenUtil.dp2px(17.0F,this);
        user_right_img.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = cloud_left_img.getLayoutParams();
        // The cloud and middle images scale with the screen, e.g. a screenWidth of 1080 gives a
        // left cloud 378 px wide and a middle image 151 px wide.
        layoutParams3.width = MyApplication.screenWidth * 35 / 100;
        layoutParams3.height = MyApplication.screenHeight * 4 / 100;
        cloud_left_img.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = middle_img.getLayoutParams();
        layoutParams4.width = MyApplication.screenWidth * 14 / 100;
        layoutParams4.height = MyApplication.screenHeight * 6 / 100;
        middle_img.setLayoutParams(layoutParams4);

        ViewGroup.LayoutParams layoutParams5 = cloud_right_img.getLayoutParams();
        layoutParams5.width = MyApplication.screenWidth * 30 / 100;
        layoutParams5.height = MyApplication.screenHeight * 3 /100;
        cloud_right_img.setLayoutParams(layoutParams5);

    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        first_rank_frends = (TextView) findViewById(R.id.first_rank_frends);
        second_rank_frends = (TextView) findViewById(R.id.second_rank_frends);
        rank_ist = (ListView) findViewById(R.id.rank_ist);
        copy_link_bt = (Button) findViewById(R.id.copy_link_bt);
        create_invite_card = (Button) findViewById(R.id.create_invite_card);
        my_combat_gains_rl = (RelativeLayout) findViewById(R.id.my_combat_gains_rl);
        my_first_rank = (RelativeLayout) findViewById(R.id.my_first_rank);
        my_second_rank = (RelativeLayout) findViewById(R.id.my_second_rank);
        user_img = (ImageView) findViewById(R.id.user_img);
        user_right_img = (ImageView) findViewById(R.id.user_right_img);
        cloud_left_img = (ImageView) findViewById(R.id.cloud_left_img);
        middle_img = (ImageView) findViewById(R.id.middle_img);
        cloud_right_img = (ImageView)findViewById(R.id.cloud_right_img);

    }

    public void initDate() {
        // Opens the database that onDestroy closes; user is read from it once and reused by every
        // request and click below.
        mDatabase = new FamilyLiteOrm(this,"User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitle("邀请好友");
        topBar.setRightTitleStr("奖励规则");
        // Left arrow finishes the screen; the right title opens the reward-rules story.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(InviteFriendsActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                goToHelpWord();
            }
        });
        // The adapter is created over the empty list, so the ListView shows nothing until
        // getRankDate's response arrives.
        list = new ArrayList<RankUserRegisterEntity>();
        adapter = new RankListAdapter(list,this);
        rank_ist.setAdapter(adapter);
    }

    private void goToHelpWord() {
        // Reuses StoryDetailActivity with a fixed story id and title to display the rules text.
        Intent intent = new Intent(this,StoryDetailActivity.class);
        intent.putExtra("story_id","10172");
        intent.putExtra("title","奖励规则");
        startActivity(intent);
    }

    public void addLisener(){
        copy_link_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account id is passed through RSAUtils.createRSAContent before being appended
                // as the sys_account_id query value of the copied link.
                StrUtil.copyToClipboard(InviteFriendsActivity.this,null,"http://www.app-service.example/appInvite/InviteMemberRegister?sys_account_id="+ RSAUtils.createRSAContent(user.getSys_account_id()));
            }
        });
        create_invite_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteFriendsActivity.this,InviteFriendCardActivity.class));
            }
        });
        my_first_rank.setOnClickListener(new View.OnClickListener() {//一级好友详情
            @Override
            public void onClick(View v) {
                // The title embeds the current count, e.g. firstRankFriends = 3 gives "一级好友3位";
                // rank is passed as the string "1".
                Intent intent = new Intent(InviteFriendsActivity.this,InviteFriendDetailActivity.class);
                intent.putExtra("title","一级好友"+firstRankFriends+"位");
                intent.putExtra("user",user.getSys_account_id());
                intent.putExtra("rank","1");
                startActivity(intent);
            }
        });
        my_second_rank.setOnClickListener(new View.OnClickListener() {//二级好友详情
            @Override
            public void onClick(View v) {
                // Same as the first-level handler, but with secondRankFriends and rank "2".
                Intent intent = new Intent(InviteFriendsActivity.this,InviteFriendDetailActivity.class);
                intent.putExtra("title","二级好友"+secondRankFriends+"位");
                intent.putExtra("user",user.getSys_account_id());
                intent.putExtra("rank","2");
                startActivity(intent);
            }
        });
    }

    /**
     * 获取排行榜数据
     */
    public void getRankDate() {
        // MyRequest shows a progress dialog during the call and uses the given message for other
        // errors; the only parameter is the account id.
        MyRequest request = new MyRequest("http://www.app-service.example/appIntegarl/selectIntegarlSort", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取数据..")
                .setOtherErrorShowMsg("获取好友排行榜数据失败")
                .addStringParameter("sys_account_id", user.getSys_account_id());  //我的user_id
           request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = JSON.parseObject(result);
                // The "result" flag decides between filling the screen and resetting the counters
                // to 0.
                boolean isOK = object.getBoolean("result");
                if(isOK){
                    // "data" is read as a string and parsed again; its "pdResult" field is parsed
                    // as an array of RankUserRegisterEntity.
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    String rankListJson = data.getString("pdResult");
                    List<RankUserRegisterEntity> rankList = JSON.parseArray(rankListJson, RankUserRegisterEntity.class);
                    // Rows are replaced only when the array is non-empty; an empty or missing
                    // array keeps any earlier rows and only shows a toast.
                    if(rankList !=null && rankList.size() > 0) {
                        list.clear();
                        list.addAll(rankList);
                        adapter.notifyDataSetChanged();
                    }else{
                        MyToast.makeText(InviteFriendsActivity.this,"暂无数据", 9);
                    }
                    // fastjson's getIntValue yields 0 for a missing key, so the counts fall back
                    // to 0.
                    firstRankFriends = data.getIntValue("oneInvite");
                    secondRankFriends = data.getIntValue("twoInvite");

                    // The labels use the raw string values, which setRankTextView turns into "0位"
                    // when they are empty.
                    setRankTextView(first_rank_frends,data.getString("oneInvite"));
                    setRankTextView(second_rank_frends,data.getString("twoInvite"));
                    // After a successful load, the title changes from the screen name to the
                    // user's rank from the response.
                    topBar.setTitle("我的排名:"+data.getString("rank"));
                }else{
                    // On a false flag only the labels show 0; firstRankFriends and
                    // secondRankFriends keep their previous values.
                    setRankTextView(first_rank_frends,"0");
                    setRankTextView(second_rank_frends,"0");
                    MyToast.makeText(InviteFriendsActivity.this,"获取失败", 9);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A transport or parse error resets the labels in the same way as a false result
                // flag.
                setRankTextView(first_rank_frends,"0");
                setRankTextView(second_rank_frends,"0");
                MyToast.makeText(InviteFriendsActivity.this,"获取失败", 9);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Normalises an empty count to "0" and appends the unit, e.g. "5" becomes "5位" and an empty
     * value becomes "0位".
     */
    public void setRankTextView(TextView textView,String str){
        if(StrUtil.isEmpty(str)){
            str = "0";
        }
        textView.setText(str+"位");
    }
    @Override
    protected void onDestroy() {
        // Releases the database opened in initDate.
        super.onDestroy();
        if(mDatabase !=null)
            mDatabase.closeDB();
    }
}
