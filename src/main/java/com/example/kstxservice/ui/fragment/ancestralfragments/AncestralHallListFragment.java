/*
 * Shows a paged, pull-to-refresh list of ancestral halls in one of three modes chosen by type: 1
 * for halls the user created, 2 for halls the user follows, and 3 for public halls. newInstance
 * packs the settings into arguments, which onCreateView reads back before building the adapter and
 * maybe running the first fetch. getData fills or extends the shared list from the server, and the
 * item menus lead to edit, delete or unfollow requests. addItemObject, onEdit and onDelete are
 * override hooks that keep the same list in step with changes made elsewhere.
 */
package com.example.kstxservice.ui.fragment.ancestralfragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.AncestralHallListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.MyDialogEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AncestralHallListFragment extends MyBaseFragment {
	/**
	 * hadLoadData becomes true only after a fetch that returns at least one row, so an empty
	 * result makes onVisibleLoad try again on the next visible load.
	 */
	private boolean isNeedLoadData = true, isSearchMode = false, isActivity = false, hadLoadData = false;;
	private AncestralHallListAdapter adapter;
	private List<AncestralHallEntity> list;
	private PullLoadMoreRecyclerView recycler;
	private EditText searchET;
	private String searchTitle;
	private boolean isFirstGetData = false;

	/**
	 * Position value passed in through the arguments; this class only stores it.
	 */
	int index;

	/**
	 * Defaults to 1 here and in onCreateView when the argument is absent, which selects the
	 * user-created mode.
	 */
	private int type = 1;

	public AncestralHallListFragment() {
	}

	/**
	 * isNeedLoadData: 是否在创建视图时加载数据
	 * */
	public static AncestralHallListFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode,
			boolean isActivity, int type) {
		// Settings travel through the arguments Bundle, which onCreateView reads back.
		AncestralHallListFragment fragment = new AncestralHallListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putBoolean("isNeedLoadData", isNeedLoadData);
		bundle.putBoolean("isSearchMode", isSearchMode);
		bundle.putBoolean("isActivity", isActivity);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The arguments must be read before setRecyclerViewAdapter runs, because the adapter and
		// the click handlers depend on type.
		View view = inflater.inflate(R.layout.fragment_ancestralhall_list, null);
		recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
		Bundle bundle = getArguments();
		index = bundle.getInt("index");
		isNeedLoadData = bundle.getBoolean("isNeedLoadData");
		isSearchMode = bundle.getBoolean("isSearchMode");
		isActivity = bundle.getBoolean("isActivity");
		type = bundle.getInt("type", 1);

		list = new ArrayList<>();
		// The search box is looked up in the host activity, so searchET may be null when the host
		// has no such view; onVisibleLoad checks for that.
		searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
		setRecyclerViewAdapter();
		// In search mode with no keyword yet, getData only shows a prompt and stops the loading
		// indicator.
		if (isNeedLoadData && !hadLoadData)
			getData(false);
		isFirstGetData = true;
		addListener();
		return view;
	}

	private void addListener() {

	}

	@Override
	protected void onVisibleLoad() {

		// A null search box counts as an empty keyword.
		String keyword = searchET == null ? "" : searchET.getText().toString().trim();
		if (getActivity() != null)
			if (isSearchMode) {
				// Refetches only when the keyword is non-empty and differs from the last one
				// searched, so showing the page again with the same text does not reload it.
				if (!StrUtil.isEmpty(keyword) && !keyword.equals(searchTitle)) {
					searchTitle = keyword;
					getData(false);
				}
			} else // 如果不是主动搜索的类型，则每次界面得到焦点时去进行判断数据是否已加载，没有加载则进行获取
				if (!hadLoadData)
					getData(false);
	}

	private void setRecyclerViewAdapter() {
		recycler.setLinearLayout();  
		recycler.getRecyclerView().setHasFixedSize(false); 
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Pull-down refresh restarts from offset 0, while pull-up load more appends the
				// next page.
				getData(false);
			}

			@Override
			public void onLoadMore() {
				getData(true);
			}
		});

		recycler.setPushRefreshEnable(true);
		recycler.setPullRefreshEnable(true);

		// Replaces the list made in onCreateView; the adapter and every later handler share this
		// instance.
		list = new ArrayList<>();
		// The flag passed to the adapter is false only for the public list (type 3).
		adapter = new AncestralHallListAdapter(getMyActivity(), list, type != 3);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
				// If the parent object lookup returns null, the click counts as not selecting;
				// otherwise getParentObject(null) must return a Boolean, or the cast fails.
				boolean isSelect = getGetParentObjectByType() == null ? false : (boolean) getGetParentObjectByType()
						.getParentObject(null);
				// Types 2 and 3 open the hall door with true, type 1 with false; any other type
				// does nothing on click.
				if (!isSelect)
					switch (type) { 
					case 1:
						AncestralHallPageJumpHelper.jumpAncestralHallDoor(getMyContext(), list.get(position), false);
						break;
					case 2:
						AncestralHallPageJumpHelper.jumpAncestralHallDoor(getMyContext(), list.get(position), true);
						break;
					case 3:
						AncestralHallPageJumpHelper.jumpAncestralHallDoor(getMyContext(), list.get(position), true);
						break;
					} else { // 选择模式时广播选中项并关闭页面
					Intent intent = new Intent();
					intent.setAction(AncestralHallEntity.getSimpleName());
					// The chosen entity goes into a broadcast whose action and extra key are both
					// the entity's simple name, and then the page closes.
					intent.putExtra(AncestralHallEntity.getSimpleName(), list.get(position));
					intent.putExtra("isSelect", isSelect);
					getMyContext().sendBroadcast(intent);
					myFinish();
				}
			}
		});
		adapter.setMoreActionViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, final int postion) {
				showMoreActionMenu(postion);
			}
		});
		recycler.setAdapter(adapter);
	}

	/**
	 * Menu entries are matched against these exact strings when clicked, so the labels and the
	 * comparisons must stay the same.
	 */
	final String editContent = "编辑", cancelAttention = "取消关注", deleteContent = "删除";

	private void showMoreActionMenu(final int postion) {
		if (type == 3) // 公共祠堂列表不能操作
			return;

		BottomMenuListPopupWindow menuListPopupWindow = new BottomMenuListPopupWindow();
		final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
		// Type 1 offers edit and delete, and type 2 offers only unfollow; type 3 returned above.
		if (type == 1) { // 我创建的可以编辑和删除
			itemList.add(menuListPopupWindow.new BottomMenuEntity(editContent));
			itemList.add(menuListPopupWindow.new BottomMenuEntity(deleteContent, Color.parseColor("#F54343")));
		} else// 否则只有取消关注可以操作
			itemList.add(menuListPopupWindow.new BottomMenuEntity(cancelAttention));
		menuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList,
				new MyRecyclerViewItemClickL() {
					@Override
					public void onItemClick(View view, int menuIndex) {
						if (list.size() == 0)
							showToastShortTime("数据有误，无法操作");
						else {
							// The position is clamped to the last index in case the list shrank
							// while the menu was open; for example, with 3 items and position 5 it
							// becomes 2.
							int nowClickPostionPanels = postion > list.size() - 1 ? list.size() - 1 : postion;
							String title = itemList.get(menuIndex).getTitle(); // 按钮名称
							if (title.equals(editContent)) {// 编辑
								goEdit(nowClickPostionPanels);
							} else if (title.equals(cancelAttention)) {// 取消关注
								cancelAttenton(nowClickPostionPanels);
							} else if (title.equals(deleteContent)) {// 删除
								final MyDialogEntity myDialogEntity = new MyDialogEntity();
								myDialogEntity.setContent("是否确认删除此祠堂？");
								myDialogEntity.setRightStr("确定");
								myDialogEntity.setRightColor(Color.parseColor("#F54343"));
								myDialogEntity.setRightCallback(new DialogCallBackAbstract() { 
									@Override
									public void onClickRightStr(AlertDialog dialog, View view) {
										// Deletion runs only after the user confirms in the
										// dialog.
										deleteItem(nowClickPostionPanels); 
									}
								});
								myDialogEntity.setLeftStr("取消");
								myDialogEntity.setLeftStrCorlor(Color.parseColor("#666666"));
								ConnectSetDialog.showCustom(getMyActivity(), myDialogEntity);
							} else
								showToastShortTime("无法操作");
						}
					}
				}, null);
	}

	/**
	 * 获取数据
	 * 
	 * @param isLoadMore
	 *            是否是加载更多情况
	 */
	public void getData(boolean isLoadMore) {
		// A search with no keyword never reaches the network.
		if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
			recycler.setPullLoadMoreCompleted();
			showToastShortTime("请输入搜索内容再搜索");
		} else if (type != 3 && UserDataCache.userIsNullJump(getMyContext(), true))
			return;
		else {
			// The public list and the created or followed lists use different endpoints, and
			// select_type tells the server which of the latter to return.
			String url = type == 3 ? "http://www.server.example/appTemple/selectPublicTempleList"
					: "http://www.server.example/appTemple/selectUserOrAttentionTempleList";// 公共祠堂还是自己创建或关注的祠堂
			new MyRequest(url, HttpMethod.POST, getMyActivity())
					.setNeedProgressDialog(true)
					.setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
					.setProgressMsg("获取数据中..")
					.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
					.addStringParameter("limitStart",
							isLoadMore ? String.valueOf(list.size()) : "0")
					.addStringParameter("sys_account_id", getUserID())
					.addStringParameter("title", searchTitle)
					.addStringParameter("select_type", AncestralHallEntity.getCreateTypeStr(type))
					.execute(new InternetCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							ServerResultEntity requestResult = JSON.parseObject(result, ServerResultEntity.class);
							if (requestResult.isResult()) {
								List<AncestralHallEntity> dataList = JSON.parseArray(requestResult.getData(),
										AncestralHallEntity.class);

								if (dataList != null && dataList.size() > 0) {
									// A refresh replaces the whole list, while load more appends
									// and tells the adapter only about the new range that starts
									// at the old size.
									if (!isLoadMore) {
										list.clear();
										list.addAll(dataList);
										adapter.notifyDataSetChanged();
									} else {
										int insertIndex = list.size();
										list.addAll(dataList);
										adapter.notifyItemRangeInserted(insertIndex, dataList.size());
									}
									hadLoadData = true;
								} else {
									// An empty refresh clears old rows so stale results are not
									// left on screen; an empty load more keeps what is already
									// shown.
									if (!isLoadMore) {
										list.clear();
										adapter.notifyDataSetChanged();
									}
									showToastShortTime("暂无数据");
								}
							} else
								showToastShortTime("获取失败，可下拉刷新再次获取");
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							showToastShortTime("获取失败，可下拉刷新再次获取");
						}

						@Override
						public void onFinished() {
							super.onFinished();
							// The pull-to-refresh and load-more indicators are reset here after a
							// response, whether the request succeeded or failed.
							recycler.setPullLoadMoreCompleted();
						}
					});
		}
	}

	/** 编辑跳转 */
	private void goEdit(int position) {
		AncestralHallPageJumpHelper.jumpAncestralHallCreateAndEdit(getMyContext(), list.get(position), true);
	}

	@Override
	public void onSearch(String keyword) {
		searchTitle = keyword;
		// An empty keyword updates searchTitle but does not fetch.
		if (!StrUtil.isEmpty(searchTitle))
			getData(false);
	}

	@Override
	public void addItemObject(Object object) {
		if (object instanceof AncestralHallEntity) {
			final AncestralHallEntity entity = (AncestralHallEntity) object;
			// A new hall is added only when its create type matches this list's type, so each tab
			// takes only its own kind of hall.
			if (!StrUtil.isEmpty(entity.getTemple_id()) //
					&& list != null //
					&& entity.getCurrentCreateType() == type) {

					list.add(0, entity);
					adapter.notifyItemInserted(0);
					// Scrolls to the top so the newly inserted first row is visible.
					moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), 0);
					 
			}
		}
	}

	@Override
	public void onEdit(Object object) {
		if (userIsNull(false)) {
			showToastShortTime("数据有误，请重新登录后再进入此页面");
			return;
		} else if (object instanceof AncestralHallEntity) {
			AncestralHallEntity entity = (AncestralHallEntity) object;
			if (!StrUtil.isEmpty(entity.getTemple_id()) && list != null) {
				// Finds the row by id with getItemIndexById, so it works only if the list is
				// ordered as that search expects.
				int index = getItemIndexById(entity);// 更新数据
				if (index != -1) {
					list.set(index, entity);
					adapter.notifyItemChanged(index);
				}
			}
		}
	}

	@Override
	public void onDelete(Object object) {
		if (userIsNull(false)) {
			showToastShortTime("数据有误，请重新登录后再进入此页面");
			return;
		} else if (object instanceof AncestralHallEntity) {
			AncestralHallEntity entity = (AncestralHallEntity) object;
			if (!StrUtil.isEmpty(entity.getTemple_id()) && list != null) {
				// A followed hall (create type 2) is removed only from the followed list; an
				// entity of any other create type is removed from whichever list holds it.
				if (entity.getCurrentCreateType() == 2) {
					if (entity.getCurrentCreateType() == type) // 我关注的，别人删除祠堂要这里删除这个item
						removeItem(entity);
				}
				else
					removeItem(entity);
			}
		}
	}

	private void removeItem(AncestralHallEntity entity) {
		int index = getItemIndexById(entity);
		if (index != -1) {
			list.remove(index);
			adapter.notifyItemRemoved(index);
		}
	}

	private int getItemIndexById(AncestralHallEntity Entity) {
		// Returns -1 for a null entity, an empty id, or an empty list.
		if (Entity == null || StrUtil.isEmpty(Entity.getTemple_id()) | list.size() == 0)
			return -1;
		int minIndex = 0;
		int maxIndex = list.size() - 1;
		// Binary search that assumes the list is sorted by numeric id in descending order: a
		// smaller target moves the search to the right half.
		while (minIndex <= maxIndex) {
			int centerIndex = (minIndex + maxIndex) / 2;
			// Type 1 matches on temple_id and other types on collect_id; StrUtil.getZeroInt turns
			// each id string into an int for comparison.
			int targetId = StrUtil.getZeroInt(type == 1 ? //
					Entity.getTemple_id()//
					: Entity.getCollect_id());
			int nowCheckItemId = StrUtil
					.getZeroInt(type == 1 ? //
							list.get(centerIndex).getTemple_id()//
							: list.get(centerIndex).getCollect_id());
			if (targetId == nowCheckItemId) {
				return centerIndex;
			} else if (targetId < nowCheckItemId) {
				minIndex = centerIndex + 1;
			} else {
				maxIndex = centerIndex - 1;
			}
		}
		return -1;
	}

	/** 删除祠堂 */
	private void deleteItem(final int position) {
		if (!userIsNull(true))
			if (list.size() == 0)
				showToastShortTime("数据有误，无法删除");
			else
				new MyRequest("http://www.server.example/appTemple/deleteTempleMessage", HttpMethod.POST, getMyActivity()) //
						.setNeedProgressDialog(true)//
						.setProgressMsg("正在删除..")//
						.setOtherErrorShowMsg("删除失败")//
						.addStringParameter("create_temple_sys_account_id", getUserID())//
						.addStringParameter("temple_id", list.get(position).getTemple_id())//
						.execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String result) {
								ServerResultEntity requestResult = JSON.parseObject(result,
										ServerResultEntity.class);
								// The server's message is shown whether the delete succeeded or
								// failed.
								showToastShortTime(requestResult.getMessage());
								if (requestResult.isResult()) {

									Intent intent = new Intent();
									// On success this method does not change the list itself; it
									// broadcasts the deleted entity with Action isDelete under the
									// ANCESTRAL_HALL_ENTITY action.
									intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, list.get(position));
									intent.putExtra("Action", "isDelete");
									intent.setAction(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
									sendMyBroadCast(intent);
								}
							}
						});
	}

	/** 取消关注 */
	private void cancelAttenton(final int position) {
		if (!userIsNull(true))
			if (list.size() == 0)
				showToastShortTime("数据有误，无法删除");
			else
				new MyRequest("http://www.server.example/appusercollect/cancelUserCollect", HttpMethod.POST, getMyActivity()) //
						.setNeedProgressDialog(true)//
						.setOtherErrorShowMsg("操作失败")//
						.setProgressMsg("取消关注中..")//
						.addStringParameter("collect_id", list.get(position).getCollect_id())//
						.addStringParameter("sys_account_id", getUserID())//
						.execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String result) {
								ServerResultEntity requestResult = JSON.parseObject(result,
										ServerResultEntity.class);
								showToastShortTime(requestResult.getMessage());
								if (requestResult.isResult()) {
									// Unfollow removes the row directly at the position captured
									// when the menu was clicked.
									list.remove(position);
									adapter.notifyItemRemoved(position);
								}
							}
						});
	}
}
