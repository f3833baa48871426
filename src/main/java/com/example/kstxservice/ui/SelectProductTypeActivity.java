/*
 * Shows product categories from the server in a three-column grid and lets the user pick one. The
 * chosen entity sends its own broadcast and the screen then closes, so callers listen for the
 * broadcast rather than an activity result. The base class calls the setView, initView, initData
 * and executeMoreMethod hooks; initData reads the previously chosen category from the intent and
 * hands it to the adapter, and executeMoreMethod starts the fetch that fills the shared list.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.SelectProductTypeListAdapter;
import com.example.kstxservice.entity.ProductTypeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择产品类别，选中后发广播
 */

public class SelectProductTypeActivity extends BaseAppCompatActivity {
	private MyTopBar topBar;
	private PullLoadMoreRecyclerView recyclerView;
	/**
	 * Created with the field so the adapter can be built on it; each fetch replaces its contents
	 * in place.
	 */
	private List<ProductTypeEntity> list = new ArrayList<>();
	private SelectProductTypeListAdapter adapter;
	private ProductTypeEntity selectProductTypeEntity;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_select_product_type);
	}

	@Override
	protected void initView() {
		topBar = (MyTopBar) findViewById(R.id.topBar);
		recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
	}

	@Override
	protected void initData() {
		topBar.setTitle("选择类别");
		// Looked up under ProductTypeEntity's simple name; null when the intent carries no such
		// extra.
		selectProductTypeEntity = getMyIntent().getParcelableExtra(ProductTypeEntity.getSimpleName());
		setRecyclerViewAdapter();
	}

	private void setRecyclerViewAdapter() {
		// Three columns with 14dp spacing converted to pixels for this screen.
		recyclerView.setGridLayout(3);
		recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(14.0F, this), true));
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
				getData();
			}
		});
		recyclerView.setPullRefreshEnable(true);
		// Load more is off because each fetch returns the whole category list; both callbacks
		// simply refetch everything.
		recyclerView.setPushRefreshEnable(false);
		adapter = new SelectProductTypeListAdapter(this, list, selectProductTypeEntity);
		adapter.setItemClickL(new RecyclerViewItemClickL() {
			@Override
			public void onItemClick(View v, int position, Object obj) {
				// Broadcasts first, then closes; a null entry does nothing.
				ProductTypeEntity productTypeEntity = list.get(position);
				if (productTypeEntity != null) {
					//1.发广播
					productTypeEntity.sendBroadcast(getMyContext());
					//2.关闭页面
					myFinish();
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void executeMoreMethod() {
		getData();
	}

	void getData() {
		new MyRequest("http://www.app-server.example/appShopOrProduct/selectProductType", HttpMethod.GET, getMyActivity())
				.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败..").setProgressMsg("获取数据中..")
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
						// On success with rows the list is replaced; an empty or missing array
						// keeps the old rows and only shows a toast.
						if (serverResultEntity.isResult()) {
						   List<ProductTypeEntity> list = JSON.parseArray(serverResultEntity.getData(), ProductTypeEntity.class);
						   if (list == null || (list.size() == 0)) {
							   showToastShortTime("暂无数据");
						   } else {
							   SelectProductTypeActivity.this.list.clear();
							   SelectProductTypeActivity.this.list.addAll(list);
							   adapter.notifyDataSetChanged();
						   }
						} else {
							showToastShortTime("获取失败..");
						}
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Stops the pull indicator after either success or failure.
						recyclerView.setPullLoadMoreCompleted();
					}
				});
	}
}
