/*
 * Hosts tabbed theme-music lists in a ViewPager and returns the user's pick to the screen that
 * adds theme music. initData builds the tab list, a local "我的音乐" tab followed by themes passed in
 * the intent, so it must run before setTableLayout. Fragments write the chosen track into the
 * static selectMusicEntity. The confirm button broadcasts that choice under an action named after
 * AddThemeMusicActivity. The event id and target type read from the intent are also static and are
 * passed to the pager adapter.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.example.kstxservice.adapter.MoreMusicViewPagerFragmentAdapter;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多音乐
 */
public class MoreMusicActivity extends AppCompatActivity {
    public UserEntity user;//用户实体类
    public FamilyLiteOrm mDateBase;
    private MyTopBar topBar;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MoreMusicViewPagerFragmentAdapter adapter;
    private List<ThemeMusicEntitty> listTheme;

    /**
     * Static and written by the fragments; it is cleared in onCreate so that a pick from an
     * earlier visit is not reused.
     */
    public static ThemeContentMusicEntity selectMusicEntity;
    public static String OPERATION_TARGET = "operation_target";
    public static int TARGET_TYPE = 1;
    public static String event_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMusicEntity = null;
        setContentView(R.layout.content_more_music);
        // Opens the local user database to read the stored user; it is closed in onDestroy.
        mDateBase = new FamilyLiteOrm(MoreMusicActivity.this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        initView();
        initData();
        setTableLayout();
        addListener();
        getData();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        topBar.setTitle("更多音乐");
        topBar.setRightTitleStr("确定");

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                finish();
            }

            @Override
            public void rightLayoutClick() {
                // Broadcasts only when something has been picked, and closes the screen in either
                // case.
                if (selectMusicEntity != null) {
                    sendSelectThemeMusic(selectMusicEntity);
                }
                finish();
            }
        });
    }

    /**
     * need_refresh is always sent, but data is attached only while the entity is selected, so a
     * track that was toggled off sends a refresh with no data.
     */
    public void sendSelectThemeMusic(ThemeContentMusicEntity themeMusicEntitty) {
        Intent intent = new Intent();
        intent.setAction(AddThemeMusicActivity.class.getSimpleName());
        intent.putExtra("need_refresh", true);
        if (themeMusicEntitty.isSelect()) {
            intent.putExtra("data", themeMusicEntitty);
        }
        MoreMusicActivity.this.sendBroadcast(intent);
    }

    public void setTableLayout() {
        //新建一个适配器
        adapter = new MoreMusicViewPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), user, listTheme, event_id, TARGET_TYPE);
        //给ViewPager添加适配器
        viewPager.setAdapter(adapter);
        //保留全部页卡
        viewPager.setOffscreenPageLimit(listTheme.size());

        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);

        // Opens on the first incoming theme, not on "我的音乐", whenever at least one theme was
        // passed.
        if (listTheme != null && listTheme.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    private void initData() {
        listTheme = new ArrayList<>();
        ThemeMusicEntitty musicEntitty = new ThemeMusicEntitty();
        musicEntitty.setSubject_content("我的音乐");
        listTheme.add(musicEntitty);

        Intent intent = getIntent();
        List data = intent.getParcelableArrayListExtra("data");
        event_id = intent.getStringExtra("id");
        // Defaults to 1 when the caller did not supply a target type.
        TARGET_TYPE = intent.getIntExtra(OPERATION_TARGET, 1);
        if (data != null && data.size() > 0) {
            // The last incoming element is dropped before appending, e.g. 4 incoming themes give 3
            // theme tabs plus "我的音乐".
            data.remove(data.size() - 1);
            listTheme.addAll(data);
        }
    }

    private void addListener() {

    }

    private void getData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
    }
}
