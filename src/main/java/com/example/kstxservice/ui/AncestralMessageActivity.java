/*
 * Shows the current user's ancestral hall messages in a pull-to-refresh, load-more list.
 * executeMoreMethod and pull refresh fetch the first page, while load-more requests the next page
 * using the current list size as the offset. Both paths write into the single list the adapter was
 * built with. Every successful response sends a broadcast whose action comes from the launching
 * intent. Tapping an item's more-content area opens the hall tablet page for type 1 messages whose
 * hall status is neither 1 nor 2.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.AncestralMessageRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralDDayNotifyEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

//仅显示祖堂消息
public class AncestralMessageActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    private AncestralMessageRecyListAdapter adapter;
    /**
     * Created once in setRecyclerViewAdapter and shared with the adapter. getData only clears it
     * and appends to it, never reassigns it, so the adapter always sees the same data.
     */
    private List<AncestralDDayNotifyEntity> list;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_message);

    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitle("祠堂信息");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
            }
        });

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        recycler.setLinearLayout();
        // Pull refresh replaces the list from offset 0, and push load-more appends after the
        // existing items.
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
        adapter =new AncestralMessageRecyListAdapter(getMyContext(),list);
        // Plain item clicks do nothing; only the more-content click below acts.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        adapter.setMoreContentItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AncestralDDayNotifyEntity notifyEntity=list.get(position);
                // Only message_type 1 is handled; any other type ignores the click.
                switch (StrUtil.getZeroInt(notifyEntity.getMessage_type())) {
                    case 1:
                        AncestralHallEntity ancestralHallEntity=notifyEntity.getAncestral_hall();
                        if(ancestralHallEntity==null){
                            showToastShortTime("祠堂数据有误，无法查看");
                        }else{
                            // Status 1 or 2 blocks navigation with a toast, and any other value
                            // opens the hall tablet.
                            switch (StrUtil.getZeroInt(ancestralHallEntity.getCurrent_staus())) {
                                case 1:
                                    showToastShortTime("该祠堂已无效，无法查看");
                                    break;
                                case 2:
                                    showToastShortTime("该祠堂已删除，无法查看");
                                    break;
                                default:
                                    AncestralHallPageJumpHelper.jumpAncestralHallTablet (getMyContext (), ancestralHallEntity, true);
                                    break;
                            }
                        }
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }
    /**
     * Loads the first page, the same request as a pull refresh.
     */
    @Override
    protected void executeMoreMethod() {
        getData(false);
    }
    /***
     * 加载消息列表，isLoadMore为true时从当前列表末尾继续加载
     */
    public void getData(boolean isLoadMore) {
        new
                MyRequest("http://www.app-host.example/appTemple/selectTempleMessageList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isLoadMore?String.valueOf(list.size()):"0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The broadcast is sent on every successful response before the result is
                        // parsed, even when the result flag is false or the page is empty.
                        Intent intent=new Intent();
                        intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                        sendMyBroadCast(intent);
                        ServerResultEntity resultEntity= JSONObject.parseObject(result,ServerResultEntity.class);
                        if(resultEntity.isResult()){
                            List<AncestralDDayNotifyEntity> tempList=JSON.parseArray(resultEntity.getData(),AncestralDDayNotifyEntity.class);
                            // An empty page leaves the list untouched in both modes, so a refresh
                            // that returns nothing keeps the old items and only shows a toast.
                            if(tempList!=null&&tempList.size()>0){
                                if(isLoadMore){
                                    // The start index is taken before addAll so the inserted range
                                    // is correct. For example, 10 existing items plus 10 new ones
                                    // notifies an insertion at position 10 with count 10.
                                    int startIndex=list.size();
                                    list.addAll(tempList);
                                    adapter.notifyItemRangeInserted(startIndex,tempList.size());
                                }else{
                                    list.clear();
                                    list.addAll(tempList);
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                showToastShortTime("暂无消息");
                            }
                        }else
                            showToastShortTime("数据有误");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    // Runs after both success and error, stopping the recycler's refresh or
                    // load-more indicator in either case.
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
