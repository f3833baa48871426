/*
 * Shows one oral-history book's detail page. The ebook_id and title come from the launching
 * Intent, and the title is shown at once. A POST request keyed by ebook_id and the current user ID
 * then fetches the book and fills in the cover, title, author and description. Two buttons open
 * the reader or the catalogue for the same ebook_id, so initData must read that ID before any
 * request or click. Every later step uses the views found in initView.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

/**
 * 口述史（书籍）详情：按 ebook_id 取书籍，显示封面、书名、作者和简介，可进入目录或阅读。
 */
public class OralDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ImageView book_cover;
    private TextView book_title;
    private TextView book_author;
    private TextView book_desc;
    private Button read_btn;
    private Button catalogue_btn;
    /**
     * Set once from the Intent in initData. It is sent as the request parameter and passed on by
     * both buttons, so it stays null or empty when the extra is absent.
     */
    private String ebook_id;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_oral_detail);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        book_cover = findViewById(R.id.book_cover);
        book_title = findViewById(R.id.book_title);
        book_author = findViewById(R.id.book_author);
        book_desc = findViewById(R.id.book_desc);
        read_btn = findViewById(R.id.read_btn);
        catalogue_btn = findViewById(R.id.catalogue_btn);
    }

    @Override
    protected void initData() {
        ebook_id = getMyIntent().getStringExtra("ebook_id");
        String title = StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title"));
        topBar.setTitle(title);
        // The Intent title fills both the top bar and book_title before the request returns. The
        // top bar keeps it, while onSuccess may replace book_title with the server's title.
        book_title.setText(title);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void addLisener() {
        read_btn.setOnClickListener(this);
        catalogue_btn.setOnClickListener(this);
    }

    @Override
    protected void executeMoreMethod() {
        // Without an ebook_id no request is sent. The page keeps only the Intent title, and the
        // buttons still launch with the empty ID.
        if (StrUtil.isEmpty(ebook_id)) {
            showToastShortTime("数据有误，无法查看");
            return;
        }
        new MyRequest("http://api.example/appbook/selectBookMessageByEbookId", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取书籍失败")
                .addStringParameter("ebook_id", ebook_id)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A false result and an absent data object both end up as a null book, so
                        // this one check covers a failed call and an empty payload.
                        EbookcasesEntity book = serverResultEntity.isResult() ? JSON.parseObject(serverResultEntity.getData(), EbookcasesEntity.class) : null;
                        if (book == null) {
                            showToastShortTime("暂无数据");
                            return;
                        }
                        GlideUtil.setImg(book_cover, getMyContext(), getQiNiuUrl(book.getUpload_file_path()), R.drawable.book_default);
                        // An empty server title leaves the Intent title in place rather than
                        // blanking the field.
                        if (!StrUtil.isEmpty(book.getEbook_title()))
                            book_title.setText(book.getEbook_title());
                        book_author.setText("作者：" + StrUtil.getEmptyStrByNoChar(book.getAuthor()));
                        book_desc.setText(StrUtil.getEmptyStrByNoChar(book.getEbook_desc()));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only read_btn and catalogue_btn register this listener, so the else branch is the
        // catalogue. The reader takes the ID under the key "id", while the catalogue takes it
        // under "ebook_id" together with jump_type "0".
        if (v.getId() == R.id.read_btn) {
            intent = new Intent(this, BookReadActivity.class);
            intent.putExtra("id", ebook_id);
        } else {
            intent = new Intent(this, BookCatalogueActivity.class);
            intent.putExtra("ebook_id", ebook_id);
            intent.putExtra("jump_type", "0");
        }
        myStartActivity(intent);
    }
}
