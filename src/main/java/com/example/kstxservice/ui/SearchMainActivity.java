/*
 * Builds a tabbed search screen of eight fragments, one per content type, behind a scrollable tab
 * bar bound to a view pager. Pressing search sends the trimmed text to onSearch of the fragment on
 * the current tab only, and other tabs keep their state. Both the back arrow and the system back
 * go through myFinish, which hides the keyboard first. On start, executeMoreMethod focuses the
 * field and opens the keyboard after a short delay.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.mainhometableadapter.MainHomeTableAdapter;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.found20190827.HandbookFragment;
import com.example.kstxservice.ui.fragment.found20190827.UserSearchFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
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

public class SearchMainActivity extends BaseAppCompatActivity {

    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private QTabLayout tabLayout;
    private MyCustomViewPager viewPager;

    private MainHomeTableAdapter adapter;

    /**
     * Parallel to fragments by index: entry i labels the tab of fragment i, so both lists must be
     * added in the same order.
     */
    private List<String> itemTitles = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_search_main);
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        search_title = (EditText) findViewById(R.id.search_title);
        search_tv = (TextView) findViewById(R.id.search_tv);
        tabLayout = (QTabLayout) findViewById(R.id.tablayout);
        viewPager = (MyCustomViewPager) findViewById(R.id.viewPager);
        search_title = (EditText) findViewById(R.id.search_title);
        setStatusBarBackground(Color.WHITE,true);
    }

    @Override
    protected void initData() {
        itemTitles.add("用户");
        itemTitles.add("记事");
        itemTitles.add("相册");
        itemTitles.add("视频");
        itemTitles.add("音频");
        itemTitles.add("书籍");
        itemTitles.add("家谱");
        itemTitles.add("手册");

        // The first argument to each newInstance equals the fragment's tab index.
        fragments.add(UserSearchFragment.newInstance(0, false, true));
        fragments.add(StoryFragment.newInstance(1, false, true));
        fragments.add(PhotoFragment.newInstance(2, false, true));
        fragments.add(VideoFragment.newInstance(3, false, true));
        fragments.add(AudioFragment.newInstance(4, false, true));
        fragments.add(BookFragment.newInstance(5, false, true));
        fragments.add(FamilyTreeFragment.newInstance(6, false, true));
        fragments.add(HandbookFragment.newInstance(7, false, true));
        setTableLayout();
    }

    public void setTableLayout() {
        adapter = new MainHomeTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        viewPager.setAdapter(adapter);
        // With the limit equal to the tab count, the pager keeps all eight pages alive, so
        // switching tabs does not drop a page's search results.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        tabLayout.setTabMode(QTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager, true);
        // The optional "position" extra picks the opening tab. A value of 7 opens the last tab,
        // while 8 or more falls back to tab 0.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position <= fragments.size() - 1 ? position : 0);
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(title)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    ScreenUtil.hintKB(getMyActivity(), search_title);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    // getCurrentItem indexes fragments directly, which works because the adapter
                    // was built from this same list.
                    fragments.get(viewPager.getCurrentItem()).onSearch(title);
                }
            }
        });
    }

    /**
     * Routing system back through myFinish makes it hide the keyboard like the back arrow does.
     */
    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void myFinish() {
        // The keyboard is hidden before finishing so it does not stay open over the screen below.
        ScreenUtil.hintKB(getMyActivity(), search_title);
        ScreenUtil.hintKbTwo(getMyActivity());
        super.myFinish();
    }

    @Override
    protected void executeMoreMethod() {
        setEditTextState();
    }

    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        search_title.requestFocus();
        // The 300 ms delay lets the focus request settle before showing the keyboard; the timer
        // cancels itself after its one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) search_title.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title, 0);
                timer.cancel();
            }
        }, 300);
    }
}
