/*
 * Searches history halls by name on a server and shows the results in a list with pull-to-refresh
 * and load-more. The search button and pull-to-refresh start a new search from the typed text,
 * which replaces the list. Load-more appends the next page, using the current row count as the
 * offset. searchKey keeps the key of the last new search that got a response, so paging continues
 * with the same key even after the box is edited. Tapping a row passes its entity to
 * PublicHistoryMuseumHelper.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

public class SearchHistoryMuseumActivity extends BaseAppCompatActivity {
	private ImageView back;
	private EditText search_title;
	private TextView search_tv;
	private ImageButton delete;
	private PullLoadMoreRecyclerView recycler;
	private PublicHistoryMuseumRecyListAdapter adapter;
	/**
	 * The same list object is shown by the adapter; getData edits it in place and notifies the
	 * adapter. Its size is the offset for the next page.
	 */
	private List<HistoryMuseumEntity> list;
	/**
	 * Null until a new (non-load-more) search gets a successful response; load-more pages never
	 * change it.
	 */
	private String searchKey;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_search_history_museum);
	}

	@Override
	protected void initView() {
		back = (ImageView)findViewById(R.id.back);
		search_title = (EditText)findViewById(R.id.search_title);
		search_tv = (TextView)findViewById(R.id.search_tv);
		recycler = (PullLoadMoreRecyclerView)findViewById(R.id.recycler);
		delete = (ImageButton) findViewById(R.id.delete);
		delete.setVisibility(View.GONE);

		setStatusBarBackground(Color.WHITE,true);
	}

	@Override
	protected void initData() {
		list=new ArrayList<>();
		setRecyclerViewAdapter();
	}

	@Override
	protected void addLisener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		search_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = search_title.getText().toString().trim();
				if (StrUtil.isEmpty(key)){
					showToastShortTime("请输入搜索内容");
				} else {
					ScreenUtil.hintKB(getMyActivity(), search_title);
					ScreenUtil.hintKbTwo(getMyActivity());
					getData(false,key);
				}
			}
		});

		search_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(!StrUtil.isEmpty(editable.toString()))
					delete.setVisibility(View.VISIBLE);
				else
					delete.setVisibility(View.GONE);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_title.setText("");
			}
		});
	}

	/**
	 * recycler设置
	 */
	private void setRecyclerViewAdapter(){
		recycler.setLinearLayout();
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Refresh rereads the box, so it uses whatever is typed now rather than the key of
				// the last search. Load-more keeps the key of the rows already shown.
				String key = search_title.getText().toString().trim();
				if (StrUtil.isEmpty(key)){
					showToastShortTime("请输入搜索内容");
				} else {
					getData(false,key);
				}
			}

			@Override
			public void onLoadMore() {
				// Before any new search has answered, searchKey is empty, so load-more falls back
				// to the box text.
				String key = StrUtil.isEmpty(searchKey) ? search_title.getText().toString().trim() : searchKey;
				if (StrUtil.isEmpty(key)){
					showToastShortTime("请输入搜索内容");
				} else {
					getData(true,key);
				}
			}
		});
		recycler.setPushRefreshEnable(true);
		recycler.setPullRefreshEnable(true);
		adapter=new PublicHistoryMuseumRecyListAdapter(getMyContext(),list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				// getItem can give null, which is skipped, so a tap with no entity does nothing.
				HistoryMuseumEntity historyMuseumEntity = adapter.getItem(postion);
				if (null!=historyMuseumEntity){
					PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(),historyMuseumEntity,true);
				}
			}
		});
		recycler.setAdapter(adapter);
	}

	/**
	 * 查找搜索数据
	 * @param isLoadMore 是否加载更多
	 * @param key 搜索关键字
	 */
	private void getData(final boolean isLoadMore,final String key){
		// limit is Constants.LOADMORECOUNT, and limitStart is 0 for a new search or the row count
		// for load-more. For example, with 20 rows shown, the next page starts at 20.
		new MyRequest("http://www.appserver.example/appUserOfficialHistory/selectPublicOfficialHistoryList", HttpMethod.POST,getMyActivity()).
				setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("馆获取失败")
				.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
				.addStringParameter("limitStart", isLoadMore?String.valueOf(list.size()):"0")
				.addStringParameter("official_history_name",key)
				.addStringParameter("shared_flg","")
				.addStringParameter("sys_account_id",getUserID())
				.execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						// getBooleanValue("result") reads a missing key as false, which takes the
						// "no data" branch.
						JSONObject jsonObject=JSONObject.parseObject(result);
						if(!isLoadMore){
							// Stored before result is checked, so a new search that returns no
							// rows still becomes the key that load-more reuses.
							searchKey=key;
						}
						if (jsonObject.getBooleanValue("result")){
							List<HistoryMuseumEntity> historyMuseumEntities =JSON.parseArray(jsonObject.getString("data"), HistoryMuseumEntity.class);
							// Empty data or a false result on a new search clears the list, so the
							// rows from an earlier search do not stay on screen.
							if (null!=historyMuseumEntities&&historyMuseumEntities.size()>0){
								if(isLoadMore){
									// The old size is captured before addAll so the insert
									// notification starts at the first new row: 20 rows plus 10
									// gives an insert at 20 with count 10.
									int size=list.size();
									list.addAll(historyMuseumEntities);
									adapter.notifyItemRangeInserted(size, historyMuseumEntities.size());
								}
								else{
									list.clear();
									list.addAll(historyMuseumEntities);
									adapter.notifyDataSetChanged();
								}
							}else{
								// An empty load-more page keeps the rows already shown and only
								// shows the toast.
								if(!isLoadMore){
									list.clear();
									adapter.notifyDataSetChanged();
								}
								showToastShortTime("暂无数据");
							}
						}else{
							if(!isLoadMore){
								list.clear();
								adapter.notifyDataSetChanged();
							}
							showToastShortTime("暂无数据");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// The list is left as it was on error; the toast tells the user to pull to
						// refresh.
						super.onError(ex, isOnCallback);
						showToastShortTime("获取失败，可下拉刷新再次获取");
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Ends the refresh or load-more indicator when the request finishes.
						recycler.setPullLoadMoreCompleted();
					}

		} );
	}

	@Override
	public void onBackPressed() {
		myFinish();
	}

	@Override
	public void myFinish() {
		ScreenUtil.hintKB(getMyActivity(),search_title);
		ScreenUtil.hintKbTwo(getMyActivity());
		super.myFinish();
	}

	@Override
	protected void executeMoreMethod() {
		setEditTextState();
	}

	/**
	 * 设置搜索框获取焦点，打开软键盘
	 */
	private void setEditTextState() {
		// Both focus flags are set before requestFocus so the EditText can accept focus without a
		// touch.
		search_title.setFocusable(true);
		search_title.setFocusableInTouchMode(true);
		search_title.requestFocus();
		//打开软键盘
		final Timer timer = new Timer();
		// One-shot task: run executes once on the Timer's own thread after 300 ms, then
		// timer.cancel() stops the Timer.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) search_title.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_title, 0);
				timer.cancel();
			}
		}, 300);

	}
}
