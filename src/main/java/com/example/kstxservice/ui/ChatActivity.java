/*
 * Runs a one-to-one chat screen on top of the JMessage IM client. initData reads the target user
 * name and title from the intent, finds or creates the single conversation, binds it to a
 * ChatRecyClerListAdater and registers this activity as the client's event receiver. SDK events
 * for new, offline, retracted, chat-room and receipt-status messages, and command notifications,
 * are routed into the adapter or the top bar. Sending goes through InputEmojiHelper, whose commit
 * callback sends a text message and then notifies the server. Pause and resume exit and re-enter
 * the conversation, and the receiver is unregistered on destroy or back.
 */
package com.example.kstxservice.ui;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.example.kstxservice.adapter.ChatRecyClerListAdater;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.helper.InputEmojiHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.notification.jpush.ExampleUtil;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.NotificationUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.jmssage.SharePreferenceManager;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class ChatActivity extends BaseAppCompatActivity implements View.OnClickListener,InputEmojiHelper.CommmentsHandle{
	private LinearLayout rootLayout;
	private MyTopBar topBar;
	private PullLoadMoreRecyclerView recycler;
	private View no_content;
	private ChatRecyClerListAdater adapter;

	private TextView cancel,send;
	private EditText input_content_et;
	private ConstraintLayout comments_cl;
	InputEmojiHelper inputEmojiHelper;
	/**
	 * Layout sections handed to InputEmojiHelper in initInputHelper; they must be found in
	 * initView before initData runs.
	 */
	private View include_inptut,include_recycler;
	@Override
	protected void onPreSuperOnCreate() {

	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_chat);
	}

	@Override
	protected void initView() {
		rootLayout = (LinearLayout)findViewById(R.id.rootLayout);
		topBar = (MyTopBar)findViewById(R.id.topBar);
		recycler = (PullLoadMoreRecyclerView)findViewById(R.id.recycler);
		no_content = findViewById(R.id.no_content);

		cancel = (TextView)findViewById(R.id.cancel);
		send = (TextView)findViewById(R.id.send);
		input_content_et = (EditText)findViewById(R.id.input_content_et);
		comments_cl = (ConstraintLayout)findViewById(R.id.comments_cl);

		include_inptut = findViewById(R.id.include_inptut);
		include_recycler = findViewById(R.id.include_recycler);

		topBar.setTitle("私信");
		topBar.setRightTitleStr("投诉");
	}
	private UserInfo mMyInfo;
	/**
	 * Stays null when the intent has no target id; if lookup and creation both return null, the
	 * input bar is hidden and a toast is shown instead.
	 */
	private Conversation mConv;
	@Override
	protected void initData() {
		// mTargetId is the JMessage user name that incoming and offline messages are matched
		// against, and commitSJDServer derives the server account id from it.
		mTargetId = getMyIntent().getStringExtra("targetId");
		mTitle = getMyIntent().getStringExtra("title");//topbar的name
		mMyInfo = JMessageClient.getMyInfo();

		// With no target id, no conversation, adapter or event receiver is set up; only the
		// top-bar listener and the input helper are.
		if(!StrUtil.isEmpty(mTargetId)) {
			topBar.setTitle(mTitle);
			// Reuses an existing conversation under the app key from ExampleUtil and creates one
			// only when none exists; returnBtn later deletes it again if it still has no messages.
			mConv = JMessageClient.getSingleConversation(mTargetId,ExampleUtil.getAppKey(getMyContext()));
			if(mConv == null){
				mConv = Conversation.createSingleConversation(mTargetId,ExampleUtil.getAppKey(getMyContext()));
			}
			if(mConv == null){
				comments_cl.setVisibility(View.GONE);
				showToastShortTime("数据有误，无法聊天，请稍后再试");
			}else {
				comments_cl.setVisibility(View.VISIBLE);
				setRecyclerViewAdapter();

				// Unregistering first keeps a single registration when initData runs again from
				// onResume.
				JMessageClient.unRegisterEventReceiver(this);
				JMessageClient.registerEventReceiver(this);
			}
		}

		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
			@Override
			public void leftLayoutClick() {
				returnBtn();
			}

			@Override
			public void rightLayoutClick() {
				myStartActivity(FeedBackActivity.class);
			}
		});
		initInputHelper();
	}
	private void initInputHelper() {
		inputEmojiHelper = new InputEmojiHelper(include_inptut,getMyActivity(),include_recycler);
		inputEmojiHelper.setType_mode(2);
		inputEmojiHelper.setCommmentsHandle(this);
		inputEmojiHelper.setRecyclerView(recycler.getRecyclerView(),true);
	}

	private void setRecyclerViewAdapter(){
		recycler.setLinearLayoutStackFromEnd();
		recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				adapter.dropDownToRefresh();

				if (adapter.isHasLastPage()) {
					recycler.getRecyclerView().smoothScrollToPosition(adapter.getOffset());
					adapter.refreshStartPosition();
				}else
					showToastShortTime("暂未更多消息");
				recycler.setPullLoadMoreCompleted();
			}

			@Override
			public void onLoadMore() {
				// Push loading is disabled below, so this only ends the spinner.
				recycler.setPullLoadMoreCompleted();
			}
		});
		recycler.setPushRefreshEnable(false);
		recycler.setPullRefreshEnable(true);

		// longClickListener is a field with an initializer, so it is already set when the adapter
		// is built here.
		adapter = new ChatRecyClerListAdater(this,getMyActivity(),recycler.getRecyclerView(),mConv,longClickListener);
		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		adapter.setMoreItemClick(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		recycler.setAdapter(adapter);
		recycler.getRecyclerView().setEmptyView(no_content);
		// The first scroll to the newest message is posted 300 ms later rather than done
		// immediately, so it runs after this setup returns.
		handlerParent.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.smoothToPosition(adapter.getItemCount()-1);
			}
		},300);
	}
	@Override
	protected void addLisener() {
		// Detects the soft keyboard from the visible window frame. If the gap between screen
		// height and the frame bottom is more than a fifth of the screen, the keyboard counts as
		// open. For example, with a 2000 px screen, a bottom of 1200 gives a gap of 800, which is
		// over 400, so it is open; a bottom of 1950 gives 50, so it is closed.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 应用可以显示的区域。此处包括应用占用的区域，
				// 以及ActionBar和状态栏，但不包括当前视窗不可视部分的大小
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = ScreenUtil.getScreenHeight(getMyContext());
				if(Math.abs(screenHeight - r.bottom) > screenHeight/5){
					//键盘展开
					if(!recylerHadScrolLast) {
						handlerParent.post(new Runnable() {
							@Override
							public void run() {
								adapter.smoothToLastPosition();
							}
						});
						recylerHadScrolLast = true;
					}
				}else
					recylerHadScrolLast = false;
			}
		});
	}
	/**
	 * True while the keyboard is open and the list has already been scrolled to the end for that
	 * opening.
	 */
	boolean recylerHadScrolLast;
	@Override
	public void onClick(View v) {
	}

	private void commitMsg(){
		// A blank input only shows a toast. Otherwise the message is sent with a read-receipt
		// request, appended to the adapter straight away and the field is cleared.
		if(!userIsNull(true)){
			String content = input_content_et.getText().toString();
			if(StrUtil.isEmpty(content)){
				showToastShortTime("请输入内容");
			}else {
				TextContent textContent = new TextContent(content);
				Message msg = mConv.createSendMessage(textContent);
				MessageSendingOptions options = new MessageSendingOptions();
				// Receipt requests are what produce the MessageReceiptStatusChangeEvent handled
				// further down, which updates per-message unread counts.
				options.setNeedReadReceipt(true);
				JMessageClient.sendMessage(msg,options);


				adapter.addMsgFromReceiptToList(msg);
				input_content_et.setText("");
			}
		}
	}

	@Override
	public void onCompliteCommit(CommentsEntity entity, String content) {

	}

	@Override
	public void onClickCommit(EditText input_content_et) {
		// The server request runs after commitMsg whatever commitMsg did, including when the input
		// was empty and nothing was sent.
		commitMsg();
		commitSJDServer();
	}

	@Override
	public void onCancelCommit(EditText input_content_et) {

	}
	/**
	 * Posts the account id and the full user name with no progress dialog and no error text, and
	 * ignores the reply. The id is the part of mTargetId after "sjd", so "sjd123" splits into ""
	 * and "123" and sends "123"; mTargetId must contain that marker.
	 */
	public void commitSJDServer(){
		new MyRequest("http://www.service.example/appHome/selectUserOnline",HttpMethod.POST,getMyActivity())
				.setNeedProgressDialog(false)
				.setOtherErrorShowMsg("")
				.setProgressMsg("")
				.addStringParameter("sys_account_id",mTargetId.split("sjd")[1])
				.addStringParameter("username",mTargetId).execute(new InternetCallBack<String>() {
			@Override
			public void onSuccess(String result) {

			}
		});
	}
	/**
	 * Handles only single-user commands. The payload is parsed on the UI thread, and its
	 * content.message becomes the title, falling back to the conversation title when it is empty;
	 * malformed JSON is logged and leaves the title unchanged.
	 */
	public void onEvent(CommandNotificationEvent event) {
		if (event.getType().equals(CommandNotificationEvent.Type.single)) {
			final String msg = event.getMsg();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject(msg);
						String message = jsonObject.getJSONObject("content").getString("message");
						if(TextUtils.isEmpty(message))
							topBar.setTitle(mConv.getTitle());
						else
							topBar.setTitle(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	private String mTargetId,mTitle;
	/**
	 * Chat-room messages are appended without filtering by target.
	 */
	public void onEventMainThread(ChatRoomMessageEvent event) {
		List<Message> msgs = event.getMessages();
		adapter.addMsgListToList(msgs);
	}
	/**
	 * For admin added or removed events, builds local notification messages for display.
	 * EventNotificationContent is created through its non-public no-arg constructor, and its
	 * contentType field in the superclass is set by reflection. Each message carries a "msg" extra
	 * that names the user, or a second-person word when it is the current user, followed by the
	 * role change. Other event types are ignored.
	 */
	public void onEventMainThread(ChatRoomNotificationEvent event) {
		try{
			Constructor<EventNotificationContent> cst = EventNotificationContent.class
					.getDeclaredConstructor();
			cst.setAccessible(true);
			List<Message> list = new ArrayList<Message>();
			switch (event.getType()) {
				case add_chatroom_admin:
				case del_chatroom_admin:
					event.getTargetUserInfoList(new GetUserInfoListCallback() {
						@Override
						public void gotResult(int status, String desc, List<UserInfo> userInfoList) {
							// Status 0 means the user list was fetched; anything else adds
							// nothing.
							if (status == 0) {
								for (UserInfo userInfo : userInfoList) {
									try {
										final EventNotificationContent content = cst.newInstance();
										Field field1 = content.getClass().getSuperclass().getDeclaredField("contentType");
										field1.setAccessible(true);
										field1.set(content, ContentType.eventNotification);

										String user = (userInfo.getUserID() == JMessageClient.getMyInfo().getUserID()) ? "你"
												: TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname();
										String tip = (event.getType() == ChatRoomNotificationEvent.Type.add_chatroom_admin) ? "被设置成管理员"
												: "被取消管理员";
										content.setStringExtra("msg", user + tip);

										if(mConv!=null)
											list.add(mConv.createSendMessage(content));
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
								// The adapter is only touched when at least one message was built.
								if (list.size() > 0)
									adapter.addMsgListToList(list);
							}
						}
					});
					break;

				default:
					break;

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void onEvent(MessageEvent event) {
		final Message message = event.getMessage();
		if (message.getContentType() == ContentType.eventNotification) {
			GroupInfo info = (GroupInfo) message.getTargetInfo();
			long groupId = info.getGroupID();
			int type = ((EventNotificationContent) message.getContent()).getEventNotificationType();
		}
		// UI work is posted with runOnUiThread because this is the onEvent variant, not
		// onEventMainThread. Only single-conversation messages whose user name and app key match
		// this chat are shown. If the id equals the adapter's last message, the list is only
		// refreshed instead of appending it twice.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (message.getTargetType() == ConversationType.single) {
					UserInfo userInfo = (UserInfo) message.getTargetInfo();
					String targetId = userInfo.getUserName();
					String appKey = userInfo.getAppKey();
					if (targetId.equals(mTargetId) && appKey.equals(ExampleUtil.getAppKey(getMyContext()))) {
						Message lastMsg = adapter.getLastMsg();
						if(lastMsg!=null && message.getId() == lastMsg.getId()){
							adapter.notifyDataSetChanged();
						}else {
							adapter.addMsgToList(message);
						}
					}
				}
			}
		});
		// Notifications are cleared two seconds later for every message event, including ones for
		// other conversations.
		handlerParent.postDelayed(new Runnable() {
			@Override
			public void run() {
				NotificationUtils.clearAllNotification(getMyContext());
			}
		},2000);
	}
	public void onEventMainThread(MessageRetractEvent event) {
		Message msg = event.getRetractedMessage();
		adapter.delMsgRetract(msg);
	}
	/**
	 * Offline batches are taken only for the matching single conversation and app key. A non-empty
	 * list is appended and scrolled to its end on the UI thread.
	 */
	public void onEvent(OfflineMessageEvent event) {
		Conversation conv = event.getConversation();
		if (conv.getType().equals(ConversationType.single)) {
			String targetId = ((UserInfo) conv.getTargetInfo()).getUserName();
			String appKey = ((UserInfo) conv.getTargetInfo()).getAppKey();
			if (targetId.equals(mTargetId) && appKey.equals(ExampleUtil.getAppKey(getMyContext()))) {
				final List<Message> newMessageList = event.getOfflineMessageList();
				if (newMessageList != null && newMessageList.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.addMsgListToList(newMessageList);
							recycler.getRecyclerView().smoothScrollToPosition(adapter.getItemCount()-1);
						}
					});
				}
			}
		}
	}
	public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
		// Each receipt entry updates the unreceipted count of the message with that server id.
		for (MessageReceiptStatusChangeEvent.MessageReceiptMeta meta : event.getMessageReceiptMetas()) {
			long serverMsgId = meta.getServerMsgId();
			int unReceiptCnt = meta.getUnReceiptCnt();
			adapter.setUpdateReceiptCount(serverMsgId, unReceiptCnt);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with enterSingleConversation in onResume, so the conversation is entered only
		// while this screen is in the foreground.
		JMessageClient.exitConversation();
	}

	@Override
	protected void onResume() {
		if (null != mTargetId) {
			JMessageClient.enterSingleConversation(mTargetId,ExampleUtil.getAppKey(getMyContext()));
		}
		// When the shared open flag is set, the whole setup runs again and the flag is cleared,
		// all before super.onResume.
		if(SharePreferenceManager.getIsOpen()){
			initData();
			SharePreferenceManager.setIsOpen(false);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		JMessageClient.unRegisterEventReceiver(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		returnBtn();
	}

	/**
	 * Shared by the system back key and the top-bar left button. It resets the unread count and
	 * exits the conversation, and deletes the conversation if it still has no messages. It then
	 * unregisters the receiver and finishes before the default back handling.
	 */
	private void returnBtn(){
		if(mConv!=null)
			mConv.resetUnreadCount();
		JMessageClient.exitConversation();
		if(mConv!=null &&(mConv.getAllMessage()==null || mConv.getAllMessage().size()==0))
			JMessageClient.deleteSingleConversation(mTargetId);

		JMessageClient.unRegisterEventReceiver(this);
		myFinish();
		super.onBackPressed();
	}

	/**
	 * Long-pressing a text message copies its text to the clipboard, but not when it carries a
	 * businessCard extra. Other content types are ignored.
	 */
	private ChatRecyClerListAdater.ContentLongClickListener longClickListener = new ChatRecyClerListAdater.ContentLongClickListener(){
		@Override
		public void onContentLongClick(int position, View view) {
			Message msg = adapter.getMessage(position);
			//文字消息长按，复制文本。
			if (msg != null && msg.getContentType() == ContentType.text){
				if(((TextContent)msg.getContent()).getStringExtra("businessCard")==null) {
					String itemText = ((TextContent)msg.getContent()).getText();
					StrUtil.copyToClipboard(getMyContext(), null, itemText);
				}
			}
		}
	};


}
