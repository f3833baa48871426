/*
 * Shows another user's public profile: avatar, name, description, following and fan counts, a
 * follow toggle and five tabs of that user's content. jumpToTheActivity is the entry point and
 * refuses an empty user ID. initData builds a placeholder UserEntity that holds only the ID, so
 * the tab fragments can be created before any data arrives. getUserData then fetches the profile
 * and replaces personalUser, and setUserView redraws the header from it. goAttention sends a
 * follow or unfollow request, updates the fan count locally and broadcasts the new state.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.BaseFragementTableAdapter;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.AudioNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.HistoryMuseumNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.PhotoNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.StoryNavRecyclerViewFragment;
import com.example.kstxservice.ui.fragment.personalhomepage.VideoNavRecyclerViewFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户主页：资料、关注/取消关注，以及其公开的文章、相册、视频、音频、史馆
 */
public class PersonalHomePageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ImageView user_img;
    private TextView user_name;
    private TextView user_desc;
    private TextView attention_num;
    private TextView fans_num;
    private Button attention_btn;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * ID of the profile being viewed, read from the "userID" extra. It differs from getUserID(),
     * which supplies the viewer as sys_account_id and follower_id.
     */
    private String userID;
    /**
     * Starts as a placeholder that carries only the ID and is swapped for the server's UserEntity
     * in getUserData. goAttention edits its follow state and fan count.
     */
    private UserEntity personalUser;

    public static void jumpToTheActivity(Context context, String userID) {
        // An empty ID shows a toast and opens nothing.
        if (StrUtil.isEmpty(userID)) {
            MyToast.makeText(context, "用户数据有误", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        intent.putExtra("userID", userID);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_personal_home_page);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        user_name = (TextView) findViewById(R.id.user_name);
        user_desc = (TextView) findViewById(R.id.user_desc);
        attention_num = (TextView) findViewById(R.id.attention_num);
        fans_num = (TextView) findViewById(R.id.fans_num);
        attention_btn = (Button) findViewById(R.id.attention_btn);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        userID = getIntent().getStringExtra("userID");
        topBar.setTitle("个人主页");
        topBar.setRightTitleStr("评价");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The right button opens the evaluation list for the viewed user, passed under the
                // key "id".
                Intent intent = new Intent(getMyContext(), HistoryMuseumEvaluateListActivity.class);
                intent.putExtra("id", userID);
                myStartActivity(intent);
            }
        });
        personalUser = new UserEntity();
        personalUser.setSys_account_id(userID);
        // The follow button is hidden when there is no ID or the profile is the viewer's own. For
        // example, userID "12" with getUserID() "12" gives GONE.
        attention_btn.setVisibility(StrUtil.isEmpty(userID) || userID.equals(getUserID()) ? View.GONE : View.VISIBLE);
        // setTabs must run after personalUser is assigned, because each fragment is created with
        // it.
        setTabs();
    }

    private void setTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(StoryNavRecyclerViewFragment.newInstance(personalUser));
        fragments.add(PhotoNavRecyclerViewFragment.newInstance(personalUser));
        fragments.add(VideoNavRecyclerViewFragment.newInstance(personalUser));
        fragments.add(AudioNavRecyclerViewFragment.newInstance(personalUser));
        fragments.add(HistoryMuseumNavRecyclerViewFragment.newInstance(personalUser));
        // Titles are matched to fragments by position, so their order must follow the fragments
        // list: 文章, 相册, 视频, 音频, 史馆.
        viewPager.setAdapter(new BaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments,
                Arrays.asList("文章", "相册", "视频", "音频", "史馆")));
        // A limit equal to the fragment count, 5 here, keeps every tab page retained while
        // switching between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void addLisener() {
        attention_btn.setOnClickListener(this);
        attention_num.setOnClickListener(this);
        fans_num.setOnClickListener(this);
    }

    @Override
    protected void executeMoreMethod() {
        getUserData();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.attention_btn:
                if (!userIsNull(true)) {
                    // The viewer must be signed in. The request adds a follow unless isAttention
                    // is "1". Before getUserData returns, the placeholder has no isAttention, so a
                    // tap sends a follow.
                    goAttention(!"1".equals(personalUser.getIsAttention()));
                }
                break;
            case R.id.attention_num:
                intent = new Intent(getMyContext(), AttentionRecyListActivity.class);
                // Both lists receive the viewed user's ID, not the viewer's.
                intent.putExtra("userID", userID);
                intent.putExtra("ispublic", true);
                myStartActivity(intent);
                break;
            case R.id.fans_num:
                intent = new Intent(getMyContext(), FansRecyListActivity.class);
                intent.putExtra("userID", userID);
                myStartActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getUserData() {
        new MyRequest("http://www.app-server.example/appAttention/selectAccountAttentionMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("获取用户信息失败")
                .addStringParameter("account_id", userID)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        UserEntity user = json.getBooleanValue("result") ? JSON.parseObject(json.getString("data"), UserEntity.class) : null;
                        if (user == null) {
                            showToastShortTime("获取用户信息失败");
                            return;
                        }
                        // The viewed ID is set again on the parsed user, so it matches the
                        // placeholder it replaces.
                        user.setSys_account_id(userID);
                        personalUser = user;
                        setUserView();
                    }
                });
    }

    private void setUserView() {
        // The name falls back from nickname to username to "未知". The top bar uses the same name,
        // or "个人主页" when both are empty.
        String name = StrUtil.isEmpty(personalUser.getNickname()) ? personalUser.getUsername() : personalUser.getNickname();
        user_name.setText(StrUtil.isEmpty(name) ? "未知" : name);
        topBar.setTitle(StrUtil.isEmpty(name) ? "个人主页" : name);
        user_desc.setText(StrUtil.getEmptyStr(personalUser.getSys_desc()));
        attention_num.setText("关注 " + StrUtil.getZeroStr(personalUser.getAttention_number()));
        // The fan count comes from bean_number, the same field that goAttention adjusts.
        fans_num.setText("粉丝 " + StrUtil.getZeroStr(personalUser.getBean_number()));
        attention_btn.setText("1".equals(personalUser.getIsAttention()) ? "已关注" : "关注");
        GlideUtil.setImgCircle(user_img, getMyContext(), getQiNiuUrl(personalUser.getUser_img()), R.drawable.user_img);
    }

    private void goAttention(final boolean add) {
        new MyRequest(add ? "http://www.app-server.example/appAttention/insertUserAttention"
                : "http://www.app-server.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg(add ? "添加关注中.." : "取消关注中..")
                .setOtherErrorShowMsg(add ? "添加关注失败" : "取消关注失败")
                .addStringParameter("follower_id", getUserID())
                .addStringParameter("followed_id", userID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // The server message is toasted before result is checked, so it shows on
                        // both success and failure. On failure nothing else changes.
                        showToastShortTime(json.getString("message"));
                        if (!json.getBooleanValue("result")) {
                            return;
                        }
                        // Only a follow reads an entity from data. An unfollow, or a follow with
                        // no data, starts from an empty AttentionEntity, and the fields below are
                        // set in either case.
                        AttentionEntity entity = add ? JSON.parseObject(json.getString("data"), AttentionEntity.class) : null;
                        if (entity == null) {
                            entity = new AttentionEntity();
                        }
                        // On unfollow the follower ID is blanked and isAttention becomes "0".
                        entity.setFollower_id(add ? getUserID() : "");
                        entity.setFollowed_id(userID);
                        entity.setSys_account_id(userID);
                        entity.setIsAttention(add ? "1" : "0");
                        personalUser.setIsAttention(entity.getIsAttention());
                        // The fan count is adjusted locally without a refetch: "5" becomes 6 on
                        // follow or 4 on unfollow. A count that reads as 0 gives -1 on unfollow,
                        // which Math.max lifts to 0.
                        int fans = StrUtil.getZeroInt(personalUser.getBean_number()) + (add ? 1 : -1);
                        personalUser.setBean_number(String.valueOf(Math.max(fans, 0)));
                        setUserView();
                        // 通知其他列表同步关注状态
                        Intent intent = new Intent("attention_broadcast_intentfilter");
                        // The entity travels as the "data" extra, which putExtra accepts only for
                        // a Serializable or Parcelable type.
                        intent.putExtra("data", entity);
                        sendMyBroadCast(intent);
                        if (add) {
                            AttentionEntity.sendAttentionAdd(getMyContext(), entity);
                        } else {
                            AttentionEntity.sendCancelAttention(getMyContext(), entity);
                        }
                    }
                });
    }
}
