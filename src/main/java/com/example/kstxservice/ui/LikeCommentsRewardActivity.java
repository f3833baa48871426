/*
 * Shows the likes, comments and rewards for one work, named by the event_id and type intent
 * extras, as tabs over a ViewPager. initData builds the fragments and calls setTablayout, which
 * uses the views that initView looked up. executeMoreMethod then calls getOtherInfo, which POSTs
 * for the counts and, on success, stores them and rewrites the tab titles through
 * setTablayoutText. A registered broadcast receiver repeats that request after a comment broadcast
 * or a history-museum reward success broadcast. Fragments read event_id and the author from the
 * activity through getParentObject.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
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
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GetParentObjectMorePara;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.LikeCommentsRewardCommentsFragment;
import com.example.kstxservice.ui.fragment.LikeCommentsRewardLikeFragment;
import com.example.kstxservice.ui.fragment.LikeCommentsRewardRewardFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 点赞评论页面
 */

public class LikeCommentsRewardActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Values the "type" extra is compared with, both to choose the tab set in initData and to map
     * onto a reward type in getNewTypeLikePayAwayHelper.
     */
    public static final String TYPE_PHOTO ="1";
    public static final String TYPE_EBOOK ="2";
    public static final String TYPE_VIDEO ="3";
    public static final String TYPE_STORY ="4";
    public static final String TYPE_FAMLIMY_CHART ="5";
    public static final String TYPE_HISTORY_MUSEUM ="6";
    public static final String TYPE_AUDIO ="7";
    public static final String TYPE_PRODUCT ="8";
    private String event_id;
    private String type;
    /**
     * itemTitles and fragments are filled in step, so title i labels fragment i. setTablayoutText
     * relies on tab 0 existing for products and tabs 0 to 2 existing otherwise.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments=new ArrayList<>();
    private MyBaseFragementTableAdapter adapter;

    private ImageView back_img;
    private XTabLayout tablayout;
    private MyCustomViewPager viewPager;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_like_comments_reward);
    }

    @Override
    protected void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // A missing extra leaves event_id null, and that null is passed on to the counts request
        // and to fragments asking with code 100.
        event_id =getMyIntent().getStringExtra("event_id");
        type =getMyIntent().getStringExtra("type");
        //商品类型只显示评论
        if(TYPE_PRODUCT.equals(type)){
            // Titles start at zero and keep that text until a successful counts response rewrites
            // them.
            itemTitles.add("评论(0)");
            LikeCommentsRewardCommentsFragment fragement = LikeCommentsRewardCommentsFragment.newInstance(1, type, null,true);
            fragement.setGetParentObjectMorePara(getParentObject);
            fragments.add(fragement);
        }else{
            itemTitles.add("点赞(0)");
            itemTitles.add("评论(0)");
            itemTitles.add("赞赏(0)");
            // The like and reward fragments get the mapped reward type, while the comments
            // fragment gets the raw type code.
            LikeCommentsRewardLikeFragment fragement0 = LikeCommentsRewardLikeFragment.newInstance(0, getNewTypeLikePayAwayHelper(), null,true);
            fragement0.setGetParentObjectMorePara(getParentObject);
            fragments.add(fragement0);
            LikeCommentsRewardCommentsFragment fragement1 = LikeCommentsRewardCommentsFragment.newInstance(1, type, null,false);
            fragement1.setGetParentObjectMorePara(getParentObject);
            fragments.add(fragement1);
            LikeCommentsRewardRewardFragment fragement2 = LikeCommentsRewardRewardFragment.newInstance(0, getNewTypeLikePayAwayHelper(), null,false);
            fragement2.setGetParentObjectMorePara(getParentObject);
            fragments.add(fragement2);
        }
        // Must come after both lists are filled, because the adapter, the tab display number and
        // the offscreen limit all read their sizes.
        setTablayout();
    }

    @Override
    protected void addLisener() {
        back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view given this listener, so every other id falls through.
        int id = v.getId();
        switch (id) {
            case R.id.back_img://返回
                myFinish();
                break;
        }
    }


    @Override
    protected void executeMoreMethod() {
        // Tab titles show the zero counts from initData until this request succeeds.
        getOtherInfo();
    }

    private void setTablayout() {
        adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        // The display number equals the fragment count, which is 1 for products and 3 otherwise.
        tablayout.setxTabDisplayNum(fragments.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // The limit equals the tab count, so every page stays alive while off screen. With three
        // tabs, the limit is 3.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Paints the selected tab black and the others grey, the same colours
                // setTablayoutText gives new tabs. Tabs whose custom view is not a TextView are
                // left alone.
                for (int i = 0; i < itemTitles.size(); i++) {
                    View customView = tablayout.getTabAt(i).getCustomView();
                    if (customView instanceof TextView) {
                        TextView textView = (TextView)customView;
                        if (position == i) {
                            textView.setTextColor(0xff000000);

                        } else {
                            textView.setTextColor(0xff999999);
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Counts from the last successful response. It stays null until then.
     */
    private LikeCommentsRewardNumEntity likeCommentsRewardNumEntity;
    private void setTablayoutText(){
        int likeNum=0;
        int commentNum=0;
        int rewardNum=0;
        // A null entity leaves all three counts at zero.
        if(likeCommentsRewardNumEntity!=null){
            likeNum=likeCommentsRewardNumEntity.getLikeNumberInt();
            commentNum=likeCommentsRewardNumEntity.getCommentNumInt();
            rewardNum=likeCommentsRewardNumEntity.getRewardNumberInt();
        }
        // Fixed mode is used only if every count is at most 99. For example, 99/5/0 stays fixed,
        // while 100 likes switches the strip to scrollable mode.
        boolean isTabModeFixed =likeNum<=99 && commentNum<=99 && rewardNum<=99;
        if (isTabModeFixed) {
            tablayout.setTabMode(XTabLayout.MODE_FIXED);
        }else{
            tablayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }
        // One set of centred wrap-content params is shared by every TextView created below.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // For products, tab 0 is the comments tab. An existing TextView only gets new text.
        // Otherwise a new one is built, coloured by whether the tab is currently selected.
        if(TYPE_PRODUCT.equals(type)){
            View customView = tablayout.getTabAt(0).getCustomView();
            if (customView instanceof TextView) {
                ((TextView) customView).setText("评论(" +commentNum+ ")");
            }else{
                TextView textView =new TextView(getMyContext());
                textView.setText("评论(" +commentNum+ ")");
                textView.setTextSize(18);
                textView.setTextColor(tablayout.getTabAt(0).isSelected()?0xff000000:0xff999999);
                textView.setLayoutParams(params);
                tablayout.getTabAt(0).setCustomView(textView);
            }
        }else{
            // The tab order follows initData: 0 is likes, 1 is comments, 2 is rewards. Each tab
            // reuses its TextView or creates one as in the product branch.
            View customView0 = tablayout.getTabAt(0).getCustomView();
            if (customView0 instanceof TextView) {
                ((TextView) customView0).setText("点赞(" +likeNum+ ")");
            }else{
                TextView textView =new TextView(getMyContext());
                textView.setText("点赞(" +likeNum+ ")");
                textView.setTextSize(18);
                textView.setTextColor(tablayout.getTabAt(0).isSelected()?0xff000000:0xff999999);
                textView.setLayoutParams(params);
                tablayout.getTabAt(0).setCustomView(textView);
            }
            View customView1 = tablayout.getTabAt(1).getCustomView();
            if (customView1 instanceof TextView) {
                ((TextView) customView1).setText("评论(" +commentNum+ ")");
            }else{
                TextView textView =new TextView(getMyContext());
                textView.setText("评论(" +commentNum+ ")");
                textView.setTextSize(18);
                textView.setTextColor(tablayout.getTabAt(1).isSelected()?0xff000000:0xff999999);
                textView.setLayoutParams(params);
                tablayout.getTabAt(1).setCustomView(textView);
            }
            View customView2 = tablayout.getTabAt(2).getCustomView();
            if (customView2 instanceof TextView) {
                ((TextView) customView2).setText("赞赏(" +rewardNum+ ")");
            }else{
                TextView textView =new TextView(getMyContext());
                textView.setText("赞赏(" +rewardNum+ ")");
                textView.setTextSize(18);
                textView.setTextColor(tablayout.getTabAt(2).isSelected()?0xff000000:0xff999999);
                textView.setLayoutParams(params);
                tablayout.getTabAt(2).setCustomView(textView);
            }

        }

    }
    /**
     * Passes a null author_id, so fragments asking with code 101 get null.
     */
    public static void jumpPage(Context context,String event_id,String type,String comments_id){
        jumpPage(context, event_id, type, comments_id, null);
    }

    /** author_id: the work's author, whom the reward tab tips. */
    public static void jumpPage(Context context,String event_id,String type,String comments_id,String author_id){
        // initData reads back event_id and type, and getParentObject reads author_id.
        Intent intent = new Intent(context,LikeCommentsRewardActivity.class);
        intent.putExtra("event_id",event_id);
        intent.putExtra("type",type);
        intent.putExtra("comments_id",comments_id);
        intent.putExtra("author_id",author_id);
        context.startActivity(intent);
    }

    public void getOtherInfo() {
        // The request sends the user id, event_id and the mapped reward type rather than the raw
        // type code. It shows no progress dialog and uses an empty error message.
        String url = "http://www.app-server.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage";
        new MyRequest(url, HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("event_id",event_id)
                .addStringParameter("type",getNewTypeLikePayAwayHelper())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // If the result flag is false or the data parses to null, the stored
                        // counts and the tab titles stay as they were.
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (resultEntity.isResult()) {
                            LikeCommentsRewardNumEntity data = JSON.parseObject(resultEntity.getData(), LikeCommentsRewardNumEntity.class);
                            if (data != null) {
                                // The counts are stored first because setTablayoutText reads the
                                // field, not a parameter.
                                likeCommentsRewardNumEntity=data;
                                setTablayoutText();
                            }
                        }
                    }
                });
    }

    /**
     * Fragments ask for values by code: 100 is answered with event_id, 101 with the work's author.
     * Any other code yields null. objects must hold at least one element, or objects[0] throws.
     */
    GetParentObjectMorePara getParentObject =new GetParentObjectMorePara() {
        @Override
        public Object getParentObject(Object... objects) {
            Object result=null;
            // The first argument is turned into its string form before getZeroInt, so an Integer
            // 100 and the String "100" reach the same case.
            switch (StrUtil.getZeroInt(String.valueOf(objects[0]))) {
                case 100: //得到event_id
                    result = event_id;
                    break;
                case 101: //得到作者
                    result = getMyIntent().getStringExtra("author_id");
                    break;
            }
            return result;
        }
    };

    /**
     * A null type is handled like an unrecognised one, because a switch on a null String throws.
     * The mapping also feeds the "type" parameter of the counts request.
     */
    public String getNewTypeLikePayAwayHelper(){
        String reward_type;
        // For example, "3" maps to reward_type_video. Null or an unrecognised code, such as "9",
        // falls to the default, reward_type_photo.
        switch (type == null ? "" : type) {
            case TYPE_PHOTO:
                reward_type=PayAwayHelper.reward_type_photo;
                break;
            case TYPE_EBOOK:
                reward_type=PayAwayHelper.reward_type_book;
                break;
            case TYPE_VIDEO:
                reward_type=PayAwayHelper.reward_type_video;
                break;
            case TYPE_STORY:
                reward_type=PayAwayHelper.reward_type_story;
                break;
            case TYPE_FAMLIMY_CHART:
                reward_type=PayAwayHelper.reward_type_familyTree;
                break;
            case TYPE_HISTORY_MUSEUM:
                reward_type=PayAwayHelper.reward_type_history_museum;
                break;
            case TYPE_AUDIO:
                reward_type=PayAwayHelper.reward_type_audio;
                break;
            case TYPE_PRODUCT:
                reward_type=PayAwayHelper.reward_type_product;
                break;
            default:
                reward_type=PayAwayHelper.reward_type_photo;
        }
        return reward_type;
    }


    @Override
    public void registerBroadCast() {

        // Three actions are registered. An intent with the action from getMyClassName reaches the
        // callback but matches neither branch, so it triggers nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("comments_broadcast_intentfilter");
        filter.addAction(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast);
        filter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Both handled actions re-run getOtherInfo, so the tab counts reflect a new
                // comment or a completed history-museum reward.
                if (intent.getAction().equals("comments_broadcast_intentfilter")) {//评论界面
                    getOtherInfo();
                }else if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumRewardPayOkBroadCast)) {//历史馆赞赏成功回调
                    getOtherInfo();
                }
            }
        }, filter);
    }





}
