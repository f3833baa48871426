/*
 * Lets the user pick books from a list handed over by the launching screen and then either delete
 * them from the bookcase or cancel their collection on the server. In onCreate, initView must run
 * before initData, which writes into the delete button and the top bar. setRecyclerViewAdapter
 * must run before setIsSelectAll, which calls adapter.notifyDataSetChanged. The selection lives in
 * each entity's select flag and is mirrored by selectNum and isSelectAll, which the item click
 * handler and the select-all button keep in step. A successful server call sets needRefresh so
 * that onFinish reports a result code back to the caller before closing.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyBookcasesManagerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyBookcasesManagerActivity extends AppCompatActivity {

    private MyTopBar topBar;
    /**
     * delelte is the action button, labelled with the intent's "title". is_select_all toggles
     * every row, and select_num shows the current count.
     */
    private Button delelte,is_select_all,select_num;
    private PullLoadMoreRecyclerView recyclerView;
    private MyBookcasesManagerListAdater adapter;
    private List<EbookcasesEntity> list;
    /**
     * "0" means the books are collections and the action cancels them; any other value, including
     * null, means the action deletes them.
     */
    private String type;
    private boolean isSelectAll;
    /**
     * Kept equal to the number of entities whose select flag is true. The item click handler
     * changes it by one, and setIsSelectAll resets it to 0 or list.size().
     */
    private int selectNum=0;
    /**
     * Set only after the server confirms a change, so the caller gets a result code only when its
     * data is stale.
     */
    private boolean needRefresh = false;

    /**
     * Opened in initData to read the logged-in user and closed again in onDestroy.
     */
    public FamilyLiteOrm mDatabase;
    public  UserEntity user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookcases_manager);
        initView();
        initData();
        setRecyclerViewAdapter();
        setIsSelectAll();
        addListener();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView() {
        topBar = findViewById(R.id.topBar);
        delelte = findViewById(R.id.delelte);
        is_select_all = findViewById(R.id.is_select_all);
        select_num = findViewById(R.id.select_num);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        Intent intent = getIntent();
        // Falls back to an empty list when no "data" extra was passed, so the loops and size
        // checks below still work.
        list = intent.getParcelableArrayListExtra("data");
        if(list==null)
            list = new ArrayList<>();
        type = intent.getStringExtra("bookcases_type");
        delelte.setText(intent.getStringExtra("title"));
        topBar.setTitle(intent.getStringExtra("title"));
        mDatabase = new FamilyLiteOrm(MyBookcasesManagerActivity.this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        isSelectAll = false;
    }

    private void addListener() {
        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cancel_sin,cancel_all;
                // The confirmation text depends on the mode and on whether everything is selected;
                // for example "0" with all selected asks whether to cancel collecting all books.
                cancel_all = "0".equals(type) ? "确定要取消收藏所有书籍吗？":"确定要删除所有书籍吗？";
                cancel_sin = "0".equals(type) ? "确定要取消收藏已选书籍吗？":"确定要删除已选书籍吗？";
                // With nothing selected, no dialog opens and only the "select books first" toast
                // appears.
                if(selectNum > 0){
                    ConnectSetDialog.showCustom(MyBookcasesManagerActivity.this,"温馨提示",isSelectAll?cancel_all:cancel_sin,"确定",new DialogCallBackAbstract(){
                        @Override
                        public void onClick(AlertDialog dialog) {
                            super.setCancelCallBack(dialog);
                            if("0".equals(type)){
                                cancelCollectEbook();
                            }else{
                                deleteBook();
                            }
                        }
                    },"取消",null);
                }else{
                    MyToast.makeText(MyBookcasesManagerActivity.this,"请先选中书籍",Toast.LENGTH_SHORT);
                }
            }
        });
        is_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag; setIsSelectAll then applies it to every row and recomputes the
                // count and labels.
                if(isSelectAll){
                    isSelectAll = false;
                }else{
                    isSelectAll = true;
                }
                setIsSelectAll();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Runs onFinish so that setResult happens before the activity closes.
        onFinish();
        super.onBackPressed();
    }
    private void onFinish(){
        if(needRefresh){
            // Constants.MYBOOKCASESACTIVITY is passed as the result code, and only after a
            // successful delete or cancel.
            setResult(Constants.MYBOOKCASESACTIVITY);
        }
        ScreenUtil.finishActivity(this,true);
    }
    /**
     * Overwrites every entity's flag with isSelectAll, so one method serves both select-all and
     * clear-all. For example, five books with isSelectAll true give selectNum 5 and the label
     * "取消全选"; with false they give 0 and "全选".
     */
    private void setIsSelectAll() {
        for (EbookcasesEntity object: list) {
            object.setSelect(isSelectAll);
        }
        if(isSelectAll){
            is_select_all.setText("取消全选");
            selectNum = list.size();
        }else{
            is_select_all.setText("全选");
            selectNum = 0;
        }
        select_num.setText("已选择 "+selectNum);
        adapter.notifyDataSetChanged();
    }

    private void setRecyclerViewAdapter(){
        // Three-column grid with 21dp spacing between cells.
        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(21.0F, this),true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // The whole list comes from the intent, so load-more just ends at once and push
                // refresh is switched off below.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        recyclerView.setPushRefreshEnable(false);
        adapter = new MyBookcasesManagerListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                // Selecting increments the count; when it reaches the list size, for example
                // clicking the third of three books with two already chosen, the screen switches
                // to the select-all state and setIsSelectAll redraws everything before returning
                // early. Deselecting instead clears isSelectAll and resets the label by hand,
                // because calling setIsSelectAll there would unselect every row.
                EbookcasesEntity object = list.get(adapterPosition);
                if(!object.isSelect()){
                    selectNum++;
                    object.setSelect(true);
                    if(selectNum == list.size()){
                        isSelectAll = true;
                            select_num.setText("已选择 "+String.valueOf(selectNum));
                         setIsSelectAll();
                         return;
                    }
                }else{
                    object.setSelect(false);
                    selectNum--;
                    isSelectAll = false;
                    is_select_all.setText("全选");
                }
                select_num.setText("已选择 "+String.valueOf(selectNum));
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void deleteBook(){
        // Needs a logged-in account id; otherwise it shows the "please log in" toast and sends
        // nothing.
        if(user==null||StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            return;
        }
        // Posts the comma-joined ids of the selected books together with the account id, behind a
        // progress dialog.
        new MyRequest("http://www.app-service.example/appuserbook/deleteUserBook",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("ebook_id",getSelectList())
                .addStringParameter("account_id",user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        MyToast.makeText(MyBookcasesManagerActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                        // The server message is shown either way; only a true result marks the
                        // caller for refresh and closes this screen.
                        if(jsonObject.getBoolean("result")){
                            needRefresh = true;
                            onFinish();
                        }
                    }
                });
    }
    public void cancelCollectEbook(){
        if(user==null||StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
            return;
        }
        // Posts the same comma-joined book ids as event_id, with status "2", to the cancel-collect
        // endpoint.
        new MyRequest("http://www.app-service.example/appusercollect/cancelCollect",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("event_id",getSelectList())
                .addStringParameter("sys_account_id",user.getSys_account_id())
                .addStringParameter("status","2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        MyToast.makeText(MyBookcasesManagerActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                        if(jsonObject.getBoolean("result")){
                            needRefresh = true;
                            onFinish();
                        }
                    }
                });
    }
    /**
     * Joins the ebook ids of the selected entities in the adapter's list with commas and trims the
     * trailing comma. For example, selected ids 7 and 9 give "7,9", and no selection gives "".
     */
    private String getSelectList(){
        List<EbookcasesEntity> list = adapter.getList();
        StringBuffer ids = new StringBuffer();
        for (EbookcasesEntity object : list) {
            if(object.isSelect())
                ids.append(object.getEbook_id()).append(",");
        }
        if(ids.length()>0)
            ids.deleteCharAt(ids.length()-1);
        return ids.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the database opened in initData.
        if(mDatabase!=null)
            mDatabase.closeDB();
    }
}
