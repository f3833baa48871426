/*
 * Shows a paged list of the current user's own topics and keeps it in step with add, edit and
 * delete events passed in through the base fragment's overrides. onCreateView reads the arguments
 * written by newInstance and builds the adapter before any request, because getData's callback
 * writes into list and notifies adapter. Loading starts on creation when isNeedLoadData is set, in
 * onVisibleLoad, and from pull-to-refresh or load-more. In search mode no request is sent until
 * searchTitle holds text. hadLoadData is set only after a non-empty page arrives, so onVisibleLoad
 * keeps requesting while results stay empty.
 */
package com.example.kstxservice.ui.fragment.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.topic.TopicListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyTopicListFragment extends MyBaseFragment {
	private PullLoadMoreRecyclerView recycler;
	private List<TXSGEventsDetailsEntity> list;
	int index;
	private View no_content;
	private TopicListAdapter adapter;
	private EditText searchET;
	private String searchTitle;
	/**
	 * When false, onCreateView sends no request and the first load waits for onVisibleLoad or a
	 * pull gesture.
	 */
	private boolean isNeedLoadData = true;
	private boolean isSearchMode = false;
	private boolean isActivity = false;
	/**
	 * Set only in getData after a non-empty page. It gates the automatic loads in onCreateView and
	 * onVisibleLoad, but not refresh or load-more.
	 */
	private boolean hadLoadData = false;
	private String type = TXSGEventsDetailsEntity.type_create;
	private boolean isFirstGetData = false;

	/**
	 * Options travel in the arguments Bundle rather than fields, so the framework restores them
	 * when it recreates the fragment; onCreateView reads them back.
	 */
	public static MyTopicListFragment newInstance(int index,
			boolean isNeedLoadData, boolean isSearchMode, boolean isActivity,
			String type) {
		MyTopicListFragment fragment = new MyTopicListFragment();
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
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.recycler_list, null);
		recycler = (PullLoadMoreRecyclerView) root.findViewById(R.id.recycler);
		no_content = root.findViewById(R.id.no_content);
		Bundle bundle = getArguments();
		index = bundle.getInt("index");
		isNeedLoadData = bundle.getBoolean("isNeedLoadData");
		isSearchMode = bundle.getBoolean("isSearchMode");
		isActivity = bundle.getBoolean("isActivity");
		// The default keeps type non-null when the argument is missing, because getData sends it
		// as a request parameter.
		type = bundle.getString("type", TXSGEventsDetailsEntity.type_create);
		list = new ArrayList<>();
		// The search box is looked up in the hosting activity's layout, not in this fragment's
		// root. It is null when the activity has no such view, and onVisibleLoad allows for that.
		searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
		setRecyclerViewAdapter();

		// Skips the initial request when an earlier page already loaded data.
		if (isNeedLoadData && !hadLoadData) {
			getData(false);
		}
		isFirstGetData = true;
		addListener();
		return root;
	}

	private void addListener() {
	}

	@Override
	protected void onVisibleLoad() {
		String title = searchET == null ? "" : searchET.getText().toString()
				.trim();
		if (getActivity() != null) {
			if (isSearchMode) {
				// Requests only when the box holds text that differs from the last searched title,
				// so returning to the page with the same text does not repeat the query.
				if (StrUtil.isEmpty(title) || title.equals(searchTitle)) {
					return;
				} else {
					searchTitle = title;
					getData(false);
				}
			} else if (!hadLoadData) {
				getData(false);
			}
		}

	}

	private void setRecyclerViewAdapter() {
		recycler.setLinearLayout();
		recycler.getRecyclerView().setHasFixedSize(false);
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView
				.PullLoadMoreListener() {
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
		adapter = new TopicListAdapter(getMyActivity(), list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
				// The position indexes list directly because the adapter was built on this same
				// list instance.
				TXSGEventsDetailsEntity entity = list.get(position);
				TopicPageJumpHelper.jumpTopicDetail(getMyContext(), entity, false, null);
			}
		});
		// A tap on the item's status view opens that topic in the create/edit screen instead of
		// the detail screen.
		adapter.setStatusViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
				//去编辑话题
				TopicPageJumpHelper.jumpTopicCreateAndEdit(getMyContext(), list.get(position), true, true);
			}
		});
		recycler.setAdapter(adapter);
		recycler.getRecyclerView().setEmptyView(no_content);
	}


	public void getData(boolean isLoadMore) {
		// Without a search title there is nothing to query, so the spinner is stopped here, since
		// no onFinished callback will do it.
		if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
			recycler.setPullLoadMoreCompleted();
			showToastShortTime("请输入搜索内容再搜索");
		} else {
			// Refresh sends limitStart 0, and load-more sends the current row count as the offset.
			// For example, with 20 rows loaded the next page starts at 20 and asks for
			// LOADMORECOUNT rows.
			new MyRequest("http://www.app.example/appTxsgEvents/selectUserEventsList", HttpMethod.POST, getMyActivity())
					.setNeedProgressDialog(true)
					.setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
					.setProgressMsg("获取数据中..")
					.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
					.addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
					.addStringParameter("sys_account_id", UserDataCache.getUserID(getMyContext()))
					.addStringParameter("type", type)
					.addStringParameter("txsg_event_type", "1")
					.execute(new InternetCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
							if (entity.isResult()) {
								List<TXSGEventsDetailsEntity> tempList = JSON.parseArray(entity.getData(), TXSGEventsDetailsEntity.class);
								if (tempList != null && tempList.size() > 0) {
									if (!isLoadMore) {
										list.clear();
										list.addAll(tempList);
										adapter.notifyDataSetChanged();
									} else {
										// The old size is captured before addAll so the insert
										// range covers only the new rows. For example, 20 existing
										// rows plus 10 new ones notify positions 20 to 29.
										int startIndex = list.size();
										list.addAll(tempList);
										adapter.notifyItemRangeInserted(startIndex,tempList.size());
									}
									hadLoadData = true;
								} else {
									// An empty refresh clears the list so the empty view shows. An
									// empty load-more keeps the rows already shown.
									if (!isLoadMore) {
										list.clear();
										adapter.notifyDataSetChanged();
									}
									showToastShortTime("暂无数据");
								}
							} else {
								showToastShortTime("获取失败，可下拉刷新再次获取");
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							showToastShortTime("获取失败，可下拉刷新再次获取");
						}

						@Override
						public void onFinished() {
							super.onFinished();
							// Ends the refresh or load-more indicator once the request is over,
							// whatever its outcome.
							recycler.setPullLoadMoreCompleted();
						}
					});
		}
	}

	private void goEdit(int position) {
	}

	@Override
	public void onSearch(String title) {
		// The title is stored even when empty, so onVisibleLoad later compares the search box
		// against what was actually searched.
		searchTitle = title;
		if (!StrUtil.isEmpty(searchTitle)) {
			getData(false);
		}
	}

	/**
	 * 添加一条数据
	 * @param object
	 */
	@Override
	public void addItemObject(Object object) {
		//展示新添加的一篇话题
		if (object instanceof TXSGEventsDetailsEntity) {
			TXSGEventsDetailsEntity entity = (TXSGEventsDetailsEntity) object;
			// Entries without an id are ignored, because edit and delete can only find rows by id.
			if (!StrUtil.isEmpty(entity.getTxsg_events_id()) && list != null) {
				list.add(0,entity);
				adapter.notifyItemInserted(0);
				// The new topic sits at index 0, so the list scrolls to the top to show it.
				moveToPosition((LinearLayoutManager) recycler.getLayoutManager(),0);
			}
		}
	}

	/**
	 * 修改一条数据
	 * @param object
	 */
	@Override
	public void onEdit(Object object) {
		if (userIsNull(false)) {
			showToastShortTime("数据有误，请重新登录后再进入此页面");
		} else if (object instanceof TXSGEventsDetailsEntity) {
			TXSGEventsDetailsEntity entity = (TXSGEventsDetailsEntity) object;
			if (!StrUtil.isEmpty(entity.getTxsg_events_id()) && list != null) {
				// Replaces the matching row in place; an entity that matches no row changes
				// nothing.
				int index = getItemIndexById(entity);
				if ( index != -1) {
					list.set(index,entity);
					adapter.notifyItemChanged(index);
				}
			}
		}
	}

	/**
	 * 删除一条数据
	 * @param object
	 */
	@Override
	public void onDelete(Object object) {
		if (userIsNull(false)) {
			showToastShortTime("数据有误，请重新登录后再进入此页面");
		} else if (object instanceof TXSGEventsDetailsEntity) {
			TXSGEventsDetailsEntity entity = (TXSGEventsDetailsEntity) object;
			if (!StrUtil.isEmpty(entity.getTxsg_events_id()) && list != null) {
				removeItem(entity);
			}
		}
	}

	/**
	 * 移除一条话题
	 * @param entity
	 */
	private void removeItem(TXSGEventsDetailsEntity entity) {
		int index = getItemIndexById(entity);
		if ( index != -1) {
			list.remove(index);
			adapter.notifyItemRemoved(index);
		}
	}

	/**
	 * 使用二分查找法找到一条数据在List中的位置
	 * @param entity  要修改的数据对象
	 * @return  返回数据对象在List中的位置。无法修改时返回-1
	 */
	private int getItemIndexById(TXSGEventsDetailsEntity entity) {
		// Binary search that requires list to be sorted by numeric id from largest to smallest,
		// with ids converted by StrUtil.getZeroInt. For example, with ids [50, 40, 30] and a
		// target of 30: the middle is 40, and since 30 < 40 the search moves right to index 2,
		// which matches and is returned. A list in any other order can yield -1 for a row that
		// exists.
		if (entity == null || StrUtil.isEmpty(entity.getTxsg_events_id()) || list.size() == 0) {
			return -1;
		}

		int startIndex = 0;
		int endIndex = list.size()-1;
		while (startIndex<=endIndex){
			int middleIndex = (startIndex+endIndex)/2;
			int num1 = StrUtil.getZeroInt(entity.getTxsg_events_id());
			int num2 = StrUtil.getZeroInt(list.get(middleIndex).getTxsg_events_id());
			if (num1 == num2) {
				return middleIndex;
			}
			// 列表按id从大到小排列
			if (num1 < num2) {
				// Smaller ids lie further right in a descending list, so the search continues to
				// the right of the middle.
				startIndex = middleIndex+1;
			}else{
				endIndex = middleIndex-1;
			}
		}
		return -1;
	}

}
