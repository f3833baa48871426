/*
 * Shows the members of one family tree in a pull-to-refresh list that can be filtered by name, and
 * lets the user open, edit or delete a member. Members come either from the local member table or,
 * when the launching intent asks for a refresh, from the server, whose reply then replaces that
 * table. onCreate runs initView, initData and addListener in that order because each step uses
 * views or objects that the step before it set up. A delete, or a matching result from a launched
 * screen, leads back to getMemberList, which refills the shared list and reapplies the current
 * search text.
 */
package com.example.kstxservice.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.AbsListViewBaseAppCompatActivity;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyFamilyMemberListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

/**
 * <p>
 * 文件描述：成员列表查找界面<br>
 *
 */
public class MyFamilyMemberListActivity extends AbsListViewBaseAppCompatActivity implements PullToRefreshSwipeMenuListView.IXListViewListener, IOnSearchClickListener {
    /**
     * Full member list. getMemberList refills it in place, so it must be non-null before any fetch
     * returns.
     */
    public List<FamilyMember> list;
    public MyFamilyMemberListAdapter adapter;
    FamilyLiteOrm mDatabaseUser, mDatabaseFamilyMember;
    public UserEntity user;
    private boolean isFisrstLoad = true;
    /**
     * Last search keyword, kept so that a reload reapplies the same filter. An empty value means
     * no filter.
     */
    private String searchTitle = "";
    public String familyTreeId, familyCreaterId;
    public boolean isInFamily;
    public String star;
    private MyTopBar topBar;
    private SearchFragment searchFragment;
    /**
     * Reused buffer for filtered results, cleared on each non-empty search.
     */
    private List<FamilyMember> listSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_member_list);
        initView();
        initData();
        addListener();
        ScreenUtil.setFirstStatusBarBackground(this);
    }


    public void addListener() {
        searchFragment.setOnSearchClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(MyFamilyMemberListActivity.this, MemberRelationActivity.class);
                // The clicked position counts one row placed before the data rows, so position 1
                // maps to adapter item 0.
                intent.putExtra("memberId", ((FamilyMember) adapter.getItem(position - 1)).getMemberId());
                intent.putExtra("isinfamily", isInFamily);
                intent.putExtra("star", star);
                intent.putExtra("familyCreaterId", familyCreaterId);
                intent.putExtra("family_tree_id", familyTreeId);
                // The result comes back through onActivityResult, which refetches when the child
                // answers with this same code.
                startActivityForResult(intent, Constants.MYFAMILYMEMBERLISTACTIVITY);
            }
        });
    }

    public void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.member_list);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    public void OnSearchClick(String keyWord) {
        searchList(keyWord);
    }

    /**
     * Keeps members whose username contains the keyword as a case-sensitive substring. The
     * username is passed through getNullStr first so that contains is not called on null. An empty
     * keyword shows the full list again.
     */
    public void searchList(String keyWord) {
        searchTitle = keyWord;
        if (!StrUtil.isEmpty(keyWord)) {
            // With a null list and a non-empty keyword, nothing is rebuilt and the current adapter
            // stays.
            if (list != null) {
                listSearch.clear();
                for (int i = 0; i < list.size(); i++) {
                    FamilyMember m = list.get(i);
                    String username = StrUtil.getNullStr(m.getUsername());
                    if (username.contains(keyWord)) {
                        listSearch.add(m);
                    }
                }
                setAdapter(listSearch);
            }
        } else {
            setAdapter(list);
        }
    }

    public void initData() {
        searchFragment = SearchFragment.newInstance();
        listSearch = new ArrayList<>();
        Intent intent = getIntent();
        // These values come from the launching screen and are forwarded to the relation screen and
        // sent with requests.
        isInFamily = intent.getBooleanExtra("isinfamily", false);
        star = intent.getStringExtra("star");

        familyCreaterId = intent.getStringExtra("familyCreaterId");
        familyTreeId = intent.getStringExtra("family_tree_id");
        mDatabaseUser = new FamilyLiteOrm(this, "User.db");
        mDatabaseFamilyMember = new FamilyLiteOrm(this);
        // The user must be loaded before getMemberList runs, because the request reads its account
        // id.
        user = mDatabaseUser.getUser(UserEntity.class);
        // Created before any fetch so that the success callback can clear and refill it.
        list = new ArrayList<>();
        // need_refresh selects a server fetch. Otherwise the cached member table is shown at once.
        if (intent.getBooleanExtra("need_refresh", false)) {
            getMemberList();
        } else {
            list = mDatabaseFamilyMember.getObjectList(FamilyMember.class);
        }
        topBar.setTitle("成员列表");
        topBar.setRightTitleStr("搜索");

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // The flag is set after a successful delete, so the caller gets FAMILYTREEFRAGMENT
                // as its result and can tell the tree changed.
                if (MyApplication.FamilyTreeRefresh) {
                    setResult(Constants.FAMILYTREEFRAGMENT);
                }
                ScreenUtil.finishActivity(MyFamilyMemberListActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });
        setListViewPullRefreshProperty();
        // With need_refresh the list is still empty here and fills in once the fetch succeeds.
        setAdapter(list);
    }

    @Override
    public void onBackPressed() {
        if (MyApplication.FamilyTreeRefresh) {
            setResult(Constants.FAMILYTREEFRAGMENT);
        }
        ScreenUtil.finishActivity(MyFamilyMemberListActivity.this, true);
        super.onBackPressed();
    }

    /**
     * Runs the reload on the thread that created the activity. The message is only a trigger, and
     * its code 1 is never read.
     */
    Handler handlerDeleteRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getMemberList();
        }
    };

    /**
     * Sends the member id, its timeline id, the tree creator, star and the tree id. On a true
     * result it marks the tree as changed and reloads the list. The server message is shown in
     * either case.
     */
    public void deleteSelectMember(FamilyMember member) {
        MyRequest myRequest = new MyRequest("http://www.api-host.example/appfamilyuser/deleteMember", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setProgressMsg("删除成员中..").setOtherErrorShowMsg("删除失败").addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("memberId", member.getMemberId()).addStringParameter("info_timeline_id", member.getInfo_timeline_id())
                .addStringParameter("account_id", familyCreaterId).addStringParameter("star", star).addStringParameter("family_tree_id", familyTreeId)
        .execute(new InternetCallBack<String>() {
             public void onSuccess(String result) {

                 com.alibaba.fastjson.JSONObject mResultObj = com.alibaba.fastjson.JSON.parseObject(result);
                 if(mResultObj.getBoolean("result"))
                 {
                     MyApplication.FamilyTreeRefresh = true;
                     handlerDeleteRefresh.sendEmptyMessage(1);
                 }
                 MyToast.makeText(MyFamilyMemberListActivity.this, mResultObj.getString("message"), Toast.LENGTH_SHORT);
             }
         });
    }

    public void setAdapter(List<FamilyMember> list) {
        // A new adapter is built on each call and wired to the delete and edit callbacks.
        adapter = new MyFamilyMemberListAdapter(this, list, user, isInFamily);
        adapter.setMyFamilyTreeItemI(new MyFamilyMemberListI() {
            @Override
            public void deleteMember(final FamilyMember familyMember, int position) {
                // The delete request only starts after the user confirms in this dialog.
                ConnectSetDialog.showCustom(MyFamilyMemberListActivity.this, "温馨提示", "是否确认删除？","确定", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        deleteSelectMember(familyMember);
                        super.setCancelCallBack(dialog);
                    }
                },"取消",null);
            }
            @Override
            public void editMember(FamilyMember member, int position) {
                Intent intent = new Intent(MyFamilyMemberListActivity.this, MemberInfoActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("member", member);
                intent.putExtra("member_edit", true);
                intent.putExtras(mBundle);
                // Request code 10. onActivityResult checks only the result code, so the edit
                // screen must answer with 10 to trigger a reload.
                startActivityForResult(intent, 10);
            }
        });
        mListView.setAdapter(adapter);
    }

    public void getMemberList() {
        isFisrstLoad = false;
        MyRequest myRequest = new MyRequest("http://www.api-host.example/appFamilyTree/getFamilyTree", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取家谱成员信息失败").setProgressMsg("正在获取家谱成员信息")
                .addStringParameter("family_tree_id", familyTreeId).addStringParameter("account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        if (json.getBooleanValue("result")) {
                            // The data field is parsed as an array of FamilyMember. A null parse
                            // leaves both the list and the cache untouched.
                            List<FamilyMember> list = JSON.parseArray(json.getString("data"), FamilyMember.class);
                            if (list != null) {
                                // The whole table is replaced. An empty server list therefore
                                // clears the cache, and nothing is saved.
                                mDatabaseFamilyMember.deleteTable();
                                if (list.size() > 0) mDatabaseFamilyMember.save(list);
                                // The list is refilled in place rather than reassigned. The stored
                                // keyword is then applied, so an active filter survives reloads.
                                MyFamilyMemberListActivity.this.list.clear();
                                MyFamilyMemberListActivity.this.list.addAll(list);
                                searchList(searchTitle);
                                // Restores the scroll offset kept in the inherited index and top
                                // fields.
                                setScrolledPosition();
                            }
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends both pull animations when the request finishes.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both database helpers opened in initData.
        if (mDatabaseFamilyMember != null) {
            mDatabaseFamilyMember.closeDB();
        }
        if (mDatabaseUser != null) {
            mDatabaseUser.closeDB();
        }
    }

    /**
     * Used only to delay onRefresh.
     */
    private Handler handler = new Handler();


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setScrolledPosition() {
        if (mListView != null) {
            mListView.setSelectionFromTop(index, top);
        }
    }

    /**
     * Nothing is paged here, because the whole member list arrives in one getMemberList request.
     */
    @Override
    public void onLoadMore() {

    }

    private void setListViewPullRefreshProperty() {
        mListView.addFooterView(new View(this));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Registers this activity as listener, so pulls on the list call onRefresh and onLoadMore.
        mListView.setXListViewListener(this);
        mListView.setMFooterViewHide();
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before showing the stored refresh time and starting the reload.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTimeByClassName(getApplicationContext(), getClass().getSimpleName()));
                onLoad();
            }
        }, 500);
    }

    private void onLoad() {
        // Shows the previous refresh time and starts the fetch. It then saves the current time,
        // formatted as month-day hour:minute, under this class's simple name and shows that time.
        // Because the fetch is asynchronous, the saved time marks when the request started, not
        // when it ended.
        mListView.setRefreshTime(RefreshTime.getRefreshTimeByClassName(getApplicationContext(), getClass().getSimpleName()));

        getMemberList();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.getDefault());
        RefreshTime.setRefreshTimeByClassName(getApplicationContext(),
                format.format(new Date()), getClass().getSimpleName());
        mListView.setRefreshTime(RefreshTime.getRefreshTimeByClassName(getApplicationContext(), getClass().getSimpleName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code. A result of 10 or
        // MYFAMILYMEMBERLISTACTIVITY triggers a reload.
        if (resultCode == 10 || resultCode == Constants.MYFAMILYMEMBERLISTACTIVITY) {
            getMemberList();
        }
    }

}
