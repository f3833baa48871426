/*
 * Shows one family tree in a FamilyTreeView. The tree id comes from the app-wide
 * MyApplication.familyTreeId or, for a logged-in private view, from the user's own family_tree_id.
 * loadTree posts that id, replaces the local FamilyLiteOrm table with the returned members and
 * centres the member matched to the user, or else the first member. Later taps go through the
 * select listener and are answered from that table, so the tree can be re-centred without another
 * request. The MyApplication refresh flags are cleared after each successful load and checked
 * again when the fragment is shown or a member page returns.
 */
package com.example.kstxservice.ui.familytreeatlas;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.familyatlasutils.OnFamilySelectListener;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyFamilyMemberListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.List;

/**
 * 家谱页：以 FamilyTreeView 展示 MyApplication.familyTreeId 的家谱；点击成员使其居中，再次点击进入成员关系页。
 * 参数 ispublic 为 true 时只读(公共家谱)。
 */
public class FamilyTreeAtlasFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * One request code serves both the member list and the relation page, because onActivityResult
     * ignores the code and only checks MyApplication.FamilyTreeRefresh.
     */
    private static final int MEMBER_PAGE = 24;
    private FamilyTreeView tree_view;
    private View no_tree;
    private TextView no_tree_tv;
    private Button choose_tree;
    private Button member_list;
    private Button my_family_list;

    /**
     * Read once from the "ispublic" argument; when true the tree is shown read-only and the user's
     * own tree is never used as a fallback.
     */
    private boolean isPublic;
    private String familyTreeId;
    /**
     * Copied from the member centred after each load and handed to the member pages.
     */
    private String familyCreaterId;
    /**
     * True only when the last load found a member marked as the user or linked to the user's
     * account id.
     */
    private boolean isInFamily;

    public static FamilyTreeAtlasFragment newInstance(boolean isPublic) {
        FamilyTreeAtlasFragment fragment = new FamilyTreeAtlasFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ispublic", isPublic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_family_tree_atlas, container, false);
        // Missing arguments give a private view.
        isPublic = getArguments() != null && getArguments().getBoolean("ispublic", false);
        tree_view = (FamilyTreeView) root.findViewById(R.id.tree_view);
        no_tree = root.findViewById(R.id.no_tree);
        no_tree_tv = (TextView) root.findViewById(R.id.no_tree_tv);
        choose_tree = (Button) root.findViewById(R.id.choose_tree);
        member_list = (Button) root.findViewById(R.id.member_list);
        my_family_list = (Button) root.findViewById(R.id.my_family_list);
        // The link to the user's own family list is hidden for public trees.
        my_family_list.setVisibility(isPublic ? View.GONE : View.VISIBLE);
        choose_tree.setOnClickListener(this);
        member_list.setOnClickListener(this);
        my_family_list.setOnClickListener(this);
        tree_view.setOnFamilySelectListener(new OnFamilySelectListener() {
            @Override
            public void onFamilySelect(FamilyMember familyMember, View view) {
                if (familyMember == null) {
                    return;
                }
                // A member whose isSelect flag is set opens its relation page; any other member is
                // looked up again and centred.
                if (familyMember.isSelect()) {
                    openMember(familyMember);
                } else {
                    showMember(familyMember.getMemberId());
                }
            }
        });
        // Loads on every view creation, even when the refresh flags are not set.
        loadTree();
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_tree:
            case R.id.my_family_list:
                // Choosing a tree needs a logged-in user, so the list is opened only when
                // userIsNull(true) returns false.
                if (!userIsNull(true)) {
                    myStartActivity(MyFamilyListActivity.class);
                }
                break;
            case R.id.member_list:
                Intent intent = new Intent(getMyContext(), MyFamilyMemberListActivity.class);
                intent.putExtra("need_refresh", true);
                intent.putExtra("family_tree_id", familyTreeId);
                intent.putExtra("familyCreaterId", familyCreaterId);
                // The member pages get edit rights only when the user belongs to the tree and the
                // view is not public.
                intent.putExtra("isinfamily", isInFamily && !isPublic);
                intent.putExtra("star", MyApplication.star);
                startActivityForResult(intent, MEMBER_PAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // onRefresh can arrive before onCreateView, while tree_view is still null.
        if (tree_view != null) {
            loadTree();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads only if either refresh flag was set; a successful
        // load clears both.
        if (!hidden && (MyApplication.FamilyTreeRefresh || MyApplication.FamilyTreeNeedRefresh)) {
            loadTree();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers a reload when the flag was set by the
        // member pages.
        if (MyApplication.FamilyTreeRefresh) {
            loadTree();
        }
    }

    /**
     * Hides the tree and the member-list button and shows a message; the choose button appears
     * only when canChoose is true.
     */
    private void showEmpty(String msg, boolean canChoose) {
        tree_view.setVisibility(View.GONE);
        member_list.setVisibility(View.GONE);
        no_tree.setVisibility(View.VISIBLE);
        no_tree_tv.setText(msg);
        choose_tree.setVisibility(canChoose ? View.VISIBLE : View.GONE);
    }

    private void loadTree() {
        UserEntity user = getUser();
        familyTreeId = MyApplication.familyTreeId;
        // The user's own tree is the fallback only in the private view, and it is written back to
        // MyApplication so later loads use it directly. For example, a public view with no global
        // id skips this step and shows the empty message with the choose button hidden.
        if (StrUtil.isEmpty(familyTreeId) && user != null && !isPublic) {
            familyTreeId = user.getFamily_tree_id();
            MyApplication.familyTreeId = familyTreeId;
        }
        if (StrUtil.isEmpty(familyTreeId)) {
            // With no user the message asks the user to log in; with a user it says that no tree
            // has been chosen.
            showEmpty(user == null ? "登录后查看或创建家谱" : "还没有选择家谱", !isPublic);
            return;
        }
        new MyRequest("http://www.api-host.example/appFamilyTree/getFamilyTree", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true).setProgressMsg("正在获取家谱成员信息").setOtherErrorShowMsg("获取家谱成员信息失败")
                .addStringParameter("family_tree_id", familyTreeId)
                .addStringParameter("account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The fragment can be detached before the response arrives, and later
                        // steps need its context and views.
                        if (!isAdded()) {
                            return;
                        }
                        JSONObject json = JSON.parseObject(result);
                        // A false "result" is handled like an empty member list.
                        List<FamilyMember> members = json.getBooleanValue("result") ? JSON.parseArray(json.getString("data"), FamilyMember.class) : null;
                        if (members == null || members.isEmpty()) {
                            showEmpty("家谱中还没有成员", !isPublic);
                            return;
                        }
                        FamilyLiteOrm orm = new FamilyLiteOrm(getMyContext());
                        // The table is cleared before saving, so it holds only this tree's
                        // members, and showMember reads from it afterwards.
                        orm.deleteTable();
                        orm.save(members);
                        orm.closeDB();
                        MyApplication.FamilyTreeRefresh = false;
                        MyApplication.FamilyTreeNeedRefresh = false;
                        // The first member is the default centre. The loop takes the first member
                        // whose is_self is "1" or whose info_account_id equals the logged-in
                        // account id. For example, with members [A, B(is_self "1"), C], B is
                        // centred and isInFamily becomes true.
                        FamilyMember center = members.get(0);
                        isInFamily = false;
                        for (FamilyMember m : members) {
                            if ("1".equals(m.getIs_self()) || (user != null && user.getSys_account_id().equals(m.getInfo_account_id()))) {
                                center = m;
                                isInFamily = true;
                                break;
                            }
                        }
                        familyCreaterId = center.getCreateUserId();
                        showMember(center.getMemberId());
                    }
                });
    }

    /**
     * Reads the member from the local table, so it works only after a successful load; an unknown
     * id leaves the view unchanged.
     */
    private void showMember(String memberId) {
        FamilyLiteOrm orm = new FamilyLiteOrm(getMyContext());
        FamilyMember member = orm.getFamilyTreeById(memberId);
        orm.closeDB();
        if (member == null) {
            return;
        }
        no_tree.setVisibility(View.GONE);
        member_list.setVisibility(View.VISIBLE);
        tree_view.setVisibility(View.VISIBLE);
        tree_view.setFamilyMember(member);
    }

    /**
     * Passes the same tree id, creator id and edit-rights extras as the member-list button.
     */
    private void openMember(FamilyMember member) {
        Intent intent = new Intent(getMyContext(), MemberRelationActivity.class);
        intent.putExtra("memberId", member.getMemberId());
        intent.putExtra("isinfamily", isInFamily && !isPublic);
        intent.putExtra("star", MyApplication.star);
        intent.putExtra("familyCreaterId", familyCreaterId);
        intent.putExtra("family_tree_id", familyTreeId);
        startActivityForResult(intent, MEMBER_PAGE);
    }
}
