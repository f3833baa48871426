/*
 * Lets the user select their items of the type named by the video_or_audio extra and delete them
 * on the server. onCreate reads the intent's list, that type string and the stored user, then
 * binds a two-column staggered grid adapter over that list. Per-item select flags plus selectNum
 * and isSelectAll track the selection, kept in step by item taps and the select-all button. A
 * confirmed delete posts the selected ids and refetches the list on success. On leaving, result
 * code 38 is set if anything was deleted.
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
import com.example.kstxservice.adapter.MyVideoDeleteListAdater;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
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

public class DeleteMyVideoActivity extends AppCompatActivity {
	private MyTopBar topBar;
	private Button delelte;
	private Button is_select_all;
	private Button select_num;
	private PullLoadMoreRecyclerView recyclerView;
	private MyVideoDeleteListAdater adapter;
	private List<VideoEntity> list;
	private int selectNum = 0;
	private boolean isSelectAll;
	private boolean needRefresh = false;//是否需要刷新
	public FamilyLiteOrm mDatabase;
	public UserEntity user;
	/**
	 * Filled from the video_or_audio extra and sent as the type parameter when reloading.
	 */
	private String video_or_audiod="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_my_video);
		initView();
		// initDate must fill list before setRecyclerViewAdapter gives it to the adapter; the click
		// handlers use the adapter only after it exists.
		initDate();
		addLisener();
		setRecyclerViewAdapter();
		ScreenUtil.setFirstStatusBarBackground(this);
	}

	private void initView() {
		topBar = (MyTopBar) findViewById(R.id.topBar);
		delelte = (Button) findViewById(R.id.delelte);
		is_select_all = (Button) findViewById(R.id.is_select_all);
		select_num = (Button) findViewById(R.id.select_num);
		recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
	}

	public void initDate() {
		Intent intent = getIntent();
		video_or_audiod=intent.getStringExtra("video_or_audio");
		list = intent.getParcelableArrayListExtra("data");
		// A missing extra becomes an empty list, so loops and size checks never meet null.
		if (list == null) {
			list = new ArrayList<>();
		}
		topBar.setTitle(intent.getStringExtra("title"));
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user = mDatabase.getUser(UserEntity.class);
	}

	@Override
	public void onBackPressed() {
		onFinish();
		super.onBackPressed();
	}

	/**
	 * Result code 38 is set only after a successful delete; the activity closes either way.
	 */
	private void onFinish() {
		if (needRefresh) {
			setResult(38);
		}
		ScreenUtil.finishActivity(this, true);
	}

	private void addLisener() {
		delelte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection only a toast shows; otherwise the dialog's text depends on
				// isSelectAll and deleteVideo runs only from the positive button.
				if (selectNum > 0) {

					ConnectSetDialog.showCustom(DeleteMyVideoActivity.this, "温馨提示",
							isSelectAll ? "确定要清空视频吗？" : "确定要删除已选择的视频吗", "确定", new DialogCallBackAbstract() {
						@Override
						public void onClick(AlertDialog alertDialog) {
							super.setCancelCallBack(alertDialog);
							deleteVideo();
						}
					}, "取消", null);
				} else {
					MyToast.makeText(DeleteMyVideoActivity.this, "请先选中视频", Toast.LENGTH_SHORT);
				}
			}
		});
		is_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag; setIsSelectAll applies it to every entity and resets the counter
				// and button texts.
				if (isSelectAll) {
					isSelectAll = false;
				} else {
					isSelectAll = true;
				}
				setIsSelectAll();
			}
		});
	}

	/**
	 * Pushes isSelectAll onto every entity and sets selectNum to list.size() or 0, e.g. four items
	 * show 已选择 4 after select-all.
	 */
	private void setIsSelectAll() {
		for (VideoEntity entity : list) {
			entity.setSelect(isSelectAll);
		}
		if (isSelectAll) {
			is_select_all.setText("取消全选");
			selectNum = list.size();
		} else {
			is_select_all.setText("全选");
			selectNum = 0;
		}
		select_num.setText("已选择 " + selectNum);
		adapter.notifyDataSetChanged();
	}

	private void setRecyclerViewAdapter() {
		// Push-to-load is off; onRefresh reloads through getData and onLoadMore only ends the
		// indicator.
		recyclerView.setStaggeredGridLayout(2);
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
				recyclerView.setPullLoadMoreCompleted();
			}
		});
		recyclerView.setPushRefreshEnable(false);
		adapter = new MyVideoDeleteListAdater(this, list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View v, int position) {
				// Each tap toggles one entry. Selecting the last unselected one makes selectNum
				// equal list.size(), e.g. 2 of 2, which switches to select-all; deselecting any
				// entry clears isSelectAll.
				VideoEntity entity = list.get(position);
				if (!entity.isSelect()) {
					selectNum += 1;
					entity.setSelect(true);
					if (selectNum == list.size()) {
						isSelectAll = true;
						select_num.setText("已选择 " + String.valueOf(selectNum));
						setIsSelectAll();
						return;
					}
				} else {
					entity.setSelect(false);
					selectNum -= 1;
					isSelectAll = false;
					is_select_all.setText("全选");
				}
				select_num.setText("已选择 " + String.valueOf(selectNum));
				adapter.notifyDataSetChanged();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	public void getData() {
		// Fetches this account's items of type video_or_audiod, sending the id as account_id,
		// replaces the list's contents in place and clears all selections; without a logged-in
		// user only a toast appears.
		if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
			new MyRequest("http://www.service-host.example/appuservideo/uservideo", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setProgressMsg("加载中..")
					.setOtherErrorShowMsg("加载失败")
					.addStringParameter("account_id", user.getSys_account_id())
					.addStringParameter("type",video_or_audiod)
					.execute(new InternetCallBack<String>(){
				@Override
				public void onSuccess(String result) {
					JSONObject jsonObject=JSON.parseObject(result);
					if(jsonObject.getBoolean("result")){
						List<VideoEntity> mList=JSON.parseArray(jsonObject.getString("data"),VideoEntity.class);
						list.clear();
						list.addAll(mList);
						isSelectAll = false;
						setIsSelectAll();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					// Ends the refresh indicator on success and on failure.
					recyclerView.setPullLoadMoreCompleted();
				}
			});
		} else {
			MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
		}
	}
	public void deleteVideo() {
		if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
			MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
		} else {
			// Sends the account id and the comma-joined ids from getSelectList as video_id; no
			// request is made without a logged-in user.
			new MyRequest("http://www.service-host.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setProgressMsg("删除中..")
					.setOtherErrorShowMsg("删除失败")
					.addStringParameter("sys_account_id", user.getSys_account_id())
					.addStringParameter("video_id", getSelectList())
					.execute(new InternetCallBack<String>(){
						@Override
						public void onSuccess(String result) {
							JSONObject jsonObject=JSON.parseObject(result);
							MyToast.makeText(DeleteMyVideoActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
							if(jsonObject.getBoolean("result")){
								// Flags the change for onFinish, then reloads from the server
								// instead of pruning locally; the reload also resets the
								// selection, and the screen stays open even if nothing is left.
								needRefresh=true;
								getData();
							}
						}
					});
		}
	}

	/**
	 * Joins the selected video ids with commas and drops the trailing one, e.g. ids 7 and 12 give
	 * "7,12"; no selection gives an empty string.
	 */
	private String getSelectList() {
		List<VideoEntity> list = adapter.getList();
		StringBuffer selectList = new StringBuffer();
		for (VideoEntity entity : list) {
			if (entity.isSelect()) {
				selectList.append(entity.getVideo_id()).append(",");
			}
		}
		if (selectList.length() > 0) {
			selectList.deleteCharAt(selectList.length() - 1);
		}
		return selectList.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in initDate.
		if (mDatabase != null) {
			mDatabase.closeDB();
		}
	}
}
