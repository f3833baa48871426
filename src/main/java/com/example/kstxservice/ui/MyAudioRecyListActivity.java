/*
 * Shows the signed-in user's audio list, which mixes server items (VideoEntity) and local upload
 * records (VideoUploadCacheInfo) in one list, listAllData, that MyAudioListAdapter reads directly.
 * On start, getData loads the first server page while getNoFinishMediaUUID asks the server which
 * uploads are unfinished; matching local records, those not cancelled, go to the top of the list.
 * Broadcasts from edit, setting and upload screens replace, remove or prepend entries in that
 * list. The three select flags from the launching intent turn item taps into picking: the chosen
 * item is sent back by broadcast and the screen finishes instead of playing. limitStart counts
 * loaded server rows so that each load-more request continues from the right offset.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyAudioListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyAudioRecyListActivity extends BaseAppCompatActivity{

	private MyTopBar topBar;
	private PullLoadMoreRecyclerView recyclerView;
	private MyAudioListAdapter adapter;
	/**
	 * Selection modes read from the launching intent in initData; if any of the three is true, the
	 * adapter shows its select action and taps pick items instead of playing them.
	 */
	private boolean is_history_museum_select = false;
	private boolean is_story_insert = false;
	private boolean is_background_music_insert = false;

	private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
	/**
	 * Server-side paging offset for the next load-more. A refresh sets it to the page size and
	 * each load-more adds to it. Removing a server item lowers it by one so the offset stays
	 * aligned with the server's rows. For example, 10 loaded and one deleted gives 9, so the next
	 * request starts at row 9.
	 */
	int limitStart = 0;
	/**
	 * Unfinished, not cancelled local audio upload records; a refresh puts them back at the front
	 * of listAllData before the server rows.
	 */
	private List<VideoUploadCacheInfo> listCacheInfo;
	private ImageButton add;

	/**
	 * The same list instance is handed to the adapter, so every change here must be followed by a
	 * matching notify call or the RecyclerView goes out of sync.
	 */
	private List<Object> listAllData;

	/**
	 * Server-supplied text that getNoFinishMedia searches for each record's temporary UUID; while
	 * it is empty, getNoFinishMedia returns an empty list.
	 */
	private String noFinishMediaUUID = "";

	@Override
	protected void setView() {
		setContentView(R.layout.activity_my_audio_recy_list);
	}

	@Override
	public void initView() {
		topBar = findViewById(R.id.topBar);
		add =  findViewById(R.id.add);
		recyclerView = findViewById(R.id.recyclerView);
	}

	@Override
	public void addLisener() {
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Creating new audio is refused while any unfinished audio upload exists, and
				// after that while any unfinished video upload exists. Audio is checked first, so
				// with both pending only the audio message appears.
				List<VideoUploadCacheInfo> noFinishMedia = getNoFinishMedia(PictureMimeType.ofAudio());
				if(noFinishMedia != null && noFinishMedia.size() > 0){
					ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "您有未上传完成的音频文件，请点击未上传完的音频先上传完成音频或删除未上传完音频"
							, "知道了", null,"",null);
					return;
				}

				List<VideoUploadCacheInfo> noFinishMedia1 = getNoFinishMedia(PictureMimeType.ofVideo());
				if(noFinishMedia1 != null && noFinishMedia1.size() > 0){
					ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "您有未上传完成的视频文件，请到我的视频页面上传完成视频或删除未上传完视频"
							, "知道了", null,"",null);
					return;
				}

				Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
				intent.putExtra("title","新建音频");
				intent.putExtra("video_or_audio",PictureMimeType.ofAudio());
				intent.putExtra("isEdit",false);
				// In museum selection mode, the picking context is forwarded to the editor. This
				// activity is also stored in UploadManagerActivity's static map under its class
				// name.
				if(is_history_museum_select){
					intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
					intent.putExtra("is_history_museum_select",is_history_museum_select);
					intent.putExtra("type",getMyIntent().getIntExtra("type",0));
					intent.putExtra("ago_id",getMyIntent().getStringExtra("ago_id"));
					intent.putExtra("BroadcastReceiver",getMyIntent().getStringExtra("BroadcastReceiver"));
					UploadManagerActivity.activityMap.put(getMyClassName(),getMyActivity());
				}
				myStartActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		topBar.setTitle("我的音频");
		// Mode flags and, in the select modes, the title come from the launching intent. The
		// museum panel entity is read only in museum mode.
		is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select",false);
		is_story_insert = getIntent().getBooleanExtra("is_story_insert",false);
		is_background_music_insert = getIntent().getBooleanExtra("is_background_music_insert",false);
		if(is_history_museum_select){
			topBar.setTitle(getIntent().getStringExtra("title"));
			historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
		}
		// Story and background-music insertion only pick existing audio, so the add button is
		// hidden.
		if(is_story_insert || is_background_music_insert){
			topBar.setTitle(getIntent().getStringExtra("title"));
			add.setVisibility(View.GONE);
		}

		topBar.setRightImgBgResourceIDSecondSize(R.drawable.home_search_72);


		// The search screen gets the same mode flags and selection context, so picking works the
		// same way from search results.
		topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
			@Override
			public void rightLayoutClick() {
				Intent intent = new Intent(getMyContext(), MyAudioSearchActivity.class);
				intent.putExtra("is_history_museum_select",is_history_museum_select);
				intent.putExtra("is_background_music_insert",is_background_music_insert);
				intent.putExtra("is_story_insert",is_story_insert);
				intent.putExtra("type",getMyIntent().getIntExtra("type",0));
				intent.putExtra("ago_id",getMyIntent().getStringExtra("ago_id"));
				intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
				intent.putExtra("type",getMyIntent().getIntExtra("type",0));
				myStartActivity(intent);
			}
		});
		// Both lists must exist before setRecyclerViewAdapter, because the adapter keeps a
		// reference to listAllData.
		listCacheInfo = new ArrayList<>();
		listAllData = new ArrayList<>();
		setRecyclerViewAdapter();
	}

	@Override
	public void registerBroadCast() {
		// The receiver handles two actions: one carrying server items (VideoEntity) and one
		// carrying local upload records (VideoUploadCacheInfo).
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("audio_broadcast_intentfilter");
		intentFilter.addAction("audio_db_broadcast_intentfilter");
		intentFilter.addAction(getMyClassName());
		registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
			@Override
			public void labelOnReceive(Context context, Intent intent) {
				if("audio_broadcast_intentfilter".equals(intent.getAction())){
					VideoEntity parcelableExtra = intent.getParcelableExtra("data");
					// A broadcast whose item has no video_id cannot be matched or shown, so it is
					// dropped.
					if(parcelableExtra == null || StrUtil.isEmpty(parcelableExtra.getVideo_id())){
						return;
					}

					// An edit or set result replaces the entry with the same video_id in place and
					// stops at the first match. If nothing matches, the code goes on to the delete
					// and add checks.
					if (intent.getBooleanExtra("isEdit", false) || intent.getBooleanExtra("set", false)) {
						for(int i = 0; i < listAllData.size(); i++){
							Object item = listAllData.get(i);
							if (item instanceof VideoEntity) {
								VideoEntity videoEntity = (VideoEntity) item;
								if (parcelableExtra.getVideo_id().equals(videoEntity.getVideo_id())) {
									listAllData.set(i, parcelableExtra);
									adapter.notifyItemChanged(i);
									return;
								}
							}
						}
					}

					// Removing a server item also lowers limitStart, so the next page request does
					// not skip a row.
					if (intent.getBooleanExtra("isDelete", false)) {
						for(int i = 0; i < listAllData.size(); i++){
							Object item = listAllData.get(i);
							if (item instanceof VideoEntity) {
								VideoEntity videoEntity = (VideoEntity) item;
								if (parcelableExtra.getVideo_id().equals(videoEntity.getVideo_id())) {
									listAllData.remove(i);
									limitStart--;
									adapter.notifyItemRemoved(i);
									adapter.notifyItemRangeChanged(i,listAllData.size() - i);
									return;
								}
							}
						}
					}

					if(intent.getBooleanExtra("isAdd",false)){
						// A newly added item goes to the top; the whole list is rebound and
						// scrolled to position 0 so the user sees it.
						listAllData.add(0, parcelableExtra);
						adapter.notifyDataSetChanged();
						smoothMoveToPosition(recyclerView.getRecyclerView(), 0);
					}
				}

				if("audio_db_broadcast_intentfilter".equals(intent.getAction())){
					VideoUploadCacheInfo parcelableExtra = intent.getParcelableExtra("data");
					if(parcelableExtra == null || StrUtil.isEmpty(parcelableExtra.getId())){
						return;
					}

					// A new local upload record goes to the front of both the cached-record list
					// and the displayed list, so a later refresh keeps it at the top.
					if (intent.getBooleanExtra("isAdd", false)) {
							listCacheInfo.add(0, parcelableExtra);
							listAllData.add(0, parcelableExtra);
							adapter.notifyDataSetChanged();
							smoothMoveToPosition(recyclerView.getRecyclerView(), 0);
					}
					else if (intent.getBooleanExtra("isDelete", false)) {
						// A deleted record is removed from listCacheInfo first, then from the
						// displayed list. limitStart is not touched because local records are not
						// server rows.
						for(int i = 0; i < listCacheInfo.size(); i++){
							if(listCacheInfo.get(i).getId() == parcelableExtra.getId()){
								listCacheInfo.remove(i);
								break;
							}
						}
						for(int i = 0; i < listAllData.size(); i++){
							Object item = listAllData.get(i);
							if (item instanceof VideoUploadCacheInfo) {
								VideoUploadCacheInfo videoUploadCacheInfo = (VideoUploadCacheInfo) item;
								if (parcelableExtra.getId() == videoUploadCacheInfo.getId()) {
									listAllData.remove(i);
									adapter.notifyItemRemoved(i);
									adapter.notifyItemRangeChanged(i,listAllData.size() - i);
									return;
								}
							}
						}
					}
				}
			}
		},intentFilter);
	}

	/**
	 * Otherwise, openCreatePageIfNeeded runs from the onFinished of getNoFinishMediaUUID, once
	 * noFinishMediaUUID is known. getData and that request are sent one after the other and their
	 * responses may arrive in either order.
	 */
	@Override
	protected void executeMoreMethod() {
		// With no upload record left that was not cancelled, nothing can be unfinished, so the
		// creation page opens at once instead of when the UUID request has finished.
		if (!hasUploadRecords()) {
			openCreatePageIfNeeded();
		}
		getData(true);
		getNoFinishMediaUUID();
	}

	/**
	 * This opens the creation page once, guarded by the same unfinished-upload checks as the add
	 * button.
	 */
	private void openCreatePageIfNeeded() {
		// The extra is removed before any check, so the second call cannot open the page again.
		// For example, with no upload records the page opens from executeMoreMethod; when
		// onFinished later calls this method, the extra is gone and nothing happens.
		if (getIntent().getBooleanExtra("need_to_createpage",false)) {
			getIntent().removeExtra("need_to_createpage");
			List<VideoUploadCacheInfo> noFinishMedia = getNoFinishMedia(PictureMimeType.ofAudio());
			if(noFinishMedia != null && noFinishMedia.size() > 0){
				ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "您有未上传完成的音频文件，请点击未上传完的音频先上传完成音频或删除未上传完音频"
						, "知道了", null,"",null);
				return;
			}

			List<VideoUploadCacheInfo> noFinishMedia1 = getNoFinishMedia(PictureMimeType.ofVideo());
			if(noFinishMedia1 != null && noFinishMedia1.size() > 0){
				ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "您有未上传完成的视频文件，请到我的视频页面上传完成视频或删除未上传完视频"
						, "知道了", null,"",null);
				return;
			}

			Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
			intent.putExtra("title","新建音频");
			intent.putExtra("video_or_audio",PictureMimeType.ofAudio());
			intent.putExtra("isEdit",false);
			myStartActivity(intent);
		}
	}

	/**
	 * Written on the worker thread in getInternetTime and read by getToken on the handler's
	 * thread. The GETTOKEN message is sent only after the write.
	 */
	String timeAuth = "";
	/**
	 * First step of the upload-resume chain: StrUtil.getAuto runs off the main thread, then
	 * GETTOKEN carries the record to getToken. getToken's success sends ALITOKEN, which opens
	 * UploadManagerActivity.
	 */
	private void getInternetTime(VideoUploadCacheInfo videoInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				timeAuth = StrUtil.getAuto();
				handler.sendMessage(handler.obtainMessage(GETTOKEN, videoInfo));
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static final int ALITOKEN = 105;
	static final int GETTOKEN = 106;
	/**
	 * Created as a field with no explicit Looper, so messages are handled on the thread that built
	 * the activity. Returning false leaves the message unconsumed for Handler.handleMessage.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case ALITOKEN:
					// aliyunTokenEntity is set only by a successful getToken response; if it is
					// still null, a connection failure toast is shown instead of opening the
					// upload screen.
					if(aliyunTokenEntity != null) {
						Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
						intent.putExtra("AliyunTokenEntity", aliyunTokenEntity);
						intent.putExtra("isNeedStart", false);
						intent.putExtra("video_or_audio", PictureMimeType.ofAudio());
						intent.putExtra("data", (VideoUploadCacheInfo) msg.obj);
						myStartActivity(intent);
					}else{
						showToastShortTime("连接服务器失败");
					}
					break;
				case GETTOKEN:
					getToken((VideoUploadCacheInfo) msg.obj);
					break;
			}
			return false;
		}
	});

	private AliyunTokenEntity aliyunTokenEntity;
	/**
	 * Sends the token request with the account and user fields plus timeAuth from getInternetTime.
	 * Only a response whose result is true parses data into aliyunTokenEntity and sends ALITOKEN
	 * with the same record. On any other response, no message follows.
	 */
	private void getToken(VideoUploadCacheInfo videoInfo) {
		if(userIsNull(true)){
			return;
		}
		new MyRequest("https://www.media-service.example/appuservideo/STSToken", HttpMethod.POST, MyAudioRecyListActivity.this)
				.setNeedProgressDialog(false)
				.setOtherErrorShowMsg("")
				.addStringParameter("number", timeAuth)
				.addStringParameter("type", "2")
				.addStringParameter("temporary_UUID", "")
				.addStringParameter("upload_equipment", "1")
				.addStringParameter("sys_account_id",getUserID())
				.addStringParameter("phone",getUser_2().getPhone())
				.addStringParameter("wx_open_id",getUser_2().getWx_open_id())
				.addStringParameter("shared_flg","")
				.addStringParameter("video_desc","")
				.addStringParameter("family_tree_id",getUser_2().getFamily_tree_id())
				.addStringParameter("video_size","")
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						JSONObject jsonObject = JSONObject.parseObject(s);
						if (jsonObject.getBooleanValue("result")) {
							aliyunTokenEntity = JSON.parseObject(jsonObject.getString("data"),AliyunTokenEntity.class);
							handler.sendMessage(handler.obtainMessage(ALITOKEN, videoInfo));
							return;
						}
					}
				});
	}

	private void setRecyclerViewAdapter() {
		recyclerView.setLinearLayout();
		// Pull-to-refresh reloads from offset 0; pushing at the bottom appends the next page from
		// limitStart.
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getData(true);
			}

			@Override
			public void onLoadMore() {
				getData(false);
			}
		});


		recyclerView.setPullRefreshEnable(true);
		recyclerView.setPushRefreshEnable(true);
		adapter = new MyAudioListAdapter(this, listAllData);
		if(is_history_museum_select || is_story_insert || is_background_music_insert){
			adapter.setShowSelectAction(true);
		}

		adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
				// For a local upload record outside museum mode, the stored row is read again by
				// UUID. The upload screen opens only if that row still has a temporary UUID, and
				// the database is closed either way.
				Object o = listAllData.get(postion);
				if(o instanceof VideoUploadCacheInfo){
					if(!is_history_museum_select){
						VideoUploadDAOHelper daoHelper = new VideoUploadDAOHelper(getMyContext());
						VideoUploadCacheInfo videoUploadCacheInfo = daoHelper.queryByUUID((VideoUploadCacheInfo) o);
						if (videoUploadCacheInfo != null && !StrUtil.isEmpty(videoUploadCacheInfo.getTemporary_UUID())) {
							Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
							intent.putExtra("isNeedStart", false);
							intent.putExtra("video_or_audio",PictureMimeType.ofAudio());
							intent.putExtra("data", videoUploadCacheInfo);
							myStartActivity(intent);
						}
						daoHelper.closeDB();
					}else{
						// An unfinished upload has no playable media, so the insert modes refuse
						// it. Museum mode instead returns the record by broadcast and finishes.
						if(is_story_insert || is_background_music_insert){
							showToastShortTime("音频未上传完成，无法添加");
						}else {
							Intent intent = new Intent();
							intent.setAction("audio_db_broadcast_intentfilter");
							intent.putExtra("data", (VideoUploadCacheInfo) o);
							intent.putExtra("type",getMyIntent().getIntExtra("type",0));
							intent.putExtra("ago_id",getMyIntent().getStringExtra("ago_id"));
							sendMyBroadCast(intent);
							myFinish();
						}
					}
				}

				if(o instanceof VideoEntity){
					VideoEntity videoEntity = (VideoEntity) listAllData.get(postion);
					if(!is_history_museum_select){
						// Items of type "2" use video_refer_url and PlayVideoActivity rather than
						// the status-based player, and the insert modes reject them.
						if("2".equals(videoEntity.getType())){
							if(is_story_insert || is_background_music_insert){
								showToastShortTime("外链接音频无法添加");
							}else {
								if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
									Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
									intent.putExtra("title", videoEntity.getVideo_desc());
									intent.putExtra("url", videoEntity.getVideo_refer_url());
									intent.putExtra("id", videoEntity.getVideo_id());
									myStartActivity(intent);
								} else {
									showToastShortTime("音频地址错误，无法播放音频");
								}
							}
						}else{
							if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
								// In insert mode, a confirmed choice first fetches the play URL;
								// getCurrentMediaPlayUrl sends the result back and finishes.
								if(is_story_insert || is_background_music_insert){
									ConnectSetDialog.showCustom(getMyContext(), "温馨提示", (is_story_insert ? "是否确认添加该作品至记事？" : "是否确认添加该作品至背景音乐？"), "确定"
											, new DialogCallBackAbstract() {
												@Override
												public void onClick(AlertDialog dialog) {
													getCurrentMediaPlayUrl(videoEntity,PictureMimeType.ofAudio());
													super.setCancelCallBack(dialog);
												}
											}, "取消", null);
								}else {
									// Status 1 plays at once. Any other status reloads the item
									// from the server, which both refreshes the row and decides
									// whether it can play.
									if (StrUtil.getZeroInt(videoEntity.getVideo_status()) == 1) {
										Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
										intent.putExtra("data", videoEntity);
										intent.putExtra("title", videoEntity.getVideo_desc());
										intent.putExtra("ispublic", false);
										myStartActivity(intent);
									} else {
										getServiceStatus(true, videoEntity.getVideo_id(), postion);
									}
								}
							} else {
								showToastShortTime("音频错误，无法播放音频");
							}
						}
					}else{
						// Museum mode returns the server item with the caller's type and ago_id by
						// broadcast and closes this screen.
						Intent intent = new Intent();
						intent.setAction("audio_broadcast_intentfilter");
						intent.putExtra("data", videoEntity);
						intent.putExtra("type",getMyIntent().getIntExtra("type",0));
						intent.putExtra("ago_id",getMyIntent().getStringExtra("ago_id"));
						sendMyBroadCast(intent);
						myFinish();
					}
				}
			}
		});
		// Upload records get only a delete entry; server items get a settings entry and then
		// delete. A record's ID is its numeric id as text; a server item uses video_id.
		adapter.setMoreClickL(new RecyclerViewItemClickL() {
			@Override
			public void onItemClick(View itemView, final int postion, Object data) {
				BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
				final String videoID;
				List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
				if(listAllData.get(postion) instanceof VideoUploadCacheInfo){
					VideoUploadCacheInfo videoUploadCacheInfo = (VideoUploadCacheInfo) listAllData.get(postion);
					videoID = String.valueOf(videoUploadCacheInfo.getId());
				}else {
					VideoEntity videoEntity = (VideoEntity) listAllData.get(postion);
					videoID = videoEntity.getVideo_id();
					itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("设置"));
				}
				if(StrUtil.isEmpty(videoID)){
					showToastShortTime("数据有误");
					return;
				}

				itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("删除", MyColorConstans.RED_FFF54343));
				bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
					@Override
					public void onItemClick(final View view, int postion_1) {
						// The chosen entry is matched by title, not index, because index 0 is the
						// settings entry for a server item but the delete entry for an upload
						// record.
						String title = itemList.get(postion_1).getTitle();
						if (listAllData.size() == 0) {
							showToastShortTime("数据有误，无法操作");
							return;
						}
						if(title.equals("设置")){
							goSetPage(videoID);
						}
						else if(title.equals("删除")){
							ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定"
									, new DialogCallBackAbstract() {
										@Override
										public void onClick(AlertDialog dialog) {
											// Deletes the entry at the row index captured when the
											// menu opened, so the list must not have shifted since
											// then.
											deleteVideo(listAllData.get(postion), postion);
											super.setCancelCallBack(dialog);
										}
									}, "取消", null);
						}else{
							showToastShortTime("无法操作");
						}
					}
				}, null);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The settings screen is told to report back on the audio action this activity's receiver
	 * handles, so a saved change can replace the row in place.
	 */
	private void goSetPage(String videoID) {
		Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
		intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType());
		intent.putExtra("event_id", videoID);
		intent.putExtra("Action", "set");
		intent.putExtra("BroadcastReceiver", "audio_broadcast_intentfilter");
		getMyActivity().startActivity(intent);
	}

	/**
	 * Both paths change the list only after the server reports success, and they use the position
	 * passed in. Server items also lower limitStart; upload records leave it unchanged because
	 * they are not server rows.
	 */
	public void deleteVideo(Object data, final int position) {
		if(userIsNull(true)){
			return;
		}
		if(data instanceof VideoUploadCacheInfo) {
			final VideoUploadCacheInfo videoUploadCacheInfo = (VideoUploadCacheInfo) data;
			new MyRequest("https://www.media-service.example/appuservideo/deleteNotUploadVideo", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setOtherErrorShowMsg("")
					.addStringParameter("video_id", videoUploadCacheInfo.getId() + "")
					.addStringParameter("sys_account_id", getUserID())
					.addStringParameter("temporary_UUID", videoUploadCacheInfo.getTemporary_UUID())
					.execute(new InternetCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							final com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
							boolean result = jsonObject.getBooleanValue("result");
							showToastShortTime(jsonObject.getString("message"));
							if (result) {
								VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
								// For example, a progress of "1" gives 1.0 and the row is deleted,
								// while "0.4" gives 0.4 and the row is kept with hadCancelUpdate
								// set to 1. hasUploadRecords and getNoFinishMedia both skip such
								// cancelled rows.
								double progress = StrUtil.getZeroDouble(videoUploadCacheInfo.getProgress());
								// a fully uploaded entry is dropped, an unfinished one is only marked as cancelled
								if (progress >= 1) {
									videoUploadDAOHelper.deleteByUUID(videoUploadCacheInfo);
								} else {
									videoUploadCacheInfo.setHadCancelUpdate(1);
									videoUploadDAOHelper.saveObjectByUUID(videoUploadCacheInfo, false);
								}
								videoUploadDAOHelper.closeDB();

								listAllData.remove(position);
								// The record is removed from listCacheInfo too, so a later refresh
								// does not bring it back to the top.
								listCacheInfo.remove(videoUploadCacheInfo);
								adapter.notifyItemRangeRemoved(position, 1);
								adapter.notifyItemRangeChanged(position, listAllData.size() - position);
							}
						}
					});
		}else{
			final VideoEntity videoEntity = (VideoEntity) data;
			new MyRequest("https://www.media-service.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setProgressMsg("删除中..")
					.setOtherErrorShowMsg("删除失败")
					.addStringParameter("sys_account_id",getUserID())
					.addStringParameter("video_id",videoEntity.getVideo_id())
					.execute(new InternetCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							JSONObject json = JSON.parseObject(s);
							showToastShortTime(json.getString("message"));
							if(json.getBoolean("result")) {
								listAllData.remove(position);
								limitStart--;
								adapter.notifyItemRemoved(position);
								adapter.notifyItemRangeChanged(position, listAllData.size() - position);
								changeSizeRecycler(recyclerView.getRecyclerView());
							}
						}
					});
		}
	}


	/**
	 * Fetches one item by id and replaces the row at position with it, even when it cannot be
	 * played. If needPlay is set, the fresh status decides between a toast and the player.
	 */
	private void getServiceStatus(final boolean needPlay, String videoId, final int position) {
		new MyRequest("https://www.media-service.example/appuservideo/findUserVideoInFo", HttpMethod.POST, MyAudioRecyListActivity.this)
				.setNeedProgressDialog(true)
				.setProgressMsg("获取数据中..")
				.setOtherErrorShowMsg("视频获取失败")
				.addStringParameter("video_id", videoId)
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
						if (jsonObject.getBoolean("result")) {
							VideoEntity video = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
							if (video != null && !StrUtil.isEmpty(video.getVideo_id())) {
								listAllData.set(position, video);
								adapter.notifyItemChanged(position);
								if (needPlay) {
									int videoStatus = StrUtil.getZeroInt(video.getVideo_status());
									// default comes right before case 1 with no break, so any
									// status not listed runs the play branch. For example, status
									// 3 shows the transcoding toast, while 1 or 9 opens the
									// player.
									switch (videoStatus) {
										case 0:
											showToastShortTime("音频有误，无法播放");
											break;
										case 2:
											showToastShortTime("上传未完成,请先上传完");
											break;
										case 3:
											showToastShortTime("转码中..请稍后播放");
											break;
										case 4:
											showToastShortTime("转码失败..请稍后播放");
											break;
										case 6:
											showToastShortTime("该音频已被屏蔽，无法播放");
											break;
										case 7:
											showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
											break;
										case 5:
											showToastShortTime("审核中..请稍后播放");
											break;
										default:
										case 1:
											Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
											intent.putExtra("data", video);
											intent.putExtra("title", video.getVideo_desc());
											intent.putExtra("ispublic", false);
											myStartActivity(intent);
											break;
									}
								}
							} else {
								showToastShortTime("没有更多数据了");
							}
						} else {
							showToastShortTime(jsonObject.getString("message"));
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						super.onError(throwable, b);
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	/**
	 * Used only by the insert modes. The item is sent back only when the server returns a
	 * non-empty play_url; otherwise the user is told it cannot be added yet. The broadcast carries
	 * none of the isEdit, set, isDelete or isAdd extras, so if it reaches this activity's own
	 * receiver, that receiver changes nothing.
	 */
	private void getCurrentMediaPlayUrl(VideoEntity videoEntity, final int video_or_audio_type) {
		new MyRequest("https://www.media-service.example/appuservideo/selectVideoOrAudioPlayUrl", HttpMethod.POST, MyAudioRecyListActivity.this)
				.setNeedProgressDialog(true)
				.setProgressMsg("添加中..")
				.setOtherErrorShowMsg("添加失败")
				.addStringParameter("aliyun_videoId", videoEntity.getAliyun_videoId())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						JSONObject jsonObject = JSON.parseObject(s);
						if (jsonObject.getBoolean("result")) {
							VideoEntity video = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
							if (video != null && !StrUtil.isEmpty(video.getPlay_url())) {
									Intent intent = new Intent();
									intent.setAction("audio_broadcast_intentfilter");
									intent.putExtra("data", video);
									intent.putExtra("video_or_audio", video_or_audio_type);
									intent.putExtra("is_story_insert",is_story_insert);
									intent.putExtra("is_background_music_insert",is_background_music_insert);
									sendMyBroadCast(intent);
									myFinish();
							} else {
								showToastLongTime("该音频未转码完成，无法添加至记事，请稍后再尝试");
							}
						} else {
							showToastShortTime(jsonObject.getString("message"));
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						super.onError(throwable, b);
						showToastLongTime("网络有误，无法添加至记事，请稍后再尝试") ;
					}

					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
	}

	/**
	 * Refresh asks for offset 0 and rebuilds the list as the cached records followed by the page.
	 * Load-more appends and notifies only the inserted range. For example, with 3 cached records
	 * and a page of 10, a refresh leaves 13 rows and limitStart 10; the next page of 10 is
	 * inserted at 13 and limitStart becomes 20.
	 */
	public void getData(final boolean isRefresh) {
		new MyRequest("https://www.media-service.example/appuservideo/uservideo", HttpMethod.POST, MyAudioRecyListActivity.this)
				.setNeedProgressDialog(true)
				.setProgressMsg("获取数据中..")
				.setOtherErrorShowMsg("视频获取失败")
				.addStringParameter("account_id",getUserID())
				.addStringParameter("type","2")
				.addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
				.addStringParameter("limitStart", isRefresh ? String.valueOf(0) : String.valueOf(limitStart))
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						JSONObject jsonObject = JSON.parseObject(s);
						if (jsonObject.getBoolean("result")) {
							List<VideoEntity> videoEntities = JSON.parseArray(jsonObject.getString("data"), VideoEntity.class);
							// An empty page leaves the list as it was, even on refresh, and only
							// shows the no-more-data toast.
							if (videoEntities != null && videoEntities.size() > 0) {
								if (isRefresh) {
									listAllData.clear();
									if(listCacheInfo != null && listCacheInfo.size() > 0){
										listAllData.addAll(listCacheInfo);
									}
									listAllData.addAll(videoEntities);
									limitStart = videoEntities.size();
									adapter.notifyDataSetChanged();
								} else {
									int positionStart = listAllData.size();
									listAllData.addAll(videoEntities);
									limitStart += videoEntities.size();
									adapter.notifyItemRangeInserted(positionStart,videoEntities.size());
								}
							} else {
								showToastShortTime("没有更多数据了");
							}
						} else {
							showToastShortTime(jsonObject.getString("message"));
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						super.onError(throwable, b);
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Runs after both success and error, so the pull or load indicator always
						// stops.
						recyclerView.setPullLoadMoreCompleted();
					}
				});
	}

	/**
	 * When the server returns non-empty data, it is stored in noFinishMediaUUID. listCacheInfo is
	 * then rebuilt from the local audio records that match it and inserted at the top of the list.
	 * onFinished then runs openCreatePageIfNeeded whatever the outcome, so that check sees the
	 * updated UUIDs.
	 */
	public void getNoFinishMediaUUID() {
		if(userIsNull(true)){
			return;
		}
		new MyRequest("https://www.media-service.example/appuservideo/selectNotUploadVideoUUID", HttpMethod.POST, MyAudioRecyListActivity.this)
				.setNeedProgressDialog(true)
				.setProgressMsg("获取数据中..")
				.setOtherErrorShowMsg("数据获取失败")
				.addStringParameter("sys_account_id",getUserID())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);
						if (jsonObject.getBoolean("result")) {
							String data = jsonObject.getString("data");
							if(!StrUtil.isEmpty(data)){
								noFinishMediaUUID = data;
								// The old list is cleared before the field is replaced with the
								// new list from getNoFinishMedia.
								listCacheInfo.clear();
								listCacheInfo = getNoFinishMedia(PictureMimeType.ofAudio());
								if(listCacheInfo != null && listCacheInfo.size()>0){
									listAllData.addAll(0,listCacheInfo);
								}
								adapter.notifyDataSetChanged();
							}
						}else{
							showToastShortTime(jsonObject.getString("message"));
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						super.onError(throwable, b);
					}

					@Override
					public void onFinished() {
						super.onFinished();
						openCreatePageIfNeeded();
					}
				});
	}

	// whether a local upload record of any kind is left that was not cancelled
	private boolean hasUploadRecords() {
		VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
		List<VideoUploadCacheInfo> all = videoUploadDAOHelper.getDataByDesc("", 0);
		videoUploadDAOHelper.closeDB();
		if (all != null) {
			for (VideoUploadCacheInfo videoUploadCacheInfo : all) {
				if (videoUploadCacheInfo.getHadCancelUpdate() != 1) {
					return true;
				}
			}
		}
		return false;
	}

	// local upload records whose UUID the server still reports as unfinished and that were not cancelled
	private List<VideoUploadCacheInfo> getNoFinishMedia(int mediaType){
		VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
		List<VideoUploadCacheInfo> all = videoUploadDAOHelper.getDataByDesc("id", mediaType);
		List<VideoUploadCacheInfo> list_ = new ArrayList<>();
		if (all != null && all.size()>0) {
			if (!StrUtil.isEmpty(noFinishMediaUUID)) {
				for (VideoUploadCacheInfo videoUploadCacheInfo : all) {
					if (StrUtil.containsStr(noFinishMediaUUID, videoUploadCacheInfo.getTemporary_UUID())) {
						if(videoUploadCacheInfo.getHadCancelUpdate() != 1) {
							list_.add(videoUploadCacheInfo);
						}
					}
				}
			}
		}
		videoUploadDAOHelper.closeDB();
		return list_;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
