/*
 * Lets the user trade points for storage space. It loads the available options with a GET request
 * and shows them as a selectable list. It then submits the chosen option's id together with the
 * locally stored user's account id in a POST. onCreate runs its steps in a fixed order: look up
 * the views, open the database and load the user, build the adapter, attach listeners, then fetch
 * the options. The database opened in initData stays open until onDestroy closes it.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.IntegralSpaceSignChooseListAdapter;
import com.example.kstxservice.entity.IntegralSpaceEntity;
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

public class IntegralExchangeSpaceActivity extends AppCompatActivity {
    private ListView lv ;
    private Button buy ;
    private MyTopBar topBar ;

    private FamilyLiteOrm mDatabase ;
    private UserEntity user ;

    private List<IntegralSpaceEntity> list ;
    private IntegralSpaceSignChooseListAdapter adapter ;
    private IntegralSpaceEntity selectEntity ;
    private int selectPosition = -1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange_space);
        // initData uses topBar and lv, so views must be looked up first.
        initView() ;
        initData() ;
        addListener() ;
        // The fetch fills the list created in initData, so it must come after it.
        getSpacePrice();
        ScreenUtil.setFirstStatusBarBackground(this);
    }


    private void addListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the highlighted row for drawing, while selectEntity keeps the
                // chosen object for the buy button; both are set on every tap.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                selectEntity = list.get(position) ;
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until an option is picked; until then the button only shows a
                // toast.
                if (selectEntity==null){
                    MyToast.makeText(IntegralExchangeSpaceActivity.this,"请先选择购买空间类型", Toast.LENGTH_SHORT);
                }else {
                    goToExchange() ;
                }
            }
        });
    }

    //空间兑换
    public void goToExchange(){
        MyRequest request = new MyRequest("http://www.service.example/appIntegarlSize/integarlExchange", HttpMethod.POST,this) ;
        request.setOtherErrorShowMsg("兑换失败..").setNeedProgressDialog(true).setProgressMsg("兑换中..")
                .addStringParameter("integarlId", selectEntity.getIntegarlId())
                .addStringParameter("sys_account_id", user.getSys_account_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response) ;
                // The server's message is shown as-is for both outcomes, since result is not
                // checked here.
                MyToast.makeText(IntegralExchangeSpaceActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows its own failure toast before passing the error on to the base callback.
                MyToast.makeText(IntegralExchangeSpaceActivity.this,"兑换失败..",Toast.LENGTH_SHORT);
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void initView() {
        lv = (ListView)findViewById(R.id.titleList);
        topBar = (MyTopBar)findViewById(R.id.topBar) ;
        buy = (Button)findViewById(R.id.buy) ;
    }


    private void initData() {
        // Opens the local user database; the same handle is closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // Loads the stored user whose account id the exchange request sends.
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitle("积分兑换");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(IntegralExchangeSpaceActivity.this,true);
            }

            @Override
            public void rightLayoutClick() {
                // The right button of the top bar switches to the screen for buying space.
                ScreenUtil.startActivity(IntegralExchangeSpaceActivity.this,BuySapceActivity.class,false,false);
            }
        });
        list = new ArrayList<>() ;
        adapter = new IntegralSpaceSignChooseListAdapter(list,this,2) ;
        lv.setAdapter(adapter);
    }


    public void getSpacePrice(){
        MyRequest request = new MyRequest("http://www.service.example/appIntegarlSize/selectIntegarl", HttpMethod.GET,this) ;
        request.setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true).setProgressMsg("获取中..");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject object = JSON.parseObject(response) ;
                // On success the whole list is replaced in place and the adapter told to redraw. A
                // false result keeps the old rows and shows a failure toast.
                if (object.getBoolean("result")){
                    List<IntegralSpaceEntity> list2 = JSON.parseArray(object.getString("data"),IntegralSpaceEntity.class) ;
                    list.clear();
                    list.addAll(list2) ;
                    adapter.notifyDataSetChanged();
                }else {
                    MyToast.makeText(IntegralExchangeSpaceActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToast.makeText(IntegralExchangeSpaceActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                super.onError(ex, isOnCallback);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_photo_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action; other items go to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Checked for null because initData may not have run if onCreate stopped early.
        if (mDatabase!=null){
            mDatabase.closeDB();
        }
    }
}
