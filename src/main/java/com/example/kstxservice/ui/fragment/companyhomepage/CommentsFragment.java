/*
 * Shows a three-tab pager of like, comment and reward lists for one event, with each tab title
 * carrying its count. onCreateView reads the tab index and event type from the arguments and asks
 * the parent for the event id. onVisibleLoad then builds the tabs once and fetches the counts
 * until one request succeeds. A successful count response rewrites the tab titles through
 * setTablayoutText. The child fragments get the getParentObject callback so they can ask this
 * fragment for the event id, and an optional broadcast receiver refetches the counts until
 * onDestroy unregisters it.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LikeCommentsRewardNumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.GetParentObjectMorePara;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.LikeCommentsRewardActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.LikeCommentsRewardCommentsFragment;
import com.example.kstxservice.ui.fragment.LikeCommentsRewardLikeFragment;
import com.example.kstxservice.ui.fragment.LikeCommentsRewardRewardFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CommentsFragment extends MyBaseFragment implements View.OnClickListener
{
    private ImageView back_img;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;

    private MyBaseFragementTableAdapter adapter;

    //tab标题
    private List<String> itemTitles = new ArrayList<>();
    //fragments
    private List<MyBaseFragment> fragments = new ArrayList<>();

    int index;
    private String type;
    public static final String TYPE_PHOTO="1";//照片
    public static final String TYPE_EBOOK="2";//电子书
    public static final String TYPE_VIDEO="3";//视频
    public static final String TYPE_STORY="4";//故事
    public static final String TYPE_FAMLIMY_CHART="5";//族谱
    public static final String TYPE_HISTORY_MUSEUM="6";//历史博物馆
    public static final String TYPE_AUDIO="7";//音频

    //数量相关
    private LikeCommentsRewardNumEntity likeCommentsRewardNumEntity;

    private View topbar_margin_top_blank1;
    private String event_id;
    private boolean hadInitData;
    private boolean hadLoadData;

    public static CommentsFragment newInstance(int index,String eventType)
    {
        CommentsFragment fragment=new CommentsFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putString("eventType",eventType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_comments, null);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        type = bundle.getString("eventType");
        // The parent is asked with the EVENT_ID key (100); a null answer becomes the string
        // "null", because String.valueOf(Object) is used.
        event_id=String.valueOf(getGetParentObjectMorePara().getParentObject(EVENT_ID));
        initView(v);
        addLisener();
        return v;
    }

    boolean hadScrollPrePagePotion=false;
    int currentParentPosition=-1;
    @Override
    protected void onVisibleLoad()
    {
        // hadLoadData is set only in the success callback of getOtherInfo, so a failed or rejected
        // count request is sent again on the next visibility.
        if(getMyActivity()!=null&&!hadLoadData)
        {
            getOtherInfo();
        }
        // The tabs and child fragments are created only on the first visible load; without the
        // flag, later visits would add duplicate titles and fragments.
        if(!hadInitData)
        {
            initData();
            hadInitData=true;
        }
    }

    private void initView(View v)
    {
        topbar_margin_top_blank1 = v.findViewById(R.id.topbar_margin_top_blank1);
        back_img = (ImageView) v.findViewById(R.id.back_img);
        tablayout = (XTabLayout) v.findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) v.findViewById(R.id.viewPager);
    }

    private void initData()
    {
        //设置距离顶部
        getGetParentObjectMorePara().getParentObject(51,topbar_margin_top_blank1);

        // These placeholder titles show zero counts until the count request succeeds and
        // setTablayoutText replaces them.
        itemTitles.add("点赞(0)");
        itemTitles.add("评论(0)");
        itemTitles.add("赞赏(0)");

        // The like and reward pages get the PayAwayHelper type from getNewTypeLikePayAwayHelper,
        // while the comments page gets the raw event type string.
        LikeCommentsRewardLikeFragment likeFragment=LikeCommentsRewardLikeFragment.newInstance(0,getNewTypeLikePayAwayHelper(),null,true);
        // Every child shares the getParentObject callback, which answers only the EVENT_ID key.
        likeFragment.setGetParentObjectMorePara(getParentObject);
        fragments.add(likeFragment);

        LikeCommentsRewardCommentsFragment commentsFragment=LikeCommentsRewardCommentsFragment.newInstance(1,type,null,false);
        commentsFragment.setGetParentObjectMorePara(getParentObject);
        fragments.add(commentsFragment);

        LikeCommentsRewardRewardFragment rewardFragment=LikeCommentsRewardRewardFragment.newInstance(0,getNewTypeLikePayAwayHelper(),null,false);
        rewardFragment.setGetParentObjectMorePara(getParentObject);
        fragments.add(rewardFragment);
        //设置pagerview
        setTablayout();
    }

    protected void addLisener()
    {
        back_img.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back_img:
                myFinish();
                break;
        }
    }

    /**
     * Refreshes the counts on request by repeating the same fetch that onVisibleLoad triggers.
     */
    protected void executeMoreMethod()
    {
        getOtherInfo();
    }

    private void setTablayout()
    {
        adapter = new MyBaseFragementTableAdapter(getChildFragmentManager(),getMyContext(),fragments,itemTitles);
        //所有标题同时显示
        tablayout.setxTabDisplayNum(fragments.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // The offscreen limit equals the title count, so all three child pages stay alive and keep
        // their loaded lists while the user swipes.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Selected tab text is black (0xff000000) and the others are grey (0xff999999).
                // Only tabs whose custom view is a TextView are recolored, and setTablayoutText
                // installs those views.
                for (int i = 0; i < itemTitles.size(); i++)
                {
                    View v=tablayout.getTabAt(i).getCustomView();
                    if(v instanceof TextView)
                    {
                        TextView tv=(TextView)v;
                        if (position == i)
                        {
                            tv.setTextColor(0xff000000);
                        } else
                        {
                            tv.setTextColor(0xff999999);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Expects the three tabs created by setTablayout, because tabs 0 to 2 are read without a null
     * check. Each title's count comes from the latest count entity, or 0 when none has arrived
     * yet.
     */
    private void setTablayoutText()
    {
        int likeCounts=0;
        int commentsCounts=0;
        int rewardsCounts=0;
        if(likeCommentsRewardNumEntity!=null)
        {
            likeCounts=likeCommentsRewardNumEntity.getLikeNumberInt();
            commentsCounts=likeCommentsRewardNumEntity.getCommentNumInt();
            rewardsCounts=likeCommentsRewardNumEntity.getRewardNumberInt();
        }

        // Any count above 99 switches the tab bar to scrollable mode, since longer labels such as
        // "点赞(120)" may not fit in fixed mode. If all counts are 99 or less, the bar is fixed.
        if(likeCounts>99||commentsCounts>99||rewardsCounts>99)
        {
            tablayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }else
        {
            tablayout.setTabMode(XTabLayout.MODE_FIXED);
        }

        // One shared LayoutParams centers every TextView this method creates.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER;
        //点赞
        View v1=tablayout.getTabAt(0).getCustomView();
        // An existing TextView is reused and only its text changes. Otherwise a new TextView is
        // built with a color that matches the selected state, the same rule onPageSelected uses.
        if(v1 instanceof TextView)
        {
            ((TextView)v1).setText("点赞("+ likeCounts +")");
        }else
        {
            TextView textView=new TextView(getMyContext());
            textView.setText("点赞("+ likeCounts +")");
            textView.setTextSize(18);
            textView.setTextColor(tablayout.getTabAt(0).isSelected()?0xff000000:0xff999999);
            textView.setLayoutParams(layoutParams);
            tablayout.getTabAt(0).setCustomView(textView);
        }
        //评论
        View v2=tablayout.getTabAt(1).getCustomView();
        if(v2 instanceof TextView)
        {
            ((TextView)v2).setText("评论("+ commentsCounts +")");
        }else
        {
            TextView textView=new TextView(getMyContext());
            textView.setText("评论("+ commentsCounts +")");
            textView.setTextSize(18);
            textView.setTextColor(tablayout.getTabAt(1).isSelected()?0xff000000:0xff999999);
            textView.setLayoutParams(layoutParams);
            tablayout.getTabAt(1).setCustomView(textView);
        }
        //赞赏
        View v3=tablayout.getTabAt(2).getCustomView();
        if(v3 instanceof TextView)
        {
            ((TextView)v3).setText("赞赏("+ rewardsCounts +")");
        }else
        {
            TextView textView=new TextView(getMyContext());
            textView.setText("赞赏("+ rewardsCounts +")");
            textView.setTextSize(18);
            textView.setTextColor(tablayout.getTabAt(2).isSelected()?0xff000000:0xff999999);
            textView.setLayoutParams(layoutParams);
            tablayout.getTabAt(2).setCustomView(textView);
        }
    }

    /**
     * This key asks for the event id, both from the parent in onCreateView and from the children
     * through getParentObject.
     */
    public static final int EVENT_ID=100;
    GetParentObjectMorePara getParentObject=new GetParentObjectMorePara()
    {
        @Override
        public Object getParentObject(Object... objs)
        {
            // The first argument is converted to a string and passed through StrUtil.getZeroInt.
            // Only a key equal to EVENT_ID returns event_id; any other key returns null.
            int  getFlag=StrUtil.getZeroInt(String.valueOf(objs[0]));
            switch (getFlag)
            {
                case EVENT_ID:
                    return event_id;
            }
            return null;
        }
    };

    /**
     * Static helper that opens LikeCommentsRewardActivity, passing the event id, type and comment
     * id as intent extras; it needs no fragment instance.
     */
    public static void jumpPage(Context context,String event_id,String type,String comments_id)
    {
        Intent intent=new Intent(context, LikeCommentsRewardActivity.class);
        intent.putExtra("event_id",event_id);
        intent.putExtra("type",type);
        intent.putExtra("comments_id",comments_id);
        context.startActivity(intent);
    }

    /**
     * Posts the user id, event id and reward type with no progress dialog. If the server reports
     * success and its data parses to a count entity, the entity is stored and the tab titles are
     * refreshed; a null parse leaves the old counts unchanged.
     */
    public void getOtherInfo()
    {
        new MyRequest("http://www.app.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("event_id",event_id)
                .addStringParameter("type",getNewTypeLikePayAwayHelper())
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity= JSON.parseObject(s, ServerResultEntity.class);
                        if(serverResultEntity.isResult())
                        {
                            hadLoadData=true;
                            LikeCommentsRewardNumEntity rewardNumEntity=JSON.parseObject(serverResultEntity.getData(),LikeCommentsRewardNumEntity.class);
                            if(rewardNumEntity!=null)
                            {
                                likeCommentsRewardNumEntity=rewardNumEntity;
                                setTablayoutText();
                            }
                        }
                    }
                });
    }


    /**
     * 和PayAwayHelper里的数据对应
     * @return
     */
    public String getNewTypeLikePayAwayHelper()
    {
        // Maps the event type codes "1" to "7" to the matching PayAwayHelper reward constants, and
        // any other code falls back to the photo type. The type must not be null, because a switch
        // on a null String throws NullPointerException.
        String rewardType;

        switch (type)
        {
            case TYPE_PHOTO:
                rewardType= PayAwayHelper.reward_type_photo;
                break;
            case TYPE_EBOOK:
                rewardType=PayAwayHelper.reward_type_book;
                break;
            case TYPE_VIDEO:
                rewardType=PayAwayHelper.reward_type_video;
                break;
            case TYPE_STORY:
                rewardType=PayAwayHelper.reward_type_story;
                break;
            case TYPE_FAMLIMY_CHART:
                rewardType= PayAwayHelper.reward_type_familyTree;
                break;
            case TYPE_HISTORY_MUSEUM:
                rewardType= PayAwayHelper.reward_type_history_museum;
                break;
            case TYPE_AUDIO:
                rewardType= PayAwayHelper.reward_type_audio;
                break;
            default:
                rewardType=PayAwayHelper.reward_type_photo;
        }
        return rewardType;
    }

    /**
     * 数据返回刷新
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * The receiver is registered on getMyContext, and onDestroy unregisters it from the same
     * context. The comments action and the history-museum reward-paid action both refetch the
     * counts.
     */
    public void registerBroadCast()
    {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("comments_broadcast_intentfilter");
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        intentFilter.addAction(getMyClassName());
        broadcastReceiver=new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if(intent.getAction().equals("comments_broadcast_intentfilter"))
                {
                    getOtherInfo();
                }else if(intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast))
                {
                    getOtherInfo();
                }
            }
        };
        getMyContext().registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters only when registerBroadCast has run, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if(broadcastReceiver!=null)
            getMyContext().unregisterReceiver(broadcastReceiver);
    }

}
