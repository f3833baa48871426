/*
 * Shows one talk post from the StoryEntity passed in the launch Intent: its author, a paged image
 * strip, a description and a comment list, with actions to follow the author, share, edit or
 * delete. That StoryEntity is the shared state. Server replies, comment-helper callbacks and
 * received broadcasts write into it, then setCommentsNum, setIsAttention or setStoryInfo redraw
 * the views from it. The image, description and share views sit in an inflated header that is
 * handed to CommetsBGAImplantHelper, which also drives pull-to-refresh and the like/comment/share
 * bar.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.ImgPageAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.ui.commentsbgaimplant.CommetsBGAImplantHelper;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.HttpMethod;

public class TalkDetailActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener {

	private ImageView left_back;
	private RecyclerView recyclerView;
	private BGARefreshLayout mRefreshLayout;
	/**
	 * Inflated in initView with no parent; its child views are bound before it is passed to the
	 * comment helper in setRecyclerViewAdapter.
	 */
	View headerView;
	View footerView;

	CommetsBGAImplantHelper commetsBGAImplantHelper;

	private ImageView user_img;
	private ImageView menu_more;
	private TextView user_nickname;
	private TextView attention;
	private ViewPager img_viewpager;
	private TextView img_page;
	private ImgPageAdapter imgAdapter;
	private TextView desc;
	private TextView all_comments_num;
	private StoryEntity storyEntity;
	private HintPopupWindow hintPopupWindow;
	private TextView menu_action;

	private ImageView weixin;
	private ImageView weixin_friends;
	private ImageView more_share;
	View comments_il;
	View comments_like_share_il;
	/**
	 * Read from the "ispublic" extra. It picks which top-right control is shown and is copied into
	 * the share bean.
	 */
	boolean isPublic = false;

	public static String audioRewardPayOkBroadCast = "audioRewardPayOkBroadCast";
	public static String audioChargePayOkBroadCast = "audioChargePayOkBroadCast";


	@Override
	protected void onPreSuperOnCreate() {
		setWhiteStatusBackground();

	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_talk_detail);
	}

	@Override
	protected void initView() {
		// Views in the top bar come from the activity layout, while the image, description,
		// comment-count and share views come from headerView.
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
		headerView = View.inflate(getMyContext(), R.layout.activity_talk_detail_header, null);

		left_back = (ImageView) findViewById(R.id.left_back);
		user_img = (ImageView) findViewById(R.id.user_img);
		menu_more = (ImageView) findViewById(R.id.menu_more);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		menu_action = (TextView) findViewById(R.id.menu_action);
		attention = (TextView) findViewById(R.id.attention);
		img_viewpager = (ViewPager) headerView.findViewById(R.id.img_viewpager);
		img_page = (TextView) headerView.findViewById(R.id.img_page);
		img_page = (TextView) headerView.findViewById(R.id.img_page);
		desc = (TextView) headerView.findViewById(R.id.desc);
		all_comments_num = (TextView) headerView.findViewById(R.id.all_comments_num);

		weixin = (ImageView) headerView.findViewById(R.id.weixin);
		weixin_friends = (ImageView) headerView.findViewById(R.id.weixin_friends);
		more_share = (ImageView) headerView.findViewById(R.id.more_share);

		comments_il = (View) findViewById(R.id.comments_il);
		comments_like_share_il = (View) findViewById(R.id.comments_like_share_il);


	}

	@Override
	protected void initData() {
		// Every later method dereferences storyEntity, so the caller must supply this parcelable
		// extra. Views bound in initView are used here, so initView has to have run first.
		storyEntity = getMyIntent().getParcelableExtra(StoryEntity.getSimpleName());
		isPublic = getMyIntent().getBooleanExtra("ispublic", false);

		shareBeanParent.setPublic(isPublic);
		// Public posts get the share menu; otherwise the edit/delete/share action menu is shown.
		if (isPublic) {
			menu_more.setVisibility(View.VISIBLE);
		}else {
			menu_action.setVisibility(View.VISIBLE);

		}
		GlideUtil.setImgCircle(user_img, getMyContext(), getQiNiuUrl(storyEntity.getUser_img()), R.drawable.user_img);
		user_nickname.setText(StrUtil.getUnknownStr(storyEntity.getNickname()));
		setIsAttention();
		// The pager and its adapter must exist before setStoryInfo calls
		// imgAdapter.notifyDataSetChanged. The comment helper must exist before setCommentsNum
		// reaches setLikeCommentsShare, hence this order.
		setImgViewPager();
		setRecyclerViewAdapter();
		setCommentsNum();

		setStoryInfo();
		


	}

	/**
	 * Re-run whenever storyEntity is replaced by an edit broadcast, so it both shows or hides the
	 * image area and refills the shared image list.
	 */
	private void setStoryInfo() {

		if (StrUtil.isEmpty(storyEntity.getTimeline_attach_url())) {

			img_viewpager.setVisibility(View.GONE);
			img_page.setVisibility(View.GONE);

		} else {

			img_viewpager.setVisibility(View.VISIBLE);
			img_page.setVisibility(View.VISIBLE);
			// setImgList refills listImg and returns its size, so three comma-separated URLs give
			// the label "1/3".
			img_page.setText("1/" + setImgList());
			imgAdapter.notifyDataSetChanged();

		}

		desc.setText(StrUtil.getEmptyStr(storyEntity.getTimeline_event_title()));
	}

	@Override
	protected void addLisener() {
		left_back.setOnClickListener(this);
		user_img.setOnClickListener(this);
		user_nickname.setOnClickListener(this);
		attention.setOnClickListener(this);
		menu_more.setOnClickListener(this);
		menu_action.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weixin_friends.setOnClickListener(this);
		more_share.setOnClickListener(this);
		all_comments_num.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The avatar and the nickname share one case, as do the top share menu and the header
		// share button.
		switch (v.getId()) {
			case R.id.left_back:
				myFinish();
				break;
			case R.id.user_img:
			case R.id.user_nickname:
				PersonalHomePageActivity.jumpToTheActivity(getMyContext(), storyEntity.getAccount_id());
				break;
			case R.id.attention:
				onClickAttentiom();
				break;
			case R.id.menu_more:
			case R.id.more_share:
				shareMore();
				break;
			case R.id.menu_action:
				showMoreActionPopueWindow(menu_action);
				break;
			case R.id.weixin:
				goToShareWeiXin();
				break;
			case R.id.weixin_friends:
				goToShareWeiXinCircle();
				break;
			case R.id.all_comments_num:
				// Passes the same "4" type string that setRecyclerViewAdapter gives the comment
				// helper, together with this post's event id and author.
				LikeCommentsRewardActivity.jumpPage(getMyContext(), storyEntity.getTimeline_event_id(), "4", null, storyEntity.getAccount_id());
				break;
			default:
				break;

		}

	}

	/**
	 * The three share entry points differ only in the direction value set on the shared bean
	 * before the same ShareUtils call.
	 */
	private void shareMore() {
		shareBeanParent.setShareDirection(6);
		ShareUtils.shareStroy(shareBeanParent,storyEntity);
	}

	public void goToShareWeiXin() {
		shareBeanParent.setShareDirection(1);
		ShareUtils.shareStroy(shareBeanParent,storyEntity);
	}

	public void goToShareWeiXinCircle() {
		shareBeanParent.setShareDirection(2);
		ShareUtils.shareStroy(shareBeanParent,storyEntity);
	}

	/**
	 * Nothing happens unless userIsNull(true) reports a signed-in user. A post without an event id
	 * only gets an error toast. An existing follow is cancelled, and following one's own account
	 * is refused with a toast.
	 */
	private void onClickAttentiom() {
		if (!userIsNull(true)) {
			if (storyEntity != null && StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
				showToastShortTime("数据有误，请稍后再试");
			}else if (storyEntity.isAttention()) {
				cancelAttention();
			} else {
				if (getUserID().equals(storyEntity.getAccount_id())) {
					showToastShortTime("不能关注自己");
				}else {
					addAttention();
				}

			}
		}

	}

	/**
	 * The two lists are parallel: the label at index i runs the listener at index i, so an action
	 * and its listener must be added together. The popup is rebuilt on each open, and every
	 * listener dismisses the window held in the field at click time.
	 */
	private void showMoreActionPopueWindow(View actionsParent) {

		ArrayList<String> actions = new ArrayList<>();
		ArrayList<View.OnClickListener> listeners = new ArrayList<>();
		actions.add("编辑");
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards this activity's own "isNeedSelect" extra to the editor. Changes made
				// there come back through the story broadcast handled in registerBroadCast.
				TopicPageJumpHelper.jumpCreateAndEditTalkActivity(getMyContext(), storyEntity, true,getMyIntent().getBooleanExtra("isNeedSelect",false) );
				hintPopupWindow.dismissPopupWindow();
			}
		});

		actions.add("删除");
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion only starts from the dialog's confirm button. Cancelling passes a null
				// callback, so nothing is sent.
				ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否删除当前说说？",
						"确定", new DialogCallBackAbstract() {
							@Override
							public void onClick(AlertDialog dialog) {
								super.setCancelCallBack(dialog);
								goDelete();
							}
						}, "取消", null);
				hintPopupWindow.dismissPopupWindow();

			}
		});


		actions.add("分享");
		listeners.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareMore();
				hintPopupWindow.dismissPopupWindow();

			}
		});

		hintPopupWindow = new HintPopupWindow(getMyActivity(), actions, listeners);
		hintPopupWindow.showPopupWindow(actionsParent);
	}

	/**
	 * Shared by reference with imgAdapter and the page listener, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	List<String> listImg = new ArrayList<>();

	private int setImgList() {
		listImg.clear();
		if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getTimeline_attach_url())) {

			// Each comma-separated piece becomes one page. An empty attach URL leaves the list
			// empty and returns 0.
			String[] imgUrls = storyEntity.getTimeline_attach_url().split(",");
			if (imgUrls != null && imgUrls.length > 0) {

				listImg.addAll(Arrays.asList(imgUrls));

			}

		}
		return listImg.size();
	}

	private void setImgViewPager() {
		imgAdapter = new ImgPageAdapter(listImg, getMyActivity(), R.drawable.default_1080_1350);
		img_viewpager.setAdapter(imgAdapter);
		img_viewpager.setCurrentItem(0);

		img_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {

				// Pages are zero-based, so selecting index 2 of three images shows "3/3".
				img_page.setText((i + 1) + "/" + (listImg.size()));

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	private void setRecyclerViewAdapter() {

		   BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), false);
		   moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
		// 设置下拉刷新和加载更多的风格
		   moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
		   mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);



		// The helper loads comments for this event, acts as the refresh delegate and owns the
		// like/comment/share bar. It is seeded with the stored comment count.
		commetsBGAImplantHelper = new CommetsBGAImplantHelper(getMyContext(), getMyActivity(), recyclerView
				,"4", storyEntity.getTimeline_event_id());
		commetsBGAImplantHelper.setType_mode(CommetsBGAImplantHelper.type_mode_white);

		commetsBGAImplantHelper.setCurrentServerDBHadNums(StrUtil.getZeroInt(storyEntity.getNum()));
		commetsBGAImplantHelper.setmRefreshLayout(mRefreshLayout);
		mRefreshLayout.setDelegate(commetsBGAImplantHelper);
		commetsBGAImplantHelper.setOnCallBackTypeLisenter(new OnCallBackTypeLisenter() {
			@Override
			public void callBack(Object param, int type) {
				switch (type) {
					case Constants.ADD:
						// Keeps the stored count in step with helper changes. For example, a
						// stored "5" plus a param of 2 is written back as "7".
						storyEntity.setNum(StrUtil.getZeroInt(storyEntity.getNum()) + (int)param + "");
						break;
					case Constants.SUBTRACT:
						storyEntity.setNum(StrUtil.getZeroInt(storyEntity.getNum()) - (int)param + "");
						break;
					case Constants.REFRESH:
						storyEntity.setNum((int)param + "");
						break;
					// Sharing returns early, so it skips the count redraw that every other handled
					// type reaches.
					case Constants.SHARE:
						shareMore();
						return;
				}
				setCommentsNum();
			}
		});

		// Called last, after the helper has its mode, count, refresh layout and callback.
		commetsBGAImplantHelper.setAdater(headerView);


	}

	@Override
	protected void executeMoreMethod() {
		// Loads the comment list and, separately, the viewer's like, follow and counter state for
		// this post.
		commetsBGAImplantHelper.getComments();
		getOtherInfo();

	}

	public void addAttention() {
		new MyRequest("http://www.api-host.example/appAttention/insertUserAttention", HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setProgressMsg("添加关注中..")
				.setOtherErrorShowMsg("添加关注失败")
				.addStringParameter("follower_id", getUserID())
				.addStringParameter("followed_id", storyEntity.getAccount_id())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String responseInfo) {
						super.onSuccess(responseInfo);
						// The server message is shown whether or not the request succeeded. The
						// follow state changes only when the returned data has a follower id.
						final ServerResultEntity serverResultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
						showToastShortTime(serverResultEntity.getMessage());
						if (serverResultEntity.isResult()) {
							AttentionEntity attentionEntity = JSON.parseObject(serverResultEntity.getData(), AttentionEntity.class);
							if (attentionEntity != null && !StrUtil.isEmpty(attentionEntity.getFollower_id())) {
								AttentionEntity.sendAttentionAdd(getMyContext(), attentionEntity);
								storyEntity.setIsAttention(true);
								setIsAttention();
							}

						}
					}
				});
	}

	public void cancelAttention() {
		new MyRequest("http://www.api-host.example/appAttention/cancelUserAttention", HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setProgressMsg("取消关注中..")
				.setOtherErrorShowMsg("取消关注失败")
				.addStringParameter("follower_id", getUserID())
				.addStringParameter("followed_id", storyEntity.getAccount_id())
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String responseInfo) {
						super.onSuccess(responseInfo);
						final ServerResultEntity serverResultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
						showToastShortTime(serverResultEntity.getMessage());
						if (serverResultEntity.isResult()) {
							//取消成功发送广播
							AttentionEntity attentionEntity = new AttentionEntity();
							attentionEntity.setFollowed_id(storyEntity.getAccount_id());
							attentionEntity.setFollower_id(getUserID());
							AttentionEntity.sendCancelAttention(getMyContext(), attentionEntity);
							storyEntity.setIsAttention(false);
							setIsAttention();

						}

					}
				});

	}

	public void getOtherInfo() {

		// A post without an event id is skipped, because the request needs that id as its key.
		if (storyEntity != null && StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {

			return;

		}
		// A background refresh with no progress dialog. It is also re-run when share or attention
		// broadcasts arrive.
		new MyRequest("http://www.api-host.example/appUserLike/selectUserLikeOrCommentOrTransmitOthersMessage", HttpMethod.POST, this)
				.setNeedProgressDialog(false)
				.setOtherErrorShowMsg("")
				.addStringParameter("sys_account_id", getUserID())
				.addStringParameter("event_id", storyEntity.getTimeline_event_id())
				.addStringParameter("type", "1")
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String responseInfo) {
						final ServerResultEntity serverResultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
						if (serverResultEntity.isResult()) {
							JSONObject jsonObject = JSON.parseObject(serverResultEntity.getData());
							if (jsonObject != null) {
								// Each field passes through StrUtil.getZeroStr before it is
								// stored. Both labels are redrawn afterwards because the counts
								// and follow flag may all have changed.
								storyEntity.setIsLike(StrUtil.getZeroStr(jsonObject.getString("isLike")));
								storyEntity.setIsAttention(StrUtil.getZeroStr(jsonObject.getString("isAttention")));
								storyEntity.setLikeNumber(StrUtil.getZeroStr(jsonObject.getString("likeNumber")));
								storyEntity.setNum(StrUtil.getZeroStr(jsonObject.getString("comment_num")));
								storyEntity.setTransmitNumber(StrUtil.getZeroStr(jsonObject.getString("transmitNumber")));

								setCommentsNum();
								setIsAttention();
							}
						}
					}
				});
	}

	private void setCommentsNum() {
		// Renders the stored count inside the label, e.g. a count of 12 shows as "全部评论（12）". The
		// same story fields are then pushed into the helper's bar.
		all_comments_num.setText("全部评论（" + StrUtil.getZeroInt(storyEntity.getNum()) + "）");
		setLikeCommentsShare();
	}

	private void setLikeCommentsShare() {
		commetsBGAImplantHelper.setLike(storyEntity.isLike());
		commetsBGAImplantHelper.setLikeNum(storyEntity.getLikeNumber());
		commetsBGAImplantHelper.setCommentsNum(storyEntity.getNum());
		commetsBGAImplantHelper.setShareNum(storyEntity.getTransmitNumber());
		commetsBGAImplantHelper.setLikeCommentsShare();
	}

	/**
	 * Only the label text and background change here. The click path in onClickAttentiom reads the
	 * flag again from storyEntity.
	 */
	private void setIsAttention() {

		if (storyEntity != null && storyEntity.isAttention()) {
			attention.setText("已关注");
			attention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
		} else {
			attention.setText("关注");
			attention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
		}

	}

	private void goDelete() {
		new MyRequest("http://www.api-host.example/appStory/deleteStory", HttpMethod.POST, getMyActivity())

				.setNeedProgressDialog(true)
				.setProgressMsg("删除中..")
				.setOtherErrorShowMsg("删除失败")
				.addStringParameter("sys_account_id", getUserID())
				.addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
				.addStringParameter("type", "1")
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String responseInfo) {
						ServerResultEntity serverResultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
						showToastShortTime(serverResultEntity.getMessage());
						// On success the deleted story goes out with "isDelete" set, so other
						// screens can drop it, and then this screen closes. The intent has no
						// "set" flag, so this activity's own receiver passes it by.
						if (serverResultEntity.isResult()) {

							Intent intent = new Intent();
							intent.setAction("story_broadcast_intentfilter");
							intent.putExtra("data", storyEntity);
							intent.putExtra("isDelete", true);
							sendMyBroadCast(intent);

							myFinish();
						}
					}
				});
	}

	@Override
	protected void registerBroadCast() {
		// These five actions are all handled by the single receiver below, which dispatches on the
		// action and on extras.
		addAutoIntentFilterAction("story_broadcast_intentfilter");
		addAutoIntentFilterAction("comments_broadcast_intentfilter");
		addAutoIntentFilterAction("comments_like_broadcast_intentfilter");
		addAutoIntentFilterAction("attention_broadcast_intentfilter");
		addAutoIntentFilterAction("share_broadcast_intentfilter");
		registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {

			// Branches are checked in order: story edits first, then comment changes, then comment
			// likes, shares and follow changes.
			@Override
			public void labelOnReceive(Context context, Intent intent) {

				// an "isEdit" extra takes this branch whatever the action is
				if ((intent.getAction().equals("story_broadcast_intentfilter") && intent.getBooleanExtra("set", false))
						|| intent.getBooleanExtra("isEdit", false)) {
					//更新状态

					StoryEntity storyEntityTemp = intent.getParcelableExtra("data");
					// Only an update for this same event id replaces storyEntity. setStoryInfo
					// then redraws images and title, but the follow and count labels are not
					// redrawn here.
					if (!StrUtil.isEmpty(storyEntityTemp)) {

						if (storyEntityTemp.getTimeline_event_id().equals(storyEntity.getTimeline_event_id())) {

							storyEntity = storyEntityTemp;
							setStoryInfo();

						}

					}

				} else if (intent.getAction().equals("comments_broadcast_intentfilter")) {

					// A refresh reloads the comment list. For type "1" the count is adjusted by
					// one, so a stored "3" with "isAdd" becomes "4".
					if (intent.getBooleanExtra("need_refresh", false)) {
						commetsBGAImplantHelper.getComments();
						if ("1".equals(intent.getStringExtra("type"))) {
							//isAdd
							if (intent.getBooleanExtra("isAdd", false)) {
								storyEntity.setNum(StrUtil.getZeroInt(storyEntity.getNum()) + 1 + "");
							}
							//isDelete
							if (intent.getBooleanExtra("isDelete", false)) {
								storyEntity.setNum(StrUtil.getZeroInt(storyEntity.getNum()) - 1 + "");
							}
							setCommentsNum();
						}

					}

				} else {

					if (intent.getAction().equals("comments_like_broadcast_intentfilter")) {

						CommentsEntity commentsEntity = intent.getParcelableExtra("data");
						// Any like on a comment with a non-empty id reloads the whole comment
						// list.
						if (commentsEntity != null && !StrUtil.isEmpty(commentsEntity.getComment_id())) {

							commetsBGAImplantHelper.getComments();

						}

					}

					if (intent.getAction().equals("share_broadcast_intentfilter")) {
						String type = intent.getStringExtra("type");
						// Type "2" shares of this same event trigger a reload of the server
						// counters.
						if ("2".equals(type) && storyEntity.getTimeline_event_id().equals(intent.getStringExtra("event_id"))) {
							getOtherInfo();
						}
					} else if (intent.getAction().equals("attention_broadcast_intentfilter")) {

						AttentionEntity entity = intent.getParcelableExtra("data");
						// Any non-null attention entity triggers a reload, whichever account it
						// refers to, so the follow label matches the server.
						if (entity != null) {

							getOtherInfo();

						}

					}
				}
			}
		});

	}

}
