/*
 * Shows the user's storage space as a fixed five-row list (total, remaining, album, book and video
 * usage) and offers a bottom popup for buying more. initData opens User.db, loads the user, sets
 * up the top bar and fills the list with five placeholder rows that have no size text. getSpace
 * posts the account id and rebuilds the same five rows with the sizes the server returns; it runs
 * on every onResume. The top bar's right button opens showPopueWindow, whose buttons start
 * BuySapceActivity or IntegralExchangeSpaceActivity. Because getSpace runs in onResume, coming
 * back from either purchase screen reloads the figures.
 */
package com.example.kstxservice.ui;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.PersonalTitleListAdapter;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MySapceActivity extends BaseAppCompatActivity {

    private UserEntity user;

    private PersonalTitleListAdapter adapter;
    private List<PersonalListTitle> list;
    private ListView lv;
    private MyTopBar topBar;

    /**
     * Opened in initData and closed in onDestroy.
     */
    private FamilyLiteOrm mDatabase;

    @Override
    protected void setView() {
		setContentView(R.layout.activity_my_sapce);
	}

    @Override
    protected void addLisener() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initView() {
        lv = (ListView) findViewById(R.id.titleList);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitle("我的空间");
        topBar.setRightTitleStr("购买");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(MySapceActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                showPopueWindow();
            }
        });

        // Placeholder rows use the three-argument constructor, so the list shows the titles before
        // any sizes arrive.
        list = new ArrayList<PersonalListTitle>();

        PersonalListTitle title = new PersonalListTitle(R.drawable.space_save1, "总空间大小", R.drawable.btn_into_3x);
        PersonalListTitle title1 = new PersonalListTitle(R.drawable.space_save2, "剩余空间大小", R.drawable.btn_into_3x);
        PersonalListTitle title2 = new PersonalListTitle(R.drawable.space_save3, "相册使用空间", R.drawable.btn_into_3x);
        PersonalListTitle title3 = new PersonalListTitle(R.drawable.space_save4, "书籍使用空间", R.drawable.btn_into_3x);
        PersonalListTitle title4 = new PersonalListTitle(R.drawable.space_save5, "视频使用空间", R.drawable.btn_into_3x);


        list.add(title);
        list.add(title1);
        list.add(title2);
        list.add(title3);
        list.add(title4);
        adapter = new PersonalTitleListAdapter(list, this, 2);
        lv.setAdapter(adapter);

    }

    /**
     * 获取空间大小
     */
    public void getSpace() {

        // The account id is sent as it is stored; getSpace relies on user, list and adapter
        // already being set by initData.
        new MyRequest("http://www.service-host.example/appSpaceSize/spaceUserDetails", HttpMethod.POST, this).setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取中..")
                .addStringParameter("sys_account_id", user.getSys_account_id()).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                JSONObject object = JSON.parseObject(s);
                if (object.getBoolean("result")) {
                    JSONObject json = JSON.parseObject(object.getString("data"));
                    // The rows are rebuilt in the same order as the placeholders, so positions
                    // stay fixed: 0 gets totalSpaceSize, 1 userSize, 2 galarySize, 3 bookSize and
                    // 4 videoSize.
                    list.clear();
                    list.add(new PersonalListTitle(R.drawable.space_save1, "总空间大小", json.getString("totalSpaceSize"), R.drawable.btn_into_3x));
                    list.add(new PersonalListTitle(R.drawable.space_save2, "剩余空间大小", json.getString("userSize"), R.drawable.btn_into_3x));
                    list.add(new PersonalListTitle(R.drawable.space_save3, "相册使用空间", json.getString("galarySize"), R.drawable.btn_into_3x));
                    list.add(new PersonalListTitle(R.drawable.space_save4, "书籍使用空间", json.getString("bookSize"), R.drawable.btn_into_3x));
                    list.add(new PersonalListTitle(R.drawable.space_save5, "视频使用空间", json.getString("videoSize"), R.drawable.btn_into_3x));

                    adapter.notifyDataSetChanged();
                } else {
                    MyToast.makeText(MySapceActivity.this, "获取失败..", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure toast is shown before the base error handling runs.
                MyToast.makeText(MySapceActivity.this, "获取失败..", Toast.LENGTH_SHORT);
                super.onError(ex, isOnCallback);
            }

        });

    }


    /**
     * 弹出popuewindow
     */
    private void showPopueWindow() {

        View view = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        Button weixin_pay = (Button) view.findViewById(R.id.weixin_pay);
        Button integral = (Button) view.findViewById(R.id.integral);
        Button btn_pop_cancel = (Button) view.findViewById(R.id.btn_pop_cancel);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int mScreenWidth = dm.widthPixels;
        int mScreenHight = dm.heightPixels;

        // Full screen width and two thirds of the height: on a 1080×1920 screen the popup is 1080
        // by 1280 pixels (1920 * 2 / 3 in integer arithmetic).
        final PopupWindow popupWindow = new PopupWindow(view, mScreenWidth, mScreenHight * 2 / 3);
        popupWindow.setAnimationStyle(R.style.PopupAnimation); // 设置动画


        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部可触摸

        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信付款
                ScreenUtil.startActivity(MySapceActivity.this, BuySapceActivity.class, false, false);
                // Each choice closes the popup after starting its screen, which also triggers the
                // dismiss listener below.
                popupWindow.dismiss();

            }
        });
        integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //积分兑换
                ScreenUtil.startActivity(MySapceActivity.this, IntegralExchangeSpaceActivity.class, false, false);
                popupWindow.dismiss();

            }
        });
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Whatever closes the popup, this puts the window alpha back to 1, so the dimming set
        // below never stays on.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
        // 设置popupWindow让背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Dims the activity while the popup is open; the dismiss listener above undoes it.
        params.alpha = 0.5f; // 0.0-1.0
        getWindow().setAttributes(params);
        // Anchored to the bottom edge and raised 10 pixels from it.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 10);
    }

    @Override
    protected void onResume() {

        // Reloads the figures each time the screen becomes visible again, including the first
        // time.
        getSpace();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.my_photo_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed without doing anything; all other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the User.db handle opened in initData.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }

}
