/*
 * Lets the user pick custom labels handed over by the caller and delete them on the server.
 * onCreate reads the intent's label list and the stored user, then attaches a three-column grid
 * adapter over that same list. Selection lives in each LabelEntity's select flag plus the
 * selectNum and isSelectAll fields, which item taps and the select-all button keep in step. A
 * confirmed delete posts the selected ids and prunes them from the list on success. On leaving,
 * the remaining list is broadcast back to the label screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyLabelDeleteListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.LabelEntity;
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
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

public class DeleteLabelActivity extends AppCompatActivity {
	private MyTopBar topBar;
	private Button delelte;
	private Button is_select_all;
	private Button select_num;
	private PullLoadMoreRecyclerView recyclerView;
	private MyLabelDeleteListAdater adapter;
	private List<LabelEntity> list;
	/**
	 * Number of entities whose select flag is set; compared with list.size() to detect that every
	 * label is selected.
	 */
	private int selectNum = 0;
	private boolean isSelectAll;
	private boolean needRefresh = false;//是否需要刷新
	public FamilyLiteOrm mDatabase;
	public UserEntity user;
	private boolean isNeedRefreshByForce = false;//是否需要强制刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_label);
		// initDate must fill list before setRecyclerViewAdapter gives it to the adapter; the
		// handlers from addLisener reach the adapter only when clicked, after it exists.
		initView();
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
		list = intent.getParcelableArrayListExtra("data");
		// A missing extra becomes an empty list, so later loops and size checks never meet null.
		if (list == null) {
			list = new ArrayList<>();
		}
		// A trailing entry flagged isAddTarget is dropped, so it cannot be selected or sent for
		// deletion and list.size() counts only real labels.
		if (list != null && list.size() > 0) {
			if (list.get(list.size() - 1).isAddTarget()) {
				list.remove(list.size() - 1);
			}
		}
		topBar.setTitle(intent.getStringExtra("title"));
		// Opened here to read the signed-in user; onDestroy closes it.
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user = mDatabase.getUser(UserEntity.class);
	}

	@Override
	public void onBackPressed() {
		onFinish();
		super.onBackPressed();
	}

	/**
	 * Runs on back press and after the last label is deleted. Only when a delete succeeded is an
	 * intent with need_refresh and the surviving labels broadcast, addressed by MyLabelActivity's
	 * simple name.
	 */
	private void onFinish() {
		if (needRefresh) {
			Intent noticeIntent = new Intent();
			noticeIntent.putExtra("need_refresh", true);
			noticeIntent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
			LabelBroadcastReceiver.sendBroadcast(noticeIntent, this, MyLabelActivity.class.getSimpleName());
		}
		ScreenUtil.finishActivity(this, true);
	}

	private void addLisener() {
		delelte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog opens only when something is selected; its text asks to clear
				// everything when isSelectAll is true, and deleteLabel runs only from the positive
				// button.
				if (selectNum > 0) {
					ConnectSetDialog.showCustom(DeleteLabelActivity.this, "温馨提示",
							isSelectAll ? "确定要清空标签吗？" : "确定要删除已选择的标签吗", "确定", new DialogCallBackAbstract() {
						@Override
						public void onClick(AlertDialog alertDialog) {
							super.setCancelCallBack(alertDialog);
							deleteLabel();
						}
					}, "取消", null);
				} else {
					MyToast.makeText(DeleteLabelActivity.this, "请先选中标签", Toast.LENGTH_SHORT);
				}
			}
		});
		is_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag; setIsSelectAll then applies it to every entity and resets the
				// counter and button texts.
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
	 * Pushes isSelectAll onto every entity and sets selectNum to match, e.g. five labels show 已选择
	 * 5 after select-all and 已选择 0 after cancelling.
	 */
	private void setIsSelectAll() {
		for (LabelEntity entity : list) {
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
		recyclerView.setGridLayout(3);
		// The decoration is built for type 1 and draws label_divider between items.
		PinnedHeaderItemDecoration decoration1 = new PinnedHeaderItemDecoration.Builder(1)
				.setDividerId(R.drawable.label_divider)
				.enableDivider(true)
				.disableHeaderClick(false)
				.create();
		recyclerView.addItemDecoration(decoration1);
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
		// Both refresh gestures are switched off, so the list normally stays as the intent
		// supplied it; getData still backs the refresh callback.
		recyclerView.setPushRefreshEnable(false);
		recyclerView.setPullRefreshEnable(false);
		adapter = new MyLabelDeleteListAdater(this, list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View v, int position) {
				// Each tap toggles one entry. Selecting the last unselected one hands off to
				// setIsSelectAll: with three labels and two selected, the third tap makes
				// selectNum 3, equal to size 3, so isSelectAll becomes true and the button reads
				// 取消全选. Deselecting any entry clears isSelectAll.
				LabelEntity entity = list.get(position);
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
		// Needs a user with a sys_account_id; otherwise only a login toast appears. The reply
		// refills the same list instance the adapter holds and clears every selection.
		if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
			new MyRequest("http://www.service-host.example/appLabel/selectCustomLabel", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setProgressMsg("加载中..")
					.setOtherErrorShowMsg("加载失败")
					.addStringParameter("sys_account_id", user.getSys_account_id())
					.execute(new InternetCallBack<String>(){
				@Override
				public void onSuccess(String result) {
					JSONObject jsonObject=JSON.parseObject(result);
					if(jsonObject.getBoolean("result")){
						List<LabelEntity> mList=JSON.parseArray(jsonObject.getString("data"),LabelEntity.class);
						list.clear();
						list.addAll(mList);
						isSelectAll = false;
						setIsSelectAll();
					}
				}

				@Override
				public void onFinished() {
					super.onFinished();
					// Ends the refresh indicator whether the request succeeded or failed.
					recyclerView.setPullLoadMoreCompleted();
				}
			});
		} else {
			MyToast.makeText(DeleteLabelActivity.this, "请先登录", Toast.LENGTH_SHORT);
		}
	}
	public void deleteLabel() {
		if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
			MyToast.makeText(DeleteLabelActivity.this, "请先登录", Toast.LENGTH_SHORT);
		} else {
			// Sends the account id and the comma-joined ids from getSelectList as label_id;
			// without a logged-in user no request is made.
			new MyRequest("http://www.service-host.example/appLabel/deleteCustomLabel", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setProgressMsg("删除中..")
					.setOtherErrorShowMsg("删除失败")
					.addStringParameter("sys_account_id", user.getSys_account_id())
					.addStringParameter("label_id", getSelectList())
					.execute(new InternetCallBack<String>(){
						@Override
						public void onSuccess(String result) {
							JSONObject jsonObject=JSON.parseObject(result);
							MyToast.makeText(DeleteLabelActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
							if(jsonObject.getBoolean("result")){
								// Marks that the label screen must be told on exit, then removes
								// the deleted entries locally instead of reloading.
								needRefresh=true;
								// Removal goes through the iterator so the list can shrink while
								// it is walked.
								for(Iterator<LabelEntity> iit=list.iterator();iit.hasNext();){
									LabelEntity entity=iit.next();
									if(entity.isSelect()){
										iit.remove();
									}
								}
								// With labels left the selection resets; with none left the screen
								// closes through onFinish, which broadcasts because needRefresh is
								// now true.
								if(list!=null&&list.size()!=0){
									isSelectAll = false;
									setIsSelectAll();
								}else{
									MyToast.makeText(DeleteLabelActivity.this,"当前已全部删除",Toast.LENGTH_SHORT);
									onFinish();
								}
							}
						}
					});
		}
	}

	/**
	 * Joins the ids of selected entries with commas and trims the trailing one, e.g. ids 4 and 9
	 * give "4,9"; with nothing selected it returns an empty string.
	 */
	private String getSelectList() {
		List<LabelEntity> list = adapter.getList();
		StringBuffer selectList = new StringBuffer();
		for (LabelEntity entity : list) {
			if (entity.isSelect()) {
				selectList.append(entity.getLabel_id()).append(",");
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
