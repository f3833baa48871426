/*
 * Shows the relatives of the member currently selected in MemberRelationActivity as a grouped list
 * of parents, spouses and children, read from the local family database. onActivityCreated loads
 * the member on a background thread, initData builds the groups, and handler message 0 then sets
 * the adapter and listeners on the handler's thread. Tapping a relative makes it the selected
 * member and rebuilds the list. Deleting goes through a confirm dialog and a POST request, and on
 * success message 1 asks the host activity to refresh. The list's scroll position is saved in
 * index/top and restored after every rebuild, and state is shared through the static instances of
 * this class and MemberRelationActivity.
 */
package com.example.kstxservice.ui.memberinfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.memberrelationinfo.ComGroupAdapter;
import com.example.kstxservice.adapter.memberrelationinfo.CroupAdapter;
import com.example.kstxservice.adapter.memberrelationinfo.Group;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.interfaces.MyFamilyMemberListI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.MemberInfoActivity;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MemberinfoFragmentActivity extends CustomFragment {
	
	public MemberinfoFragmentActivity memberinfoFragmentInstace ;
	private ListView listView ; 
	private ComGroupAdapter adapter;
	private MyFamilyMemberListI myFamilyMemberListI ;
	private FamilyMember familyMember ;
	/******************************* MemberRelationActivity 回传参数 *********************************	 */
	private UserEntity user ;
	private boolean isInFamliy ;
	private List<Group> list ;
	/************************************* 数据库   ***********************************************/
	private FamilyLiteOrm mDataBaseMember;
	private FamilyLiteOrm mDataBaseUser ;
	/**
	 * Set in onCreateView and cleared in onDestroy only while it still points to this fragment, so
	 * a newer fragment's reference is not wiped.
	 */
	public static MemberinfoFragmentActivity instacne ;
	
	/*************** 滚动条 参数  *******************/
	public int index ;
	public int top ;
	
	@Override
	protected void onVisibleLoad() {
		if(!isPrepared || !isVisible){
			AppUtil.log(getClass().getSimpleName(), false+"");
		}
	}
	/**
	 * Becomes true only at the end of onCreateView; onActivityCreated loads nothing until both
	 * this and isVisible are true.
	 */
	private boolean isPrepared ;
	private View view ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instacne = this ;
		// Opened once per fragment instance and closed in onDestroy; the user database uses the
		// "User.db" file.
		if(mDataBaseMember == null){
			mDataBaseMember = new FamilyLiteOrm(this.getActivity());
		}
		if(mDataBaseUser == null){
			mDataBaseUser = new FamilyLiteOrm(this.getActivity(),"User.db");
		}
		/*************** 传递参数  **********************/
		user = MemberRelationActivity.instacne.user ;
		isInFamliy = MemberRelationActivity.instacne.isInFamily;
		/******************************************/
		view = inflater.inflate(R.layout.member_info_list_fragment, container, false) ;
		listView = (ListView) view.findViewById(R.id.list) ;
		isPrepared = true ;
		return view ;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isPrepared || !isVisible) {
			return;
		}
		memberinfoFragmentInstace = this ;
		/********************************************************************/
		initActivities() ;
		// The database read runs off the main thread; only message 0 touches views, via the
		// handler.
		new Thread(){
			public void run() {
				familyMember = mDataBaseMember.getFamilyTreeById(MemberRelationActivity.instacne.member.getMemberId()) ;
				initData() ;
				handler.sendEmptyMessage(0) ;
			}
		}.start();
	}
		
	private void addListener(){
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Rows can also be group headers, so only a FamilyMember with a non-empty id
				// triggers re-selection.
				CroupAdapter adapter = (CroupAdapter) parent.getAdapter() ;
				Object object = adapter.getItem(position);
				if(object instanceof FamilyMember){
					FamilyMember member = (FamilyMember) object ;
					if(null != member && !StrUtil.isEmpty(member.getMemberId())){
						/**  setMember **/
						familyMember = mDataBaseMember.getFamilyTreeById(member.getMemberId()) ;
						MemberRelationActivity.instacne.setMember(familyMember); 
						MemberRelationActivity.instacne.initDate(); 
						initData() ;
						handler.sendEmptyMessage(0) ;
					}
				}
			}
		});	
		/**
		 *  滚动监听
		 */
		listView.setOnScrollListener( new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				index = listView.getFirstVisiblePosition();
				View v=listView.getChildAt(0);
				// With no visible child (empty list) the offset falls back to 0.
				top =(v == null)? 0 : v.getTop();
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {}
		});
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setScrolledPosition(){
		listView.setSelectionFromTop(index, top);
	}
	/**
	 * 初始化Activity 数据
	 */
	private void initActivities(){
	}
	public void setFamilyMember(){
		// Only refreshes familyMember from the host's current member; the list is not rebuilt
		// until initData runs.
		familyMember = mDataBaseMember.getFamilyTreeById(MemberRelationActivity.instacne.member.getMemberId()) ;
	}
	public void initData(){
		// Delete asks for confirmation before calling the server; edit opens MemberInfoActivity in
		// edit mode with request code 10.
		myFamilyMemberListI = new MyFamilyMemberListI() {
			@Override
			public void deleteMember(final FamilyMember familyMember, int position) {
				ConnectSetDialog.showCustom(getActivity(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
					@Override
					public void onClick(AlertDialog alertDialog) {
						deleteSelectMember(familyMember) ;
						setCancelCallBack(alertDialog) ;
					}
				}, "取消", null);
			}
			
			@Override
			public void editMember(final FamilyMember familyMember, int position) {
				Intent intent = new Intent(getActivity(),MemberInfoActivity.class);
	        	Bundle bundle = new Bundle() ;
				bundle.putParcelable("member", familyMember);
				bundle.putBoolean("member_edit", true); // 是否是编辑状态
				intent.putExtras(bundle);
				startActivityForResult(intent,10);
			}
		} ;
		// Rebuilt from scratch on each call, and familyMember must already be non-null; groups
		// with no entries are left out, so a member without parents shows no "父母" header.
		list = new ArrayList<Group>();
		
		List<FamilyMember> members = new ArrayList<FamilyMember>() ;
		addListItem(members, familyMember.getFather()); 
		addListItem(members, familyMember.getMother()); 
		addGroup(members, "父母");
		addGroup(familyMember.getSpouses(), "配偶") ;
		
		// Children without and with both parents recorded are merged into one "子女" group.
		List<FamilyMember> children = new ArrayList<FamilyMember>() ;
		addListListItme(children, familyMember.getChildrenNoMOF()) ;
		addListListItme(children, familyMember.getChildrenHasMF()) ;
		addGroup(children, "子女");
	}
	
	/**
	 * 删除被选中的Member
	 * @param familyMember
	 */
	public void deleteSelectMember(FamilyMember familyMember){
		// Shows a progress dialog while posting the member, timeline and family identifiers held
		// by the host activity.
		new MyRequest("http://www.familytree.example/appfamilyuser/deleteMember", HttpMethod.POST, getActivity())
		.setNeedProgressDialog(true).setProgressMsg("删除成员中..").setOtherErrorShowMsg("删除失败")
		.addStringParameter("sys_account_id", user.getSys_account_id())
		.addStringParameter("memberId", familyMember.getMemberId())
		.addStringParameter("info_timeline_id", familyMember.getInfo_timeline_id())
		.addStringParameter("account_id", MemberRelationActivity.instacne.familyCreaterId)
		.addStringParameter("star", MemberRelationActivity.instacne.star)
		.addStringParameter("family_tree_id", MemberRelationActivity.instacne.familTreeID)
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				JSONObject jo = JSON.parseObject(result) ;
				// Only a true "result" sets the global refresh flag and sends message 1; the
				// server's message is toasted either way.
				if(jo.getBoolean("result")){
					MyApplication.FamilyTreeRefresh = true ;
					handler.sendEmptyMessage(1);
				}
				MyToast.makeText(getActivity(), jo.getString("message"), Toast.LENGTH_SHORT);
			}
		});
	}
	
	// 添加 List 数据
	public void addListListItme(List<FamilyMember> nulList,List<FamilyMember> list){
		// Only the first element's id is checked: [A with empty id, B with id "7"] is skipped
		// entirely, while [B, A] is added whole.
		if(null != list && list.size() > 0 && !StrUtil.isEmpty(list.get(0).getMemberId())){
			nulList.addAll(list) ;
		}
	}
	// 添加 List 的 Item
	public void addListItem(List<FamilyMember> listFamilyMember,FamilyMember familyMember){
		if(null != familyMember && !StrUtil.isEmpty(familyMember.getMemberId())){
			listFamilyMember.add(familyMember); 
		}
	}
	// 添加 Group 
	public void addGroup(List<FamilyMember> listFamilyMember,String parent){
		// Null or empty lists add no group, so no empty headers appear.
		if(null != listFamilyMember && listFamilyMember.size() > 0){
			list.add(new Group(parent, listFamilyMember));
		}
	}
	// 显示
	public void addViewAdapter(){
		// A new adapter is created on every rebuild, then the saved scroll position is reapplied
		// so the list does not jump to the top.
		adapter = new ComGroupAdapter(getActivity(), list,user,isInFamliy);
		adapter.setMyFamilyMemberListI(myFamilyMemberListI);
		listView.setAdapter(adapter);
		setScrolledPosition();
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; message 0 redisplays the
	 * list, message 1 makes the host reload the family tree.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: addViewAdapter();addListener();  break; 
			case 1: MemberRelationActivity.instacne.refresh(MemberRelationActivity.instacne.familTreeID);  break; 
			}
		};
	};
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Closes both databases opened in onCreateView before the static reference is cleared.
		if(mDataBaseMember != null){
			mDataBaseMember.closeDB() ;
		}
		if(mDataBaseUser != null){
			mDataBaseUser.closeDB(); 
		}
		if (instacne == this) {
			instacne = null;
		}
		super.onDestroy();
	}
	
	
	
	
}
