/*
 * Lists the photo albums tied to the user passed in at creation, one page at a time, and opens an
 * album's detail screen when a row is tapped. newInstance stores the user, initView reads it,
 * processLogic builds the adapter over an empty list, onLazyLoadOnce fetches the first page, and
 * onLoadMore appends further pages. sourcelimitStart holds the count of rows already loaded and is
 * sent as the next offset. A tap does not open the row's own data: it first requests the album
 * detail by galary_id, and it starts PhotoAlbumDetailActivity only when that response holds a
 * non-empty galary_id.
 */
package com.example.kstxservice.ui.fragment.personalhomepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicPhotoRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PhotoNavRecyclerViewFragment extends BaseFragment {
    /**
     * Offset for the next load-more, equal to the number of albums appended so far. A reload
     * resets it to the first page's size, or to 0 if that page is empty.
     */
    int sourcelimitStart = 0;
    private PullLoadMoreRecyclerView recycler;
    private PublicPhotoRecyListAdapter adapter;
    private List<PhotosHistorieseEntity> list;
    private UserEntity personalUser;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_photo);

        recycler = getViewById(R.id.recycler);
        // Reads the user stored by newInstance; there are no arguments unless the fragment was
        // built through that factory.
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onLazyLoadOnce() {
        // The first fetch goes through the append path with offset 0, filling the empty list.
        getData(true);//获取数据
    }

    /**
     * Keeps the user in the arguments under "user", where initView expects it.
     */
    public static PhotoNavRecyclerViewFragment newInstance(UserEntity personalUser) {
        PhotoNavRecyclerViewFragment fragment = new PhotoNavRecyclerViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", personalUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    /**
     * 设置recycler适配器
     */
    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        //线性布局
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        adapter = new PublicPhotoRecyListAdapter(getContext(), list);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });

        // Pages are added only by pulling up; onItemRefresh is the route for reloading from the
        // start.
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the row's galary_id is used here, and the full album is fetched again
                // before opening the detail screen.
                PhotosHistorieseEntity model = adapter.getItem(position);
                //进入相册
                getPhotosHistorieseData(model.getGalary_id());
            }
        });
        recycler.setAdapter(adapter);
    }


    private void getData(final boolean isLoadMore) {
        // A missing user or account id stops the load with a toast and sends no request.
        if (personalUser == null || StrUtil.isEmpty(personalUser.getSys_account_id())) {
            showToast("用户数据有误");
            return;
        }
        // Sends the page size as limit, the running offset (or "0" when reloading) as limitStart,
        // and the user's account id as noticer_id.
        new MyRequest("http://www.app-server.example/appAttention/selectAttentionGalaryList", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(sourcelimitStart) : "0")
                .addStringParameter("noticer_id", personalUser.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        // Page data is read only when the result flag is true.
                        if (object.getBoolean("result")) {
                            List<PhotosHistorieseEntity> data = JSON.parseArray(object.getString("data"), PhotosHistorieseEntity.class);
                            if (data != null && data.size() > 0) {
                                // The start index is saved before addAll for the inserted range.
                                // With 20 albums shown and 10 arriving, positions 20 to 29 are
                                // inserted and the offset moves to 30.
                                if (isLoadMore) {
                                    int posi = list.size();
                                    list.addAll(data);
                                    adapter.notifyItemRangeInserted(posi, data.size());
                                    sourcelimitStart = sourcelimitStart + data.size();
                                } else {
                                    // A reload swaps in the first page, and the offset is set to
                                    // that page's size.
                                    list.clear();
                                    list.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = data.size();
                                }
                            } else {
                                // An empty page wipes the list only when reloading. After an empty
                                // load-more the offset is unchanged, so the next pull repeats the
                                // same request.
                                if (!isLoadMore) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = 0;
                                }
                                showToast("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Tells the list view that this load has ended.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 通过id获取数据，并且跳转
     */
    public void getPhotosHistorieseData(String id) {
        // galary_id picks the album, and sys_account_id is the cached logged-in user's id, or an
        // empty string when no user is cached.
        new MyRequest("http://www.app-server.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getContext()) == null ? "" : UserDataCache.getUser(getContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSONObject.parseObject(result);
                        // getBooleanValue treats a missing result flag as false, so that case
                        // shows the same "数据有误" toast as a false one.
                        if (object.getBooleanValue("result")) {
                            PhotosHistorieseEntity data = JSON.parseObject(object.getString("data"), PhotosHistorieseEntity.class);
                            // The response counts as valid only if it parses to an entity with a
                            // non-empty galary_id. The getContext() check below skips navigation
                            // when the fragment is no longer attached.
                            if (data != null && !StrUtil.isEmpty(data.getGalary_id())) {
                                //数据正确
                                //跳转
                                if (getContext() == null) return;
                                // The detail screen gets the album title, the whole fetched entity
                                // and an ispublic flag of true.
                                Intent intent = new Intent(getContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", data.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", data);
                                intent.putExtra("ispublic", true);
                                getContext().startActivity(intent);
                            } else {
                                showToast("数据有误");
                            }
                        } else {
                            showToast("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean b) {
                        super.onError(ex, b);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    @Override
    public void onItemRefresh(Object model) {
        // Starts again at offset 0, replacing the album list with the first page.
        this.getData(false);
    }
}
