/*
 * Shows a paged, pull-to-refresh list of the current user's events of one kind, chosen by `type`
 * (created or joined), fetched from the server and kept in sync through a broadcast. `newInstance`
 * stores the arguments. `onCreateView` reads them back, builds the adapter over `list`, may load
 * the first page, and registers the receiver. Pull gestures, `onVisibleLoad` and `onSearch` all
 * call `getData`, which either replaces `list` (refresh) or appends to it (load more), using the
 * current size as the server offset. The receiver edits, inserts or removes entries by event id,
 * and `onDestroy` unregisters it.
 */
package com.example.kstxservice.ui.fragment.txsgeventsfragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.txsgeventsadapter.TXSGEventsAdapterRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.CreateAndEditTXSGEventsActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 *适用于我创建的或我加入的活动
 */
public class MineCreateOrJoinTXSGEventsFragment extends MyBaseFragment {

	/**
	 * Kept as a field so it can be unregistered before re-registering and again in `onDestroy`.
	 */
	private BroadcastReceiver         broadcastReceiver;
	private PullLoadMoreRecyclerView  recycler;
	private TXSGEventsAdapterRecyListAdapter adapter;
	/**
	 * Data handed to the adapter. Each change below is followed by the matching adapter notify
	 * call.
	 */
	private List<TXSGEventsDetailsEntity>    list;

	private boolean isNeedLoadData = true;
	private boolean isSearchMode   = false;
	private boolean isActivity     = false;
	/**
	 * Set only after a successful, non-empty response, so an empty first result lets
	 * `onVisibleLoad` try again.
	 */
	private boolean hadLoadData    = false;
	/**
	 * Compared with `TXSGEventsDetailsEntity.type_join` and `type_create`. The default is
	 * overwritten by the argument in `onCreateView`.
	 */
	private String  type           = "1";
	private String searchTitle;
	private EditText searchET;

	/**
	 * Still false during the `getData` call made inside `onCreateView`, so that first load shows
	 * no progress dialog; every later call does.
	 */
	private boolean isFirstGetData = false;

	private ImageButton add;

	int index;


	/**
	 * The bundle keys here must match those read back in `onCreateView`.
	 */
	public static MineCreateOrJoinTXSGEventsFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity, String type){
		MineCreateOrJoinTXSGEventsFragment fragment = new MineCreateOrJoinTXSGEventsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putBoolean("isNeedLoadData", isNeedLoadData);
		bundle.putBoolean("isSearchMode", isSearchMode);
		bundle.putBoolean("isActivity", isActivity);
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_txsg_events_mine_create, null);
		recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

		Bundle bundle = getArguments();
		// The arguments bundle and a non-null `type` are required here, since `type.equals` is
		// called a few lines below.
		index = bundle.getInt("index");
		isNeedLoadData = bundle.getBoolean("isNeedLoadData");
		isSearchMode = bundle.getBoolean("isSearchMode");
		isActivity = bundle.getBoolean("isActivity");
		type = bundle.getString("type");

		list = new ArrayList<>();

		// The search box is looked up in the host activity, not in this fragment's view, so it may
		// be null; `onVisibleLoad` checks for that.
		searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
		add = (ImageButton) view.findViewById(R.id.add);
		if(type.equals(TXSGEventsDetailsEntity.type_join)) add.setVisibility(View.GONE);
		else add.setVisibility(View.VISIBLE);

		setRecyclerViewAdapter();

		// Keyed by class name, so a later instance replaces an earlier one's index.
		FoundFragment.aliveFragment.put(MineCreateOrJoinTXSGEventsFragment.class.getSimpleName(),index);

		// `hadLoadData` lives on the fragment instance, so a view rebuilt after a successful load
		// does not fetch again.
		if(isNeedLoadData && !hadLoadData){
			getData(false);
		}

		isFirstGetData = true;

		addListener();
		registerBroadCast();

		return view;
	}

	private void addListener(){
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyContext(), CreateAndEditTXSGEventsActivity.class);
				intent.putExtra("title","新建活动");
				intent.putExtra("isEdit",false);
				intent.putExtra("type",type);
				myStartActivity(intent);
			}
		});
	}

	@Override
	protected void onVisibleLoad(){
		// In search mode a fetch happens only for non-empty text that differs from the last query;
		// typing "abc" again returns early.
		String searchText = searchET == null ? "" : searchET.getText().toString().trim();
		if(getActivity() != null){
			if(isSearchMode){
				if(StrUtil.isEmpty(searchText) || searchText.equals(searchTitle)) return;
				searchTitle = searchText;
				getData(false); //搜索
			}else if(!hadLoadData){
				getData(false);
			}
		}
	}

	private void setRecyclerViewAdapter(){
		// A one-column grid makes the recycler behave as a plain vertical list.
		recycler.setGridLayout(1);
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

		adapter = new TXSGEventsAdapterRecyListAdapter(getActivity(), list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
				// The adapter position indexes `list` directly.
				TXSGEventsDetailsEntity entity = list.get(position);
				Intent intent = new Intent(getMyContext(), TXSGEventsDetailsActivity.class);
				intent.putExtra("ispublic",false);
				intent.putExtra("type",type);
				intent.putExtra("data",entity);
				myStartActivity(intent);
			}
		});
		recycler.setAdapter(adapter);
	}

	/**
	 * @param isLoadMore true-->加载更多，false-->刷新
	 */
	public void getData(final boolean isLoadMore){
		// The pull spinner is stopped before returning so the refresh indicator does not stay
		// visible.
		if(isSearchMode && StrUtil.isEmpty(searchTitle)){
			recycler.setPullLoadMoreCompleted();
			showToastShortTime("请输入搜索内容再搜索");
			return;
		}
		// When this returns true, no request is sent.
		if(UserDataCache.userIsNullJump(getMyContext(),true)){
			return;
		}
		MyRequest myRequest = new MyRequest("http://www.eventsapp.example/appTxsgEvents/selectUserEventsList", HttpMethod.POST, getActivity());
		myRequest.setNeedProgressDialog(isFirstGetData);
		myRequest.setOtherErrorShowMsg("获取失败，可下拉刷新再次获取");
		myRequest.setProgressMsg("获取数据中..");

		myRequest.addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT));
		// Paging offset: with 20 items shown, load more sends "20" and asks for `LOADMORECOUNT`
		// more; a refresh always starts from "0".
		myRequest.addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0");
		myRequest.addStringParameter("sys_account_id",UserDataCache.getUserID(getMyContext()));
		myRequest.addStringParameter("type",type);

		myRequest.execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				if(jsonObject.getBooleanValue("result")){
					List<TXSGEventsDetailsEntity> data = JSON.parseArray(jsonObject.getString("data"), TXSGEventsDetailsEntity.class);
					// A null or empty page leaves `list` untouched, so on refresh the old items
					// stay on screen.
					if(data != null && data.size() > 0){
						if(!isLoadMore){
							list.clear();
							list.addAll(data);
							adapter.notifyDataSetChanged();
						}else{
							// The old size is taken before `addAll`, so the inserted range starts
							// where the previous items ended.
							int pos = list.size();
							list.addAll(data);
							adapter.notifyItemRangeInserted(pos,data.size());
						}
						hadLoadData = true;
					}else{
						showToastShortTime("暂无数据");
					}
				}else{
					showToastShortTime("获取失败，可下拉刷新再次获取");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex,isOnCallback);
				showToastShortTime("获取失败，可下拉刷新再次获取");
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after both success and error, so the spinner is stopped either way.
				recycler.setPullLoadMoreCompleted();
			}
		});
	}

	@Override
	public void onSearch(String search) {
		searchTitle = search;
		// An empty query is stored but triggers no request.
		if(!StrUtil.isEmpty(searchTitle)){
			getData(false);
		}
	}

	@Override
	public void addItemObject(Object object) {
		if(object instanceof TXSGEventsDetailsEntity){
			TXSGEventsDetailsEntity addObject = (TXSGEventsDetailsEntity) object;
			if(addObject == null || list == null) return;
			// Prepended so the newest item shows at the top, matching how the receiver inserts
			// added events.
			list.add(0, addObject);
			adapter.notifyItemInserted(0);
		}
	}

	private void registerBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("txsg_events_broadcast_intentfilter");
		// Guards against registering twice if this method runs again for the same fragment.
		if(broadcastReceiver != null){
			getMyContext().unregisterReceiver(broadcastReceiver);
		}
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("txsg_events_broadcast_intentfilter")){
					TXSGEventsDetailsEntity data = intent.getParcelableExtra("data");
					// Broadcasts without an entity or event id are ignored.
					if(data == null || StrUtil.isEmpty(data.getTxsg_events_id())) return;
					boolean isEdit = intent.getBooleanExtra("isEdit",false);
					// An edit replaces the entry with the same id in place and stops. If no entry
					// matches, the adds and deletes below are still checked.
					if(isEdit){
						for(int i = 0; i < list.size(); i++){
							if(list.get(i).getTxsg_events_id().equals(data.getTxsg_events_id())){
								list.set(i, data);
								adapter.notifyItemChanged(i);
								return;
							}
						}
					}
					// Adds apply only when the broadcast type matches this list's type.
					if (type.equals(intent.getStringExtra("type")) && intent.getBooleanExtra("isAdd", false)){
						// Created events are always prepended.
						if(type.equals(TXSGEventsDetailsEntity.type_create)){
							list.add(0, data);
							adapter.notifyItemInserted(0);
							recycler.getRecyclerView().smoothScrollToPosition(0);
						}
						// Joined events are prepended only when their id is not already listed.
						if(type.equals(TXSGEventsDetailsEntity.type_join)){
							for(int i = 0; i < list.size(); i++){
								if(list.get(i).getTxsg_events_id().equals(data.getTxsg_events_id())){
									return;
								}
							}
							list.add(0,data);
							adapter.notifyItemInserted(0);
							recycler.getRecyclerView().smoothScrollToPosition(0);
						}
					}else if(intent.getBooleanExtra("isDelete",false)){
						for(int i = 0; i < list.size(); i++){
							if(list.get(i).getTxsg_events_id().equals(data.getTxsg_events_id())){
								list.remove(i);
								adapter.notifyItemRemoved(i);
								return;
							}
						}
					}
				}
			}
		};
		getMyContext().registerReceiver(broadcastReceiver,intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the `registerReceiver` call on the same context in `registerBroadCast`.
		if(broadcastReceiver != null){
			getMyContext().unregisterReceiver(broadcastReceiver);
		}
	}
}
