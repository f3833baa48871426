/*
 * Shows the co-building members of one history museum, passed in as the "data" extra, in a
 * pull-to-refresh list that pages members in from the server. A separate request fetches the
 * viewing user's role. That role is stored in currentUserMemberEntity and stamped onto every
 * listed member, so the adapter and the per-member menu can decide what the viewer may do. The
 * texts of the bottom commit button and the top-bar right title act as state: click handlers
 * compare them with the static label strings to choose join, start editing or quit. Membership
 * changes are sent as broadcasts, and after a successful quit onDestroy also broadcasts a finish
 * request to the editing screen.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.HistoryMuseumTogetherCreateMemberListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumMemberEntity;
import com.example.kstxservice.entity.HistoryMuseumMemberEntity.RoleType;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow.BottomMenuEntity;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 共建信息
 */
public class HistoryMuseumCreateByTogetherInfoActivity extends BaseAppCompatActivity implements OnClickListener{
	/**
	 * Its right title doubles as the quit action; the click listener below reads that text back to
	 * decide whether to act.
	 */
	private MyTopBar topBar;
	
	/**
	 * Filled only by setCreateMemberNum, after each count request started by getCreateTogetherNum.
	 */
	private TextView member_num;
	
	private CustomTopBottomBtn invite_friends;
	
	private CustomTopBottomBtn together_create_record;
	
	private CustomTopBottomBtn message_board;
	
	private PullLoadMoreRecyclerView recycler;
	
	private View no_content;
	
	/**
	 * Its text is the screen's join/start state: getCurrentUserRoleData, goJoinCreateTogether and
	 * goCancelCreateTogether set it, and onClick dispatches on it.
	 */
	private TextView commit;
	
	/**
	 * 管理按钮
	 */
	private static String delete="删除";
	
	/**
	 * These labels are both displayed and used as comparison keys in onClick, the top-bar listener
	 * and the popup menu, so each must stay distinct from the others.
	 */
	private static String set_admin="设为管理员";
	
	private static String cancel_admin="取消管理员";
	
	private static String join_create_together="立即加入";
	
	private static String cancel_create_together="退出共建";
	
	private static String go_to_create_together="开始共建";
	
	/**
	 * 历史博物馆实体
	 */
	private HistoryMuseumEntity historyMuseumEntity;
	
	/**
	 * Shared with the adapter and changed in place, with a notify call after each change; every
	 * position passed to a callback indexes this list.
	 */
	private List<HistoryMuseumMemberEntity> list;
	
	private HistoryMuseumTogetherCreateMemberListAdapter adapter;
	
	/**
	 * 是否仍在历史博物馆共建中
	 */
	private boolean isInHistoryMuseum=true;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_history_museum_create_by_together_info);
	}
	
	@Override
	protected void initView() {
		topBar=(MyTopBar) findViewById(R.id.topBar);
		topBar.setTitle("共建信息");
		// The right layout acts only when its title equals cancel_create_together, which
		// setTopBarRight shows only for members and admins who are not the creator.
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
			@Override
			public void rightLayoutClick() {
				String msg=topBar.getRight_title().getText().toString().trim();
				if(cancel_create_together.equals(msg)){
					goCancelCreateTogether();
				}
			}
		});
		
		member_num=(TextView) findViewById(R.id.member_num);
		invite_friends=(CustomTopBottomBtn) findViewById(R.id.invite_friends);
		together_create_record=(CustomTopBottomBtn) findViewById(R.id.together_create_record);
		message_board=(CustomTopBottomBtn) findViewById(R.id.message_board);
		recycler=(PullLoadMoreRecyclerView) findViewById(R.id.recycler);
		no_content=findViewById(R.id.no_content);
		commit=(TextView) findViewById(R.id.commit);
	}
	
	@Override
	protected void initData() {
		// Each request method except getCreateTogetherNum returns early when this entity or its
		// official history id is missing; that method and the message-board button dereference it
		// directly, so they expect it present.
		historyMuseumEntity=getMyIntent().getParcelableExtra("data");
		
		// Must exist before setRecyclerViewAdapter hands it to the adapter, because the adapter
		// and this activity share the same instance.
		list=new ArrayList<>();
		
		setRecyclerViewAdapter();
	}
	
	private void setRecyclerViewAdapter(){
		recycler.setLinearLayout();
		// A pull-down refresh reloads from offset 0, and a push-up load-more continues from the
		// current list size; getData(boolean) chooses between them.
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getData(true);
			}
			
			@Override
			public void onLoadMore() {
				getData(false);
			}
		});
		recycler.setPullRefreshEnable(true);
		recycler.setPushRefreshEnable(true);
		
		adapter=new HistoryMuseumTogetherCreateMemberListAdapter(this, list);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
				PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
			}
		});
		// The per-row manage button builds a menu for that member; position is final so the popup
		// callback can still use it after the user picks an entry.
		adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, final int position) {
				//设置按钮监听
				BottomMenuListPopupWindow pop=new BottomMenuListPopupWindow();
				final List<BottomMenuEntity> itemList=getMenuList(list.get(position), pop);
				pop.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
					@Override
					public void onItemClick(View view, int position_pop) {
						// Entries are matched by title against the static labels, and the member
						// position comes from the outer row click, not position_pop.
						String title=itemList.get(position_pop).getTitle();
						if(title.equals(delete)){
							//删除
							goDeleteMember(position);
						}else if(title.equals(set_admin)){
							//设为管理员
							goSetAdmin(position, set_admin);
						}else if(title.equals(cancel_admin)){
							//取消管理员
							goSetAdmin(position, cancel_admin);
						}else{
							showToastShortTime("无法操作");
						}
					}
				}, null);
			}
		});
		
		recycler.setAdapter(adapter);
		// no_content is shown whenever the list is empty, including after a refresh that returns
		// nothing.
		recycler.getRecyclerView().setEmptyView(no_content);
	}

	@Override
	protected void addLisener() {
		commit.setOnClickListener(this);
		invite_friends.setOnClickListener(this);
		together_create_record.setOnClickListener(this);
		message_board.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			//提交
			String commit_str=commit.getText().toString().trim();
			// An empty text or an unknown label only shows a toast; only the join and start labels
			// lead to an action.
			if(StrUtil.isEmpty(commit_str)){
				showToastShortTime("无法操作");
				break;
			}
			if(commit_str.equals(join_create_together)){
				goJoinCreateTogether();
			}else if(commit_str.equals(go_to_create_together)){
				goToCreateTogether();
			}else{
				showToastShortTime("无法操作");
			}
			break;
		case R.id.invite_friends:
			//邀请好友
			if(!userIsNull(true)){
				// Inviting requires a loaded role other than DEFAULT; the role is null before the
				// role response arrives and again after quitting.
				if(currentUserMemberEntity==null||currentUserMemberEntity.getCurrentUserRoleTypeEnum()==RoleType.DEFAULT){
					showToastShortTime("请先加入共建，再邀请好友");
					break;
				}
				Intent intent=new Intent(getMyContext(), HistoryMuseumQRCodeActivity.class);
				intent.putExtra("history_museum_entity", historyMuseumEntity);
				intent.putExtra("", HistoryMuseumQRCodeActivity.CREATE_TOGETHER_HISTORYMUSEUM);
				myStartActivity(intent);
			}
			break;
		case R.id.together_create_record:
			Intent intent=new Intent(getMyContext(), HistoryMuseumTogetherCreateRecordActivity.class);
			intent.putExtra("data", historyMuseumEntity);
			myStartActivity(intent);
			break;
		case R.id.message_board:
			Intent intent2=new Intent(getMyContext(), MessageBoardActivity.class);
			intent2.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
			intent2.putExtra("type", MessageBoardActivity.TYPE_HISTORY_MUSEUM);
			myStartActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts three independent requests (member count, first page and viewer role), and each
	 * callback updates only its own part of the screen.
	 */
	@Override
	protected void executeMoreMethod() {
		//获取共建人数
		getCreateTogetherNum();
		
		getData(true);
		getCurrentUserRoleData();
	}
	
	/**
	 * The viewer's own member record as returned by the role request.
	 */
	private HistoryMuseumMemberEntity currentUserMemberEntity;
	
	/**
	 * 获取菜单列表
	 */
	private List<BottomMenuEntity> getMenuList(HistoryMuseumMemberEntity memberEntity,BottomMenuListPopupWindow pop){
		// Example: if the row is MEMBER and the viewer is SUPER_ADMIN, the list is [set_admin,
		// delete]; if the viewer is ADMIN, it is [delete]. An ADMIN row offers cancel_admin only
		// to a SUPER_ADMIN. Any other row role, or currentUserCanSet false, yields an empty list.
		List<BottomMenuEntity> list=new ArrayList<>();
		if(memberEntity.currentUserCanSet()){
			switch (memberEntity.getRoleTypeEnum()) {
			case MEMBER:
				if(memberEntity.getCurrentUserRoleTypeEnum()==RoleType.SUPER_ADMIN){
					list.add(pop.new BottomMenuEntity(set_admin));
				}
				// The delete entry is built with a second constructor argument that the other
				// entries do not use.
				list.add(pop.new BottomMenuEntity(delete,0xFFF54343));
				break;
			case ADMIN:
				if(memberEntity.getCurrentUserRoleTypeEnum()==RoleType.SUPER_ADMIN){
					list.add(pop.new BottomMenuEntity(cancel_admin));
				}
				list.add(pop.new BottomMenuEntity(delete,0xFFF54343));
				break;
			default:
				break;
			}
		}
		return list;
	}
	
	/**
	 * 获取列表数据
	 */
	public void getData(final boolean isRefresh){
		if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
			showToastShortTime("数据有误");
			return;
		}
		
		new MyRequest("http://www.history-museum.example/appCommonHistory/selectCommonHistoryMemberList", HttpMethod.POST, this)
		.setNeedProgressDialog(true)
		.setProgressMsg("获取数据中..")
		.setOtherErrorShowMsg("数据获取失败")
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
		.addStringParameter("limitStart", isRefresh?"0":(String.valueOf(list.size())))
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				if(serverResultEntity.isResult()){
					List<HistoryMuseumMemberEntity> temlist=JSON.parseArray(serverResultEntity.getData(), HistoryMuseumMemberEntity.class);
					if(temlist!=null&&temlist.size()>0){
						// A refresh replaces the whole list; load-more appends and notifies only
						// the new range, for example 20 existing rows plus 10 new gives
						// notifyItemRangeInserted(20, 10).
						if(isRefresh){
							list.clear();
							list.addAll(temlist);
							adapter.notifyDataSetChanged();
						}else{
							int startSize=list.size();
							list.addAll(temlist);
							adapter.notifyItemRangeInserted(startSize, temlist.size());
						}
					}else{
						// An empty page clears the list only on refresh; on load-more the rows
						// already loaded stay. Both cases show the no-more-data toast.
						if(isRefresh){
							list.clear();
							adapter.notifyDataSetChanged();
						}
						showToastShortTime("没有更多数据了");
					}
				}else{
					showToastShortTime(serverResultEntity.getMessage());
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after success or error, so the pull indicator always stops.
				recycler.setPullLoadMoreCompleted();
			}
		});
	}
	
	/**
	 * 获取当前用户的角色数据
	 */
	public void getCurrentUserRoleData(){
		if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
			showToastShortTime("数据有误");
			return;
		}
		
		new MyRequest("http://www.history-museum.example/appCommonHistory/selectUserAuth", HttpMethod.POST, this)
		.setNeedProgressDialog(true)
		.setProgressMsg("获取数据中..")
		.setOtherErrorShowMsg("数据获取失败")
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				if(serverResultEntity.isResult()){
					HistoryMuseumMemberEntity currentUserRole=JSON.parseObject(serverResultEntity.getData(), HistoryMuseumMemberEntity.class);
					// The role is stored and stamped onto the current rows before the button texts
					// are chosen.
					setListRoleAndCurrentUserRole(currentUserRole);
					
					commit.setVisibility(View.VISIBLE);
					if(currentUserRole!=null){
						// ADMIN and MEMBER get the start label plus the quit title; SUPER_ADMIN
						// gets start without quit; DEFAULT and any other role get the join label
						// without quit.
						switch (currentUserRole.getCurrentUserRoleTypeEnum()) {
						case ADMIN:
							commit.setText(go_to_create_together);
							//退出共建
							setTopBarRight(cancel_create_together);
							break;
						case SUPER_ADMIN:
							commit.setText(go_to_create_together);
							//不显示
							setTopBarRight("");
							break;
						case MEMBER:
							commit.setText(go_to_create_together);
							//退出共建
							setTopBarRight(cancel_create_together);
							break;
						case DEFAULT:
							commit.setText(join_create_together);
							//不显示
							setTopBarRight("");
							break;
						default:
							commit.setText(join_create_together);
							//不显示
							setTopBarRight("");
							break;
						}
						
						// The creator overrides the role switch: the start label is kept and the
						// quit title is hidden, whatever role the server reported.
						if(currentUserRole.isCreatorBoolean()){
							//自己创建的，不能退出
							commit.setText(go_to_create_together);
							//不显示
							setTopBarRight("");
						}
					}else{
						// A null role is treated like a non-member: join label, no quit title.
						commit.setText(join_create_together);
						//不显示
						setTopBarRight("");
					}
				}
			}
		});
	}
	
	/**
	 * Any text other than the quit label hides the right layout, so passing "" hides it. INVISIBLE
	 * keeps its space in the bar.
	 */
	private void setTopBarRight(String msg){
		if(cancel_create_together.equals(msg)){
			topBar.setRightTitleStr(msg);
			topBar.setRightLayoutVisibility(View.VISIBLE);
		}else{
			topBar.setRightLayoutVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置列表角色和当前用户的角色
	 */
	private void setListRoleAndCurrentUserRole(HistoryMuseumMemberEntity currentUserRole){
		// Stores the role first so setListRole and later checks such as the invite button see the
		// same value.
		this.currentUserMemberEntity=currentUserRole;
		
		setListRole(this.currentUserMemberEntity);
	}
	
	/**
	 * 设置列表内的角色权限
	 */
	private void setListRole(HistoryMuseumMemberEntity currentUserRole){
		// Writes the viewer's role string, or DEFAULT's string when the role is null, into every
		// row; the per-row permission checks read that field. An empty list is left alone and no
		// notify is sent.
		if(list!=null&&list.size()>0){
			for (HistoryMuseumMemberEntity temp : list) {
				temp.setAccount_role_type(currentUserRole!=null?currentUserRole.getAccount_role_type():RoleType.getRoleTypeStr(RoleType.DEFAULT));
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除成员
	 * @param deletePosion
	 */
	public void goDeleteMember(final int deletePosion){
		if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
			showToastShortTime("数据有误");
			return;
		}
		if(userIsNull(true)){
			return;
		}
		
		// The target member's id is read at request time from the position the menu was opened
		// for.
		new MyRequest("http://www.history-museum.example/appCommonHistory/deleteCommonHistoryMember", HttpMethod.POST, this)
		.setNeedProgressDialog(true)
		.setProgressMsg("提交中..")
		.setOtherErrorShowMsg("提交失败")
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
		.addStringParameter("account_id", list.get(deletePosion).getSys_account_id())
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				showToastShortTime(serverResultEntity.getMessage());
				if(serverResultEntity.isResult()){
					// The broadcast reads the member before it is removed, because after removal
					// that index points to a different row or past the end.
					sendMemberChange("delete_member", true, list.get(deletePosion));
					
					list.remove(deletePosion);
					adapter.notifyItemRemoved(deletePosion);
					// The count is fetched again from the server, not worked out locally.
					getCreateTogetherNum();
				}
			}
		});
	}
	
	/**
	 * 设为管理员\取消管理员
	 * @param setAdminPosion
	 * @param type
	 */
	public void goSetAdmin(final int setAdminPosion,final String type){
		if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
			showToastShortTime("数据有误");
			return;
		}
		if(userIsNull(true)){
			return;
		}
		
		// An empty type gets the long toast asking the user to refresh; any non-empty type goes
		// on.
		if(StrUtil.isEmpty(type)){
			showToastLongTime("数据有误，无法设置，请下拉刷新数据或退出页面重新进入该页面");
			return;
		}
		
		new MyRequest("http://www.history-museum.example/appCommonHistory/setCommonHistoryMember", HttpMethod.POST, this)
		.setNeedProgressDialog(true)
		.setProgressMsg("提交中..")
		.setOtherErrorShowMsg("提交失败")
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
		.addStringParameter("account_id", list.get(setAdminPosion).getSys_account_id())
		.addStringParameter("role_type",type.equals(set_admin)?HistoryMuseumMemberEntity.RoleType.getRoleTypeStr(RoleType.ADMIN):HistoryMuseumMemberEntity.RoleType.getRoleTypeStr(RoleType.MEMBER))
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				showToastShortTime(serverResultEntity.getMessage());
				if(serverResultEntity.isResult()){
					HistoryMuseumMemberEntity newRole=JSON.parseObject(serverResultEntity.getData(), HistoryMuseumMemberEntity.class);
					if(newRole!=null){
						// The row is replaced with the server's entity only when data parses to a
						// non-null member; otherwise the list is left as it was.
						list.set(setAdminPosion, newRole);
						adapter.notifyItemChanged(setAdminPosion);
					}
				}
			}
		});
	}
	
	/**
	 * 立即加入
	 */
	public void goJoinCreateTogether(){
		if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
			showToastShortTime("数据有误");
			return;
		}
		if(userIsNull(true)){
			return;
		}
		
		new MyRequest("http://www.history-museum.example/appCommonHistory/joinCommonHistoryMember", HttpMethod.POST, this)
		.setNeedProgressDialog(true)
		.setProgressMsg("提交中..")
		.setOtherErrorShowMsg("提交失败")
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				showToastShortTime(serverResultEntity.getMessage());
				if(serverResultEntity.isResult()){
					HistoryMuseumMemberEntity memberEntity=JSON.parseObject(serverResultEntity.getData(), HistoryMuseumMemberEntity.class);
					if(memberEntity!=null){
						// Puts the joiner at the top of the list, takes their record as the viewer
						// role, scrolls to it, broadcasts "isAdd" and shows the quit title. It
						// then calls goToCreateTogether, which finishes this screen.
						isInHistoryMuseum=true;
						
						commit.setText(cancel_create_together);
						list.add(0, memberEntity);
						setListRoleAndCurrentUserRole(memberEntity);
						smoothMoveToPosition(recycler.getRecyclerView(), 0);
						
						sendMemberChange("isAdd", true, memberEntity);
						
						setTopBarRight(cancel_create_together);
						
						// The text set last is what remains if goToCreateTogether does not close
						// the screen before it is seen.
						commit.setText(go_to_create_together);
						
						goToCreateTogether();
					}
				}
			}
		});
	}
	
	private void goToCreateTogether(){
		// Without a true "ispublic" extra the screen just closes and no editing screen is opened.
		if(!getMyIntent().getBooleanExtra("ispublic", false)){
			myFinish();
			return;
		}
		
		// One Intent is reused, with only its action changed, so both broadcasts carry
		// need_finish=true.
		Intent intent=new Intent();
		intent.setAction(PublicPanelsCatalogueActivity.class.getSimpleName());
		intent.putExtra("need_finish", true);
		sendMyBroadCast(intent);
		
		intent.setAction(PublicCompanyHistoryMuseumActivity.class.getSimpleName());
		intent.putExtra("need_finish", true);
		sendMyBroadCast(intent);
		
		// Opens the editor at position 0 for this museum, then closes this screen.
		Intent intent2=new Intent(getMyActivity(),EditPanelsContentActivity.class);
		intent2.putExtra("position", 0);
		intent2.putExtra("data", historyMuseumEntity);
		intent2.putExtra("id", historyMuseumEntity.getOfficial_history_id());
		intent2.putExtra("title",historyMuseumEntity.getOfficial_history_name());
		myStartActivity(intent2);
		
		myFinish();
	}
	
	/**
	 * 退出共建
	 */
	public void goCancelCreateTogether(){
		if(historyMuseumEntity==null||StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())){
			showToastShortTime("数据有误");
			return;
		}
		if(userIsNull(true)){
			return;
		}

		new MyRequest("http://www.history-museum.example/appCommonHistory/quitCommonHistoryMember", HttpMethod.POST, this)
		.setNeedProgressDialog(true)
		.setProgressMsg("提交中..")
		.setOtherErrorShowMsg("提交失败")
		.addStringParameter("sys_account_id", getUserID())
		.addStringParameter("official_history_id",historyMuseumEntity.getOfficial_history_id())
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				showToastShortTime(serverResultEntity.getMessage());
				if(serverResultEntity.isResult()){
					// Clearing the flag makes onDestroy send the finish broadcast to the editing
					// screen.
					isInHistoryMuseum=false;
					
					// The broadcast entity carries only the user's account id, which is enough to
					// identify who left.
					HistoryMuseumMemberEntity memberEntity=new HistoryMuseumMemberEntity();
					memberEntity.setSys_account_id(getUserID());
					sendMemberChange("isDelete", true, memberEntity);
					
					commit.setText(join_create_together);
					//不显示
					setTopBarRight("");
					// 请空自己的角色
					currentUserMemberEntity=null;
					if(list!=null&&list.size()>0){
						int userPosition=-1;
						// Resets every row's role to DEFAULT and records the index of the user's
						// own row. If several rows match, the last match is kept.
						for(int i=0;i<list.size();i++){
							HistoryMuseumMemberEntity temp=list.get(i);
							temp.setAccount_role_type(RoleType.getRoleTypeStr(RoleType.DEFAULT));
							if(temp.getSys_account_id().equals(getUserID())){
								//是自己
								userPosition=i;
							}
						}
						// The row is removed after the loop, so indices do not shift while the
						// loop is still reading them.
						if(userPosition!=-1){
							list.remove(userPosition);
						}
						
						adapter.notifyDataSetChanged();
					}
					
					getCreateTogetherNum();
				}
			}
		});
	}
	
	/**
	 * 获取共建人数
	 */
	public void getCreateTogetherNum(){
		// Runs without a progress dialog and with an empty error message. It posts "event_id" and
		// a limit of "3", then reads commonHistoryNumber from the returned data object.
		new MyRequest("http://www.history-museum.example/appCommonHistory/selectCommonHistoryMemberMessage", HttpMethod.POST, this)
		.setNeedProgressDialog(false)
		.setOtherErrorShowMsg("")
		.addStringParameter("event_id", historyMuseumEntity.getOfficial_history_id())
		.addStringParameter("limit", "3")
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ServerResultEntity serverResultEntity=JSON.parseObject(result, ServerResultEntity.class);
				if(serverResultEntity.isResult()){
					JSONObject jsonObject=JSONObject.parseObject(serverResultEntity.getData());
					String createMember=jsonObject.getString("commonHistoryNumber");
					setCreateMemberNum(createMember);
				}
			}
		});
	}
	
	/**
	 * 设置共建成员
	 * @param num
	 */
	private void setCreateMemberNum(String num){
		// num goes through StrUtil.getZeroInt before being put into the label, and the whole text
		// then goes through StrUtil.getZeroStr.
		String showMsg=StrUtil.getZeroStr("共建成员：（"+StrUtil.getZeroInt(num)+"）");
		member_num.setText(showMsg);
	}
	
	/**
	 * The key names the change ("delete_member", "isAdd" or "isDelete") and always carries true,
	 * with the member under "data". Nothing is sent when the action string is empty.
	 */
	private void sendMemberChange(String key,boolean isChange,HistoryMuseumMemberEntity memberEntity){
		final String TYPE_UPDATE=HistoryMuseumEntity.historyMuseumCteatetTotherBroadCast;
		if(!StrUtil.isEmpty(TYPE_UPDATE)){
			Intent intent=new Intent();
			intent.putExtra(key, isChange);
			intent.putExtra("data", memberEntity);
			intent.setAction(TYPE_UPDATE);
			sendMyBroadCast(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only after a successful quit is a need_finish broadcast sent with the editing screen's
		// simple class name as its action.
		if(!this.isInHistoryMuseum){
			//退出该博物馆
			Intent intent2=new Intent();
			intent2.putExtra("need_finish", true);
			intent2.setAction(EditPanelsContentActivity.class.getSimpleName());
			sendMyBroadCast(intent2);
		}
	}
}
