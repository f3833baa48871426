/*
 * Shows a paged list of entries attached to a parent topic, whose id comes from getParentObject().
 * The list is ordered by the type argument and rendered by a shared multi-type adapter in a
 * nested-scroll layout. onCreateView reads the arguments from newInstance and builds the adapter
 * before getData, whose callback fills list and notifies adapter. Loads start on creation when
 * isNeedLoadData is set, in onVisibleLoad, from load-more, and from the host through
 * onRefresh(Object). Add, edit and delete events update single rows found by event id with a
 * linear scan, so the list needs no particular order.
 */
package com.example.kstxservice.ui.fragment.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.common.ProjectCommonAdapterInterface;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.JudgeNestedScrollView;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class TopicDetailListFragment extends MyBaseFragment {
	private PullLoadMoreRecyclerView recycler;
	private List<ProjectCommonEntity> list;
	int index;
	private RelativeLayout no_content;
	private ProjectCommonListAdapter adapter;
	private EditText searchET;
	private String searchTitle;
	private boolean isNeedLoadData = true;
	private boolean isSearchMode = false;
	private boolean isActivity = false;
	private boolean hadLoadData = false;
	/**
	 * Only "new_time_desc" has meaning here. getData sends "1" for it and "2" for any other value.
	 */
	private String type = "new_time_desc";
	/**
	 * Passed straight to ProjectCommonListAdapter, which decides what it changes in the rows.
	 */
	private int mode = 3;
	private boolean isFirstGetData = false;
	private JudgeNestedScrollView main_scroll;

	/**
	 * Gives callers access to the list view, including its layout manager and refresh state.
	 */
	public PullLoadMoreRecyclerView getRecycler() {
		return recycler;
	}

	public static TopicDetailListFragment newInstance(int index,
													 boolean isNeedLoadData, boolean isSearchMode, boolean isActivity,
													 String type, int mode) {
		TopicDetailListFragment fragment = new TopicDetailListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("mode", mode);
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
		// The layout wraps the list in a nested scroll view, which is why addItemObject uses the
		// nested-scroll variant of moveToPosition.
		View root = inflater.inflate(R.layout.nested_scrollview_recycler_list, null);
		recycler = (PullLoadMoreRecyclerView) root.findViewById(R.id.recycler);
		no_content = (RelativeLayout) root.findViewById(R.id.no_content);
		main_scroll = (JudgeNestedScrollView) root.findViewById(R.id.main_scroll);
		Bundle bundle = getArguments();
		index = bundle.getInt("index");
		mode = bundle.getInt("mode");
		isNeedLoadData = bundle.getBoolean("isNeedLoadData");
		isSearchMode = bundle.getBoolean("isSearchMode");
		isActivity = bundle.getBoolean("isActivity");
		// The default keeps type non-null, because getData calls equals on it.
		type = bundle.getString("type", "new_time_desc");
		list = new ArrayList<>();
		searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
		setRecyclerViewAdapter();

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
				// Requests only when the search box holds new, non-empty text, so revisiting with
				// the same text sends nothing.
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
		// Pull-to-refresh is off. Reloading from the first page comes from onRefresh(Object),
		// onVisibleLoad or onSearch, while load-more still works by pushing at the bottom.
		recycler.setPullRefreshEnable(false);
		adapter = new ProjectCommonListAdapter(getMyActivity(), list, mode);
		// Each row shows at most three photos.
		adapter.setPhotoMaxShowNum(3);
		adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
			@Override
			public void onItemClick(View view, int position, int childViewPosition, Object object) {
				// Each row's click handling is chosen by its numeric event type; an unknown type
				// gets no handler and the click is ignored. The click's object is cast to Integer,
				// so the adapter must pass an Integer there.
				ProjectCommonAdapterInterface obser = ProjectCommonTypeAdapterFactory.getInstance().getInterfaceByTpe(StrUtil.getZeroInt(list.get(position).getEvent_type()));
				if (obser != null) {
					obser.onCLick(getMyActivity(), list.get(position), (Integer) object);
				}
			}
		});
		recycler.setAdapter(adapter);
		recycler.getRecyclerView().setEmptyView(no_content);
	}

	public void getData(boolean isLoadMore) {
		// No search text means no request, so the loading indicator is ended here directly.
		if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
			recycler.setPullLoadMoreCompleted();
			showToastShortTime("请输入搜索内容再搜索");
		} else {
			// getParentObject() must return a TXSGEventsDetailsEntity, since the cast supplies the
			// parent topic id. Paging is the same as elsewhere: limitStart is 0 on refresh and the
			// current row count on load-more.
			new MyRequest("http://www.app.example/appTxsgEvents/selectJoinTopicEventsList", HttpMethod.POST, getMyActivity())
					.setNeedProgressDialog(true)
					.setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
					.setProgressMsg("获取数据中..")
					.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
					.addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
					.addStringParameter("type", type.equals("new_time_desc") ? "1" : "2")
					.addStringParameter("txsg_events_id", ((TXSGEventsDetailsEntity) getParentObject()).getTxsg_events_id())
					.execute(new InternetCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
							if (entity.isResult()) {
								List<ProjectCommonEntity> tempList = JSON.parseArray(entity.getData(), ProjectCommonEntity.class);
								if (tempList != null && tempList.size() > 0) {
									if (!isLoadMore) {
										list.clear();
										list.addAll(tempList);
										adapter.notifyDataSetChanged();
									} else {
										// Captured before addAll so notifyItemRangeInserted covers
										// exactly the appended rows. For example, 10 existing rows
										// plus 10 new ones notify positions 10 to 19.
										int startIndex = list.size();
										list.addAll(tempList);
										adapter.notifyItemRangeInserted(startIndex,tempList.size());
									}
									hadLoadData = true;
								} else {
									// An empty page leaves the rows already shown, even on a
									// refresh, and only shows a toast.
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
							// Stops the load-more indicator when the request ends, for both
							// success and error.
							recycler.setPullLoadMoreCompleted();
						}
					});
		}
	}

	@Override
	public void onRefresh(Object object) {
		// Lets the host force a reload from the first page, for example after the parent topic
		// changes.
		getData(false);
	}


	private void goEdit(int position) {
	}

	@Override
	public void onSearch(String title) {
		// Stored even when empty, so onVisibleLoad's comparison reflects the last requested title.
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
		if (object instanceof ProjectCommonEntity) {
			ProjectCommonEntity entity = (ProjectCommonEntity) object;
			// Entries without an event id are skipped, since edit and delete could not find them
			// later.
			if (!StrUtil.isEmpty(entity.getEvent_id()) && list != null) {
				list.add(0,entity);
				adapter.notifyItemInserted(0);
				// Inside a nested scroll view the list itself may not scroll, so this variant of
				// moveToPosition is needed to bring the new top row into view.
				moveToPositionWithNestedScrollView((LinearLayoutManager) recycler.getLayoutManager(),0);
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
		} else if (object instanceof ProjectCommonEntity) {
			ProjectCommonEntity entity = (ProjectCommonEntity) object;
			if (!StrUtil.isEmpty(entity.getEvent_id()) && list != null) {
				int index = getItemIndexById(entity);
				// -1 means no row with that event id is shown, and the event is then dropped.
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
		} else if (object instanceof ProjectCommonEntity) {
			ProjectCommonEntity entity = (ProjectCommonEntity) object;
			if (!StrUtil.isEmpty(entity.getEvent_id()) && list != null) {
				removeItem(entity);
			}
		}
	}

	/**
	 * 移除一条数据
	 * @param entity
	 */
	private void removeItem(ProjectCommonEntity entity) {
		int index = getItemIndexById(entity);
		if ( index != -1) {
			list.remove(index);
			adapter.notifyItemRemoved(index);
		}
	}

	/**
	 * A linear scan comparing event ids as strings returns the first matching row. Rows without an
	 * id are skipped, and -1 means not found.
	 */
	private int getItemIndexById(ProjectCommonEntity entity) {
		if (entity == null || StrUtil.isEmpty(entity.getEvent_id()) || list.size() == 0) {
			return -1;
		}
		for (int i=0; i < list.size();i++) {
			if (StrUtil.isEmpty(entity.getEvent_id()) || StrUtil.isEmpty(list.get(i).getEvent_id())) {
				continue;
			}

			if (entity.getEvent_id().equals(list.get(i).getEvent_id())) {
				return i;
			}
		}
		return -1;
	}
}
