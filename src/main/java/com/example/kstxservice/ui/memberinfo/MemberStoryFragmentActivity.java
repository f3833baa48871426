/*
 * Shows the story (timeline event) entries of the member currently open in MemberRelationActivity,
 * reading the user and member through that activity's static instance. Stories are fetched by a
 * POST request and parsed with fastjson into one shared list that the adapter displays. The list
 * reloads when the member ID changes or the host's refresh flag is set, and a broadcast with
 * action story_broadcast_intentfilter patches it in place after edits, deletes and additions made
 * elsewhere. Row buttons open the editor, confirm deletion, or share through the WeChat, QQ and
 * Weibo clients built in onCreateView, and Weibo results come back through the WbShareCallback
 * methods.
 */
package com.example.kstxservice.ui.memberinfo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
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
import com.example.kstxservice.adapter.memberrelationinfo.StoryListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.StoryTreeItemInterface;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.MemberRelationActivity;
import com.example.kstxservice.ui.MemberStoryAddctivity;
import com.example.kstxservice.ui.MyStoreHtmlActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MemberStoryFragmentActivity extends CustomFragment implements WbShareCallback{

	private View view;
	private ListView list_view;
	private List<StoryEntity> list;
	private StoryListAdapter adapter;
	private WbShareHandler shareHandler;
	private Tencent mTencent;
	private IWXAPI api;
	/**
	 * Static handle set in onCreateView and cleared in onDestroy only while it still points at
	 * this fragment; the Weibo callbacks reach the activity and context through it.
	 */
	public static MemberStoryFragmentActivity instatnce;
	/**
	 * Member whose stories are loaded; it is null until the first successful fetch, so the first
	 * visible load always fetches, and a failed fetch leaves it unchanged so the next visible load
	 * tries again.
	 */
	public String currentMemberID;
	public int index;// 这个变量用来储存当前所在位置的item索引值
	public int top;// 这个用来存储列表中第一条item距离列表顶部的位置。
	LabelBroadcastReceiver labelBroadcastReceiver;
	ShareListener shareListener;
	/**
	 * Set in onCreateView; onVisibleLoad requires it so no request runs before the view and list
	 * exist.
	 */
	private boolean isPrepared;
	private Context context;
	/**
	 * Event ID of the story last passed to shareStory, kept so onWbShareSuccess can report which
	 * story was shared.
	 */
	private String currentShareEventId;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isPrepared = true;
		view = inflater.inflate(R.layout.member_stroy_fragment, container, false);
		instatnce = this;
		// The WeChat API is registered here once, and the QQ and Weibo clients below are kept in
		// fields so shareStory can hand all three to the share bean.
		api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", true);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", getActivity());
		shareListener=new ShareListener(getActivity());
		shareHandler = new WbShareHandler(getActivity());
		shareHandler.registerApp();
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initActivities must run first because initData and addListener both use list_view; the
		// receiver is registered last, after list and adapter exist for its callback.
		initActivities();
		initData();
		addListener();
		registerBroadCast();
	}
	
	private void addListener() {
		if(list_view!=null){// 设置滑动监听事件
			list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Saves the first visible position and the pixel offset of its top child when
					// the scroll state changes, so setScrolledPosition can return to the same spot
					// after a reload; with no children the offset falls back to 0.
					index = list_view.getFirstVisiblePosition();
					View v = list_view.getChildAt(0);
					top = (v == null) ? 0 : v.getTop();
				}
				
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
		}
	}

	public void initActivities() {
		list_view = (ListView) view.findViewById(R.id.list_view);
	}

	private void initData() {
		list = new ArrayList<StoryEntity>();
		// The adapter holds this same list object, so every update is a change to list followed by
		// notifyDataSetChanged; it also receives the user, the member's in-family flag and info
		// account ID.
		adapter=new StoryListAdapter(getActivity(),list,MemberRelationActivity.instacne.user,MemberRelationActivity.instacne.member.getIsInfamily(),MemberRelationActivity.instacne.member.getInfo_account_id());
		adapter.setStoryTreeItemInterface(new StoryTreeItemInterface() {
			
			@Override
			public void setOnShareBtn(StoryEntity data, int position) {
				shareStory(data);
			}
			
			@Override
			public void setOnEditFamilyTreeBtn(StoryEntity data, int position) {
				Intent intent=new Intent(getActivity(),MemberStoryAddctivity.class);
				Bundle bundle=new Bundle();
				bundle.putParcelable("story", data);
				intent.putExtras(bundle);
				intent.putExtra("title", "记事编辑");
				// The editor is started for a result; onActivityResult reloads the list when the
				// returned result code matches the same constant.
				intent.putExtra("isEdit",true);
				intent.putExtra("info_account_id",MemberRelationActivity.instacne.member.getInfo_account_id());
				intent.putExtra("info_timeline_id",MemberRelationActivity.instacne.member.getInfo_timeline_id());
				intent.putExtra("family_tree_id",MemberRelationActivity.instacne.member.getFamily_tree_id());
				startActivityForResult(intent,Constants.MEMBERSTORYADDCTIVITY);
			}

			@Override
			public void setOnDeleteFamilyTreeBtn(final StoryEntity data, int position) {
				// Deletion is sent only from the confirm button's callback; the cancel button has
				// no callback.
				ConnectSetDialog.showCustom(getActivity(), "温馨提示", "是否确认删除？", "确定",new DialogCallBackAbstract() {
					@Override
					public void onClick(AlertDialog dialog) {
						deleteFamilyTree(data);
						super.setCancelCallBack(dialog);
					}
				} , "取消", null);
			}
		});
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StoryEntity item = (StoryEntity) adapter.getItem(position);
				Intent intent = new Intent(getActivity(),MyStoreHtmlActivity.class);
				intent.putExtra("story_id", item.getTimeline_event_id());
				intent.putExtra("title",item.getTimeline_event_title());
				// canEdit is true only when a user with a non-empty sys account ID exists, the
				// member's in-family flag is the string "true", and the member's info account ID
				// is empty or equals the user's. For example, user "A1" viewing a member whose
				// info account is "B2" gets canEdit false; isEdit is true in every branch.
				if(MemberRelationActivity.instacne.user!=null&&!StrUtil.isEmpty(MemberRelationActivity.instacne.user.getSys_account_id())&&"true".equals(MemberRelationActivity.instacne.member.getIsInfamily())){
					if(StrUtil.isEmpty(MemberRelationActivity.instacne.member.getInfo_account_id())||MemberRelationActivity.instacne.user.getSys_account_id().equals(MemberRelationActivity.instacne.member.getInfo_account_id())){
						intent.putExtra("isEdit",true);
						intent.putExtra("canEdit",true);
					}else{
						intent.putExtra("isEdit",true);
						intent.putExtra("canEdit",false);
					}
				}else{
					intent.putExtra("isEdit",true);
					intent.putExtra("canEdit",false);
				}
				intent.putExtra("isMember",true);
				intent.putExtra("timeline_id", MemberRelationActivity.instacne.member.getTimeline_id());//时间轴ID
				intent.putExtra("info_account_id",MemberRelationActivity.instacne.member.getInfo_account_id());
				intent.putExtra("info_timeline_id",MemberRelationActivity.instacne.member.getInfo_timeline_id());
				intent.putExtra("family_tree_id",MemberRelationActivity.instacne.member.getFamily_tree_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onVisibleLoad() {
		// isVisible comes from CustomFragment, so loading waits until the view is prepared and the
		// fragment is shown.
		if (isPrepared && isVisible ) {
			setStroy();
		}
	}
	
	public void setStroy(){
		String newMemberID=MemberRelationActivity.instacne.member.getMemberId();
		// A set host flag forces a fetch for any member; otherwise a fetch happens only when the
		// member ID differs from the last one loaded.
		if(MemberRelationActivity.instacne.isNeedRefreshTimlen){
			getStoryList();
		}else{
			if(!newMemberID.equals(currentMemberID)){
				getStoryList();
			}	
		}	
	}

	/**
	 * 获取数据
	 */
	public void getStoryList() {
		// Requests events of the member's timeline with type "0" behind a progress dialog.
		new MyRequest("http://www.storyapp.example/appStory/getTimeEvent", HttpMethod.POST, getActivity()).setNeedProgressDialog(true)
				.setProgressMsg("获取记事中..").setOtherErrorShowMsg("获取记事失败..").addStringParameter("timeline_id", MemberRelationActivity.instacne.member.getTimeline_id())
				.addStringParameter("type", "0").execute(new InternetCallBack<String>() {
					public void onSuccess(String result) {
						super.onSuccess(result);
						JSONObject jsonObject = JSON.parseObject(result);
						// On success the returned data replaces the list contents; missing or
						// empty data still clears the list and shows the no-data toast, and the
						// host flag and currentMemberID are updated only in this branch.
						if (jsonObject.getBoolean("result")) {
							List<StoryEntity> nList = JSON.parseArray(jsonObject.getString("data"), StoryEntity.class);
							list.clear();
							if(nList!=null){
								list.addAll(nList);
							}
							adapter.notifyDataSetChanged();
							// Restoring after notifyDataSetChanged makes the saved index refer to
							// rows of the new data.
							setScrolledPosition();// 刷新listview后设置之前所在位置
							MemberRelationActivity.instacne.isNeedRefreshTimlen=false;
							currentMemberID=MemberRelationActivity.instacne.member.getMemberId();
							if(nList==null||nList.size()<=0){
								MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
							}
						}else{
							MyToast.makeText(getActivity(), "获取记事失败", Toast.LENGTH_SHORT);
						}
					}

				});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered on the host activity, so it is unregistered there.
		if (labelBroadcastReceiver != null) {// 必须要解绑广播
			getActivity().unregisterReceiver(labelBroadcastReceiver);
		}
		if (instatnce == this) {
			instatnce = null;
		}
	}
	
	public void refresh(){
		// Unlike setStroy, this reloads only on the host flag and ignores whether the member
		// changed.
		if(MemberRelationActivity.instacne.isNeedRefreshTimlen){
			getStoryList();
		}
	}

	/**
	 * 分享故事
	 */
	public void shareStory(StoryEntity story) {
		currentShareEventId=story.getTimeline_event_id();
		// ShareBean is an inner class of ShareUtils, so it needs a ShareUtils instance to be
		// created.
		ShareUtils.ShareBean shareBean=new ShareUtils().new ShareBean();
		shareBean.setContext(getActivity());
		shareBean.setActivity(getActivity());
		shareBean.setApi(api);
		shareBean.setShareListener(shareListener);
		shareBean.setmTencent(mTencent);
		shareBean.setShareHandler(shareHandler);
		shareBean.setPublic(true);
		ShareUtils.shareStroy(shareBean, story);
	}
	
	/**
	 * 注册广播
	 */
	public void registerBroadCast(){
		// Prevents a second registration of the same receiver if onActivityCreated runs again.
		if (labelBroadcastReceiver != null) {
			return;
		}
		labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
			public void labelOnReceive(Context context, Intent intent) {
				// One broadcast can carry several flags, handled in turn: set or isEdit replaces
				// the entry with the same timeline event ID, isDelete removes it, and isAdd
				// appends and re-sorts. If no ID matches on edit the list is unchanged but the
				// adapter is still notified.
				boolean set=intent.getBooleanExtra("set", false);
				boolean isEdit=intent.getBooleanExtra("isEdit", false);
				if(set||isEdit){
					StoryEntity entity=intent.getParcelableExtra("data");
					if(!StrUtil.isEmpty(entity)){
						for(int i=0;i<list.size();i++){
							StoryEntity story=list.get(i);
							if(story.getTimeline_event_id().equals(entity.getTimeline_event_id())){
								list.set(i, entity);
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				boolean isDelete=intent.getBooleanExtra("isDelete", false);
				if(isDelete){
					StoryEntity entity=intent.getParcelableExtra("data");
					if(!StrUtil.isEmpty(entity)){
						// For list IDs [e1, e2] and a delete broadcast for e2, delIndex becomes 1
						// and the list ends as [e1]; with no match delIndex stays -1 and nothing
						// is removed.
						int delIndex=-1;
						for(int i=0;i<list.size();i++){
							StoryEntity story=list.get(i);
							if(story.getTimeline_event_id().equals(entity.getTimeline_event_id())){
								delIndex=i;
								break;
							}
						}
						if(delIndex>=0){
							list.remove(delIndex);	
						}
						adapter.notifyDataSetChanged();
					}
				}
				boolean isAdd=intent.getBooleanExtra("isAdd", false);
				if(isAdd){
					StoryEntity entity=intent.getParcelableExtra("data");
					if(!StrUtil.isEmpty(entity)){
						list.add(entity);
						// Collections.sort uses StoryEntity's natural ordering, so a new entry
						// lands where that ordering puts it rather than at the end.
						Collections.sort(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		},getActivity());
		IntentFilter labelIntentFilter = new IntentFilter();
		labelIntentFilter.addAction("story_broadcast_intentfilter");
		// On API 33 and later a runtime receiver must declare whether it is exported; not exported
		// means only broadcasts from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(labelBroadcastReceiver, labelIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(labelBroadcastReceiver, labelIntentFilter);
		}
	}

	@Override
	public void onWbShareSuccess() {
		// Reports the Weibo share with type "2", the cached user ID and the event ID saved by
		// shareStory.
		new ShareConnectUtils().goAddIntegral(instatnce.getActivity(), UserDataCache.getUserID(instatnce.getContext()), currentShareEventId, "2", false);
		MyToast.makeText(instatnce.getActivity(), "分享成功", Toast.LENGTH_LONG);
	}

	@Override
	public void onWbShareFail() {
		MyToast.makeText(instatnce.getActivity(), "分享失败", Toast.LENGTH_LONG);
	}

	@Override
	public void onWbShareCancel() {
		MyToast.makeText(instatnce.getActivity(), "分享取消", Toast.LENGTH_LONG);
	}
	
	/**
	 * 删除记事
	 */
	public void deleteFamilyTree(StoryEntity story) {
		new MyRequest("http://www.storyapp.example/appStory/deleteStory", HttpMethod.POST, getActivity())
		.setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
		.addStringParameter("sys_account_id", MemberRelationActivity.instacne.user.getSys_account_id())
		.addStringParameter("timeline_id", story.getTimeline_id())
		.addStringParameter("info_timeline_id",MemberRelationActivity.instacne.member.getInfo_timeline_id())
		.addStringParameter("timeline_event_id", story.getTimeline_event_id())
		.addStringParameter("family_tree_id",MemberRelationActivity.instacne.member.getFamily_tree_id())
		.addStringParameter("info_account_id", MemberRelationActivity.instacne.member.getInfo_account_id())
				.addStringParameter("type", "2")
				.execute(new InternetCallBack<String>() {
					public void onSuccess(String result) {
						// The server message is shown whether or not deletion succeeded; on
						// success the whole list is fetched again rather than removed locally.
						JSONObject jsonObject = JSON.parseObject(result);
						MyToast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT);
						if (jsonObject.getBoolean("result")) {
							getStoryList();
						}
					}
				});
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) 
	public void setScrolledPosition() {
		// Uses the index and top saved by the scroll listener; both are 0 until the user has
		// scrolled.
		list_view.setSelectionFromTop(index, top);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on resultCode, not requestCode, so any started activity returning this code
		// triggers a reload.
		if(resultCode==Constants.MEMBERSTORYADDCTIVITY){
			getStoryList();
		}
	}
	
}
