/*
 * Shows a list of point records for the stored user, in a mode chosen by the "type" intent extra:
 * "total_integral" fetches one record list and marks rows with "+", and "use_integral" fetches
 * another and marks rows with "-". onCreate must call initView before initData, because initData
 * sets the title on the top bar and attaches the adapter to the list view that initView looks up.
 * initData also reads the type and loads the user before either request runs. Both requests post
 * the user's account id, replace the contents of the shared list with the parsed records and
 * notify the adapter. Any other type leaves the symbol empty and sends no request.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.IntegralDetailRecordListAdapter;
import com.example.kstxservice.entity.IntegralDetailRecordEntity;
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

public class IntegralSubpageActivity extends AppCompatActivity {


    private ListView lv;

    private MyTopBar topBar;
    /**
     * Rows shown by the adapter; both requests clear and refill this same instance instead of
     * replacing it, and then notify the adapter that was built with it.
     */
    private List<IntegralDetailRecordEntity> list;
    private IntegralDetailRecordListAdapter adapter;
    /**
     * Opened in initData and closed in onDestroy; the null check there covers the case where the
     * activity is destroyed before initData ran.
     */
    private FamilyLiteOrm mDatabase;
    private UserEntity user;

    /**
     * Starts empty but is overwritten by the "type" extra, which may be null; the literal-first
     * equals calls below still work when it is null.
     */
    private String type="";
    private String symbol="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_subpage);
        initView();
        initData();
        addListener();
        ScreenUtil.setFirstStatusBarBackground(this);
        // The request is chosen only after initData, because the choice depends on type and the
        // request reads the account id from user.
        if("total_integral".equals(type))
       getTotalIntegral();
        if("use_integral".equals(type))
            getUseIntegral();
    }

    private void addListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initView() {
        lv = (ListView)findViewById(R.id.titleList);
        topBar = (MyTopBar)findViewById(R.id.topBar);
    }

    private void initData() {
        type =getIntent().getStringExtra("type");
        mDatabase = new FamilyLiteOrm(IntegralSubpageActivity.this, "User.db");
        user=mDatabase.getUser(UserEntity.class);
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(IntegralSubpageActivity.this,true);
            }

            @Override
            public void rightLayoutClick() {
                ScreenUtil.startActivity(IntegralSubpageActivity.this,BuySapceActivity.class,false,false);
            }
        });

        list = new ArrayList<>();

        // Example: type "use_integral" passes "-" to the adapter; a type matching neither constant
        // passes "".
        if("total_integral".equals(type)) symbol="+";
        if("use_integral".equals(type)) symbol="-";
         adapter=new IntegralDetailRecordListAdapter(list,this,symbol);
        lv.setAdapter(adapter);

    }

    public void getTotalIntegral(){
        new MyRequest("http://www.service.example/appIntegarlSize/selectAppIntegralDetils", HttpMethod.POST,this)
                .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true)
                .setProgressMsg("获取中..")
                .addStringParameter("sys_account_id",user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is read as an object with a boolean "result" flag and a "data"
                        // string holding a JSON array of records.
                        JSONObject jb= JSON.parseObject(result);
                        if(jb.getBoolean("result")){
                            List<IntegralDetailRecordEntity> recordList=JSON.parseArray(jb.getString("data"),IntegralDetailRecordEntity.class);
                            // Clearing before adding means each reply replaces the shown records
                            // rather than appending to them; an empty array leaves the list empty
                            // and triggers the "no records" toast.
                            list.clear();
                            list.addAll(recordList);
                            adapter.notifyDataSetChanged();
                            if(list.size()==0){
                                MyToast.makeText(IntegralSubpageActivity.this,"暂无记录",Toast.LENGTH_SHORT);
                            }
                        }else{
                            MyToast.makeText(IntegralSubpageActivity.this,"数据有误..",Toast.LENGTH_SHORT);
                        }
                    }


                    // A toast is shown first, and then the base callback handles the error.
                    @Override
                    public void onError(Throwable e, boolean b) {
                        MyToast.makeText(IntegralSubpageActivity.this,"数据有误..",Toast.LENGTH_SHORT);
                        super.onError(e, b);
                    }
                });


    }


    public void getUseIntegral(){
        // Follows the same steps as getTotalIntegral; only the endpoint and the text of the error
        // toast differ.
        new MyRequest("http://www.service.example/appIntegarlSize/userIntegral", HttpMethod.POST,this)
                .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true)
                .setProgressMsg("获取中..")
                .addStringParameter("sys_account_id",user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jb= JSON.parseObject(result);
                        if(jb.getBoolean("result")){
                            List<IntegralDetailRecordEntity> recordList=JSON.parseArray(jb.getString("data"),IntegralDetailRecordEntity.class);
                            list.clear();
                            list.addAll(recordList);
                            adapter.notifyDataSetChanged();
                            if(list.size()==0){
                                MyToast.makeText(IntegralSubpageActivity.this,"暂无记录",Toast.LENGTH_SHORT);
                            }
                        }else{
                            MyToast.makeText(IntegralSubpageActivity.this,"数据有误..",Toast.LENGTH_SHORT);
                        }
                    }


                    @Override
                    public void onError(Throwable e, boolean b) {
                        MyToast.makeText(IntegralSubpageActivity.this,"获取失败..",Toast.LENGTH_SHORT);
                        super.onError(e, b);
                    }
                });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_photo_history, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //调用数据库的关闭方法释放掉数据库资源
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
