/*
 * Hosts the tabbed pages for adding a relative to a selected family member. onCreate reads the
 * member from the intent and the stored user. It then posts the member's id and sex to fetch that
 * member's parent and child relations. Only a successful reply creates the pager adapter, through
 * a Handler message, so memberRelation is set before any page is built. A failed reply or a
 * network error shows a toast and closes the screen. The static instance and the public fields
 * expose this state to other classes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.memberrelationinfo.AddFamilyMemberViewpagerAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.MemberRelationInfoEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import org.xutils.http.HttpMethod;

/**
 * 添加家族成员界面
 */
public class AddFamilyMemberActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance is not wiped.
     */
    public static AddFamilyMemberActivity instance;

    private MyTopBar topBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AddFamilyMemberViewpagerAdapter adapter;

    /**
     * Replaced by an empty FamilyMember when the member extra is absent, so the request still has
     * an object to read id and sex from.
     */
    public FamilyMember familyMember;//选中的成员信息：提供了ID、sex
    public MemberRelationInfoEntity memberRelation;//成员的父母和子女信息

    private FamilyLiteOrm mDataBaseUser;
    public UserEntity user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        instance = this;
        initView();
        initBaseData();
        // Must run after initBaseData, because the request reads familyMember.
        getMemberRelation();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
    }

    public void initBaseData() {
        topBar.setTitle("添加亲人");
        familyMember = getIntent().getParcelableExtra("member");

        if(familyMember==null){
            familyMember=new FamilyMember();
        }

        //实例化数据库
        mDataBaseUser =new FamilyLiteOrm(this,"User.db");
        user =mDataBaseUser.getUser(UserEntity.class);
        if(user==null){
            // Readers always get a UserEntity, empty when nothing is stored.
            user=new UserEntity();
        }

    }

    /**
     * 初始化适配器
     */
    public void initAdater() {
        adapter = new AddFamilyMemberViewpagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 取得成员关系后初始化适配器
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            initAdater();
        }
    };


    //获取选中成员的父母子女等关系信息
    private void getMemberRelation() {
        MyRequest request = null;
        request = new MyRequest("http://www.app-service.example/appFamilyMember/getFamilyMember", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("获取成员家族关系中..")
                .addStringParameter("self_id", familyMember.getMemberId())
                .addStringParameter("memberSex", familyMember.getSex())
                ;
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject obj = JSON.parseObject(json);
                if (obj.getBoolean("result")) {
                    MemberRelationInfoEntity data = JSON.parseObject(obj.getString("data"), MemberRelationInfoEntity.class);
                    if (data != null) {
                        memberRelation = data;
                    } else {
                        // A null entity becomes an empty one, so pages never see a null
                        // memberRelation after success.
                        memberRelation = new MemberRelationInfoEntity();
                    }
                    // This is the only path that creates the adapter. When the fetch fails, no
                    // pages are ever shown.
                    handler.sendEmptyMessage(0);
                } else {
                    MyToast.makeText(AddFamilyMemberActivity.this, "获取家族关系失败，无法添加成员", Toast.LENGTH_SHORT);
                    finish();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToast.makeText(AddFamilyMemberActivity.this, "获取家族关系失败，无法添加成员", Toast.LENGTH_SHORT);
                // Network errors end the screen just like a false result does.
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        //数据库事件
        if(mDataBaseUser !=null){
            mDataBaseUser.closeDB();
        }
        if (instance == this) {
            instance = null;
        }
        // Calling finish here only marks the activity as finishing while it is already being
        // destroyed.
        finish();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
