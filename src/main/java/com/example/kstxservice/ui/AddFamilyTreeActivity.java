/*
 * Shows the add-family-tree screen as tabs backed by a fragment pager adapter. onCreate loads the
 * stored user, or an empty UserEntity when none is saved, and then wires the pager to the tab
 * layout. The static instance lets other classes reach the live screen.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.kstxservice.adapter.memberrelationinfo.AddFamilyTreePagerFragmentAdapter;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;

/**
 * 添加家谱界面
 */
public class AddFamilyTreeActivity extends AppCompatActivity {

    /**
     * Cleared in onDestroy only while it still refers to this activity, so a newer instance stays
     * reachable.
     */
    public static AddFamilyTreeActivity instance;

    private MyTopBar topBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AddFamilyTreePagerFragmentAdapter adapter;

    private FamilyLiteOrm mDataBaseUser;
    public UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_tree);
        instance = this;
        initView();
        initDate();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    public void initDate() {
        //数据库事件
        mDataBaseUser = new FamilyLiteOrm(this, "User.db");
        user = mDataBaseUser.getUser(UserEntity.class);
        if (user == null) {
            user = new UserEntity();
        }

        topBar.setTitle("添加家谱");
        // The adapter gets the application context, not this activity.
        adapter = new AddFamilyTreePagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //数据库事件
        if (mDataBaseUser != null) {
            // Closes the database opened in initDate.
            mDataBaseUser.closeDB();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
