/*
 * Runs a tabbed search screen: a search box sits above a scrollable tab strip and a pager of
 * twelve fragments, one per content type, with the "all" page first. initData fills titles and
 * fragments in matching order, and setTableLayout binds them through an adapter and opens the page
 * named by the "position" intent extra. The search button sends the trimmed key only to the
 * fragment on the current page, through onSearch. The "all" page can move the pager to four other
 * pages through a callback set right after that fragment is created. The box is given focus, and
 * the soft keyboard is requested 300 ms later.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.adapter.mainhometableadapter.MainHomeTableAdapter;
import com.example.kstxservice.interfaces.GetParentObject;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.found20190827.HandbookFragment;
import com.example.kstxservice.ui.fragment.found20190827.PublicTXSGEventsListFragment;
import com.example.kstxservice.ui.fragment.found20190827.UserSearchFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AllSearchFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.ShopFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.qyh.qtablayoutlib.QTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现-搜索功能界面
 * 	  默认搜索全部；在全部页面点击四个类型：历史馆 用户 商品 话题 时切换到对应tab，提供回调返回
 */
public class SearchFoundActivity extends BaseAppCompatActivity {
	/**
	 * Values passed to each fragment's newInstance and, from ALL_FRAGMENT to FAMILYTREE_FRAGMENT,
	 * equal to that fragment's position in fragments. Several names share a value: 3 is DEFAULT,
	 * STORY and STYLECHARACTER, and 5 is VIDEORECORD and VIDEO.
	 */
	public static final int ALL_FRAGMENT = 0;
	public static final int HISTORY_MUSEUM_FRAGMENT = 1;
	public static final int HISTORIOGRAPHER_FRAGMENT = 2;
	public static final int DEFAULT_FRAGMENT = 3;
	public static final int STORY_FRAGMENT = 3;
	public static final int PHOTO_FRAGMENT = 4;
	public static final int STYLECHARACTER_FRAGMENT = 3;
	public static final int VIDEORECORD_FRAGMENT = 5;
	public static final int VIDEO_FRAGMENT = 5;
	public static final int SHOP_FRAGMENT = 6;
	public static final int TOPIC_FRAGMENT = 7;
	public static final int AUDIO_FRAGMENT = 8;
	public static final int BOOK_FRAGMENT = 9;
	public static final int FAMILYTREE_FRAGMENT = 10;
	public static final int ANCESTRAL_HALL_FRAGMENT = 11;
	/**
	 * Used only as the argument to HandbookFragment.newInstance; that fragment is the twelfth
	 * entry, at page 11.
	 */
	public static final int HANDBOOK_FRAGMENT = 12;
	
	private ImageView back;
	private EditText search_title;
	private TextView search_tv;
	private QTabLayout tabLayout;
	private MyCustomViewPager viewPager;
	private MainHomeTableAdapter adapter;
	/**
	 * Tab titles and pages are filled in the same order, so itemTitles.get(i) labels
	 * fragments.get(i); both lists are handed to the adapter.
	 */
	private  List<String> itemTitles=new ArrayList<>();
	private List<MyBaseFragment> fragments = new ArrayList<>();

	private ImageButton delete;
	
	@Override
	protected void setView() {
		setContentView(R.layout.activity_search_found);
	}

	@Override
	protected void initView() {
		back = (ImageView)findViewById(R.id.back);
		search_title = (EditText)findViewById(R.id.search_title);
		search_tv = (TextView)findViewById(R.id.search_tv);
		tabLayout = (QTabLayout)findViewById(R.id.tablayout);
		viewPager = (MyCustomViewPager)findViewById(R.id.viewPager);
		delete = (ImageButton) findViewById(R.id.delete);
		delete.setVisibility(View.GONE);

		setStatusBarBackground(Color.WHITE,true);
	}

	@Override
	protected void initData() {
		 itemTitles.add("全部");
		 itemTitles.add("史馆");
		 itemTitles.add("用户");
		 itemTitles.add("美文");
		 itemTitles.add("图册");
		 itemTitles.add("视频");
		 itemTitles.add("商品");
		 itemTitles.add("话题");
		 itemTitles.add("音频");
		 itemTitles.add("书籍");
		 itemTitles.add("家谱");
		 itemTitles.add("手册");

		// The "all" page must be added first: setAllSearchCallBack reads fragments.get(0), and
		// calling it on an empty list would throw IndexOutOfBoundsException.
		fragments.add(AllSearchFragment.newInstance(ALL_FRAGMENT));
		setAllSearchCallBack();//初始化全部搜索界面回调跳转

		fragments.add(HistoryMuseumFragment.newInstance(HISTORY_MUSEUM_FRAGMENT, false,true));
		fragments.add(UserSearchFragment.newInstance(HISTORIOGRAPHER_FRAGMENT, false,true));
		fragments.add(StoryFragment.newInstance(STORY_FRAGMENT, false,true));
		fragments.add(PhotoFragment.newInstance(PHOTO_FRAGMENT, false,true));
		fragments.add(VideoFragment.newInstance(VIDEO_FRAGMENT, false, true));
		fragments.add(ShopFragment.newInstance(SHOP_FRAGMENT, false,true));
		fragments.add(PublicTXSGEventsListFragment.newInstance(TOPIC_FRAGMENT, false,true,false));
		fragments.add(AudioFragment.newInstance(AUDIO_FRAGMENT, false,true));
		fragments.add(BookFragment.newInstance(BOOK_FRAGMENT, false,true));
		fragments.add(FamilyTreeFragment.newInstance(FAMILYTREE_FRAGMENT, false,true));
		fragments.add(HandbookFragment.newInstance(HANDBOOK_FRAGMENT, false,true));

		// Runs only after both lists are complete, because the adapter and the offscreen limit are
		// built from them.
		setTableLayout();
	}

	/**
	 * 初始化全部搜索界面回调跳转
	 */
	public void setAllSearchCallBack(){
		// The "all" page reports a type as an Integer. Only four values (1, 2, 6, 7) switch pages,
		// and any other value is ignored. A null would fail on unboxing, and a non-Integer would
		// throw ClassCastException. The callback always returns null.
		fragments.get(ALL_FRAGMENT).setGetParentObjectByType(new GetParentObject() {
			@Override
			public Object getParentObject(Object o) {
				Integer i= (Integer) o;
				switch (i){
					case HISTORY_MUSEUM_FRAGMENT:
						viewPager.setCurrentItem(HISTORY_MUSEUM_FRAGMENT);
						break;
					case HISTORIOGRAPHER_FRAGMENT:
						viewPager.setCurrentItem(HISTORIOGRAPHER_FRAGMENT);
						break;
					case SHOP_FRAGMENT:
						viewPager.setCurrentItem(SHOP_FRAGMENT);
						break;
					case TOPIC_FRAGMENT:
						viewPager.setCurrentItem(TOPIC_FRAGMENT);
						break;
				}
				return null;
			}
		});
	}

	/**
	 * tablayout设置
	 */
	public void setTableLayout(){
		adapter = new MainHomeTableAdapter(getSupportFragmentManager(), getMyContext(),fragments,itemTitles);
		viewPager.setAdapter(adapter);
        // A limit equal to the page count (12) keeps every page in memory once it is created, so
        // leaving a tab does not rebuild its fragment.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        tabLayout.setTabMode(QTabLayout.MODE_SCROLLABLE);
		tabLayout.setupWithViewPager(viewPager, true);

		Intent intent=getIntent();
		// A missing extra gives 0. An out-of-range value such as 15, with 12 fragments, is also
		// reset to 0, the "all" page.
		int position=intent.getIntExtra("position",0);
		if (position>fragments.size()-1){
			position=0;
		}
		viewPager.setCurrentItem(position);
	}
	

	@Override
	protected void addLisener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		search_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is trimmed, so a box with only spaces counts as empty, shows a toast and
				// searches nothing.
				String key = search_title.getText().toString().trim();
				if (StrUtil.isEmpty(key)){
					showToastShortTime("请输入搜索内容");
				} else {
					ScreenUtil.hintKB(getMyActivity(), search_title);
					ScreenUtil.hintKbTwo(getMyActivity());
					// Only the visible page receives the key; switching to another tab afterwards
					// does not search it.
					fragments.get(viewPager.getCurrentItem()).onSearch(key);
				}
			}
		});

		search_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The delete button is visible only while the box has text. The setText("") from
				// the delete button also lands here and hides the button again.
				if(!StrUtil.isEmpty(editable.toString()))
					delete.setVisibility(View.VISIBLE);
				else
					delete.setVisibility(View.GONE);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_title.setText("");
			}
		});
	}


	@Override
	public void onBackPressed() {
		// Back press and the back button both go through myFinish, so the same ScreenUtil calls
		// run before the activity closes.
		myFinish();
	}

	@Override
	public void myFinish() {
		ScreenUtil.hintKB(getMyActivity(),search_title);
		ScreenUtil.hintKbTwo(getMyActivity());
		super.myFinish();
	}

	@Override
	protected void executeMoreMethod() {
		setEditTextState();
	}

	/**
	 * 设置搜索框获取焦点，打开软键盘
	 */
	private void setEditTextState() {
		// Both focus flags are set before requestFocus so the EditText can accept focus without a
		// touch.
		search_title.setFocusable(true);
		search_title.setFocusableInTouchMode(true);
		search_title.requestFocus();
		//打开软键盘
		final Timer timer = new Timer();
		// One-shot task: run executes once on the Timer's own thread after 300 ms, and
		// timer.cancel() then stops the Timer so it schedules nothing more.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) search_title.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(search_title, 0);
				timer.cancel();
			}
		}, 300);

	}
}
