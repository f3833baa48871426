/*
 * Lets a user fill one history-museum panel with a story, a photo album, videos and an audio item.
 * It lists each filled slot, plus an add placeholder for each open slot. initData checks the
 * museum and panel entities taken from the intent, builds the slot list in refreshChildContent and
 * fills the header. Tapping a slot opens a bottom menu, and each menu choice first asks the server
 * for permission in selectUserPanelContentAuth; only a successful answer opens a create, pick,
 * edit or replace screen or sends a delete. Those screens report back by broadcast, and
 * registerBroadCast turns each report into an add, replace or delete request or a local patch of
 * the panel. A successful request swaps in the server's copy of the panel when it is the same
 * panel, then rebuilds the list and broadcasts the new panel.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyHistoryMuseumPanelsAdapter;
import com.example.kstxservice.entity.CustomDialogEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyHistoryMuseumPanelsActivity extends BaseWithShareAppCompatActivity {
    private MyTopBar topBar;
    View headerView;
    private PullLoadMoreRecyclerView content_recycler;
    private MyHistoryMuseumPanelsAdapter adapter;
    /**
     * Museum the panel belongs to. Its official_history_id goes with each panel add, replace,
     * delete and permission request, and initData finishes the screen when that id is missing.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Default sort value, overwritten in initData by the sort_mode extra. Intent.getStringExtra
     * returns null when that extra is absent. The value is only forwarded to
     * CreateNewPanelsActivity.
     */
    private String sortMode="asc";
    /**
     * Current panel and the single source for the slot list. Server responses and matching panel
     * broadcasts replace it whole; a story or album edited in place only patches its fields. It
     * goes as the HistoryMuseumPanelsEntity extra to the slot screens this activity opens.
     */
    HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    ConstraintLayout panels_desc_cl;
    private ImageView panels_bg;
    private TextView panels_title,share_flg,time,panels_content_tips;

    /**
     * Codes sent as the type extra to the create and pick screens and matched against the type
     * extra of the broadcasts they send back. ADD codes lead to goAddContentToPanels and CHANGE
     * codes to goChangeContentToPanels, for story and photo in the receiver and for video and
     * audio in setMediaContent.
     */
    public static final int ADDSTORY=4;
    public static final int CHANGESTORY=41;
    public static final int ADDPHOTO=5;
    public static final int CHANGEPHOTO=51;
    public static final int ADDVIDEO=6;
    public static final int CHANGEVIDEO=61;
    public static final int ADDAUDIO=7;
    public static final int CHANGEAUDIO=72;
    /**
     * Menu actions handed to selectUserPanelContentAuth. Each picks the permission type sent to
     * the server and, on success, which step follows. Both add actions map to permission type 2
     * and differ only in the screen they open afterwards.
     */
    private static final int addContentNewCreatePopup=30;
    private static final int addContentChoosePopup=31;
    private static final int editContentPopup=32;
    private static final int changeContentPopup=33;
    private static final int deleteContentPopup=34;

    /**
     * Menu labels. The click handler in showSelectWorksType finds the chosen row by comparing its
     * title with these strings, so the five action labels must differ from each other and from
     * add_media_tips.
     */
    final String edit="编辑";
    final String change="替换";
    final String delete="删除";
    final String add_media_tips="最多可添加5段视频";
    final String create="新建作品";
    final String choose="选择作品";

    /**
     * Count of real, non-placeholder items found by the last refreshChildContent. goBack asks for
     * confirmation only while it is 0 and the panel cites no event.
     */
    private int nowPanelsChildContentNum=0;

    /**
     * Backing list handed to the adapter in initAdapter. refreshChildContent clears and refills
     * this same instance, so a new list assigned here later would not reach the adapter.
     */
    private List<HistoryMuseumPanelsContentEntity> listChild;

    /**
     * Popup dismissed, if showing, before a slot menu opens and after each successful add, replace
     * or delete.
     */
    RelativePopupWindow popup;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_panels);
    }

    @Override
    protected void initView() {
        topBar=(MyTopBar)findViewById(R.id.topBar);
        // The header is inflated on its own rather than found in the activity layout, because
        // initAdapter attaches it to the adapter as the list header. Its child views are therefore
        // looked up on headerView.
        headerView=View.inflate(getMyContext(),R.layout.activity_mypanels_content_header,null);

        panels_desc_cl=headerView.findViewById(R.id.panels_desc_cl);
        panels_bg=headerView.findViewById(R.id.panels_bg);
        panels_title=headerView.findViewById(R.id.panels_title);
        share_flg=headerView.findViewById(R.id.share_flg);
        time=headerView.findViewById(R.id.time);
        panels_content_tips=headerView.findViewById(R.id.panels_content_tips);

        content_recycler=(PullLoadMoreRecyclerView)findViewById(R.id.content_recycler);

        topBar.setTitle("编辑展板内容");

        // The left top-bar button goes through the same goBack check as the system back button;
        // the right button has no action.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                goBack();
            }

            @Override
            public void rightLayoutClick() {

            }
        });
    }

    /**
     * Finishes at once unless the panel has no real items and no cited event. In that case it
     * shows a confirm dialog, and only the right button's listener calls myFinish.
     */
    private void goBack(){
        if(nowPanelsChildContentNum==0&&StrUtil.isEmpty(historyMuseumPanelsEntity.getCite_event_id())){
            CustomDialogEntity entity=new CustomDialogEntity();
            entity.setContent("展板没有内容，是否退出？(记事、相册、视频、音频)");
            entity.setLeftStr("取消");
            entity.setLeftStrColor(CustomDialogEntity.color_black_666666);
            entity.setRightStr("确定");
            entity.setRightStrColor(CustomDialogEntity.color_black_f54343);
            entity.setRightOnclickListener(new DialogCallBackAbstract(){
                @Override
                public void onClick(AlertDialog dialog) {
                    myFinish();
                }
            });
            ConnectSetDialog.showCustomDilogByEntity(getMyContext(),entity);
        }else{
            myFinish();
        }
    }

    /**
     * Both intent entities must carry their ids. A missing museum id or panel id shows a toast and
     * finishes before any list or header setup runs, and the early return keeps the later lines
     * from touching null fields.
     */
    @Override
    protected void initData() {
        historyMuseumEntity=getIntent().getParcelableExtra("history_museum_entity");
        if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
            showToastShortTime("数据有误，无法编辑");
            myFinish();
            return;
        }

        sortMode=getIntent().getStringExtra("sort_mode");
        // The panel comes through getMyIntent while the museum and sort mode come through
        // getIntent.
        historyMuseumPanelsEntity=getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        if(historyMuseumPanelsEntity==null||StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_id())){
            showToastShortTime("数据有误，无法编辑");
            myFinish();
            return;
        }

        listChild=new ArrayList<>();
        // initAdapter must run before refreshChildContent, which ends with
        // adapter.notifyDataSetChanged and needs the adapter to exist.
        initAdapter();
        // A panel that cites an event gets no slot list and no tips text: listChild stays empty
        // and only the header is filled. goBack also skips its empty-panel prompt for such a
        // panel.
        if(StrUtil.isEmpty(historyMuseumPanelsEntity.getCite_event_id())){
            panels_content_tips.setVisibility(View.VISIBLE);
            refreshChildContent();
        }else{
            panels_content_tips.setVisibility(View.GONE);
        }
        setPanelsInfo();
    }

    @Override
    protected void addLisener() {
        // Opens the full-screen image viewer only when a cover path exists. The URL is the
        // application's domain prefix plus the stored path, and the thumbnail's on-screen x/y and
        // size go along as extras.
        panels_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_cover_photo())){
                    String panelsPhotoPath=historyMuseumPanelsEntity.getPanels_cover_photo();
                    Intent intent=new Intent(getMyContext(),SpaceImageDetailActivity.class);
                    intent.putExtra("url",MyApplication.getInstance().getQiNiuDamainStr()+panelsPhotoPath);
                    intent.putExtra("position",0);
                    int[] location=new int[2];
                    panels_bg.getLocationOnScreen(location);
                    intent.putExtra("locationX",location[0]);
                    intent.putExtra("locationY",location[1]);

                    intent.putExtra("width",panels_bg.getWidth());
                    intent.putExtra("height",panels_bg.getHeight());
                    myStartActivity(intent);
                    // Zero for both animation resources turns off the default activity transition
                    // for this launch.
                    getMyActivity().overridePendingTransition(0,0);
                }
            }
        });

        // Tapping the header's description area asks for panel edit permission (type 1) before
        // opening the panel editor. A panel without an id shows a toast and closes the screen
        // instead.
        panels_desc_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(historyMuseumPanelsEntity==null|| StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_id())){
                    showToastShortTime("当前没有展板可以编辑");
                    myFinish();
                }else{
                    selectUserPanelAuth("1");
                }

            }
        });
    }

    /**
     * Rebuilds the slot list from historyMuseumPanelsEntity in a fixed order: story, photo album,
     * videos, audio. The story, album and audio slots each give either their real item or one add
     * placeholder. Videos give one item per entry, plus a placeholder while fewer than five exist.
     * Example: a story, no album, two videos and no audio gives story, photo placeholder, video,
     * video, video placeholder, audio placeholder (six rows) and a count of 3.
     */
    void refreshChildContent(){
        listChild.clear();
        nowPanelsChildContentNum=0;
        // With no panel the list stays empty and the count 0, but the adapter is still told, so
        // old rows disappear.
        if(historyMuseumPanelsEntity==null){
            adapter.notifyDataSetChanged();
            return;
        }
        // A placeholder carries only its type and the add flag, with no id, title or cover.
        if(!StrUtil.isEmpty(historyMuseumPanelsEntity.getStory_id())){
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setId(historyMuseumPanelsEntity.getStory_id());
            entity.setTitle(historyMuseumPanelsEntity.getStory_title());
            entity.setCover_photo(historyMuseumPanelsEntity.getStory_cover());
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(entity);
            nowPanelsChildContentNum++;
        }else{
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setAdd(true);
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(entity);
        }

        if(!StrUtil.isEmpty(historyMuseumPanelsEntity.getGalary_id())){
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setId(historyMuseumPanelsEntity.getGalary_id());
            entity.setTitle(historyMuseumPanelsEntity.getGalary_title());
            entity.setCover_photo(historyMuseumPanelsEntity.getGalary_cover());
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(entity);
            nowPanelsChildContentNum++;
        }else{
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setAdd(true);
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(entity);
        }

        // A null video list counts as zero videos.
        int videoNum=historyMuseumPanelsEntity.getVideo()==null?0:historyMuseumPanelsEntity.getVideo().size();
        if(historyMuseumPanelsEntity.getVideo()!=null&&videoNum>0){
            for (VideoEntity videoEntity:historyMuseumPanelsEntity.getVideo()) {
                HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
                entity.setId(videoEntity.getVideo_id());
                entity.setTitle(videoEntity.getVideo_desc());
                entity.setCover_photo(videoEntity.getVideo_cover_path());
                entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                listChild.add(entity);
                nowPanelsChildContentNum++;
            }
        }
        // With five videos no placeholder is added, so the video add menu and its tips row can't
        // be reached. The same holds for more than five, and every existing video still gets its
        // own row.
        if(videoNum<5){
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setAdd(true);
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
            listChild.add(entity);
        }

        // The audio item gets an id and a title but no cover photo, unlike the other three types.
        if(!StrUtil.isEmpty(historyMuseumPanelsEntity.getAudio_id())){
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setId(historyMuseumPanelsEntity.getAudio_id());
            entity.setTitle(historyMuseumPanelsEntity.getAudio_title());
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(entity);
            nowPanelsChildContentNum++;
        }else{
            HistoryMuseumPanelsContentEntity entity=new HistoryMuseumPanelsContentEntity();
            entity.setAdd(true);
            entity.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(entity);
        }


        // A single full refresh after the whole rebuild, since rows can shift when placeholders
        // turn into items or the other way round.
        adapter.notifyDataSetChanged();
    }

    private void initAdapter(){
        content_recycler.setLinearLayout();
        // Both pull directions are off; the callbacks below only end the loading state in case one
        // fires.
        content_recycler.setPushRefreshEnable(false);
        content_recycler.setPullRefreshEnable(false);
        content_recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                content_recycler.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                content_recycler.setPullLoadMoreCompleted();
            }
        });
        adapter=new MyHistoryMuseumPanelsAdapter(this,listChild);
        // Runs for every row tap and picks the menu from the tapped entry's add flag.
        adapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object o) {
                // Closes any open popup first so two menus never stack.
                if (popup!=null&&popup.isShowing())
                    popup.dismiss();

                // Taps are refused when the panel lacks an id, and also when userIsNull(true)
                // returns true.
                if(historyMuseumPanelsEntity==null|| StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_id())){
                    showToastShortTime("当前展板数据有误，无法操作");
                    return;
                }

                if(userIsNull(true))
                    return;

                // The tap position indexes listChild directly. Placeholders get the create/choose
                // menu, and filled slots get the edit/replace/delete menu.
                HistoryMuseumPanelsContentEntity entity=listChild.get(position);
                if(entity.isAdd()){
                  showSelectWorksType(noHadContentWorks,entity);
                }else{
                    showSelectWorksType(hadContentWorks,entity);
                }
            }
        });

        // View.inflate with a null parent leaves the header without layout params, so full-width,
        // wrap-height params are set before it is attached.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.setHeaderView(headerView);

        content_recycler.setAdapter(adapter);
    }

    /**
     * Fills the header from the current panel and leaves it unchanged when the panel is null. The
     * cover URL is the domain prefix plus the stored cover path, with a drawable resource passed
     * alongside. initData calls it, and so does the receiver when a matching panel broadcast
     * arrives.
     */
    public void setPanelsInfo(){
        if(historyMuseumPanelsEntity!=null){
            GlideUtil.setImg(panels_bg,getMyContext(),getQiNiuDomain()+historyMuseumPanelsEntity.getPanels_cover_photo(),R.drawable.exhibition_cover_195);
            panels_title.setText(StrUtil.getEmptyStr(historyMuseumPanelsEntity.getEvent_name()));
            share_flg.setText(StrUtil.getShareStr(historyMuseumPanelsEntity.getShared_flg(),StrUtil.HISTORYMUSEUM));
            time.setText(StrUtil.getEmptyStr(historyMuseumPanelsEntity.getEvent_time()));
        }
    }

    /**
     * Selectors for showSelectWorksType: noHadContentWorks for placeholders, hadContentWorks for
     * filled slots.
     */
    static int noHadContentWorks=1;
    static int hadContentWorks=0;

    /**
     * Builds a bottom menu for one slot and routes the chosen row to selectUserPanelContentAuth
     * with the matching action code. The permission check therefore runs after the user picks an
     * action, not when the menu opens.
     */
    private void showSelectWorksType(int noHadContentOrHad,HistoryMuseumPanelsContentEntity entity){
        BottomMenuListPopupWindow window=new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        if(noHadContentOrHad==hadContentWorks){
            // Edit is offered only for story and album items, the two types goToEditWorks handles.
            // Videos and audio can only be replaced or deleted.
            if(HistoryMuseumPanelsContentEntity.ContentType.VIDEO!=entity.getTypeEnum()&&HistoryMuseumPanelsContentEntity.ContentType.AUDIO!=entity.getTypeEnum()){
                itemList.add(window.new BottomMenuEntity(edit));
            }
            itemList.add(window.new BottomMenuEntity(change));
            // The delete row gets an explicit ARGB colour; the other rows use the defaults.
            itemList.add(window.new BottomMenuEntity(delete, 0xfff54343));
        }else{
            if(HistoryMuseumPanelsContentEntity.ContentType.VIDEO==entity.getTypeEnum()){
                // Only the video placeholder menu starts with the tips row, built with extra
                // arguments. Its title matches no branch below, so tapping it does nothing.
                itemList.add(window.new BottomMenuEntity(add_media_tips,false,0xff999999,14));
            }
            itemList.add(window.new BottomMenuEntity(create));
            itemList.add(window.new BottomMenuEntity(choose));

        }

        window.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The chosen row is found by its title string, so matching depends on the label
                // constants above staying unchanged.
                String title=itemList.get(position).getTitle();
                if(title.equals(edit)){
                    selectUserPanelContentAuth(editContentPopup,entity);
                }else if(title.equals(change)){
                    selectUserPanelContentAuth(changeContentPopup,entity);
                }else if(title.equals(delete)){
                    selectUserPanelContentAuth(deleteContentPopup,entity);
                }else if(title.equals(create)){
                    selectUserPanelContentAuth(addContentNewCreatePopup,entity);
                }else if(title.equals(choose)){
                    selectUserPanelContentAuth(addContentChoosePopup,entity);
                }
            }
        },null);

    }

    /**
     * Opens the create screen for a placeholder's type, passing the ADD code and the panel; a
     * filled slot does nothing. Video and audio share VideoAddEditActivity and differ in the media
     * kind extra. The new work returns as a broadcast whose type extra, or isAdd flag for story
     * and photo, leads to goAddContentToPanels.
     */
    private void goToAddWorks(HistoryMuseumPanelsContentEntity entity){
        switch (entity.getTypeEnum()){
            case STORY:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
                    intent.putExtra("title","\uD83D\uDD09新建记事添加至馆");
                    intent.putExtra("isEdit",false);
                    intent.putExtra("canEdit",true);
                    intent.putExtra("Action", "isAdd");
                    intent.putExtra("type", ADDSTORY);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    myStartActivity(intent);
                }
                break;
            case PHOTO:
                if(entity.isAdd()){
                    Intent intent=new Intent(getMyActivity(), CreateAndEditMyPhotoActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",ADDPHOTO);
                    intent.putExtra("isEdit",false);
                    intent.putExtra("title","\uD83D\uDD09新建相册添加至馆");
                    myStartActivity(intent);
                }
                break;
            case VIDEO:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyContext(), VideoAddEditActivity.class);
                    intent.putExtra("title","新建视频添加至馆");
                    intent.putExtra("video_or_audio",PictureMimeType.ofVideo());
                    intent.putExtra("isEdit",false);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("type",ADDVIDEO);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    myStartActivity(intent);
                }
                break;
            case AUDIO:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyContext(), VideoAddEditActivity.class);
                    intent.putExtra("title","新建音频添加至馆");
                    intent.putExtra("video_or_audio",PictureMimeType.ofAudio());
                    intent.putExtra("isEdit",false);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("type",ADDAUDIO);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    myStartActivity(intent);
                }
                break;
        }
    }

    /**
     * Same pattern as goToAddWorks, but opens a list of the user's existing works to pick from.
     * Each list gets the ADD code, and the returned broadcast adds the pick to the panel.
     */
    private void goToSelectWorks(HistoryMuseumPanelsContentEntity entity){
        switch (entity.getTypeEnum()){
            case STORY:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("is_history_museum_panels",true);
                    intent.putExtra("type",ADDSTORY);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的记事至馆");
                    myStartActivity(intent);
                }
                break;
            case PHOTO:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",ADDPHOTO);
                    // Only the album list gets this class's name as the BroadcastReceiver extra.
                    // The same name is also an action in the filter built in registerBroadCast.
                    intent.putExtra("BroadcastReceiver",getMyClassName());
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的相册至馆");
                    myStartActivity(intent);
                }
                break;
            case VIDEO:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",ADDVIDEO);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的视频至馆");
                    myStartActivity(intent);
                }
                break;
            case AUDIO:
                if(entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyAudioRecyListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",ADDAUDIO);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的音频至馆");
                    myStartActivity(intent);
                }
                break;
        }
    }

    /**
     * Only filled story and album items can be edited, and both load the full record before
     * opening an editor. Video and audio match no case and do nothing.
     */
    private void goToEditWorks(HistoryMuseumPanelsContentEntity entity ){
        switch (entity.getTypeEnum()){
            case STORY:
                if(!entity.isAdd()){
                    getStroyData(entity);
                }
                break;
            case PHOTO:
                if(!entity.isAdd()){
                    getPhotosHistorieseData(entity);
                }
                break;
        }
    }

    /**
     * Loads the full story by its timeline event id and opens the story editor in edit mode with
     * it. A false result, a null parsed story and a network error each end in the same toast. The
     * editor's isEdit story broadcast later patches the panel locally without a server call.
     */
    public void getStroyData(final HistoryMuseumPanelsContentEntity entity){
        if(StrUtil.isEmpty(entity.getId())){
            showToastShortTime("当前记事无内容");
            return;
        }
        MyRequest request=new MyRequest("http://api.museum-app.example/appStory/selectStoryContent",HttpMethod.POST,this);
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("获取失败..").setProgressMsg("获取数据中..").addStringParameter("timeline_event_id",entity.getId()).execute(new InternetCallBack<String>(){
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject=JSONObject.parseObject(data);
                if(jsonObject.getBooleanValue("result")){
                    StoryEntity storyEntity=JSON.parseObject(jsonObject.getString("data"),StoryEntity.class);
                    if(storyEntity==null){
                        showToastShortTime("数据有误，无法编辑..");
                        return;
                    }
                    Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
                    intent.putExtra("title","\uD83D\uDD09编辑记事");
                    intent.putExtra("isEdit",true);
                    intent.putExtra("canEdit",true);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("story_id",entity.getId());
                    intent.putExtra("data",storyEntity);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    myStartActivity(intent);
                }else{
                    showToastShortTime("数据有误，无法编辑..");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("数据有误，无法编辑..");
            }
        });
    }

    /**
     * Loads the album detail for the current user and opens the album content screen with it and
     * the panel. A false result, a missing galary_id or a network error each show the same toast.
     */
    public void getPhotosHistorieseData(HistoryMuseumPanelsContentEntity entity){
        MyRequest request=new MyRequest("http://api.museum-app.example/appgalary/selectGalaryBeanDetail",HttpMethod.POST,getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("相册获取失败").addStringParameter("galary_id",entity.getId()).addStringParameter("sys_account_id",getUserID()).execute(new InternetCallBack<String>(){
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject=JSONObject.parseObject(data);
                if(jsonObject.getBooleanValue("result")){
                    PhotosHistorieseEntity photosHistorieseEntity=JSON.parseObject(jsonObject.getString("data"),PhotosHistorieseEntity.class);
                    if(photosHistorieseEntity==null||StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())){
                        showToastShortTime("数据有误");
                    }else{
                        Intent intent=new Intent(getMyActivity(), MyPhotoRecyContentActivity.class);
                        intent.putExtra("is_history_museum_select",true);
                        intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                        intent.putExtra("PhotosHistorieseEntity",photosHistorieseEntity);
                        myStartActivity(intent);
                    }
                }else{
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("数据有误");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Opens a pick list with a CHANGE code for a filled slot so the chosen work takes its place.
     * Only video and audio forward the current item id as ago_id. For story and photo, the replace
     * request later sends an empty old id.
     */
    private void goToChangeContentsWorks(String old_event_id,HistoryMuseumPanelsContentEntity entity){
        switch (entity.getTypeEnum()){
            case STORY:
                if(!entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("is_history_museum_panels",true);
                    intent.putExtra("type",CHANGESTORY);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的记事至馆");
                    myStartActivity(intent);
                }
                break;
            case PHOTO:
                if(!entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",CHANGEPHOTO);
                    intent.putExtra("BroadcastReceiver",getMyClassName());
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的相册至馆");
                    myStartActivity(intent);
                }
                break;
            case VIDEO:
                if(!entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",CHANGEVIDEO);
                    intent.putExtra("ago_id",old_event_id);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的视频至馆");
                    myStartActivity(intent);
                }
                break;
            case AUDIO:
                if(!entity.isAdd()){
                    Intent intent = new Intent(getMyActivity(), MyAudioRecyListActivity.class);
                    intent.putExtra("is_history_museum_select",true);
                    intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                    intent.putExtra("type",CHANGEAUDIO);
                    intent.putExtra("ago_id",old_event_id);
                    intent.putExtra("title", "\uD83D\uDD09点击选择已创建的音频至馆");
                    myStartActivity(intent);
                }
                break;
        }
    }

    /**
     * Used after a local-only edit: rebuilds the list from the patched panel and broadcasts it,
     * with no server request.
     */
    private void setPanelsContent(){
        refreshChildContent();
        sendToCatalogueActivityPanelsBoradcast();
    }

    //------------------------------------------展板操作-----------------------------------------------------

    public void goAddContentToPanels(String stringData,String eventType){
        // Adds a work to this panel by sending its id and event type. The broadcast handler picks
        // the type: 1 story, 2 album, 3 video, 4 audio. On success the returned panel replaces the
        // local copy only when it has an official history id and the same panel id; otherwise the
        // success toast still shows but the list keeps its old state.
        if(userIsNull(true))
            return;
        MyRequest myRequest=new MyRequest("http://api.museum-app.example/appUserPanels/addContentToTheBoard",HttpMethod.POST,this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id",historyMuseumPanelsEntity.getPanels_id())
                .addStringParameter("event_type",eventType)
                .addStringParameter("event_id",stringData)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ServerResultEntity result= JSON.parseObject(data,ServerResultEntity.class);
                        if(result.isResult()){
                            showToastShortTime("添加成功");
                            HistoryMuseumPanelsEntity panelsEntity=JSON.parseObject(result.getData(), HistoryMuseumPanelsEntity.class);
                            // The server copy also brings the other slots' current state, so
                            // refreshChildContent rebuilds every slot from it, not only the added
                            // one.
                            if(panelsEntity!=null&&!StrUtil.isEmpty(panelsEntity.getOfficial_history_id())&&panelsEntity.getPanels_id().equals(historyMuseumPanelsEntity.getPanels_id())){
                                historyMuseumPanelsEntity=panelsEntity;
                                refreshChildContent();
                                sendToCatalogueActivityPanelsBoradcast();
                                if (popup!=null&&popup.isShowing())
                                    popup.dismiss();
                            }
                        }else{
                            showToastShortTime(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Works like goAddContentToPanels, but also sends old_event_id naming the item being replaced.
     * The same same-panel check guards the local update, and a false result shows the server's
     * message.
     */
    public void goChangeContentToPanels(String stringData,String eventType,String old_event_id){
        if(userIsNull(true))
            return;
        MyRequest myRequest=new MyRequest("http://api.museum-app.example/appUserPanels/replaceContentToTheBoard",HttpMethod.POST,this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id",historyMuseumPanelsEntity.getPanels_id())
                .addStringParameter("event_type",eventType)
                .addStringParameter("event_id",stringData)
                .addStringParameter("old_event_id",old_event_id)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ServerResultEntity result= JSON.parseObject(data,ServerResultEntity.class);
                        if(result.isResult()){
                            showToastShortTime("操作成功");
                            HistoryMuseumPanelsEntity panelsEntity=JSON.parseObject(result.getData(), HistoryMuseumPanelsEntity.class);
                            if(panelsEntity!=null&&!StrUtil.isEmpty(panelsEntity.getOfficial_history_id())&&panelsEntity.getPanels_id().equals(historyMuseumPanelsEntity.getPanels_id())){
                                historyMuseumPanelsEntity=panelsEntity;
                                refreshChildContent();
                                sendToCatalogueActivityPanelsBoradcast();
                                if (popup!=null&&popup.isShowing())
                                    popup.dismiss();
                            }
                        }else{
                            showToastShortTime(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Removes one item from the panel, given its id and event type. The reply is read as a raw
     * JSON object, and a false result shows a fixed failure toast rather than the server's
     * message.
     */
    public void goDeleteContentToPanels(String stringData,String eventType){
        MyRequest myRequest=new MyRequest("http://api.museum-app.example/appUserPanels/deletePanelContent",HttpMethod.POST,this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败").setProgressMsg("操作中..")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id",historyMuseumPanelsEntity.getPanels_id())
                .addStringParameter("event_type",eventType)
                .addStringParameter("event_id",stringData)
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        JSONObject jsonObject=JSONObject.parseObject(data);
                        if(jsonObject.getBoolean("result")){
                            showToastShortTime("删除成功");
                            HistoryMuseumPanelsEntity panelsEntity=JSON.parseObject(jsonObject.getString("data"), HistoryMuseumPanelsEntity.class);
                            if(panelsEntity!=null&&!StrUtil.isEmpty(panelsEntity.getOfficial_history_id())&&panelsEntity.getPanels_id().equals(historyMuseumPanelsEntity.getPanels_id())){
                                historyMuseumPanelsEntity=panelsEntity;
                                refreshChildContent();
                                sendToCatalogueActivityPanelsBoradcast();
                                if (popup!=null&&popup.isShowing())
                                    popup.dismiss();
                            }
                        }else{
                            showToastShortTime("删除失败");
                        }
                    }
                });
    }

    /**
     * Broadcasts the current panel twice: as a one-element list and as a single entity, under the
     * isEdit type. The filter in registerBroadCast lists this action too, so the receiver's isEdit
     * branch handles this broadcast as well.
     */
    public void sendToCatalogueActivityPanelsBoradcast(){
        Intent intent=new Intent();
        intent.setAction("HistoryMuseumPanelsEntity");
        intent.putExtra("type","isEdit");
        ArrayList<HistoryMuseumPanelsEntity> list=new ArrayList<>();
        list.add(historyMuseumPanelsEntity);
        intent.putExtra("HistoryMuseumPanelsEntity",(list));
        intent.putExtra("history_museum_current_panels_entity",historyMuseumPanelsEntity);
        getMyActivity().sendBroadcast(intent);
    }

    /**
     * Listens for the result broadcasts of the story, album, video and audio screens, for the
     * panel broadcast and for an action named after this class. Panel broadcasts only refresh the
     * header or close the screen. Each work broadcast becomes an add, replace or delete request or
     * a local patch.
     */
    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("story_broadcast_intentfilter");
        intentFilter.addAction("photo_broadcast_intentfilter");
        intentFilter.addAction("video_broadcast_intentfilter");
        intentFilter.addAction("video_db_broadcast_intentfilter");
        intentFilter.addAction("audio_broadcast_intentfilter");
        intentFilter.addAction("audio_db_broadcast_intentfilter");
        intentFilter.addAction(this.getMyClassName());
        intentFilter.addAction("HistoryMuseumPanelsEntity");

        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if("HistoryMuseumPanelsEntity".equals(intent.getAction())){
                    if("isEdit".equals(intent.getStringExtra("type"))){
                        HistoryMuseumPanelsEntity panelsEntity=intent.getParcelableExtra("history_museum_current_panels_entity");
                        // A panel that now cites an event closes this screen, matching initData,
                        // which builds no slot list for such a panel. Otherwise the header is
                        // refreshed only for the same panel with an official history id.
                        if(panelsEntity!=null&&!StrUtil.isEmpty(panelsEntity.getCite_event_id())){
                            myFinish();
                        }else{
                            if(panelsEntity!=null&&!StrUtil.isEmpty(panelsEntity.getOfficial_history_id())&&panelsEntity.getPanels_id().equals(historyMuseumPanelsEntity.getPanels_id())){
                                historyMuseumPanelsEntity=panelsEntity;
                                setPanelsInfo();
                            }
                        }
                    }
                }else{
                    if("story_broadcast_intentfilter".equals(intent.getAction())){
                        StoryEntity entity=intent.getParcelableExtra("data");
                        if(entity!=null&&!StrUtil.isEmpty(entity.getTimeline_event_id())){
                            // Replace is checked before add, so a broadcast from a CHANGESTORY
                            // pick is never treated as an add. An in-place edit comes last and
                            // only patches the story fields locally, since the slot keeps the same
                            // work.
                            if(intent.getIntExtra("type",0)==CHANGESTORY){
                                goChangeContentToPanels(entity.getTimeline_event_id(),"1","");
                            }else if(intent.getBooleanExtra("isAdd",false)||intent.getIntExtra("type",0)==ADDSTORY){
                                goAddContentToPanels(entity.getTimeline_event_id(),"1");
                            }else if(intent.getBooleanExtra("isEdit",false)){
                                historyMuseumPanelsEntity.setStory_id(entity.getTimeline_event_id());
                                historyMuseumPanelsEntity.setStory_cover(entity.getUpload_file_path());
                                historyMuseumPanelsEntity.setStory_title(entity.getTimeline_event_title());
                                setPanelsContent();
                            }
                        }
                    }
                    if("photo_broadcast_intentfilter".equals(intent.getAction())){
                        PhotosHistorieseEntity photosHistorieseEntity=intent.getParcelableExtra("data");
                        if(photosHistorieseEntity!=null&&!StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())){
                            // The isEdit and set flags win over delete, replace and add. A
                            // broadcast carrying one of them only patches the album fields
                            // locally, whatever its type.
                            if(intent.getBooleanExtra("isEdit",false)||intent.getBooleanExtra("set",false)){
                                historyMuseumPanelsEntity.setGalary_id(photosHistorieseEntity.getGalary_id());
                                historyMuseumPanelsEntity.setGalary_cover(photosHistorieseEntity.getUpload_file_path());
                                historyMuseumPanelsEntity.setGalary_title(photosHistorieseEntity.getGalary_title());
                                setPanelsContent();
                            }else if(intent.getBooleanExtra("isDelete",false)){
                                goDeleteContentToPanels(photosHistorieseEntity.getGalary_id(),"2");
                            }else if(intent.getIntExtra("type",0)==CHANGEPHOTO){
                                goChangeContentToPanels(photosHistorieseEntity.getGalary_id(),"2","");
                            }else if(intent.getBooleanExtra("isAdd",false)||intent.getIntExtra("type",0)==ADDPHOTO){
                                goAddContentToPanels(photosHistorieseEntity.getGalary_id(),"2");
                            }
                        }
                    }
                    // Video and audio screens both send a VideoEntity as data. setMediaContent
                    // chooses add or replace from the type code, and ago_id names the replaced
                    // item.
                    if("video_broadcast_intentfilter".equals(intent.getAction())||"audio_broadcast_intentfilter".equals(intent.getAction())){
                        int type=intent.getIntExtra("type",0);
                        VideoEntity entity=intent.getParcelableExtra("data");
                        if(entity!=null&&!StrUtil.isEmpty(entity.getVideo_id())){
                            String stringData=entity.getVideo_id();
                            String ago_id=intent.getStringExtra("ago_id");
                            setMediaContent(ago_id,type,stringData);
                        }
                    }
                    // Upload-cache broadcasts carry a cached record whose id, as a string, serves
                    // as the event id. A panel-content delete uses event type 3 for the video
                    // action and 4 for the audio action; anything else goes through
                    // setMediaContent.
                    if("video_db_broadcast_intentfilter".equals(intent.getAction())||"audio_db_broadcast_intentfilter".equals(intent.getAction())){
                        VideoUploadCacheInfo videoUploadCacheInfo=intent.getParcelableExtra("data");
                        if(videoUploadCacheInfo!=null&&!StrUtil.isEmpty(String.valueOf(videoUploadCacheInfo.getId()))){
                            String stringData=String.valueOf(videoUploadCacheInfo.getId());
                            if(intent.getBooleanExtra("isPanelsContentDelete",false)){
                                if("video_db_broadcast_intentfilter".equals(intent.getAction()))
                                    goDeleteContentToPanels(stringData,"3");
                                else
                                    goDeleteContentToPanels(stringData,"4");
                            }else{
                                int type=intent.getIntExtra("type",0);
                                setMediaContent(intent.getStringExtra("ago_id"),type,stringData);
                            }
                        }
                    }
                }
            }
        },intentFilter);
    }

    /**
     * Maps a type code to a panel request; codes other than these four are ignored. Example:
     * CHANGEVIDEO (61) with id v and ago_id a calls goChangeContentToPanels(v, "3", a).
     * CHANGEAUDIO sends an empty old id instead of ago_id.
     */
    private void setMediaContent(String ago_id,int type,String stringData){
        switch (type){
            case ADDVIDEO :
                goAddContentToPanels(stringData,"3");
                break;
            case ADDAUDIO :
                goAddContentToPanels(stringData,"4");
                break;
            case CHANGEVIDEO :
                goChangeContentToPanels(stringData,"3",ago_id);
                break;
            case CHANGEAUDIO :
                goChangeContentToPanels(stringData,"4","");
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        initShare();
    }

    //---------------------------展板编辑新建权限---------------------------------------------------------

    private void selectUserPanelAuth(final String type){
        // Asks the server whether the user may act on the whole panel with the given type, then
        // opens CreateNewPanelsActivity. Type 2 creates a new panel with the current panel id as
        // position_id, and type 1 edits the current panel. The header click passes 1, and any
        // other type shows an error toast after a successful reply.
        if(userIsNull(true))
            return;
        MyRequest request=new MyRequest("http://api.museum-app.example/appUserPanels/selectUserPanelAuth",HttpMethod.POST,getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").
                addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id()).
                addStringParameter("panels_id",historyMuseumPanelsEntity.getPanels_id()).
                addStringParameter("type",type).addStringParameter("sys_account_id",getUserID()).
                execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String data) {
                        ServerResultEntity result= JSON.parseObject(data,ServerResultEntity.class);
                        if(result.isResult()){
                            if("2".equals(type)){
                                Intent intent1=new Intent(getMyActivity(),CreateNewPanelsActivity.class);
                                intent1.putExtra("title", "新建展板");
                                intent1.putExtra("history_museum_entity",historyMuseumEntity);
                                intent1.putExtra("type","isAdd");
                                intent1.putExtra("is_need_jump_page",false);
                                intent1.putExtra("sort_mode",sortMode);
                                intent1.putExtra("position_id",historyMuseumPanelsEntity.getPanels_id());
                                myStartActivity(intent1);
                            }else if("1".equals(type)){
                                Intent intent=new Intent(getMyActivity(),CreateNewPanelsActivity.class);
                                intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                                intent.putExtra("history_museum_entity",historyMuseumEntity);
                                intent.putExtra("title","编辑展板");
                                intent.putExtra("type","isEdit");
                                intent.putExtra("sort_mode",sortMode);
                                myStartActivity(intent);
                            }else{
                                showToastShortTime("数据有误");
                            }
                        }else{
                            showToastShortTime(result.getMessage());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Maps a menu action to a permission type (2 add, 1 edit, 3 replace, 4 delete), asks the
     * server, and on success runs the matching step. Add actions skip the id check because
     * placeholders are built without an id; the others need a non-empty item id. Example: delete
     * on a filled album item sends type 4, its id and entity.getType(), then on success calls
     * goDeleteContentToPanels with the same id and type.
     */
    private void selectUserPanelContentAuth(final int operationType, final HistoryMuseumPanelsContentEntity entity){
        if(operationType != addContentNewCreatePopup && operationType != addContentChoosePopup && (entity==null||StrUtil.isEmpty(entity.getId()))){
            showToastShortTime("数据有误");
            return;
        }

        String type;
        switch(operationType){
            case addContentNewCreatePopup:
                type="2";
                break;
            case addContentChoosePopup:
                type="2";
                break;
            case editContentPopup:
                type="1";
                break;
            case changeContentPopup:
                type="3";
                break;
            case deleteContentPopup:
                type="4";
                break;
            default:
                showToastShortTime("数据有误");
                return;
        }

        MyRequest request=new MyRequest("http://api.museum-app.example/appUserPanels/selectUserPanelContentAuth",HttpMethod.POST,getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败").
                addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id()).
                addStringParameter("sys_account_id",getUserID()).
                addStringParameter("panels_id",historyMuseumPanelsEntity.getPanels_id()).
                addStringParameter("type",type).addStringParameter("event_id",entity.getId()).
                addStringParameter("event_type",entity.getType()).execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String data) {
                        ServerResultEntity result= JSON.parseObject(data,ServerResultEntity.class);
                        if(result.isResult()){
                            // operationType has already passed the mapping switch, so this default
                            // is reached only if the two switches fall out of step.
                            switch (operationType){
                                case editContentPopup:
                                    goToEditWorks(entity);
                                    break;
                                case changeContentPopup:
                                    goToChangeContentsWorks(entity.getId(),entity);
                                    break;
                                case deleteContentPopup:
                                    goDeleteContentToPanels(entity.getId(),entity.getType());
                                    break;
                                case addContentNewCreatePopup:
                                    goToAddWorks(entity);
                                    break;
                                case addContentChoosePopup:
                                    goToSelectWorks(entity);
                                    break;
                                default:
                                    showToastShortTime("数据有误");
                                    break;
                            }
                        }else{
                            showToastShortTime(result.getMessage());
                        }
                    }
                });
    }

    //---------------------------展板编辑新建权限---------------------------------------------------------

    @Override
    public void onBackPressed() {
        // System back uses the same empty-panel check as the top bar's left button.
        goBack();
    }
}
