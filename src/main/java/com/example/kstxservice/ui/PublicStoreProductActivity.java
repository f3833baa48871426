/*
 * Shows one store's products in a pull-to-refresh list whose header carries the store's name, ID,
 * status and description. initData reads the store from the intent and builds the adapter and
 * header; executeMoreMethod then asks for the first page. getData posts the store's account ID
 * with a page offset, replaces the store with the one the server returns, refreshes the header,
 * and replaces or appends rows only for an operating store with a non-empty page. A broadcast
 * receiver keeps the header and the rows in step with store and product edits or additions made
 * elsewhere.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.shopAdapters.StoreAndShopListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.entity.shopEntity.StoreEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 店铺所有商品的主页面
 */
public class PublicStoreProductActivity extends BaseWithShareAppCompatActivity {
	
	private MyTopBar topBar;
	private PullLoadMoreRecyclerView recycler;
	/**
	 * Created once in setRecyclerViewAdapter and handed to the adapter; getData and the receiver
	 * only change it in place, and its size is the offset used for the next load-more page.
	 */
	private List<ShopEntity> shopList;
	
	/**
	 * 店铺对象
	 */
	private StoreEntity storeEntity;
	
	
	/**
	 * headerView
	 */
	private TextView store_name,store_id,edit_store,status,store_desc;
	/**
	 * These four are hidden in initAndSetHeaderView, yet setStoreData still fills them.
	 */
	private TextView all_shop_num,wait_send_num,wait_pay_num,finish_num; //宝贝数量、待发货数量、待支付数量、已完成数量
	
	private View no_content;

	@Override
	protected void setView() {
		// The layout must be set before initView looks up recycler and no_content.
		setContentView(R.layout.activity_public_store_product);
	}

	@Override
	protected void initView() {
		// setRecyclerViewAdapter reads recycler and no_content, so this lookup has to run before
		// initData.
		recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
		no_content = findViewById(R.id.no_content);

	}

	@Override
	protected void initData() {
		topBar = (MyTopBar) findViewById(R.id.topBar);
		// Every request sends this store's sys_account_id; getData later replaces the object with
		// the server's shopMessage.
		storeEntity = getMyIntent().getParcelableExtra(StoreEntity.getSimpleName());
		// The title comes from the store passed in the intent and is not updated when getData
		// replaces the store.
		topBar.setTitle(StrUtil.getUnknownStr(storeEntity.getShop_name()));
		setRecyclerViewAdapter();
	}
	


	/**
	 * 设置recyclerView的adapter
	 */
	private void setRecyclerViewAdapter() {
		shopList = new ArrayList<>();
		recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        // Pulling down reloads from offset 0; pushing up asks for the next page, starting at the
        // current row count.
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
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
		// The adapter must exist before initAndSetHeaderView, because that method attaches the
		// header through adapter.setHeaderView.
		adapter = new StoreAndShopListAdapter(getMyContext(), shopList);
		initAndSetHeaderView();
        recycler.setAdapter(adapter);
        adapter.setNeedShowMoreAction(false);
        adapter.setItemClickL(new RecyclerViewItemClickL() {
			@Override
			public void onItemClick(View v, int position, Object obj) {
				if(position >= 0 && position <= shopList.size() && shopList.size() != 0){
					// Opens the tapped product's detail page with the current store, then closes
					// this screen through myFinish.
					StoreAndShopPageJumpHelper.jumpProductDetailPage(getMyContext(), storeEntity, shopList.get(position),true);
					myFinish();
				}else{
					showToastShortTime("数据有误，无法查看");
				}
			}
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
			@Override
			public void onItemClick(View v, int position, Object obj) {
				
			}
		});
        // no_content is registered as the empty view of the inner RecyclerView.
        recycler.getRecyclerView().setEmptyView(no_content);
	}
	
	StoreAndShopListAdapter adapter;
	
	/**
	 * 初始化并设置headerView
	 */
	private void initAndSetHeaderView() {
		View headerView = View.inflate(getMyContext(), R.layout.shop_list_header_store, null);
		store_name = (TextView) headerView.findViewById(R.id.store_name);
		store_id = (TextView) headerView.findViewById(R.id.store_id);
		edit_store = (TextView) headerView.findViewById(R.id.edit_store);
		status = (TextView) headerView.findViewById(R.id.status);
		store_desc = (TextView) headerView.findViewById(R.id.store_desc);
		all_shop_num = (TextView) headerView.findViewById(R.id.all_shop_num);
		wait_send_num = (TextView) headerView.findViewById(R.id.wait_send_num);
		wait_pay_num = (TextView) headerView.findViewById(R.id.wait_pay_num);
		finish_num = (TextView) headerView.findViewById(R.id.finish_num);
		adapter.setHeaderView(headerView);
		// Hides the edit control and all four count fields, so the header shows only the name, ID,
		// status and description.
		edit_store.setVisibility(View.GONE);
		all_shop_num.setVisibility(View.GONE);
		wait_send_num.setVisibility(View.GONE);
		wait_pay_num.setVisibility(View.GONE);
		finish_num.setVisibility(View.GONE);
	}

	/**
	 * 请求第一页数据
	 */
	@Override
	protected void executeMoreMethod() {
		// First page: limitStart 0, so any existing rows are replaced.
		getData(false);
	}

	/**
	 * 获取数据
	 * @param isLoadMore 是否是加载更多
	 */
	private void getData(final boolean isLoadMore) {
		// limit is Constants.LOADMORECOUNT; limitStart is 0 for a refresh, or the number of rows
		// already shown for load more (for example, 20 rows shown sends limitStart 20).
		new MyRequest("http://www.shop-service.example/appShopOrProduct/selectShopOrProductMessage",
				HttpMethod.POST,
				getMyActivity())
		.setNeedProgressDialog(true)
		.setProgressMsg("获取数据中..")
		.setOtherErrorShowMsg("获取数据失败")
		.addStringParameter("sys_account_id", storeEntity.getSys_account_id())
		.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
		.addStringParameter("limitStart", isLoadMore ? String.valueOf(shopList.size()) : "0")
		.execute(new InternetCallBack<String>(){
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					final ServerResultEntity resultEntity = JSON.parseObject(t,ServerResultEntity.class);
					// The data object is parsed before the result flag is checked.
					JSONObject data = JSONObject.parseObject(resultEntity.getData());
					if(resultEntity.isResult()){
						// This local list shadows the field, so the field is reached through
						// PublicStoreProductActivity.this below.
						final List<ShopEntity> shopList = JSON.parseArray(data.getString("productList"),ShopEntity.class);
						if(shopList == null || shopList.size() == 0){
							// An empty page only triggers a toast here; the store header is still
							// updated below.
							showToastShortTime("暂无更多数据");
						}
						StoreEntity itemObj = JSON.parseObject(data.getString("shopMessage"),StoreEntity.class);
						// The store and header change only when shopMessage carries a non-empty
						// shop_id; otherwise the rows are left untouched as well.
						if(itemObj != null && !StrUtil.isEmpty(itemObj.getShop_id())){
							storeEntity = itemObj;
							setStoreData();
							// Rows change only for an operating store with a non-empty page, so an
							// empty refresh keeps the old rows on screen.
							if(storeEntity.isOperation() && shopList != null && shopList.size() > 0){
								if(!isLoadMore){
									PublicStoreProductActivity.this.shopList.clear();
									PublicStoreProductActivity.this.shopList.addAll(shopList);
									adapter.notifyDataSetChanged();
									// The scroll to the top is posted with a 100 ms delay rather
									// than run at once.
									recycler.getRecyclerView().postDelayed(new Runnable() {
										@Override
										public void run() {
											smoothMoveToPosition(recycler.getRecyclerView(), 0);
										}
									}, 100);
								}else{
									// Appends after the old rows; for example, 20 rows plus a page
									// of 10 calls notifyItemRangeInserted(20, 10).
									int positionStart = PublicStoreProductActivity.this.shopList.size();
									PublicStoreProductActivity.this.shopList.addAll(shopList);
									adapter.notifyItemRangeInserted(positionStart, shopList.size());
								}
							}
						}
					}else{
						showToastShortTime("获取数据失败,下拉再次刷新");
					}
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					showToastShortTime("获取数据失败,下拉再次刷新");
				}
				@Override
				public void onFinished() {
					super.onFinished();
					// Runs after both success and error, so the pull and push indicators always
					// stop.
					recycler.setPullLoadMoreCompleted();
				}
		});
	}
	
	/**
	 * 设置店铺数据
	 */
	private void setStoreData() {
		// Missing text shows StrUtil's unknown placeholder and missing counts its zero string.
		if(storeEntity != null){
			store_name.setText(StrUtil.getUnknownStr(storeEntity.getShop_name()));
			store_id.setText("店铺ID："+StrUtil.getUnknownStr(storeEntity.getShop_id()));
			status.setText(storeEntity.getStatusStr());
			store_desc.setText(StrUtil.getUnknownStr(storeEntity.getShop_desc()));
			all_shop_num.setText("宝贝："+StrUtil.getZeroStr(storeEntity.getProduct_num()));
			wait_send_num.setText("待发货："+StrUtil.getZeroStr(storeEntity.getProduct_wait_send_num()));
			wait_pay_num.setText("待支付："+StrUtil.getZeroStr(storeEntity.getProduct_wait_pay_num()));
			finish_num.setText("已完成："+StrUtil.getZeroStr(storeEntity.getProduct_orders_finsh()));
		}
	}

	/**
	 * 注册广播
	 */
	@Override
	protected void registerBroadCast() {
		// The receiver listens for two actions named after the entity classes' simple names.
		addAutoIntentFilterAction(StoreEntity.getSimpleName());
		addAutoIntentFilterAction(ShopEntity.getSimpleName());
		registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
			@Override
			public void labelOnReceive(Context context, Intent intent) {
				if(StoreEntity.getSimpleName().equals(intent.getAction())){
					// Only the "isEdit" type of a store broadcast is handled; it swaps in the
					// broadcast store and refreshes the header.
					if("isEdit".equals(intent.getStringExtra("type"))){
						storeEntity = intent.getParcelableExtra(StoreEntity.getSimpleName());
						setStoreData();
					}
				}else if(ShopEntity.getSimpleName().equals(intent.getAction())){
					ShopEntity sEntity = intent.getParcelableExtra(ShopEntity.getSimpleName());
					// Product broadcasts for a different shop_id are ignored.
					if(sEntity == null || !sEntity.getShop_id().equals(storeEntity.getShop_id())){
						return;
					}else{
						// "isAdd" puts the product at the top; "isEdit" replaces the first row
						// with the same product_id, and nothing changes when no row matches.
						if("isAdd".equals(intent.getStringExtra("type"))){
							shopList.add(0, sEntity);
							adapter.myNotifyItemInserted(0);
						}else if("isEdit".equals(intent.getStringExtra("type"))){
							for(int i=0;i<shopList.size();i++){
								if(shopList.get(i).getProduct_id().equals(sEntity.getProduct_id())){
									shopList.set(i, sEntity);
									adapter.myNotifyItemChanged(i);
									break;
								}
							}
						}
					}
				}
			}
		});
	}



}
