/*
 * Searches the signed-in user's photo albums by title and shows the matches in a two-column grid
 * that supports pull-to-refresh and load-more, paging by offset. Two launch flags decide what
 * tapping an album does: broadcast it back to the caller, broadcast it after a confirmation for
 * adding to an event, or open its detail page. Each album's more menu opens its settings page or
 * deletes it on the server and broadcasts the removal. A receiver on
 * "photo_broadcast_intentfilter" keeps the shown list in step with edits, deletions and additions
 * reported by other screens or by this one.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyPhotoRecyClerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyPhotoSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {
	private ImageView back;
	private EditText search_title;
	private TextView search_tv;
	private PullLoadMoreRecyclerView recycler;
	private MyPhotoRecyClerListAdater adater;
	/**
	 * Backing list shared by reference with the adapter, so every change here must be followed by
	 * a matching adapter notify call.
	 */
	private List<PhotosHistorieseEntity> list;
	private Boolean coverNeedRefresh = false;
	private boolean is_history_museum_select = false; //判断是否从历史博物馆跳转过来的标识
    private boolean is_txsg_events_add_works_select = false; //判断是否从活动添加作品跳转过来的标识
	private ImageButton delete;
	private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_my_photo_search);
	}

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		search_title = (EditText) findViewById(R.id.search_title);
		search_tv = (TextView) findViewById(R.id.search_tv);
		recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
		delete = (ImageButton) findViewById(R.id.delete);
		// Hidden until the search box has text; afterTextChanged toggles it from then on.
		delete.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		list = new ArrayList<>();

		is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        // The extra key differs from the field name; callers must send "is_txsg_events_add_works".
        is_txsg_events_add_works_select = getIntent().getBooleanExtra("is_txsg_events_add_works", false);

		if (is_history_museum_select)
			historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");

		// Must run after initView, since it configures the recycler found there.
		setRecyclerViewAdapter();
	}

	private void setRecyclerViewAdapter() {
		recycler.setGridLayout(2);
		recycler.getRecyclerView().setHasFixedSize(false); //每条数据内容如果不同的话，一定要设置为false，不然长文本可能不能完全展示，会出现空白情况
		// The 14dp gap is converted to pixels for the current screen before it is used as grid
		// spacing.
		recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14, this), true));

		// Pull-down and push-up both search again with the current box text; an empty keyword only
		// shows a toast.
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				String keyword = search_title.getText().toString().trim();
				if (StrUtil.isEmpty(keyword)) {
					showToastShortTime("请输入搜索内容");
					// Without this the refresh indicator would keep spinning, because getData,
					// which normally ends it in onFinished, is never called.
					recycler.setPullLoadMoreCompleted();
				} else {
					getData(true, keyword);
				}
			}

			@Override
			public void onLoadMore() {
				String keyword = search_title.getText().toString().trim();
				if (StrUtil.isEmpty(keyword)) {
					showToastShortTime("请输入搜索内容");
					recycler.setPullLoadMoreCompleted();
				} else {
					getData(false, keyword);
				}
			}
		});
		recycler.setPushRefreshEnable(true);
		recycler.setPullRefreshEnable(true);

		adater = new MyPhotoRecyClerListAdater(this, list);

		// Either selection mode makes the adapter show its select action on each item.
		if (is_history_museum_select || is_txsg_events_add_works_select)
			adater.setShowSelectAction(true);

		adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				if (is_history_museum_select) { //从选择相册入口进来，进行选择相册
					Intent intent = new Intent();
					// The chosen album is returned through a broadcast rather than a result
					// intent, with the caller's "type" extra (default 0) passed through unchanged.
					intent.putExtra("data", list.get(postion));
					intent.setAction("photo_broadcast_intentfilter");
					intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
					sendMyBroadCast(intent);
					myFinish();
				} else if (is_txsg_events_add_works_select) {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至活动？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog alertDialog) {
                            Intent intent = new Intent();
                            intent.putExtra("data", list.get(postion));
                            intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            myFinish();
                            // Hands the dialog to the base callback's cancel handling after the
                            // broadcast and finish.
                            super.setCancelCallBack(alertDialog);
                        }
                    }, "取消", null);
                } else { //进入相册详情
					Intent intent = new Intent(getMyContext(), MyPhotoRecyContentActivity.class);
					intent.putExtra("title", list.get(postion).getGalary_title());
					Bundle bundle = new Bundle();
					bundle.putParcelable("PhotosHistorieseEntity", list.get(postion));
					intent.putExtras(bundle);
					// Opens the detail page in its non-public mode.
					intent.putExtra("ispublic", false);
					myStartActivity(intent);
				}
			}
		});

		adater.setMoreClickL(new RecyclerViewItemClickL() {
			@Override
			public void onItemClick(View mView, int postion, Object object) {
				// The adapter hands over the clicked album itself; a null one stops here before
				// any menu is built.
				final PhotosHistorieseEntity entity = (PhotosHistorieseEntity) object;

				if (entity == null) {
					showToastShortTime("数据有误");
					return;
				}

				BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();

				List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
				itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("设置"));
				itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("删除", MyColorConstans.RED_FFF54343));

				bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
					@Override
					public void onItemClick(View mView, int menuPosition) {
						// The menu is dispatched by the item's title text, so the strings compared
						// below must match the ones added above.
						String title = itemList.get(menuPosition).getTitle();

						if (list.size() == 0) {
							showToastShortTime("数据有误，无法操作");
							return;
						}

						if (title.equals("设置")) {
							goSetPage(entity);
						} else if (title.equals("删除")) {
							ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
								@Override
								public void onClick(AlertDialog alertDialog) {
									// Passes the adapter position captured when the menu opened,
									// not the entity, so deleteGalary looks the album up again in
									// the list.
									deleteGalary(postion);
									super.setCancelCallBack(alertDialog);
								}
							}, "取消", null);
						} else {
							showToastShortTime("无法操作");
						}
					}
				}, null);
			}
		});

		recycler.setAdapter(adater);
	}

	@Override
	protected void executeMoreMethod() {

	}

	private void goSetPage(PhotosHistorieseEntity entity) {
		Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
		// Sends the photo service type and album id with action "set", and names the broadcast
		// action that this screen's receiver listens for, so saved settings can flow back here.
		intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType());
		intent.putExtra("event_id", entity.getGalary_id());
		intent.putExtra("Action", "set");
		intent.putExtra("BroadcastReceiver", "photo_broadcast_intentfilter");
		getMyActivity().startActivity(intent);
	}

	/**
	 * Looks the album up by position, posts its id and the account id to the server, and on a true
	 * "result" broadcasts the deletion and removes it from the adapter by id.
	 */
	public void deleteGalary(final int position) {
		if (userIsNull(true))
			return;

		// A position past the end is clamped to the last index, e.g. position 5 with 3 albums
		// deletes index 2; the menu caller checks that the list is not empty first.
		final PhotosHistorieseEntity entity = list.get(position > list.size() - 1 ? list.size() - 1 : position);
		if (entity == null) {
			showToastShortTime("数据有误");
			return;
		}

		MyRequest request = new MyRequest("http://www.app-host.example/appusergalary/deleteGalary", HttpMethod.POST, this);
		request.setNeedProgressDialog(false).setOtherErrorShowMsg("删除相册获取失败");
		request.addStringParameter("galary_id", entity.getGalary_id());
		request.addStringParameter("sys_account_id", getUser_2().getSys_account_id());

		request.execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JSONObject jsonObject = JSON.parseObject(result);
				// The server's message is shown whether or not the delete succeeded.
				showToastShortTime(jsonObject.getString("message"));

				if (jsonObject.getBoolean("result")) {
					Intent intent = new Intent();
					intent.setAction("photo_broadcast_intentfilter");
					// This broadcast also reaches this activity's own receiver, which registers
					// the same action.
					intent.putExtra("isDelete", true);
					intent.putExtra("data", entity);
					sendMyBroadCast(intent);
					adater.removeGalary(entity.getGalary_id());
				}
			}
		});
	}

	@Override
	public void registerBroadCast() {
		addAutoIntentFilterAction("photo_broadcast_intentfilter");
		// The second action is this class's simple name, "MyPhotoSearchActivity"; the receiver
		// branch for it does nothing.
		addAutoIntentFilterAction(getClass().getSimpleName());
		registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
			@Override
			public void labelOnReceive(Context context, Intent intent) {
				if (intent.getAction().equals("photo_broadcast_intentfilter")) {
					PhotosHistorieseEntity entity = intent.getParcelableExtra("data");
					if (entity != null) {
						// Edits and settings changes replace the album with the same galary_id in
						// place; the return stops at the first match, and an unknown id changes
						// nothing.
						if (intent.getBooleanExtra("set", false) || intent.getBooleanExtra("isEdit", false)) {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getGalary_id().equals(entity.getGalary_id())) {
									list.set(i, entity);
									adater.notifyItemChanged(i);
									return;
								}
							}
						} else if (intent.getBooleanExtra("isDelete", false)) {
							adater.removeGalary(entity.getGalary_id());
						} else if (intent.getBooleanExtra("isAdd", false)) {
							// New albums go to the top; the range change refreshes positions after
							// the insert, and the list scrolls up so the new item is visible.
							list.add(0, entity);
							adater.notifyItemInserted(0);
							adater.notifyItemRangeChanged(0, list.size() + 0);
							recycler.getRecyclerView().smoothScrollToPosition(0);
						}
					}
				}

				if (intent.getAction().equals(getClass().getSimpleName())) {

				}
			}
		});
	}

	@Override
	protected void addLisener() {
		back.setOnClickListener(this);
		search_tv.setOnClickListener(this);
		delete.setOnClickListener(this);

		search_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the box holds text.
				if (!StrUtil.isEmpty(s.toString()))
					delete.setVisibility(View.VISIBLE);
				else
					delete.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				myFinish();
				break;
			case R.id.search_tv:
				// The button search, unlike pull-to-refresh, hides the keyboard with both helpers
				// before starting a fresh first page.
				String keyword = search_title.getText().toString().trim();
				if (StrUtil.isEmpty(keyword)) {
					showToastShortTime("请输入搜索内容");
					return;
				}
				ScreenUtil.hintKB(getMyActivity(), search_title);
				ScreenUtil.hintKbTwo(getMyActivity());

				getData(true, keyword);
				break;
			case R.id.delete:
				// Clearing the text fires afterTextChanged, which hides this button again.
				search_title.setText("");
				break;
		}
	}

	/**
	 * Fetches one page of albums whose title matches, for the current user; isRefresh chooses
	 * between replacing the list and appending to it.
	 */
	public void getData(final boolean isRefresh, String title) {
		if (userIsNull(true))
			return;
		MyRequest request = new MyRequest("http://www.app-host.example/appusergalary/usergalary", HttpMethod.POST, this);
		request.setNeedProgressDialog(false).setOtherErrorShowMsg("相册获取失败").setProgressMsg("获取数据中..");

		request.addStringParameter("account_id", getUserID());
		request.addStringParameter("galary_title", title);
		request.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT));
		// Offset paging: a refresh starts at 0, load-more starts at the count already shown, e.g.
		// with 20 albums loaded the next page starts at 20 and asks for LOADMORECOUNT more.
		request.addStringParameter("limitStart", String.valueOf(isRefresh ? 0 : list.size()));

		request.execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JSONObject jsonObject = JSON.parseObject(result);
				boolean is_result = jsonObject.getBoolean("result");
				// When "result" is false the list is left as it was.
				if (is_result) {
					List<PhotosHistorieseEntity> entities = JSON.parseArray(jsonObject.getString("data"), PhotosHistorieseEntity.class);
					if (entities != null && entities.size() > 0) {
						if (isRefresh) {
							list.clear();
							list.addAll(entities);
							adater.notifyDataSetChanged();
						} else {
							int oldSize = list.size();
							list.addAll(entities);
							// Only the appended range is announced, e.g. 10 new albums after 20
							// notify positions 20 to 29.
							adater.notifyItemRangeInserted(oldSize, entities.size());
						}
					} else {
						// An empty refresh clears the old results, while an empty load-more keeps
						// them; both show the no-data toast.
						if (isRefresh) {
							list.clear();
							adater.notifyDataSetChanged();
						}
						showToastShortTime("暂无数据");
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after both success and error, so the pull and load indicators always stop.
				recycler.setPullLoadMoreCompleted();
			}
		});
	}
}
