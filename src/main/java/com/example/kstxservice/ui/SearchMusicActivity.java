/*
 * Searches music by name on a server and lists the results in a pull-to-refresh list. Tapping a
 * row previews its audio. The use button sends the row out by broadcast and closes the screen, and
 * the collect button toggles a favourite. The search button and a pull-down call getData with
 * isLoadMore false to replace the list, while a pull-up passes true to append the next page. The
 * list, the adapter, the AudioPlayUtil player and selectMusicEntity are shared by the click
 * handlers, the request callbacks and the lifecycle methods, and initData must build the adapter
 * before any search can run.
 */
package com.example.kstxservice.ui;

import android.content.Context;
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
import com.example.kstxservice.adapter.ThemeMusicContentListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

public class SearchMusicActivity extends BaseAppCompatActivity {

    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private PullLoadMoreRecyclerView recycler;
    private ImageButton delete;

    /**
     * The adapter's backing list; every handler reads rows from it by adapter position, so each
     * change to it is followed by a matching notify call.
     */
    private ThemeMusicContentListAdater adapter;
    private List<ThemeContentMusicEntity> list;
    AudioPlayUtil audioPlayUtil;
    /**
     * The row now being previewed, or null when none is. onResume, onPause and the replace path in
     * getData all read it. There is at most one, because selecting another row first unflags the
     * old one.
     */
    public ThemeContentMusicEntity selectMusicEntity;

    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_search_music);
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        recycler = findViewById(R.id.recycler);
        delete = findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        audioPlayUtil = new AudioPlayUtil();
        setAdapter();
    }

    /**
     * Wires the recycler's pull listeners and the adapter's three click callbacks. The list is
     * created here, so getData relies on this having run first.
     */
    public void setAdapter() {
        recycler.setLinearLayout();
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Both pull directions reread the search box. When it is blank they end the pull
                // spinner with setPullLoadMoreCompleted, so the list does not stay in its loading
                // state.
                String name = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(name)) {
                    showToastShortTime("输入音乐名称搜索");
                    recycler.setPullLoadMoreCompleted();
                    return;
                }
                getData(false, name);
            }

            @Override
            public void onLoadMore() {
                String name = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(name)) {
                    showToastShortTime("输入音乐名称搜索");
                    recycler.setPullLoadMoreCompleted();
                    return;
                }
                getData(true, name);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new ThemeMusicContentListAdater(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int positon) {
                // The row's select and pause flags are both toggled and the row redrawn before
                // playback is touched. A row without a music path still flips its flags but starts
                // or stops nothing.
                ThemeContentMusicEntity entity = list.get(positon);
                entity.setSelect(!entity.isSelect());
                entity.setPause(!entity.isPause());
                adapter.notifyItemChanged(positon);
                if (!StrUtil.isEmpty(entity.getMusicPath())) {
                    if (entity.isSelect()) {
                        // The old position is not tracked, so an old row that was previewing is
                        // unflagged and the whole list redrawn. For example, tapping row 3 while
                        // row 1 plays clears row 1, then starts row 3's audio.
                        if (selectMusicEntity != null && selectMusicEntity != entity) {
                            selectMusicEntity.setSelect(false);
                            selectMusicEntity.setPause(!selectMusicEntity.isPause());
                            adapter.notifyDataSetChanged();
                        }
                        selectMusicEntity = entity;
                        audioPlayUtil.startAudioSource(entity.getMusicPath());
                    } else {
                        // Tapping the previewing row again deselects it, so playback stops and
                        // selectMusicEntity is cleared.
                        audioPlayUtil.stop();
                        selectMusicEntity = null;
                    }
                }
            }
        });
        adapter.setUseItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int positon) {
                // The use button broadcasts the tapped entity under the name use_music and then
                // closes the screen.
                ThemeContentMusicEntity entity = list.get(positon);
                sendMyBroadCastWithDateByRefresh(entity, "use_music");
                myFinish();
            }
        });
        adapter.setCollectItemClick(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int positon) {
                // Collecting needs a signed-in user, so userIsNull(true) is checked before the
                // list is touched.
                if (userIsNull(true)) {
                    return;
                }

                ThemeContentMusicEntity data = list.get(positon);
                // A type 2 row whose account id equals the current user's id is rejected with a
                // toast before anything changes.
                if ("2".equals(data.getType())) {
                    if (getUserID().equals(data.getAccount_id())) {
                        showToastShortTime("不能收藏/取消收藏自己的作品");
                        return;
                    }
                }
                // The collect flag is flipped before the request is sent.
                // goToCollectOrCancelCollect reads the new value to choose the request type, and
                // flips it back if the server refuses or the call fails.
                data.setCollect(!data.isCollect());
                goToCollectOrCancelCollect(data, positon);
            }
        });
        recycler.setAdapter(adapter);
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
                String name = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(name)) {
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                ScreenUtil.hintKB(getMyActivity(), search_title);
                ScreenUtil.hintKbTwo(getMyActivity());
                getData(false, name);
            }
        });

        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text. initView hides it at
                // start, and clearing the text through the button hides it again by this same
                // check.
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_title.setText("");
            }
        });

    }

    public void getData(final boolean isLoadMore, String name) {
        // limitStart is the current list size for a load-more and 0 otherwise. For example, with
        // 20 rows loaded a pull-up asks for the next LOADMORECOUNT rows from offset 20.
        new MyRequest("http://www.app-service.example/appThemeMusic/selectSearchMusicList", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("music_name", name)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // A false result and an empty data array each end with a toast and leave
                        // the list as it was.
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        if (entity.isResult()) {
                            List<ThemeContentMusicEntity> newList = JSON.parseArray(entity.getData(), ThemeContentMusicEntity.class);
                            if (newList != null && newList.size() > 0) {
                                if (isLoadMore) {
                                    // Appending notifies only the inserted range, starting at the
                                    // old size. For example, 20 existing rows plus 10 new ones
                                    // gives notifyItemRangeInserted(20, 10).
                                    int positionStart = list.size();
                                    list.addAll(newList);
                                    adapter.notifyItemRangeInserted(positionStart, newList.size());
                                } else {
                                    // A fresh search replaces every row with newly parsed objects.
                                    // The row matching the previewed entity by theme_id and
                                    // background_music_id is then swapped for the previewed
                                    // instance, so its flags survive and later taps toggle the
                                    // same object.
                                    list.clear();
                                    list.addAll(newList);
                                    if (selectMusicEntity != null) {
                                        for (int i = 0; i < list.size(); i++) {
                                            ThemeContentMusicEntity entity1 = list.get(i);
                                            if (entity1.getTheme_id().equals(selectMusicEntity.getTheme_id())
                                                    && entity1.getBackground_music_id().equals(selectMusicEntity.getBackground_music_id())) {
                                                list.set(i, selectMusicEntity);
                                                break;
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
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
                        // The pull spinner is stopped here rather than in onSuccess or onError.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Sends the already-flipped collect state: type 1 when data.isCollect() is now true, type 2
     * otherwise. The progress and error messages are chosen from the same flag.
     */
    private void goToCollectOrCancelCollect(final ThemeContentMusicEntity data, final int position) {
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://www.app-service.example/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg(data.isCollect() ? "收藏中.." : "取消收藏中..")
                .setOtherErrorShowMsg(data.isCollect() ? "收藏失败" : "取消失败..")
                .addStringParameter("background_music_id", data.getBackground_music_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("theme_id", String.valueOf(data.getTheme_id()))
                .addStringParameter("type", data.isCollect() ? "1" : "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                        // On a true result the change is broadcast as collect_or_cancel_music. On
                        // a false result the flag is flipped back. In both cases the server
                        // message is toasted and the row redrawn.
                        if (jsonObject.getBoolean("result")) {
                            sendMyBroadCastWithDateByRefresh(data, "collect_or_cancel_music");
                        } else {
                            data.setCollect(!data.isCollect());
                        }
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed call also restores the flag, undoing the flip made in the
                        // collect click handler.
                        data.setCollect(!data.isCollect());
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        setEditTextState();
    }

    /**
     * Focuses the search box and opens the soft keyboard after 300 ms. The Timer task runs once
     * and then cancels the timer.
     */
    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        search_title.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_title
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title, 0);
                timer.cancel();
            }
        }, 300);
    }

    @Override
    protected void onResume() {
        // Playback resumes only when a previewed row with a music path exists. onPause uses the
        // same test before pausing, so the two stay paired.
        if (selectMusicEntity != null && !StrUtil.isEmpty(selectMusicEntity.getMusicPath())) {
            audioPlayUtil.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (selectMusicEntity != null && !StrUtil.isEmpty(selectMusicEntity.getMusicPath())) {
            audioPlayUtil.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped on every destroy, with no check, so the preview does not keep
        // playing after the screen is gone.
        audioPlayUtil.stop();
        super.onDestroy();
    }
}
