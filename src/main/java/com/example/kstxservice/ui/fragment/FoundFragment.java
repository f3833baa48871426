/*
 * Hosts a scrollable tab strip over a pager of twelve child list pages, plus a top bar that opens
 * notifications or a search screen. Each page's position in the pager equals its *_FRAGMENT
 * constant. The pages are built once per instance in onCreateView. The adapter is attached on the
 * first visible load, and again on each later view creation. onResume fetches an unread count from
 * the server and shows it as a badge on the top bar's left image, a broadcast whose action is this
 * class's simple name can switch the current page, and onItemRefresh pushes new items into the
 * matching child page.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.mainhometableadapter.MainFoundMyBaseFragementTableAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.NotificationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchFoundActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.ancestralfragments.AncestralHallListFragment;
import com.example.kstxservice.ui.fragment.found20190827.HandbookFragment;
import com.example.kstxservice.ui.fragment.found20190827.PublicTXSGEventsListFragment;
import com.example.kstxservice.ui.fragment.found20190827.UserSearchFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StyleCharacterFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoRecordFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;
import com.qyh.qtablayoutlib.QTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

import q.rorbin.badgeview.QBadgeView;

public class FoundFragment extends MyBaseFragment {

    private MainFoundMyBaseFragementTableAdapter adapter;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;
    /**
     * Kept across view recreation, so onCreateView fills it only when empty. Index i must hold the
     * page whose constant equals i, because onItemRefresh looks pages up by those constants.
     */
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private String[] itemTitles;
    private MyTopBar topBar;


    /**
     * Keyed by a child class's simple name; onItemRefresh forwards a new story, photo or family
     * tree item only when that page's key is present. Being static, it is shared by every
     * instance.
     */
    public static Map aliveFragment=new HashMap();
    /**
     * Static page index selected each time the adapter is attached, and the fallback page when a
     * select broadcast carries no position.
     */
    public static int currentPage=FoundFragment.STORY_FRAGMENT;

    /**
     * Page indexes in the pager; each equals the child's position in fragments and is also passed
     * to that child's newInstance.
     */
    public static final int TXSG_EVENTS_FRAGMENT=0;
    public static final int HISTORIOGRAPHER_FRAGMENT=1;
    public static final int STORY_FRAGMENT=2;
    public static final int PHOTO_FRAGMENT=3;
    public static final int VIDEO_FRAGMENT=4;
    public static final int AUDIO_FRAGMENT=5;
    public static final int BOOK_FRAGMENT=6;
    public static final int FAMILYTREE_FRAGMENT=7;
    public static final int ANCESTRAL_HALL_FRAGMENT=8;
    public static final int VIDEORECORD_FRAGMENT=9;
    public static final int STYLECHARACTER_FRAGMENT=10;
    public static final int HANDBOOK_FRAGMENT=11;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.found_fragment,container,false);
        // Titles follow the same order as the constants, index 0 through 11, and their count also
        // sets the offscreen page limit.
        itemTitles=new String[]{"活动","史官","美文","图册","视频","音频","书籍","家谱","祠堂","记录片","风采人物","帮助文档"};
        topBar=view.findViewById(R.id.topBar);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewPager);

        // Guard against adding a second set of twelve pages when the view is recreated for the
        // same instance.
        if(fragments.isEmpty()){
        fragments.add(PublicTXSGEventsListFragment.newInstance(TXSG_EVENTS_FRAGMENT,false,false,false));//添加活动
        fragments.add(UserSearchFragment.newInstance(HISTORIOGRAPHER_FRAGMENT,false,false));//添加史官
        fragments.add(StoryFragment.newInstance(STORY_FRAGMENT,false,false));//添加美文
        fragments.add(PhotoFragment.newInstance(PHOTO_FRAGMENT,false,false));//添加图册
        fragments.add(VideoFragment.newInstance(VIDEO_FRAGMENT,false,false));//添加视频
        fragments.add(AudioFragment.newInstance(AUDIO_FRAGMENT,false,false));//添加语音
        fragments.add(BookFragment.newInstance(BOOK_FRAGMENT,false,false));//添加书籍
        fragments.add(com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment.newInstance(FAMILYTREE_FRAGMENT,false,false));//添加家谱
        fragments.add(AncestralHallListFragment.newInstance(ANCESTRAL_HALL_FRAGMENT,false,false,false,3));//添加祠堂
        fragments.add(VideoRecordFragment.newInstance(VIDEORECORD_FRAGMENT,false,false));//添加记录片
        fragments.add(StyleCharacterFragment.newInstance(STYLECHARACTER_FRAGMENT,false,false));//添加风采人物
        fragments.add(HandbookFragment.newInstance(HANDBOOK_FRAGMENT,false,false));//添加帮助文档
        }






        // This runs on every view creation, which is why registerMyBroadCast first drops any
        // earlier receiver.
        registerMyBroadCast();
        initTopBar();
        // hadInitView is true only after the first visible load. On a later view recreation
        // onVisibleLoad will not attach the adapter again, so it is attached here to the new
        // pager.
        if(hadInitView)
            setTableLayout();

        return view;
    }

    /**
     * 设置适配器
     */
    public void setTableLayout(){
        // A new adapter is made on each call, wrapping the same fragments list and titles, and
        // using the child fragment manager so the pages belong to this fragment.
        adapter = new MainFoundMyBaseFragementTableAdapter(getChildFragmentManager(),getContext(),fragments,itemTitles);
        viewPager.setAdapter(adapter);
        // With a limit of 12, equal to the page count, every page stays alive once created instead
        // of being torn down when scrolled away.
        viewPager.setOffscreenPageLimit(itemTitles.length);
        tabLayout.setTabMode(QTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager,true);
        // Restores the static currentPage, which defaults to STORY_FRAGMENT (index 2).
        viewPager.setCurrentItem(currentPage);

    }

    private boolean hadInitView=false;

    /**
     * The adapter is first attached on the first visible load, which defers building eleven child
     * pages until the tab is shown. The flag stops later visible loads from attaching a second
     * adapter.
     */
    @Override
    protected void onVisibleLoad() {
        if(!hadInitView){
            setTableLayout();
            hadInitView=true;
        }
    }


    public void initTopBar(){
        topBar.setTitle("发现");
        topBar.setLeftImgBgResourceID(R.drawable.find_comments_78);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.find_search_72);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                // Notifications open only when userIsNull(true) returns false.
                if(!userIsNull(true)){
                    Intent intent=new Intent(getActivity(),NotificationActivity.class);
                    myStartActivity(intent);
                }
            }

            @Override
            public void rightLayoutClick() {
                Intent intent=new Intent(getActivity(),SearchFoundActivity.class);
                // 当前页对应搜索页的位置
                int current=0;
                // Maps pager pages to positions in the search screen, which uses its own
                // numbering: for example HISTORIOGRAPHER_FRAGMENT (1) becomes 2 and AUDIO_FRAGMENT
                // (5) becomes 8. VIDEORECORD_FRAGMENT shares 5 with video, STYLECHARACTER_FRAGMENT
                // shares 3 with story, and any other index also falls back to 3.
                switch (viewPager.getCurrentItem()){
                    case FoundFragment.TXSG_EVENTS_FRAGMENT:
                        current=0;
                        break;
                    case FoundFragment.HISTORIOGRAPHER_FRAGMENT:
                        current=2;
                        break;
                    case FoundFragment.STORY_FRAGMENT:
                        current=3;
                        break;
                    case FoundFragment.PHOTO_FRAGMENT:
                        current=4;
                        break;
                    case FoundFragment.VIDEO_FRAGMENT:
                        current=5;
                        break;
                    case FoundFragment.AUDIO_FRAGMENT:
                        current=8;
                        break;
                    case FoundFragment.BOOK_FRAGMENT:
                        current=9;
                        break;
                    case FoundFragment.FAMILYTREE_FRAGMENT:
                        current=10;
                        break;
                    case FoundFragment.ANCESTRAL_HALL_FRAGMENT:
                        current=11;
                        break;
                    case FoundFragment.VIDEORECORD_FRAGMENT:
                        current=5;
                        break;
                    case FoundFragment.STYLECHARACTER_FRAGMENT:
                        current=3;
                        break;
                    case FoundFragment.HANDBOOK_FRAGMENT:
                        current=12;
                        break;
                    default:
                        current=3;
                        break;
                }
                // SearchFoundActivity receives the mapped index as the extra named position.
                intent.putExtra("position",current);
                myStartActivity(intent);
            }
        });
    }

    @Override
    public void onMyResume() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the badge after returning from another screen, such
        // as the notification screen.
        getMessageNum();
    }

    public void getMessageNum(){
        // With no user there is nothing to count, so any badge already attached is hidden and no
        // request is sent.
        if(UserDataCache.userIsNull(getMyContext())){
            // The badge view is stored as the tag of the left image, so every path here reuses one
            // badge rather than stacking new ones.
            QBadgeView tag=(QBadgeView)topBar.getLeft_img().getTag();
            if(tag!=null){
                tag.hide(false);
            }
            return;
        }
        // Sent without a progress dialog, with the cached user id as sys_account_id.
        MyRequest myRequest=new MyRequest("http://www.app.example/appMessageTypeClassify/selectMessageTotalNumber", HttpMethod.GET,getMyActivity());
        myRequest.setNeedProgressDialog(false)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id",UserDataCache.getUserID(getMyContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json= JSONObject.parseObject(result);
                        // Only a response whose result field is true changes the badge; otherwise
                        // the badge keeps its last state.
                        if (json.getBooleanValue("result")) {
                            // A count of zero or less hides the badge; for example data "0" hides
                            // it while "5" shows 5.
                            if(StrUtil.getZeroInt(json.getString("data"))<=0){
                                QBadgeView tag=(QBadgeView)topBar.getLeft_img().getTag();
                                if(tag!=null){
                                    tag.hide(false);
                                }
                            }else {
                                QBadgeView tag=(QBadgeView)topBar.getLeft_img().getTag();
                                // The badge is created on the first positive count and then kept
                                // in the tag for later calls.
                                if(tag==null){
                                    tag=new QBadgeView(getMyContext());
                                    topBar.getLeft_img().setTag(tag);
                                }
                                // Binds to the left image at its top end corner and shows the
                                // parsed count.
                                tag.bindTarget(topBar.getLeft_img())
                                        .setBadgeNumber(StrUtil.getZeroInt(json.getString("data")))
                                        .setBadgeBackgroundColor(0xFF999999)
                                        .setBadgeGravity(Gravity.END|Gravity.TOP)
                                        .setBadgePadding(2, true);
                            }
                        }
                    }
                    // Errors and completion are left to InternetCallBack's own handling.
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
     * Routes a newly created item to the child page for its type, looking the page up in fragments
     * by its constant. Story, photo and family tree items go through only if aliveFragment has
     * that page's simple name; video items are forwarded without that check, and other types are
     * ignored.
     */
    @Override
    public void onItemRefresh(Object data) {
        if(data instanceof StoryEntity){
            if(aliveFragment.containsKey(StoryFragment.class.getSimpleName())){
                fragments.get(STORY_FRAGMENT).addItemObject(data);
            }
        }

        if(data instanceof PhotosHistorieseEntity){
            if(aliveFragment.containsKey(PhotoFragment.class.getSimpleName())){
                fragments.get(PHOTO_FRAGMENT).addItemObject(data);
            }
        }
        if(data instanceof VideoEntity){
            fragments.get(VIDEO_FRAGMENT).addItemObject(data);
        }
        if(data instanceof FamilyTreeEntity){
            if(aliveFragment.containsKey(com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment.class.getSimpleName())){
                fragments.get(FAMILYTREE_FRAGMENT).addItemObject(data);
            }
        }
    }
    /**
     * Receiver for page-select broadcasts; held so it can be unregistered before re-registering
     * and in onDestroy.
     */
    LabelBroadcastReceiver myBroadcastReceiver;
    public void registerMyBroadCast(){
        // onCreateView can run more than once per instance, so an earlier receiver is unregistered
        // before a new one replaces it.
        if(myBroadcastReceiver!=null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
        myBroadcastReceiver=new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isNeedselect=intent.getBooleanExtra("isNeedSelect",false);
                // Only broadcasts with isNeedSelect true move the pager; the position defaults to
                // currentPage when the extra is absent.
                if(isNeedselect){
                    int position=intent.getIntExtra("position",currentPage);
                    viewPager.setCurrentItem(position);

                }
            }
        },getContext());
        IntentFilter filter=new IntentFilter();
        // The action string is this class's simple name, so senders address this fragment by that
        // name.
        filter.addAction(FoundFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered with the activity, so broadcasts no longer reach this
        // fragment's pager.
        if(myBroadcastReceiver!=null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
    }
}
