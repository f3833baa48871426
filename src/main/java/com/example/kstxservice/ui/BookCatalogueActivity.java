/*
 * Lists a book's chapters and sends a tap either back to the reading screen or into it. When
 * opened from the reader, the chapter list and current position arrive in the intent and are shown
 * at once, with that chapter marked and scrolled into view. Otherwise the list is fetched by book
 * id after setup and sorted, and a tap opens BookReadActivity with the whole list. Both modes use
 * the one list instance the adapter holds, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.BookCatalogueListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.BookCatalogueEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 书籍目录。jump_type "0"（书籍详情）：按 ebook_id 取目录，点击章节打开阅读页；
 * jump_type "1"（阅读页）：显示传入的目录并标出 position，点击章节以结果码 37 和 select_id 返回。
 */
public class BookCatalogueActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private RecyclerView recyclerView;
    private BookCatalogueListAdater adapter;
    /**
     * Handed to the adapter by reference; it must be mutated in place and never reassigned, or the
     * adapter would stop seeing changes.
     */
    private List<BookCatalogueEntity> list = new ArrayList<>();
    private boolean isFromRead;
    private String bookID;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_book_catalogue);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        isFromRead = "1".equals(getMyIntent().getStringExtra("jump_type"));
        // The book id comes from the id extra in reader mode and from ebook_id otherwise.
        bookID = isFromRead ? getMyIntent().getStringExtra("id") : getMyIntent().getStringExtra("ebook_id");
        topBar.setTitle("目录");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookCatalogueListAdater(this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                selectChapter(position);
            }
        });
        recyclerView.setAdapter(adapter);
        if (isFromRead) {
            List<BookCatalogueEntity> data = getMyIntent().getParcelableArrayListExtra("data");
            if (data != null)
                list.addAll(data);
            // position defaults to -1, which marks no chapter and skips the scroll; for example,
            // position 3 in a ten-chapter list sets reading only on index 3 and scrolls there.
            int position = getMyIntent().getIntExtra("position", -1);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setReading(i == position);
            }
            adapter.notifyDataSetChanged();
            // The bounds check keeps an out-of-range position from the intent away from
            // scrollToPosition.
            if (position >= 0 && position < list.size())
                recyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected void executeMoreMethod() {
        // In reader mode the list came with the intent, so no request is made.
        if (!isFromRead)
            getData();
    }

    private void getData() {
        if (StrUtil.isEmpty(bookID)) {
            showToastShortTime("数据有误");
            return;
        }
        new MyRequest("http://www.bookservice.example/appuserbook/selectBookCatalogue", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取目录中..")
                .setOtherErrorShowMsg("获取目录失败")
                .addStringParameter("ebook_id", bookID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A false result flag is treated like an empty list: both show the
                        // no-catalogue toast and keep the current list.
                        List<BookCatalogueEntity> data = jsonObject.getBooleanValue("result") ? JSON.parseArray(jsonObject.getString("data"), BookCatalogueEntity.class) : null;
                        if (data == null || data.size() == 0) {
                            showToastShortTime("暂无目录");
                            return;
                        }
                        list.clear();
                        list.addAll(data);
                        // The displayed order is whatever BookCatalogueEntity's natural ordering
                        // defines, not the order the server sent.
                        Collections.sort(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void selectChapter(int position) {
        BookCatalogueEntity entity = list.get(position);
        if (isFromRead) {
            Intent intent = new Intent();
            intent.putExtra("select_id", entity.getEbook_item_id());
            // The caller receives the pick as result code Constants.BookReadActivity, with the
            // chapter's ebook_item_id in select_id.
            setResult(Constants.BookReadActivity, intent);
            myFinish();
        } else {
            Intent intent = new Intent(this, BookReadActivity.class);
            intent.putExtra("id", bookID);
            intent.putExtra("select_id", entity.getEbook_item_id());
            // A new ArrayList is built because putParcelableArrayListExtra needs an ArrayList
            // while list is typed as List; the reader gets the chapters in their sorted order.
            intent.putParcelableArrayListExtra("data", new ArrayList<>(list));
            myStartActivity(intent);
        }
    }
}
