/*
 * A points screen built directly on AppCompatActivity that loads the stored user from the local
 * "User.db" database. It shows three fixed rows (earned records, current points, spending records)
 * and then fills them with totals returned by a POST request. onCreate runs initView, initData,
 * addListener and getIntegralInfo in that order, because each step uses fields set by the one
 * before: views, then user and adapter. The database helper opened in initData is closed in
 * onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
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
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyIntegralActivity extends AppCompatActivity {

	/**
	 * Opened in initData and closed in onDestroy.
	 */
	private FamilyLiteOrm mDatabase;
	private PersonalTitleListAdapter adapter;
	private List<PersonalListTitle> list;
	private ListView lv;
	private MyTopBar topBar;
	/**
	 * Loaded once in initData; it stays null when no user row is stored, and both the invite
	 * button and getIntegralInfo check for that.
	 */
	private UserEntity user;

	private Button invite_friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);

		// Order matters: initData needs lv and topBar from initView, and getIntegralInfo needs
		// user and adapter from initData.
		initView();
		initData();
		addListener();
		getIntegralInfo();

		ScreenUtil.setFirstStatusBarBackground(this);
	}

	private void addListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the row order built in initData and rebuilt in getIntegralInfo:
				// 0 earned, 1 current points (no action), 2 spending.
				switch (position) {
					case 0:
						//获得记录
						Intent intent = new Intent(MyIntegralActivity.this, IntegralSubpageActivity.class);
						intent.putExtra("type","total_integral");
						startActivity(intent);
						break;
					case 1:
						break;
					case 2:
						//消费记录
						Intent intent2 = new Intent(MyIntegralActivity.this, IntegralSubpageActivity.class);
						intent2.putExtra("type","use_integral");
						startActivity(intent2);
						break;
					default:
						break;
				}
			}
		});
		invite_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// user is read only in initData, so a login made after this screen opened is not
				// seen until the activity is created again.
				if (user == null) {
					MyToast.makeText(MyIntegralActivity.this, "请先登录", Toast.LENGTH_SHORT);
				} else {
					ScreenUtil.startActivity(MyIntegralActivity.this, InviteFriendsActivity.class, false, false);
				}
			}
		});
	}
	private void initView() {
		lv = (ListView) findViewById(R.id.titleList);
		topBar = (MyTopBar) findViewById(R.id.topBar);
		invite_friends = (Button) findViewById(R.id.invite_friends);
	}
	private void initData() {
		// Opens the local "User.db" database, from which the stored user entity is read on the
		// next line.
		mDatabase = new FamilyLiteOrm(this,"User.db");
		user = mDatabase.getUser(UserEntity.class);
		topBar.setTitle("我的积分");
		topBar.setRightTitleStr("奖励规则");
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
			@Override
			public void leftLayoutClick() {
				ScreenUtil.finishActivity(MyIntegralActivity.this, true);
			}
			@Override
			public void rightLayoutClick() {
				Intent intent = new Intent(MyIntegralActivity.this, InviteScoreRuleActivity.class);
				intent.putExtra("title", "奖励规则");
				intent.putExtra("url", "http://www.app-host.example/appInvite/inviteScoreRule");
				startActivity(intent);
			}
		});

		list = new ArrayList<>();
		// The first rows carry only icon, title and arrow, with no value text until the request
		// returns.
		PersonalListTitle p0 = new PersonalListTitle(R.drawable.integral,"获得记录",R.drawable.btn_into_3x);
		PersonalListTitle p1 = new PersonalListTitle(R.drawable.integral,"现有积分",R.drawable.btn_into_3x);
		PersonalListTitle p2 = new PersonalListTitle(R.drawable.integral,"消费记录",R.drawable.btn_into_3x);

		list.add(p0);
		list.add(p1);
		list.add(p2);

		adapter = new PersonalTitleListAdapter(list, MyIntegralActivity.this,2);
		lv.setAdapter(adapter);
	}
	/*
	 * 获取积分信息
	 */
	public void getIntegralInfo() {
		// 未登录时无法查询
		if (user == null) {
			// Without a stored user there is no account id to send, so the rows keep their
			// placeholder form.
			return;
		}
		new MyRequest("http://www.app-host.example/appIntegarlSize/userIntegralDetails", HttpMethod.POST, MyIntegralActivity.this)
				.setOtherErrorShowMsg("获取失败..")
				.setNeedProgressDialog(true)
				.setProgressMsg("获取中..")
				.addStringParameter("sys_account_id",user.getSys_account_id())
				.execute(new InternetCallBack<String>(){
					@Override
					public void onSuccess(String result) {
						JSONObject jiexi = JSON.parseObject(result);
						if (jiexi.getBoolean("result")) {
							JSONObject data = JSON.parseObject(jiexi.getString("data"));
							// The same list object given to the adapter is cleared and refilled in
							// the original order, which keeps the positions the click listener
							// relies on, and then notifyDataSetChanged redraws the ListView.
							list.clear();
							PersonalListTitle p0 = new PersonalListTitle(R.drawable.integral,"获得记录",data.getString("sumIntegral") + "积分",R.drawable.btn_into_3x);
							PersonalListTitle p1 = new PersonalListTitle(R.drawable.integral,"现有积分",data.getString("makeIntegral") + "积分",R.drawable.btn_into_3x);
							// Each value gets the points suffix by string concatenation, so a
							// missing key shows as the text null; useIntegral first passes through
							// StrUtil.getAbs.
							PersonalListTitle p2 = new PersonalListTitle(R.drawable.integral,"消费记录",StrUtil.getAbs(data.getString("useIntegral")) + "积分",R.drawable.btn_into_3x);
							list.add(p0);
							list.add(p1);
							list.add(p2);
							adapter.notifyDataSetChanged();
						}else{
							MyToast.makeText(MyIntegralActivity.this, "获取失败..", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Shows the failure toast, then lets the base callback's onError run.
						MyToast.makeText(MyIntegralActivity.this, "获取失败..", Toast.LENGTH_SHORT);
						super.onError(ex, isOnCallback);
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
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without any further action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initData never ran, so closeDB is only called on a
		// helper that was actually created.
		if (mDatabase != null) {
			mDatabase.closeDB();
		}
	}
}
