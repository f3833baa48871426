/*
 * Lets the user browse theme music in tabs, preview a track, collect it, add their own audio and
 * hand the chosen track back to the page that opened it. getData loads the theme list from the
 * server, puts a local "my music" tab at index 0 and builds the pager. The pager's fragments
 * report user actions through the shared handler as ACTION_* codes. The handler plays or stops the
 * preview, toggles collection on the server, opens the add menu, or broadcasts the chosen entity
 * and finishes. New audio is picked from the user's list or from device storage for upload; an
 * audio broadcast carrying the insert flag then makes goAddMusic save it on the server and append
 * it to the first tab. selectMusicEntity holds the previewed track, which fragments read through
 * getParentObjectByType and the lifecycle methods use to pause and resume playback.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.SelectMusicViewPagerFragmentAdapter;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.ThemeMusicEntitty;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GetParentObjectByType;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerwithlimit.ViewPagerWithLimit;
import com.example.kstxservice.utils.AudioPlayUtil;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.VideoHelperUtils;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class SelectMusicActivity extends BaseAppCompatActivity {
    /**
     * Message what codes that the pager fragments send through handler; each value picks one
     * branch of handleMessage.
     */
    public static final int ACTION_SELECT = 0; //选择
    public static final int ACTION_USE = 1; //使用
    public static final int ACTION_COLLECT = 2; //收藏
    public static final int ACTION_ADD = 3; //添加


     /**
      * These serve both as the menu labels in goAddMenu and as the keys its click handler compares
      * against, so changing one text keeps label and check in step.
      */
     static final String SELECT_AUDIO="选择音频";
    static final String CREATE_AUDIO="上传音频（不超过5分钟）";





    private MyTopBar topBar;
    private ConstraintLayout search_music_rl;
    private TabLayout tabLayout;
    private ViewPagerWithLimit viewPager;
    private SelectMusicViewPagerFragmentAdapter adapter;
    /**
     * Tabs in pager order: index 0 is the local my-music entry added by getData, followed by the
     * server themes.
     */
    private List<ThemeMusicEntitty> listTheme;

    /**
     * Track currently previewed; set on select or use, cleared when a select turns off, null when
     * nothing plays.
     */
    private ThemeContentMusicEntity selectMusicEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_music);
    }

    @Override
    protected void initData() {
        // The handler, onResume, onPause and onDestroy call this player without a null check.
        audioPlayUtil = new AudioPlayUtil();
        topBar=findViewById(R.id.topBar);
        search_music_rl=findViewById(R.id.search_music_rl);
        tabLayout=findViewById(R.id.tabLayout);
        viewPager =findViewById(R.id.viewPager);

        topBar.setTitle("选择音乐");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });

        // Starts empty; getData clears and fills it before the pager is built.
        listTheme=new ArrayList<>();
    }

    public void setTableLayout() {
        adapter =new SelectMusicViewPagerFragmentAdapter(getSupportFragmentManager(), listTheme,handler,getParentObjectByType());
        // With more than one tab the pager opens on index 1, the first server theme, instead of
        // the my-music tab.
        if (listTheme != null && listTheme.size() > 1) {
            viewPager.setDefaultItem(1);
        }
        // The offscreen limit starts at 0 and is raised to the tab count 200 ms after the adapter
        // is set, e.g. 5 for four server themes plus my music.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        handlerParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(listTheme.size());
            }
        }, 200);
    }

    private GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType;

    /**
     * Created once on first call and passed to fragments through the adapter; each call returns
     * the field selectMusicEntity as it is at that moment, ignoring both arguments.
     */
    public  GetParentObjectByType<ThemeContentMusicEntity> getParentObjectByType() {
        if (getParentObjectByType == null) {
            getParentObjectByType = new GetParentObjectByType<ThemeContentMusicEntity>() {
                @Override
                public ThemeContentMusicEntity getParentObject(ThemeContentMusicEntity object,int type) {
                  return selectMusicEntity;
                }
            };
        }
        return getParentObjectByType;
    }

    @Override
    protected void addLisener() {
        search_music_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(SearchMusicActivity.class);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }


    /**
     * Passes the changed entity to onItemRefresh of every page; the loop runs on a newly started
     * thread, not the UI thread, and reads the adapter's fragment list on each pass.
     */
    private void refreshItemPageData(ThemeContentMusicEntity themeContentMusicEntity){
        (new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<adapter.getMusicFragmentList().size();i++){
                    ((SelectMusicFragment) adapter.getMusicFragmentList().get(i)).onItemRefresh(themeContentMusicEntity);
                }
            }
        })).start();
    }

    /**
     * Index 0 is the my-music tab that getData prepends, so added tracks land there.
     */
    private void addItemPageData(ThemeContentMusicEntity themeContentMusicEntity){
        ((SelectMusicFragment) adapter.getMusicFragmentList().get(0)).addItemObject(themeContentMusicEntity);
    }



    private void getData() {
        // Returns without a request when userIsNull reports no user; the request sends the cached
        // user's account id.
        if (userIsNull(true))return;
        new MyRequest("http://music-service.example/appThemeMusic/selectThemeCatalogue", HttpMethod.GET,SelectMusicActivity.this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // Tabs are rebuilt only when result is true and data holds at least one
                        // theme; otherwise the list and pager stay as they were.
                        if (jsonObject.getBoolean("result")) {
                            List<ThemeMusicEntitty> list = JSON.parseArray(jsonObject.getString("data"), ThemeMusicEntitty.class);
                            if (list != null && list.size() > 0) {
                                listTheme.clear();

                                // The placeholder carries only a subject text and becomes tab 0.
                                ThemeMusicEntitty themeMusicCollectEntity = new ThemeMusicEntitty();
                                themeMusicCollectEntity.setSubject_content("我的音乐");
                                listTheme.add(themeMusicCollectEntity);

                                listTheme.addAll(list);
                                setTableLayout();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * The entity's collect flag sets type (1 when set, 2 otherwise) and picks the progress and
     * error texts; the server message is shown on every successful reply, but pages refresh only
     * when result is true.
     */
    private void goToCollectOrCancelCollect(ThemeContentMusicEntity themeContentMusicEntity) {
        if (userIsNull(true))return;
        new MyRequest("http://music-service.example/appUserCollectThemeMusic/insertOrCancelCollectThemeMusic", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg(themeContentMusicEntity.isCollect() ? "收藏中.." : "取消收藏中..")
                .setOtherErrorShowMsg(themeContentMusicEntity.isCollect() ? "收藏失败" : "取消失败..")
                .addStringParameter("background_music_id", themeContentMusicEntity.getBackground_music_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("theme_id", String.valueOf(themeContentMusicEntity.getTheme_id()))
                .addStringParameter("type", themeContentMusicEntity.isCollect() ? "1" : "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBoolean("result")) {
                            refreshItemPageData(themeContentMusicEntity);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }


    /**
     * Saves the given video as a custom theme track for the current user, then adds the server's
     * copy to the first tab.
     */
    private void goAddMusic(VideoEntity videoEntity) {
        if (userIsNull(true))return;
        //添加到我的音乐里
        new MyRequest("http://music-service.example/appThemeMusic/saveCustomThemeMusic", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg( "添加失败..")
                .addStringParameter("video_id", videoEntity.getVideo_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        if (resultEntity.isResult()) {
                            // The reply's data is parsed as the new track, which is added only
                            // when it has a non-empty background_music_id.
                            ThemeContentMusicEntity themeContentMusicEntity=JSON.parseObject(resultEntity.getData(), ThemeContentMusicEntity.class);
                            if(themeContentMusicEntity!=null&&!StrUtil.isEmpty(themeContentMusicEntity.getBackground_music_id())){
                                addItemPageData(themeContentMusicEntity);
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

    /**
     * Shows a two-item bottom menu for adding audio.
     */
    private void goAddMenu() {
        BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity(SELECT_AUDIO));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity(CREATE_AUDIO));

        bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The choice is matched by title, not position: the first opens the user's audio
                // list flagged for background insert, the second starts the device audio picker,
                // whose result returns in onActivityResult.
                String title = itemList.get(position).getTitle();
                if(title.equals(SELECT_AUDIO)){
                    Intent intent=new Intent(getMyContext(),MyAudioRecyListActivity.class);
                    intent.putExtra("is_background_music_insert",true);
                    intent.putExtra("title","我的音频");
                    myStartActivity(intent);
                }else if (title.equals( CREATE_AUDIO)) {
                    goToSelectMedia(PictureMimeType.ofAudio(),300,0);
                }else{
                    showToastShortTime("无法操作");
                }
            }
        }, null);
    }


    /**
     * The broadcast action comes from getPrePageBroadcastre, and the boolean extra's key is
     * whatever string the opener passed as Action, so the receiver can tell which request this
     * answers; the track goes under data.
     */
    public void sendSelectThemeMusic(ThemeContentMusicEntity themeContentMusicEntity) {
        Intent intent = new Intent();
        intent.setAction(getPrePageBroadcastre());
        intent.putExtra(getMyIntent().getStringExtra("Action"), true);
        intent.putExtra("data", themeContentMusicEntity);
        sendMyBroadCast(intent);
    }


    AudioPlayUtil audioPlayUtil;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // ACTION_ADD may arrive without an entity, so it passes the type test and is exempt
            // from the null check; other codes need a ThemeContentMusicEntity.
            if (msg.obj instanceof ThemeContentMusicEntity || msg.what==ACTION_ADD) {
                ThemeContentMusicEntity object = (ThemeContentMusicEntity) msg.obj;
                if (object == null&&msg.what!=ACTION_ADD)return false;
                switch (msg.what) {
                    case ACTION_SELECT:
                        refreshItemPageData(object);
                        // Playback changes only for entities with a music path: a selected one
                        // becomes selectMusicEntity and starts playing, a deselected one stops the
                        // player and clears the selection.
                        if (!StrUtil.isEmpty(object.getMusicPath())) {
                            if (object.isSelect()) {
                                selectMusicEntity=object;
                                audioPlayUtil.startAudioSource(object.getMusicPath());
                            } else {
                                audioPlayUtil.stop();
                                selectMusicEntity=null;
                            }
                        }
                        break;
                    // Hands the entity back to the opener and closes this page at once.
                    case ACTION_USE:
                        selectMusicEntity=object;
                        sendSelectThemeMusic(selectMusicEntity);
                        myFinish();
                        break;
                    case ACTION_COLLECT:
                        goToCollectOrCancelCollect(object);
                        break;
                    case ACTION_ADD:
                        goAddMenu();
                        break;
                }
            }
            // Returning false lets the Handler also run its own handleMessage.
            return false;
        }
    });


    @Override
    protected void onResume() {
        // Only a track with a path was ever started, so resume here and pause below are skipped
        // otherwise.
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
        // Stops playback and drops pending messages so no queued fragment action runs after
        // teardown; the database helper, created only if an audio file was picked, is closed last.
        audioPlayUtil.stop();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(videoUploadDAOHelper!=null){
            videoUploadDAOHelper.closeDB();
        }
    }


    /**
     * Created on the first picked audio and reused for later picks until onDestroy closes it.
     */
    VideoUploadDAOHelper videoUploadDAOHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item is used, and only an audio mime type goes on to
                    // upload.
                    int tyle = selectList.get(0).getMimeType();
                    if (tyle == PictureMimeType.ofAudio()) {
                        if(videoUploadDAOHelper==null){
                            videoUploadDAOHelper=new VideoUploadDAOHelper(getMyContext());
                        }
                        updateMeida(tyle, selectList.get(0),videoUploadDAOHelper);
                    }
                    break;
            }
        }
    }

    public void updateMeida(final int type, final LocalMedia media,final VideoUploadDAOHelper videoUploadDAOHelper) {
        String title = "";
        // The title is the last path segment without its extension, e.g. /music/song.mp3 gives
        // song and a.b.mp3 gives a.b. For a name such as .mp3 the stripped part is empty, so the
        // second piece of the dot split, mp3, is used; if the title is still empty the current
        // time in milliseconds is used.
        if (!TextUtils.isEmpty(media.getPath())) {
            // the title is the file name without its extension
            String[] substring = media.getPath().split("/");
            if (substring != null && substring.length > 0) {
                title = substring[substring.length - 1];

                if (!StrUtil.isEmpty(title) && title.contains(".")) {
                    String[] strings = title.split("\\.");
                    if (strings != null && strings.length > 0) {
                        title = title.substring(0, title.lastIndexOf('.'));
                        if (StrUtil.isEmpty(title)) {
                            if (strings.length > 1) {
                                title = strings[1];
                            }
                        }
                    }
                }
            }
            if (StrUtil.isEmpty(title)) {
                title += System.currentTimeMillis();
            }


            // The helper saves the picked file with the given type, path and duration, sends no
            // broadcast of its own, uses the shared database helper, share flag 0 and a date from
            // DateUtils.getNewDateOfYearMD, then reports back through the callback below.
            VideoHelperUtils videoHelperUtils = new VideoHelperUtils(getMyContext(), getMyActivity());

            videoHelperUtils.setType(type);
            videoHelperUtils.setPath(media.getPath());
            videoHelperUtils.setTime(media.getDuration());
            videoHelperUtils.setNeedSendBoradcast(false);
            videoHelperUtils.setVideoUploadDAOHelper(videoUploadDAOHelper);

            videoHelperUtils.setTitle(title);

            videoHelperUtils.setShareFlag("0");


            videoHelperUtils.setOccurrenceTime(DateUtils.getNewDateOfYearMD());

            videoHelperUtils.setCallBackI(new OnCallBackLisenter() {

                @Override
                public void callBack(Object object) {
                    if (object instanceof Intent) {
                        Intent intent = (Intent) object;
                        if (intent == null) {
                            showToastShortTime("数据有误，上传失败");
                            return;
                        }
                        // The upload continues only when the returned intent holds a token with a
                        // non-empty temporary UUID; the same intent is then redirected to
                        // UploadManagerActivity with the background-insert flag.
                        AliyunTokenEntity aliyunTokenEntity= intent.getParcelableExtra("AliyunTokenEntity");
                        if(StrUtil.isEmpty(aliyunTokenEntity.getTemporary_UUID())){
                            showToastShortTime("数据有误，上传失败");
                            return;
                        }
                        intent.setClass(getMyContext(), UploadManagerActivity.class);
                        intent.putExtra("is_background_music_insert",true);
                        myStartActivity(intent);
                    }
                }
            });
            videoHelperUtils.save();
        } else {
            showToastShortTime("数据有误，无法上传");
        }
    }


    @Override
    protected void registerBroadCast() {
        // All three actions go to one receiver, which tests each intent's action in turn.
        addAutoIntentFilterAction("collect_or_cancel_music");
        addAutoIntentFilterAction("use_music");
        addAutoIntentFilterAction("audio_broadcast_intentfilter");

        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals("collect_or_cancel_music")) {
                    ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                    if (themeContentMusicEntity != null) {
                        refreshItemPageData(themeContentMusicEntity);
                    }
                }
                // Same handling as ACTION_USE, for a track chosen outside this page's handler.
                if (intent.getAction().equals("use_music")) {
                    ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                    if (themeContentMusicEntity != null) {
                        sendSelectThemeMusic(themeContentMusicEntity);
                        myFinish();
                    }
                }
                if (intent.getAction().equals("audio_broadcast_intentfilter")) {
                    VideoEntity videoEntity=intent.getParcelableExtra("data");
                    int videoOrAudioFlag= intent.getIntExtra("video_or_audio",-1);
                    // Audio reaches goAddMusic only with an entity, a non-empty play URL, a
                    // video_or_audio flag (missing reads as -1) and the is_background_music_insert
                    // flag that this activity sets when it opens MyAudioRecyListActivity and
                    // UploadManagerActivity.
                    if(videoEntity!=null&&!StrUtil.isEmpty(videoEntity.getPlay_url())&&videoOrAudioFlag!=-1){
                        if(intent.getBooleanExtra("is_background_music_insert",false)){
                            goAddMusic(videoEntity);
                        }

                    }
                }
            }
        });
    }
}
