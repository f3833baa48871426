/*
 * Shows one history museum's public home page. onCreateView reads the arguments, binds the views
 * and fills them from the entity the parent supplies. It then wires the click listeners and
 * registers a broadcast receiver, and loads details from the server either at once or on first
 * visibility. getData replaces the shared historyMuseumEntity with the server copy and refreshes
 * the contact fields. For a jointly created museum it also fetches up to three members, whom
 * drawCreateTogetherPerson shows as a row of round avatars. When a video id is present the cover
 * image gives way to the player, driven by a VideoPlayHelper that the pause, permission and
 * destroy callbacks forward to.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.aliyun.widget.AliyunVodPlayerView;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.VideoPlayHelper;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.HistoryMuseumCreateByTogetherInfoActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * A single onClick serves the address, phone, domain and joint-creation views, told apart by view
 * id.
 */
public class PublicCompanyHomePageFragment extends MyBaseFragment implements View.OnClickListener{

    int index  ;
    private ImageView cover_photo;
    private ConstraintLayout video_cl;
    private AliyunVodPlayerView video_view;
    private TextView buy;
    private TextView title;
    private TextView desc;
    private TextView addr_detail;
    private TextView phone;
    private TextView domain;
    private LinearLayout together_create_person_ll ;
    private ConstraintLayout create_together_info_rl ;
    private ImageView together_create_person_detail;



    /**
     * Kept in a field so registerMyBroadCast can unregister an earlier instance before making a
     * new one, and so onDestroy can unregister it.
     */
    BroadcastReceiver broadcastReceiver ;

    private VideoPlayHelper videoPlayHelper ;
    /**
     * Read by every field setter and request below; it starts as the parent's object and is
     * replaced by a valid server response or by a matching broadcast.
     */
    private HistoryMuseumEntity historyMuseumEntity ;
    /**
     * Set only from the server response in getData, so it is still null during the first initData,
     * which therefore shows the cover image.
     */
    private VideoEntity videoEntity ;

    /**
     * Becomes true once a response has its result flag set and false again after a failed call, so
     * onVisibleLoad can retry after an error.
     */
    private boolean hadLoadData = false ;
    /**
     * When true, the load runs in onCreateView and onVisibleLoad never starts a second one.
     */
    private boolean needLoadData = false ;
    private boolean isPublic ;

    public boolean isHadLoadData() {
        return hadLoadData;
    }

    /**
     * The keys written here must match those read back in onCreateView; the values go in a Bundle
     * so they survive fragment re-creation.
     */
    public static PublicCompanyHomePageFragment newInstance(int index, boolean isPublic, boolean needLoadData){
        PublicCompanyHomePageFragment pageFragment = new PublicCompanyHomePageFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putInt("index",index);
        bundle.putBoolean("needLoadData",needLoadData);
        bundle.putBoolean("isPublic",isPublic);
        pageFragment.setArguments(bundle);
        return  pageFragment ;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_company_home_page, null);
        Bundle arguments = getArguments();
        if(arguments != null){
            index = arguments.getInt("index");
            needLoadData = arguments.getBoolean("needLoadData",false);
            // The default is the field's own value, which is false on a fresh instance.
            isPublic = arguments.getBoolean("isPublic",isPublic);
        }
        // initView must run first because initData and addListener write to the views it looks up;
        // loading comes last so the request reads an entity that initData has already set.
        initView(view);
        initData();
        addListener();
        registerMyBroadCast();
        if(needLoadData){
            executeMoreMethod();
        }

        return view ;
    }

    @Override
    protected void onVisibleLoad() {
        // Loads only when an activity is attached, no successful load has happened yet, and the
        // eager load in onCreateView was not requested.
        if(getMyActivity() != null && !hadLoadData && !needLoadData){
            executeMoreMethod();
        }
    }

    private void initView(View view) {
        cover_photo = view.findViewById(R.id.cover_photo);
        video_cl = view.findViewById(R.id.video_cl);
        video_view = view.findViewById(R.id.video_view);
        buy = view.findViewById(R.id.buy);
        title = view.findViewById(R.id.title);
        desc = view.findViewById(R.id.desc);
        addr_detail = view.findViewById(R.id.addr_detail);
        phone = view.findViewById(R.id.phone);
        domain = view.findViewById(R.id.domain);
        together_create_person_ll = view.findViewById(R.id.together_create_person_ll);
        create_together_info_rl = view.findViewById(R.id.create_together_info_rl);
        together_create_person_detail = view.findViewById(R.id.together_create_person_detail);
    }

    protected void initData() {
        // The parent must supply a non-null HistoryMuseumEntity here, since its getters are called
        // unguarded below.
        historyMuseumEntity = (HistoryMuseumEntity) getGetParentObjectMorePara().getParentObject(1);
        // This branch only ever shows the cover; when a video exists the visibility is left as
        // getData last set it, so a broadcast-driven re-run does not hide the player.
        if(videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())){
            cover_photo.setVisibility(View.VISIBLE);
            video_cl.setVisibility(View.GONE);
        }
        // The image URL is the application's domain prefix joined to the entity's cover_photo
        // path, with a bundled drawable used as the placeholder.
        GlideUtil.setImg(cover_photo,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+ historyMuseumEntity.getCover_photo(),R.drawable.history_museum_996_747);

        // Hides the full-screen and back buttons of the embedded player's controls.
        video_view.getmControlView().getmScreenModeBtn().setVisibility(View.GONE);
        video_view.getmControlView().getmTitlebarBackBtn().setVisibility(View.GONE);
        title.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_name()));
        desc.setText(StrUtil.getEmptyStr(historyMuseumEntity.getOfficial_history_desc()));
        initMoreData();
    }

    /**
     * Kept apart from initData so getData can refresh only the contact fields after a response,
     * without resetting the title, cover and player controls.
     */
    private void initMoreData() {
        addr_detail.setText(StrUtil.getEmptyStr(historyMuseumEntity.getSys_account_addr()));
        phone.setText(StrUtil.getEmptyStr(historyMuseumEntity.getCompany_phone()));
        if(StrUtil.isEmpty(historyMuseumEntity.getDomain_name())){
            domain.setText("未设置");
        }else{
            domain.setText("http://"+historyMuseumEntity.getDomain_name()+getMyContext().getString(R.string.second_domain));

        }
    }

    private void addListener() {
        addr_detail.setOnClickListener(this);
        phone.setOnClickListener(this);
        domain.setOnClickListener(this);
        create_together_info_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone:
                StrUtil.copyToClipboard(getMyContext(),null,historyMuseumEntity.getCompany_phone());
                break;
            case R.id.domain:
                // Copies the text on screen, so when no domain is set the placeholder text is what
                // gets copied.
                StrUtil.copyToClipboard(getMyContext(),null,domain.getText().toString());
                break;
            case R.id.addr_detail:
                StrUtil.copyToClipboard(getMyContext(),null,historyMuseumEntity.getSys_account_addr());
                break;
            case R.id.create_together_info_rl:
                goToCreateTogetherInfo();
                break;
        }
    }

    /**
     * Called both from onCreateView and from onVisibleLoad; its only step is the details request.
     */
    protected void executeMoreMethod() {
        getData();
    }




    /**
     * Posts the current entity's official_history_id without a progress dialog; every view update
     * happens in the success callback.
     */
    private void getData() {
        new MyRequest("http://www.museum-app.example/appUserOfficialHistory/selectCompanyHistoryMessage", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(false)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A false result flag resets hadLoadData and shows a toast, leaving the
                        // entity from the parent in place.
                        if(serverResultEntity.isResult()){
                            // The page counts as loaded as soon as the flag is true, even if the
                            // data below has no id and is ignored.
                            hadLoadData = true ;
                            HistoryMuseumEntity historyMuseum = JSON.parseObject(serverResultEntity.getData(), HistoryMuseumEntity.class);
                            // The local entity is swapped only when the response carries an id;
                            // otherwise the fields keep their earlier values.
                            if(historyMuseum != null && !StrUtil.isEmpty(historyMuseum.getOfficial_history_id())){
                                historyMuseumEntity = historyMuseum ;
                                // Hands the fresh entity back to the parent through the same
                                // accessor initData reads from.
                                getGetParentObjectMorePara().getParentObject(7,historyMuseum);
                                initMoreData();
                                // Only jointly created museums fetch their members and show the
                                // joint-creation section; all others hide it.
                                if(historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER){
                                    getCreateTogetherNum();
                                    GlideUtil.setResourceGifWithGlide(together_create_person_detail,getMyContext(),R.drawable.into_120_36);
                                    create_together_info_rl.setVisibility(View.VISIBLE);
                                }else{
                                    create_together_info_rl.setVisibility(View.GONE);
                                }
                                videoEntity = historyMuseumEntity.getVideoEntity();
                                // The cover is hidden and the player area shown whenever a
                                // video_id exists, but playback is set up only when an aliyun
                                // video id is also present.
                                if(videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())){
                                    cover_photo.setVisibility(View.GONE);
                                    video_cl.setVisibility(View.VISIBLE);
                                    if(!StrUtil.isEmpty(videoEntity.getAliyun_videoId())){
                                        videoPlayHelper = new VideoPlayHelper(video_view, videoEntity, buy, getMyContext(), getMyActivity());
                                        videoPlayHelper.initAndPlay();
                                    }
                                }else{
                                     cover_photo.setVisibility(View.VISIBLE);
                                     video_cl.setVisibility(View.GONE);
                                }
                            }
                        }else{
                             hadLoadData = false ;
                             showToastShortTime("无法加载数据");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Reset so the next visibility event retries the load.
                        hadLoadData = false ;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Holds the last fetched members; it is cleared and refilled only when a response lists at
     * least one user, so an empty reply keeps the previous avatars.
     */
    List<UserEntity> createTogetherPernol = new ArrayList<>();

    /**
     * Runs after a successful details load and again whenever a member-change broadcast arrives;
     * the limit parameter asks the server for at most three members.
     */
    public void getCreateTogetherNum(){
        new MyRequest("http://www.museum-app.example/appCommonHistory/selectCommonHistoryMemberMessage",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("event_id",historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit","3")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if(resultEntity.isResult()){
                            try {
                                // The data field is a JSON object whose commonHistoryMessage value
                                // is an array of users; any parse failure is caught and printed,
                                // and the list stays unchanged.
                                JSONObject parseObject = JSONObject.parseObject(resultEntity.getData());
                                String commonHistoryMessage = parseObject.getString("commonHistoryMessage");
                                List<UserEntity> userEntities = JSON.parseArray(commonHistoryMessage, UserEntity.class);
                                if(userEntities != null && userEntities.size()>0){
                                    createTogetherPernol.clear();
                                    createTogetherPernol.addAll(userEntities);
                                    drawCreateTogetherPerson();

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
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
                    }
                });
    }

    private void goToCreateTogetherInfo() {
        // Passes the whole entity under "data" and sets the ispublic extra to true.
        Intent intent = new Intent(getMyContext(), HistoryMuseumCreateByTogetherInfoActivity.class);
        intent.putExtra("data",historyMuseumEntity);
        intent.putExtra("ispublic",true);
        myStartActivity(intent);
    }

    /**
     * Shows the avatar row only for jointly created museums, then rebuilds it from
     * createTogetherPernol.
     */
    private void drawCreateTogetherPerson() {
        if(createTogetherPernol != null && createTogetherPernol.size() != 0){
            if(createTogetherPernol != null && createTogetherPernol.size() != 0){
                if(historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER){
                    together_create_person_ll.setVisibility(View.VISIBLE);
                }
            }
            // The views are cleared first so that repeat fetches do not stack avatars.
            together_create_person_ll.removeAllViews();
            // For n users the loop adds n avatars and n-1 spacers; with three users the row holds
            // avatar, gap, avatar, gap, avatar, which is five children.
            for (int i = 0; i < createTogetherPernol.size(); i++) {
                ImageView imageView = getCreateUserImageView();
                together_create_person_ll.addView(imageView);
                GlideUtil.setImgCircle(imageView,getMyContext(), StrUtil.getQiNiuDomain()+createTogetherPernol.get(i).getUser_img(),R.drawable.user_img);
                // 头像之间的间隔
                if(i != createTogetherPernol.size() -1 ){
                    View userBlankView = getCreateUserBlankView();
                    together_create_person_ll.addView(userBlankView);
                }

            }
        }else{
            together_create_person_ll.setVisibility(View.GONE);
        }

    }


    /**
     * Each avatar is a 24dp square, converted to pixels for the current screen by
     * ScreenUtil.dp2px.
     */
    private ImageView getCreateUserImageView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = new ImageView(getMyContext());
        layoutParams.width = ScreenUtil.dp2px(24,getMyContext());
        layoutParams.height = ScreenUtil.dp2px(24,getMyContext());
        imageView.setLayoutParams(layoutParams);
        return imageView ;
    }


    /**
     * A spacer 8dp wide and 0 high, which adds horizontal gap only.
     */
    private View getCreateUserBlankView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View blankView = new View(getMyContext());
        layoutParams.width = ScreenUtil.dp2px(8,getMyContext());
        layoutParams.height = ScreenUtil.dp2px(0,getMyContext());
        blankView.setLayoutParams(layoutParams);
        return blankView ;
    }

    /**
     * Handles three actions. A member-change action refetches the members. An entity action adopts
     * the sent entity when its id matches the current one. A paid-video action unlocks playback
     * when its id matches the current video.
     */
    public void registerMyBroadCast(){
        if(broadcastReceiver != null){
            getMyContext().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast)){
                    getCreateTogetherNum();
                }else if("history_museum_entity".equals(intent.getAction())){
                    HistoryMuseumEntity temp = intent.getParcelableExtra("history_museum_entity");
                    // Matching by official_history_id keeps an update for a different museum from
                    // replacing this page's data.
                    if(temp != null && !StrUtil.isEmpty(temp.getOfficial_history_id()) && temp.getOfficial_history_id().equals(historyMuseumEntity.getOfficial_history_id())){
                        historyMuseumEntity = temp ;
                        // Re-running initData redraws the cover, title and description from the
                        // adopted entity and also calls initMoreData.
                        initData();
                    }
                }else if(intent.getAction().equals(MyVideoAliyunPlayerActivity.videoChargePayOkBroadCast)){
                    String videoId = intent.getStringExtra("id");
                    // Needs a helper to exist, which happens only after getData found a video with
                    // an aliyun id.
                    if(!StrUtil.isEmpty(videoId) && videoPlayHelper != null && videoEntity != null && videoId.equals(videoEntity.getVideo_id())){
                        videoPlayHelper.onBuyVideo();
                    }
                }


            }
        } ;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("history_museum_entity");
        intentFilter.addAction(MyVideoAliyunPlayerActivity.videoChargePayOkBroadCast);
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast);
        getMyContext().registerReceiver(broadcastReceiver,intentFilter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment pauses.
        if(videoPlayHelper != null){
            videoPlayHelper.onPause();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Also pauses when the page becomes invisible while the fragment itself stays resumed.
        if(videoPlayHelper != null){
            videoPlayHelper.onPause();
        }
    }

    @Override
    public void onMyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the helper only once it has been created.
        if(videoPlayHelper != null){
            videoPlayHelper.onMyRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the receiver unregistered before super.onDestroy runs.
        if(videoPlayHelper != null){
            videoPlayHelper.onFinish();
        }
        if(broadcastReceiver != null){
            getMyContext().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
    
}
