/*
 * Shows a paged list of LikeEntity items for one event, fetched by POST from a like-list service.
 * newInstance packs index, type, a scroll id and a load flag into arguments. onCreateView reads
 * them, takes event_id from the parent object keyed by EVENT_ID, builds the recycler and adapter,
 * and loads at once if needLoadData is set. Otherwise onVisibleLoad loads when the fragment is
 * visible, until a load succeeds. Refresh and load-more both go through getData and share the list
 * the adapter displays.
 */
package com.example.kstxservice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.LikeListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.LikeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class LikeCommentsRewardLikeFragment extends MyBaseFragment {
    /**
     * Key passed to getParentObject for this fragment's event id, which String.valueOf turns into
     * text, so a null parent value becomes "null".
     */
    public static final int EVENT_ID = 100;
    /**
     * Becomes true only after a response whose result flag is true, so a failed or errored request
     * leaves it false and lets onVisibleLoad try again.
     */
    private boolean hadLoadData = false;
    private String type;
    private String needScrollIdDefault;
    private PullLoadMoreRecyclerView recyclerView;
    private View no_content;
    private List<LikeEntity> list;
    private LikeListAdapter adapter;
    private String event_id;
    int index;


    public boolean isHadLoadData() {
        return hadLoadData;
    }

    /**
     * When needLoadData is true, onCreateView fetches immediately instead of waiting for
     * onVisibleLoad.
     */
    public static LikeCommentsRewardLikeFragment newInstance(int index, String type, String needScrollIdDefault,boolean needLoadData){

        LikeCommentsRewardLikeFragment fragment = new LikeCommentsRewardLikeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        bundle.putBoolean("needLoadData",needLoadData);
        bundle.putString("needScrollIdDefault",needScrollIdDefault);
        bundle.putString("eventType",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reset to false in onFinished after every request, whether it succeeded or failed.
     */
    private boolean needLoadData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        type = bundle.getString("eventType");
        needScrollIdDefault = bundle.getString("needScrollIdDefault");
        needLoadData = bundle.getBoolean("needLoadData",false);

        event_id = String.valueOf(getGetParentObjectMorePara().getParentObject(EVENT_ID));
        initView(view);
        // The list and adapter must exist before getData runs, since the response handler and
        // load-more offsets use them.
        setRecyclerViewAdapter();
        if(needLoadData){
            getData(true);
        }
        return view;
    }


        /**
         * 仅在可见时加载
         */
        @Override
    protected void onVisibleLoad() {

        // A request needs the activity, so nothing is fetched while the fragment is detached.
        if(getMyActivity() == null)return;
        // Skipped when an eager load was requested, so a visible fragment does not start a second
        // request while the first is pending.
        if(!hadLoadData && !needLoadData){
            getData(true);
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        no_content  =view.findViewById(R.id.no_content);
    }

    private void  setRecyclerViewAdapter(){
        list = new ArrayList<>();
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        // Both pull-down refresh and push-up load-more are enabled.
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        adapter = new LikeListAdapter(getMyContext(),list);
        recyclerView.setAdapter(adapter);
        // The no_content view is registered as the empty view for the recycler.
        recyclerView.getRecyclerView().setEmptyView(no_content);


    }
    /**
     * Refresh asks for the first page at offset 0; load-more uses the current list size as the
     * offset, e.g. with 20 items loaded limitStart is "20", and limit is Constants.LOADMORECOUNT.
     */
    public void getData(final boolean isRefresh) {
        new MyRequest("http://service.example/appUserLike/selectLikeList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取信息中..")
                .setOtherErrorShowMsg("点赞信息获取失败")
                .addStringParameter("event_id",event_id)
                .addStringParameter("type",type)
                .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isRefresh? "0": String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result);

                        // The service wraps its payload: a result flag plus a data string that is
                        // parsed again as a LikeEntity array.
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (resultEntity.isResult()) {
                            hadLoadData = true;
                            List<LikeEntity> parseArray = JSON.parseArray(resultEntity.getData(), LikeEntity.class);
                            // An empty page on refresh clears the list; on load-more it leaves
                            // the list as it was. Either way a toast is shown.
                            if(parseArray !=null && parseArray.size()>0){
                                if(isRefresh){
                                    list.clear();
                                    list.addAll(parseArray);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // The old size is taken before appending so the inserted range
                                    // starts at the previous end, e.g. 10 items plus 5 new
                                    // notifies positions 10 to 14.
                                    int position = list.size();
                                    list.addAll(parseArray);

                                    adapter.notifyItemRangeInserted(position,parseArray.size());

                                }

                            }else{
                                // An empty refresh clears stale rows so the empty view can show;
                                // an empty load-more keeps existing rows.
                                if(isRefresh){
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("暂无数据");
                            }

                        } else {
                            // A false result flag leaves the list and hadLoadData unchanged.
                            showToastShortTime("点赞信息获取失败,下拉再次刷新");

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastShortTime("点赞信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // onFinished runs after both onSuccess and onError, so the refresh or
                        // load-more indicator is always stopped here.
                        needLoadData = false;

                        //获取信息结束要执行的方法
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });

    }

}
