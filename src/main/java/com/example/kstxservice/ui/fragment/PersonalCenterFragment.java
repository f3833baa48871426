/*
 * Builds the "my" page as one grouped list. The first group holds a single user card, and the
 * other groups are fixed menu items that each carry an event code. A child click is turned into an
 * event code, and onMenuClick starts the matching activity. A few entries open without login, the
 * home page sends a guest to the login page, and every other entry needs a logged-in user. The
 * card is rebuilt from getUser() on creation, on login success or cancel broadcasts, when the
 * fragment is shown again and on onRefresh.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.adapter.PersonalCenterRecyclerAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.ui.AccountMoneyActivity;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivitySJDBannerDescActivity;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.ui.AttentionRecyListActivity;
import com.example.kstxservice.ui.AuthHistoriographerActivity;
import com.example.kstxservice.ui.BuyoutAgreementActivity;
import com.example.kstxservice.ui.CompanyUserInfoEditActivity;
import com.example.kstxservice.ui.FansRecyListActivity;
import com.example.kstxservice.ui.GalarySearchActivity;
import com.example.kstxservice.ui.HelpDocumentActivity;
import com.example.kstxservice.ui.HelpAndFeedBackActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersActivity;
import com.example.kstxservice.ui.MyActivityActivity;
import com.example.kstxservice.ui.MyAncestralListActivity;
import com.example.kstxservice.ui.MyBookcasesActivity;
import com.example.kstxservice.ui.MyCollectRecyListActivity;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyHotelCouponListActivity;
import com.example.kstxservice.ui.MyIntegral20191017Activity;
import com.example.kstxservice.ui.MyIntegralActivity;
import com.example.kstxservice.ui.MyLabelActivity;
import com.example.kstxservice.ui.MyOralHistoriesActivity;
import com.example.kstxservice.ui.MySapceActivity;
import com.example.kstxservice.ui.MySpace20190929Activity;
import com.example.kstxservice.ui.MyTXSGEventsActivity;
import com.example.kstxservice.ui.MyTopicActivity;
import com.example.kstxservice.ui.OneKeyLoginActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.ProductOrdersActivity;
import com.example.kstxservice.ui.PublicStoryListActivity;
import com.example.kstxservice.ui.PublicVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchMainActivity;
import com.example.kstxservice.ui.SetActivity;
import com.example.kstxservice.ui.StoreProductListActivity;
import com.example.kstxservice.ui.StoryAddctivity;
import com.example.kstxservice.ui.StylePersonActivity;
import com.example.kstxservice.ui.UserInfoActivity;
import com.example.kstxservice.ui.VisitorRecyListActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页"我的"：用户卡片 + 分组菜单
 */
public class PersonalCenterFragment extends MyBaseFragment {
    /**
     * Menu event codes. onMenuClick tells entries apart only by these values, so every code here
     * and in the two lists below must stay distinct.
     */
    private static final int HOME_PAGE = 1, USER_INFO = 2, COLLECT = 3, ATTENTION = 4, FANS = 5, VISITOR = 6,
            FAMILY = 7, ANCESTRAL = 8, BOOKCASES = 9, TOPIC = 10, TXSG_EVENTS = 11, ACTIVITY = 12, LABEL = 13,
            WALLET = 14, INTEGRAL = 15, SPACE = 16, COUPON = 17, MUSEUM_ORDERS = 18, MUSEUM_TAKE_ORDERS = 19,
            PRODUCT_ORDERS = 20, STORE = 21, BUYOUT = 22, SET = 23, PRODUCT_SALES = 24;

    /**
     * These two codes are handled before the login check (NOTICE) or inside the switch
     * (ACTIVITY_ADMIN), like the codes above.
     */
    private static final int NOTICE = 40, ACTIVITY_ADMIN = 41;

    /**
     * Further codes. PUBLIC_STORIES, PUBLIC_VIDEOS, SEARCH, GALARY_SEARCH, STYLE_PERSON and
     * HELP_DOCUMENT open without login; the rest need a user.
     */
    private static final int ORAL_HISTORIES = 42, WRITE_STORY = 43, AUTH_HISTORIOGRAPHER = 44, SPACE_DETAIL = 45, INTEGRAL_INVITE = 46,
            PUBLIC_STORIES = 47, PUBLIC_VIDEOS = 48, SEARCH = 49, GALARY_SEARCH = 50, STYLE_PERSON = 51, HELP_DOCUMENT = 52;

    private RecyclerView recycler;
    private PersonalCenterRecyclerAdapter adapter;
    private List<GroupBean> groups;
    /**
     * setUserCard clears and refills this same list instance and then notifies the adapter, so the
     * list is never reassigned.
     */
    private List<UserEntity> userCard = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_personal_center, container, false);
        recycler = (RecyclerView) root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getMyContext()));
        groups = new ArrayList<>();
        // The untitled first group holds the user card rather than menu items.
        groups.add(new GroupBean(null, null, userCard));
        groups.add(new GroupBean("我的", null, Arrays.asList(
                item("我的主页", HOME_PAGE), item("个人信息", USER_INFO), item("我的收藏", COLLECT),
                item("我的关注", ATTENTION), item("我的粉丝", FANS), item("访客", VISITOR), item("认证史官", AUTH_HISTORIOGRAPHER))));
        groups.add(new GroupBean("我的内容", null, Arrays.asList(
                item("我的家谱", FAMILY), item("我的祠堂", ANCESTRAL), item("我的书架", BOOKCASES),
                item("我的话题", TOPIC), item("我的活动", TXSG_EVENTS), item("活动管理", ACTIVITY), item("活动承办", ACTIVITY_ADMIN), item("我的标签", LABEL),
                item("我的口述", ORAL_HISTORIES), item("写记事", WRITE_STORY))));
        groups.add(new GroupBean("订单与资产", null, Arrays.asList(
                item("我的钱包", WALLET), item("我的积分", INTEGRAL), item("我的空间", SPACE), item("空间管理", SPACE_DETAIL), item("积分与邀请", INTEGRAL_INVITE), item("我的卡券", COUPON),
                item("史馆委托订单", MUSEUM_ORDERS), item("史馆接单", MUSEUM_TAKE_ORDERS), item("商品订单", PRODUCT_ORDERS), item("卖出的商品", PRODUCT_SALES),
                item("我的店铺", STORE), item("区域买断/加盟", BUYOUT))));
        groups.add(new GroupBean("发现更多", null, Arrays.asList(
                item("公开记事", PUBLIC_STORIES), item("公开视频", PUBLIC_VIDEOS), item("综合搜索", SEARCH), item("相册搜索", GALARY_SEARCH),
                item("人物风采", STYLE_PERSON))));
        groups.add(new GroupBean("", null, Arrays.asList(item("公告", NOTICE), item("帮助文档", HELP_DOCUMENT), item("设置", SET))));
        adapter = new PersonalCenterRecyclerAdapter(getMyContext(), groups, 1);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter a, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object tag) {
                // Children are looked up by group and child position. The card group's child is a
                // UserEntity, not a PersonalListTitle, so tapping the card falls back to
                // HOME_PAGE; for a guest this opens the login page.
                Object child = groups.get(groupPosition).getChildren().get(childPosition);
                onMenuClick(child instanceof PersonalListTitle ? ((PersonalListTitle) child).getEvent() : HOME_PAGE);
            }
        });
        recycler.setAdapter(adapter);
        // Must run after the adapter is assigned, because setUserCard calls
        // adapter.notifyDataSetChanged().
        setUserCard();
        // Both login success and login cancel refresh the card, so it matches the current user
        // either way.
        addAutoIntentFilterAction("login_success_broadcast");
        addAutoIntentFilterAction("login_cancel_broadcast");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                setUserCard();
            }
        });
        return root;
    }

    /**
     * Every menu item uses the same icon and arrow drawables; only the title and event code
     * differ.
     */
    private PersonalListTitle item(String title, int event) {
        return new PersonalListTitle(R.drawable.account_bind, title, R.drawable.btn_into_3x, event);
    }

    private void setUserCard() {
        UserEntity user = getUser();
        userCard.clear();
        // A guest gets an empty UserEntity, so the card group always has exactly one child.
        userCard.add(user == null ? new UserEntity() : user);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is null until onCreateView has run.
        if (!hidden && adapter != null) {
            setUserCard();
        }
    }

    @Override
    public void onRefresh(Object obj) {
        if (adapter != null) {
            setUserCard();
        }
    }

    /**
     * The order of checks matters. Entries that need no login are handled first, then a guest's
     * home-page tap goes to login, and only then is a user required for the switch below.
     */
    private void onMenuClick(int event) {
        if (event == SET) {
            myStartActivity(SetActivity.class);
            return;
        }
        if (event == NOTICE) {
            Intent notice = new Intent(getMyContext(), HelpAndFeedBackActivity.class);
            notice.putExtra("title", "公告");
            notice.putExtra("page", Constants.PERSONALCENTERFRAGMENT);
            myStartActivity(notice);
            return;
        }
        if (event == PUBLIC_STORIES) {
            Intent stories = new Intent(getMyContext(), PublicStoryListActivity.class);
            stories.putExtra("url", ServerInterface.SELECTPUBLICSTORY_URL);
            stories.putExtra("title", "公开记事");
            myStartActivity(stories);
            return;
        }
        if (event == STYLE_PERSON) {
            Intent person = new Intent(getMyContext(), StylePersonActivity.class);
            person.putExtra("title", "人物风采");
            myStartActivity(person);
            return;
        }
        // These four entries pass no extras, so one call picks the class with a nested
        // conditional; HELP_DOCUMENT is the last branch.
        if (event == PUBLIC_VIDEOS || event == SEARCH || event == GALARY_SEARCH || event == HELP_DOCUMENT) {
            myStartActivity(event == PUBLIC_VIDEOS ? PublicVideoActivity.class : event == SEARCH ? SearchMainActivity.class
                    : event == GALARY_SEARCH ? GalarySearchActivity.class : HelpDocumentActivity.class);
            return;
        }
        // A guest tapping the home page or the card is sent to the login page instead of reaching
        // the general login check below.
        if (event == HOME_PAGE && userIsNull(false)) {
            myStartActivity(OneKeyLoginActivity.class);
            return;
        }
        // Every event that reaches the switch needs a logged-in user; the method returns here when
        // userIsNull(true) is true.
        if (userIsNull(true)) {
            return;
        }
        Intent intent;
        switch (event) {
            case HOME_PAGE:
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), getUserID());
                break;
            case USER_INFO:
                // User type 2 gets the company info editor; any other type gets the personal info
                // page.
                myStartActivity(getUserType() == 2 ? CompanyUserInfoEditActivity.class : UserInfoActivity.class);
                break;
            case COLLECT:
                myStartActivity(MyCollectRecyListActivity.class);
                break;
            case ATTENTION:
                // The attention, fans and visitor lists receive the current user's id through
                // withUserID.
                myStartActivity(withUserID(AttentionRecyListActivity.class));
                break;
            case FANS:
                myStartActivity(withUserID(FansRecyListActivity.class));
                break;
            case VISITOR:
                myStartActivity(withUserID(VisitorRecyListActivity.class));
                break;
            case FAMILY:
                myStartActivity(MyFamilyListActivity.class);
                break;
            case ANCESTRAL:
                myStartActivity(MyAncestralListActivity.class);
                break;
            case BOOKCASES:
                myStartActivity(MyBookcasesActivity.class);
                break;
            case TOPIC:
                myStartActivity(MyTopicActivity.class);
                break;
            case TXSG_EVENTS:
                myStartActivity(MyTXSGEventsActivity.class);
                break;
            case ACTIVITY:
                myStartActivity(MyActivityActivity.class);
                break;
            case ACTIVITY_ADMIN:
                // An organiser signed in before goes to the list of his activities, as the home banner does.
                ActivityAdminUserDAOHelper admins = new ActivityAdminUserDAOHelper(getMyContext());
                // The saved organiser is read from the local DAO, and the database is closed
                // before the activity starts. An organiser with a non-empty activity_account_id
                // goes to the list; otherwise the description page opens.
                ActivityAdminUserEntity admin = admins.getUser();
                admins.closeDB();
                myStartActivity(admin != null && !StrUtil.isEmpty(admin.getActivity_account_id())
                        ? ActivityRecycleListActivity.class : ActivitySJDBannerDescActivity.class);
                break;
            case LABEL:
                myStartActivity(MyLabelActivity.class);
                break;
            case WALLET:
                myStartActivity(AccountMoneyActivity.class);
                break;
            case INTEGRAL:
                myStartActivity(MyIntegral20191017Activity.class);
                break;
            case SPACE:
                myStartActivity(MySpace20190929Activity.class);
                break;
            case COUPON:
                myStartActivity(MyHotelCouponListActivity.class);
                break;
            case MUSEUM_ORDERS:
            case MUSEUM_TAKE_ORDERS:
                intent = new Intent(getMyContext(), HistoryMuseumOrdersActivity.class);
                // Both museum entries share one page: type 1 with its title for commissioned
                // orders, type 2 for orders taken.
                intent.putExtra("title", event == MUSEUM_ORDERS ? "史馆委托订单" : "史馆接单");
                intent.putExtra("type", event == MUSEUM_ORDERS ? 1 : 2);
                myStartActivity(intent);
                break;
            case PRODUCT_ORDERS:
            case PRODUCT_SALES:
                intent = new Intent(getMyContext(), ProductOrdersActivity.class);
                intent.putExtra("title", event == PRODUCT_ORDERS ? "商品订单" : "卖出的商品");
                // Both product entries share one page: type 1 for orders placed, type 2 for
                // products sold.
                intent.putExtra("type", event == PRODUCT_ORDERS ? 1 : 2);
                myStartActivity(intent);
                break;
            case STORE:
                myStartActivity(StoreProductListActivity.class);
                break;
            case ORAL_HISTORIES:
                myStartActivity(MyOralHistoriesActivity.class);
                break;
            case WRITE_STORY:
                intent = new Intent(getMyContext(), StoryAddctivity.class);
                intent.putExtra("title", "写记事");
                myStartActivity(intent);
                break;
            case AUTH_HISTORIOGRAPHER:
                myStartActivity(AuthHistoriographerActivity.class);
                break;
            case SPACE_DETAIL:
                myStartActivity(MySapceActivity.class);
                break;
            case INTEGRAL_INVITE:
                myStartActivity(MyIntegralActivity.class);
                break;
            case BUYOUT:
                intent = new Intent(getMyContext(), BuyoutAgreementActivity.class);
                intent.putExtra("title", "区域买断/加盟");
                // The agreement is loaded from a bundled asset HTML file, not from the server.
                intent.putExtra("url", "file:///android_asset/buyout_agreement.html");
                myStartActivity(intent);
                break;
            // Unknown codes do nothing. SET, NOTICE and the public entries never reach here
            // because they return earlier.
            default:
                break;
        }
    }

    /**
     * Builds an intent for cls with the current user's id under "userID".
     */
    private Intent withUserID(Class<?> cls) {
        Intent intent = new Intent(getMyContext(), cls);
        intent.putExtra("userID", getUserID());
        return intent;
    }
}
