/*
 * Shows a paged server list of history museums so the user can pick one to cite for the event id
 * passed as "id". getData posts limit and offset parameters; a refresh replaces the list and a
 * load-more appends to it. The first load starts from executeMoreMethod. Tapping select toggles
 * the item's flag and broadcasts it with the selection action. This activity listens for that same
 * action and finishes, so any such broadcast, its own included, closes it. The search button opens
 * SearchHistoryMuseumForSelectActivity with the same id and entity.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ChooseHistoryMuseumAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ChooseHistoryMuseumActivity extends BaseAppCompatActivity {
	private PullLoadMoreRecyclerView recycler;
	private MyTopBar topBar;
	private ChooseHistoryMuseumAdapter adapter;
	/**
	 * The adapter holds this same list instance, so getData changes it in place and then notifies
	 * the adapter.
	 */
	private List<HistoryMuseumEntity> list;
	/**
	 * Taken from the intent only to pass on to the search screen.
	 */
	private HistoryMuseumEntity historyMuseumEntity;
	@Override
	protected void setView() {
		setContentView(R.layout.activity_choose_history_museum);

	}

	@Override
	protected void initView() {
		recycler = (PullLoadMoreRecyclerView)findViewById(R.id.recycler);
		topBar = (MyTopBar)findViewById(R.id.topBar);
	}
	/**
	 * Sent as official_history_id on each request and given to the adapter.
	 */
	private String cite_event_id;
	@Override
	protected void initData() {
		list = new ArrayList<>();
		cite_event_id = getMyIntent().getStringExtra("id");
		historyMuseumEntity = getMyIntent().getParcelableExtra("history_museum_entity");
		topBar.setTitle("选择史馆");
		topBar.setRightImgBgResourceIDSecondSize(R.drawable.find_search_72);
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
			@Override
			public void leftLayoutClick() {
				myFinish();
			}

			@Override
			public void rightLayoutClick() {
				Intent intent = new Intent(getMyContext(),SearchHistoryMuseumForSelectActivity.class);
				intent.putExtra("id",cite_event_id);
				intent.putExtra("history_museum_entity",historyMuseumEntity);
				myStartActivity(intent);
			}
		});
		setRecyclerViewAdapter();
	}
	private void setRecyclerViewAdapter(){
		recycler.setLinearLayout();
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getData(false);
			}

			@Override
			public void onLoadMore() {
				getData(true);
			}
		});
		recycler.setPushRefreshEnable(true);
		recycler.setPullRefreshEnable(true);

		adapter = new ChooseHistoryMuseumAdapter(getMyContext(),list,cite_event_id);
		adapter.setSelectClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
				// The flag is flipped in place without notifying the adapter; the broadcast
				// carries the updated item, and this screen's own receiver then closes it.
				HistoryMuseumEntity item = list.get(position);
				if(item!=null) {
					item.setIs_select(!item.isIs_select());

					Intent intent = new Intent();
					intent.putExtra("history_museum_entity",item);
					intent.setAction(HistoryMuseumEntity.historyMuseumForPanelsSelectBroadCast);
					sendMyBroadCast(intent);
				}else
					showToastShortTime("数据有误，无法选择");
			}
		});
		recycler.setAdapter(adapter);
	}
	@Override
	protected void executeMoreMethod() {
		getData(false);
	}

	/**
	 * For load-more the offset is the current list size, so with 20 items loaded the next page
	 * starts at 20; a refresh always starts at 0.
	 */
	public void getData(final boolean isLoadMore) {
		if (!userIsNull(true)) {
			new MyRequest("http://www.service.example/appUserOfficialHistory/selectIsCiteHistoryList", HttpMethod.POST, getMyActivity())
					.setNeedProgressDialog(true)
					.setProgressMsg("获取数据中．．")
					.setOtherErrorShowMsg("史官信息获取失败")
					.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
					.addStringParameter("limitStart", isLoadMore?String.valueOf(list.size()):String.valueOf(0))
					.addStringParameter("official_history_name","")
					.addStringParameter("sys_account_id",getUserID())
					.addStringParameter("official_history_id", cite_event_id)
					.execute(new InternetCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							JSONObject jsonObject = JSONObject.parseObject(result);
							if(jsonObject.getBooleanValue("result")){
								List<HistoryMuseumEntity> newList = JSON.parseArray(jsonObject.getString("data"),HistoryMuseumEntity.class);
								// An empty page clears the list only on refresh, keeps loaded
								// items on load-more, and shows a toast in both cases.
								if (newList != null && newList.size() > 0) {
									if (isLoadMore) {
										int size = list.size();
										list.addAll(newList);
										// Notifies only the new rows. With 20 old items and 10 new
										// ones, positions 20 to 29 are reported as inserted.
										adapter.notifyItemRangeInserted(size, newList.size());
									} else {
										list.clear();
										list.addAll(newList);
										adapter.notifyDataSetChanged();
									}
								}else {
									if (!isLoadMore) {
										list.clear();
										adapter.notifyDataSetChanged();
									}
									showToastShortTime("暂无数据");
								}
							}else
								showToastShortTime("获取失败，可下拉刷新再次获取");
						}

						@Override
						public void onFinished() {
							super.onFinished();
							recycler.setPullLoadMoreCompleted();
						}
					});
		} else {
			recycler.setPullLoadMoreCompleted();
		}
	}

	@Override
	protected void registerBroadCast() {
		// Listens for the same action this screen broadcasts on selection, so it finishes once a
		// choice is made.
		addAutoIntentFilterAction(HistoryMuseumEntity.historyMuseumForPanelsSelectBroadCast);
		registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
			@Override
			public void labelOnReceive(Context context, Intent intent) {
				if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumForPanelsSelectBroadCast)){
					myFinish();
				}
			}
		});
	}
}
