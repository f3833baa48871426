/*
 * Shows the photos of one album in a three-column grid where the user marks photos and deletes
 * them from the server. The starting photo list, the album and the title come from the launching
 * Intent. Taps on items and the select-all button both update the per-photo select flags, the
 * selectNum counter and the "已选择" label, and these three must stay in step. Confirming a delete
 * posts the selected items' contents, then reloads the album through getAlbum, which replaces the
 * list and clears every selection. On back, result code 30 is returned only if a delete succeeded.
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
import com.example.kstxservice.adapter.MyPhotoDeleteListAdater;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class DeleteMyphotoActivity extends AppCompatActivity {

    private MyTopBar topBar;
    private Button delelte;
    private Button is_select_all;
    private Button select_num;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Number of photos currently flagged as selected. It must match the flags on the list entries,
     * because the delete button checks it and the item click handler compares it with list.size()
     * to detect select-all.
     */
    private int selectNum=0;

    private List<AlbumEntity> list;
    private MyPhotoDeleteListAdater adapter;
    private PhotosHistorieseEntity photosHistorieseEntity;
    public FamilyLiteOrm mDatabase;
    public UserEntity user;
    private boolean isSelectAll;//是否选中全部
    /**
     * Becomes true after a server-confirmed delete, so that onFinish reports result code 30 to the
     * caller; it stays false if nothing was removed.
     */
    private boolean needRefresh=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_myphoto);
        initView();
        initDate();
        addLisener();
        // The adapter wraps the list that initDate loaded and uses views found by initView, so
        // this call must come after both.
        setRecyclerViewAdapter();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        delelte = (Button) findViewById(R.id.delelte);
        is_select_all=(Button)findViewById(R.id.is_select_all);
        select_num=(Button)findViewById(R.id.select_num);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }
    public void initDate() {
        Intent intent = getIntent();
        // When the extra is absent the list becomes empty rather than null, so the adapter, the
        // select-all loop and the size checks can still run on it.
        list = intent.getParcelableArrayListExtra("Photoshistoriesecontent");
        if (list == null) {
            list = new ArrayList<>();
        }
        photosHistorieseEntity = intent.getParcelableExtra("PhotosHistorieseEntity");
        topBar.setTitle(intent.getStringExtra("title"));
        // The database opened here is closed in onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
    }
    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    private void onFinish() {
        // Without a successful delete no result is set, and the caller gets the default result.
        if(needRefresh){
            setResult(30);
        }
        ScreenUtil.finishActivity(this, true);
    }
    private void addLisener() {

        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when no photo is selected; only a toast asks the user to select
                // first.
                if(selectNum>0) {
                    // The prompt asks about clearing the whole album when everything is selected,
                    // and about deleting the chosen photos otherwise; confirming runs deletePhoto.
                    ConnectSetDialog.showCustom(DeleteMyphotoActivity.this, "温馨提示", isSelectAll ? "确定要清空相册吗？" : "确定要删除已选择的照片吗", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            super.setCancelCallBack(dialog);
                            deletePhoto();
                        }
                    }, "取消", null);
                }else{
                    MyToast.makeText(DeleteMyphotoActivity.this,"请先选中照片",Toast.LENGTH_SHORT);
                }
            }
        });

        is_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the select-all state, then applies it to every photo.
                if(isSelectAll){
                    isSelectAll=false;
                }else {
                    isSelectAll=true;
                }
                setIsSelectAll();
            }
        });
    }
    //设置是否全选
    private void setIsSelectAll(){
        // Copies the one flag to every entry and sets the counter to match, so the state can't
        // drift apart. For example, with 12 photos, turning select-all on gives selectNum 12 and
        // turning it off gives 0.
        for(AlbumEntity entity:list){
            entity.setSelect(isSelectAll);
        }
        if(isSelectAll){
            is_select_all.setText("取消全选");
            selectNum=list.size();
        }else{
            is_select_all.setText("全选");
            selectNum=0;
        }
        select_num.setText("已选择 "+selectNum);
        adapter.notifyDataSetChanged();
    }

    private void setRecyclerViewAdapter() {
        // Three columns with 10dp of spacing between cells.
        recyclerView.setGridLayout(3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(10.0F, this), true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the album from the server and throws away any current
                // selection.
                getAlbum();
            }

            @Override
            public void onLoadMore() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        // Loading more is turned off, so onLoadMore only ends the indicator.
        recyclerView.setPushRefreshEnable(false);
        adapter = new MyPhotoDeleteListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap toggles one photo's flag and moves the counter by one in the same
                // direction.
                AlbumEntity entity=list.get(position);
                if(!entity.isSelect()){
                    selectNum++;
                    entity.setSelect(true);
                    //判断是否全选
                    if(selectNum==list.size()){
                        isSelectAll=true;
                        select_num.setText("已选择 "+String.valueOf(selectNum));
                        setIsSelectAll();
                        return;
                    }
                }else{
                    // Deselecting any photo means not everything is selected, so select-all is
                    // cleared and the button goes back to "全选".
                    entity.setSelect(false);
                    selectNum--;
                    isSelectAll=false;
                    is_select_all.setText("全选");
                }
                select_num.setText("已选择 "+String.valueOf(selectNum));
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void getAlbum() {
        // Fetches the album's items for the current user, using the galary_id of the album held in
        // photosHistorieseEntity.
        new MyRequest("http://www.app-server.example/appgalary/galaryContent",
                HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("sys_account_id", UserDataCache.getUserID(this))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // When the server reports failure, the list and selection stay as they
                        // were.
                        if (jsonObject.getBoolean("result")) {
                            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                            List<AlbumEntity> listData = JSON.parseArray(data.getString("galaryItem"), AlbumEntity.class);
                            PhotosHistorieseEntity entity = JSON.parseObject(data.getString("galary"), PhotosHistorieseEntity.class);
                            // The stored album is replaced only when the response carries one with
                            // a non-empty galary_id, so a later delete still has an id to send.
                            if (entity != null && !StrUtil.isEmpty(entity.getGalary_id())) {
                                photosHistorieseEntity = entity;
                            }
                            // The adapter holds this same list object, so it is refilled in place
                            // instead of being reassigned; setIsSelectAll then clears all flags
                            // and refreshes the grid.
                            list.clear();
                            list.addAll(listData);
                            isSelectAll=false;
                            setIsSelectAll();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh indicator when the request finishes.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }
    public void deletePhoto(){
        // Sends the album id and the comma-joined contents of the selected photos. The server's
        // message is shown either way.
        new MyRequest("http://www.app-server.example/appusergalary/deleteAppGalaryItem",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
                .addStringParameter("galary_item_content",getSelectList())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object= JSON.parseObject(result);
                        MyToast.makeText(DeleteMyphotoActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                        // After a successful delete the album is reloaded, and the screen
                        // remembers that the caller must refresh.
                        if(object.getBoolean("result")){
                            needRefresh=true;
                            getAlbum();
                        }
                    }
                });
    }

    //取到需要删除的图片
    private String getSelectList(){
        // Reads the adapter's list and joins the content of each selected entry with commas.
        List<AlbumEntity> list=adapter.getList();
        StringBuffer buffer=new StringBuffer();
        for(AlbumEntity entity:list){
            if(entity.isSelect()){
                buffer.append(entity.getGalary_item_content()).append(",");
            }
        }
        // Drops the trailing comma. For example, selected "a" and "b" build "a,b," and become
        // "a,b"; with nothing selected the result is an empty string.
        if(buffer.length()>0){
            buffer.deleteCharAt(buffer.length()-1);
        }
        return buffer.toString();
    }



    //在这里释放数据库
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database that initDate opened.
        if (null != mDatabase) {
            mDatabase.closeDB();
        }
    }



}
