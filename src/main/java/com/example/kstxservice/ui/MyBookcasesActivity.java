/*
 * Shows the signed-in user's bookcase as a three-column grid with two pinned-header groups, the
 * user's own works and the books they collected. Both lists are fetched from the server in getData
 * and refilled in place, so the adapter, the group headers and the manage popup all see the same
 * list objects. A tap either opens the book's detail screen or, in selection mode, broadcasts the
 * chosen own work back and closes. Child screens that return the result code MYBOOKCASESACTIVITY
 * trigger a reload, and that same code is then passed on to this screen's caller when it closes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyBookcasesGroupedListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyBookcasesActivity extends AppCompatActivity {

    /**
     * Intent extra key that tells the next screen which group a book came from: "1" for own works
     * and "0" for collections, used by both BookDescActivity and MyBookcasesManagerActivity.
     */
    public static final String BOOKCASES_TYPE = "bookcases_type";

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler_mybookcases;
    private List<EbookcasesEntity> listMyBook;//我的作品
    private List<EbookcasesEntity> listCollect;//我的收藏
    /**
     * Always two entries in a fixed order: index 0 holds own works and index 1 holds collections.
     * The click handler depends on this order through groupPosition.
     */
    private List<GroupBean> groupBean;
    public FamilyLiteOrm mDatabase;
    /**
     * Selection mode comes from the launching intent's "isSelect" extra. In this mode a tap
     * returns a book instead of opening it.
     */
    private boolean isSelect;
    public UserEntity user;
    private MyBookcasesGroupedListAdapter myBookcasesGroupedListAdapter;
    /**
     * Set once any child screen reports a change. onFinish then passes the change on through
     * setResult.
     */
    private boolean needRefresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initDate, because initDate configures topBar and the recycler.
        // getData runs last, since its callback notifies the adapter that initBookcasesAdapter
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookcases);
        initView();
        initDate();
        addListener();
        getData();
        ScreenUtil.setFirstStatusBarBackground(this);

    }


    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler_mybookcases = (PullLoadMoreRecyclerView) findViewById(R.id.recycler_mybookcases);
    }

    private void initDate() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // The user may be null here if no account is stored. getData then shows a toast and closes
        // the screen.
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitle("我的书架");
        topBar.setRightTitleStr("管理");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                onFinish();
            }

            @Override
            public void rightLayoutClick() {
                showPopueWindow();
            }
        });
        listMyBook = new ArrayList<>();
        listCollect = new ArrayList<>();
        groupBean = new ArrayList<>();
        // Both headers start with a count of 0 because the lists are still empty. getData rebuilds
        // them with the real sizes.
        groupBean.add(new GroupBean("我的作品(" + listMyBook.size() + ")", "", listMyBook));
        groupBean.add(new GroupBean("我的收藏(" + listCollect.size() + ")", "", listCollect));
        initBookcasesAdapter();

    }

    @Override
    public void onBackPressed() {
        // Sets the refresh result before the default back handling closes the activity.
        onFinish();
        super.onBackPressed();
    }

    private void onFinish(){
        // The result is set only when something changed. Otherwise the caller gets the default
        // result and does not need to reload.
        if(needRefresh){
            setResult(Constants.MYBOOKCASESACTIVITY);
        }
        ScreenUtil.finishActivity(this, true);
    }


    private void initBookcasesAdapter() {
        // Three books per row. The group headers are pinned by the decoration below.
        recycler_mybookcases.setGridLayout(3);
        PinnedHeaderItemDecoration pinnedHeaderItemDecoration = new PinnedHeaderItemDecoration
                .Builder(1)
                .setDividerId(R.drawable.mybookcases_divider)
                .enableDivider(true)
                .disableHeaderClick(false)
                .create();
        recycler_mybookcases.addItemDecoration(pinnedHeaderItemDecoration);
        //设置顶部和底部的监听器
        recycler_mybookcases.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // There is no paging. A load-more gesture is ended at once, and push loading is
                // also turned off on the next line.
                recycler_mybookcases.setPullLoadMoreCompleted();
            }
        });
        recycler_mybookcases.setPushRefreshEnable(false);
        myBookcasesGroupedListAdapter = new MyBookcasesGroupedListAdapter(this, groupBean);

        myBookcasesGroupedListAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object tag) {
                // Reads the item from groupBean rather than from the adapter, so the group and
                // child indexes must match the order the adapter was given.
                Object object = groupBean.get(groupPosition).getChildren().get(childPosition);
                EbookcasesEntity ebookcasesEntity = null;
                if (object instanceof EbookcasesEntity) {
                    ebookcasesEntity = (EbookcasesEntity) object;
                }
                if (ebookcasesEntity == null) {
                    MyToast.makeText(MyBookcasesActivity.this, "未获取到书籍信息..", Toast.LENGTH_SHORT);
                    return;
                }
                // In selection mode only own works (group 0) can be picked. The broadcast uses the
                // entity's simple name as both the action and the extra key, so receivers must
                // register for that action.
                if (isSelect) {
                    if (groupPosition == 0) {
                        Intent intent = new Intent();
                        intent.setAction(EbookcasesEntity.getSimpleName());
                        intent.putExtra(EbookcasesEntity.getSimpleName(), ebookcasesEntity);
                        intent.putExtra("isSelect", isSelect);
                        sendBroadcast(intent);
                        MyBookcasesActivity.this.finish();
                    } else {
                        MyToast.makeText(MyBookcasesActivity.this, "无法设置收藏的书籍，请选择我的作品", Toast.LENGTH_SHORT);
                    }
                } else {
                    // A collected book whose ebook_status or shared_flg is "1" is not opened. The
                    // user is asked whether to drop it from the collection instead.
                    if (groupPosition == 1) {
                        if ("1".equals(ebookcasesEntity.getEbook_status())) {
                            showCancelCollect("该书已删除,是否取消收藏", ebookcasesEntity);
                            return;
                        } else if ("1".equals(ebookcasesEntity.getShared_flg())) {
                            showCancelCollect("该书已变为私密,是否取消收藏", ebookcasesEntity);
                            return;
                        }
                    }
                    Intent intent = new Intent(MyBookcasesActivity.this, BookDescActivity.class);
                    // Example: tapping the second book in group 1 sends BOOKCASES_TYPE "0" along
                    // with that entity. A result code of MYBOOKCASESACTIVITY from the detail
                    // screen then reloads this list in onActivityResult.
                    if (groupPosition == 0) {
                        intent.putExtra(BOOKCASES_TYPE, "1");
                    } else {
                        intent.putExtra(BOOKCASES_TYPE, "0");
                    }
                    intent.putExtra("data", ebookcasesEntity);
                    MyBookcasesActivity.this.startActivityForResult(intent, Constants.MYBOOKCASESACTIVITY);
                }
            }
        });
        recycler_mybookcases.setAdapter(myBookcasesGroupedListAdapter);

    }

    /**
     * Confirmation dialog. "是" closes the dialog and cancels the collection; "否" has no callback,
     * so it only dismisses.
     */
    private void showCancelCollect(String str, final EbookcasesEntity ebookcasesEntity) {
          ConnectSetDialog.showCustom(this, "温馨提示", str, "是",new DialogCallBackAbstract(){
            @Override
            public void onClick(AlertDialog alertDialog) {
                super.setCancelCallBack(alertDialog);
                cancelCollectEbook(ebookcasesEntity);
            }
        }, "否",null);
    }

    public void cancelCollectEbook(final EbookcasesEntity ebookcasesEntity) {
        // The request needs an account id, so an existing user without sys_account_id is treated
        // the same as no login.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        //取消收藏
        MyRequest request = new MyRequest("http://www.storyapp.example/appusercollect/cancelCollect", HttpMethod.POST, this);
        // Posts the book id as event_id together with status "2". The server's message is shown
        // either way, but the list is reloaded only when result is true.
        request
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("event_id", ebookcasesEntity.getEbook_id())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("status", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        MyToast.makeText(MyBookcasesActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        boolean resultBool = jsonObject.getBoolean("result");
                        if (resultBool) {
                            getData();
                        }
                    }

                });
    }

    private void addListener() {

    }

    public void getData() {
        // Without a stored user the screen cannot load anything, so it closes straight away
        // instead of showing an empty shelf.
        if (user == null) {
            MyToast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        MyRequest request = new MyRequest("http://www.storyapp.example/appuserbook/userbook", HttpMethod.POST, this);
        request.setNeedProgressDialog(false)
                .setOtherErrorShowMsg("书架信息获取失败")
                .setNeedProgressDialog(true)
                .addStringParameter("account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject object = JSON.parseObject(result);
                        boolean success = object.getBoolean("result");
                        if (success) {
                            // The "data" field is read as a string and parsed a second time, and
                            // it holds two arrays: userCreateBook and userCollectBook.
                            JSONObject data = JSON.parseObject(object.getString("data"));
                            List<EbookcasesEntity> myBooks = JSON.parseArray(data.getString("userCreateBook"), EbookcasesEntity.class);
                            List<EbookcasesEntity> collectBooks = JSON.parseArray(data.getString("userCollectBook"), EbookcasesEntity.class);
                            // The lists are cleared and refilled rather than replaced, because
                            // groupBean, the adapter and the popup's buttons all hold these same
                            // list instances.
                            listMyBook.clear();
                            listCollect.clear();
                            listMyBook.addAll(myBooks);
                            listCollect.addAll(collectBooks);
                            groupBean.clear();
                            // The headers are rebuilt so their counts match the new data. For
                            // example, 3 own works and 5 collections give "我的作品(3)" and "我的收藏(5)".
                            groupBean.add(new GroupBean("我的作品(" + listMyBook.size() + ")", "", listMyBook));
                            groupBean.add(new GroupBean("我的收藏(" + listCollect.size() + ")", "", listCollect));
                            myBookcasesGroupedListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull-to-refresh indicator
                        // always stops.
                        recycler_mybookcases.setPullLoadMoreCompleted();
                        recycler_mybookcases.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 创建和显示弹出框
     *
     */
    private void showPopueWindow() {
        View view = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        Button btn_weixin_pay = (Button) view.findViewById(R.id.weixin_pay);
        Button btn_integral = (Button) view.findViewById(R.id.integral);
        Button btn_copy = (Button) view.findViewById(R.id.notifacation);
        View line1 = view.findViewById(R.id.line1);
        View line2 = view.findViewById(R.id.line2);
        // The popup layout's buttons are given new roles here: weixin_pay cancels collections,
        // integral deletes own works, and notifacation copies the PC site address.
        btn_weixin_pay.setText("取消收藏");
        btn_integral.setText("删除作品");
        btn_weixin_pay.setTextColor(0xfff74545);
        btn_integral.setTextColor(0xfff74545);
        btn_integral.setVisibility(View.VISIBLE);

        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        btn_copy.setVisibility(View.VISIBLE);

        final Button btn_cancel = (Button) view.findViewById(R.id.btn_pop_cancel);

        //设置PopupWindow的宽高
        int width = getResources().getDisplayMetrics().widthPixels;
        // Full screen width and two thirds of the screen height. For example, a 1920-pixel-tall
        // screen gives a 1280-pixel popup.
        int height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //设置pop获取焦点
        popupWindow.setFocusable(true);


        //设置pop外部可触摸
        popupWindow.setOutsideTouchable(true);


        //为组件添加点击事件

        btn_weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager screen is opened only when there is something to manage, with type
                // "0" for collections. An empty list just shows a toast.
                if (listCollect!=null&&listCollect.size()>0){
                    startManagerActivity(listCollect,"0","取消收藏");
                }else{
                    MyToast.makeText(MyBookcasesActivity.this,"当前没有收藏的书籍",Toast.LENGTH_SHORT);
                }

                popupWindow.dismiss();
            }
        });
        btn_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check for own works, which are passed with type "1".
                if (listMyBook!=null&&listMyBook.size()>0){
                    startManagerActivity(listMyBook,"1","删除作品");
                }else{
                    MyToast.makeText(MyBookcasesActivity.this,"您当前没有作品",Toast.LENGTH_SHORT);
                }

                popupWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //设置pop关闭监听，用于恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after the window was dimmed to 0.5 just before the popup
                // was shown, whichever button or outside touch closed it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the site address on the clipboard so the user can add books from a PC.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("www.storyapp.example");
                MyToast.makeText(MyBookcasesActivity.this, "PC端链接已复制，您可以去PC端添加书籍。", Toast.LENGTH_SHORT);
                popupWindow.dismiss();
            }
        });
        // The window is dimmed before showAtLocation, and the dismiss listener above reverses it.
        // The popup sits at the bottom, 10 pixels up.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 10);

    }

    /**
     * The parameter shadows the listMyBook field. The cast to ArrayList works because both callers
     * pass the fields created as ArrayList in initDate.
     */
    private void startManagerActivity(List<EbookcasesEntity> listMyBook,String datatype,String title) {
        Intent intent = new Intent(this, MyBookcasesManagerActivity.class);
        intent.putExtra(BOOKCASES_TYPE, datatype);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) listMyBook);
        // Uses the same request code as the detail screen, so a change made in the manager is
        // handled by the same reload path.
        startActivityForResult(intent, Constants.MYBOOKCASESACTIVITY);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            // Closes the database opened in initDate. It is only null if initDate never ran.
            mDatabase.closeDB();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Any child screen returning
        // MYBOOKCASESACTIVITY marks the shelf as changed and reloads it.
        if(resultCode == Constants.MYBOOKCASESACTIVITY){
            needRefresh=true;
            getData();
        }
    }
}
