/*
 * Loads a book from the intent's data extra into editable fields, lets the user replace the cover,
 * and on save posts every field to the server. Picking a cover opens the picture selector and
 * passes the chosen file to the base class's upload helper; the base then calls
 * onFileUpdateSuccess with the stored path, which replaces coverPath. Save sends coverPath and the
 * current field values, and only after a successful reply copies those same values into the book
 * object and returns it to the caller.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 编辑我的书籍的封面、书名、作者、简介、公开或私密、是否完结；保存后以结果码 36 和 data 返回书籍。
 */
public class BookCoverEditActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ImageView book_cover;
    private EditText book_title_et;
    private EditText book_author_et;
    private EditText book_desc_et;
    private RadioButton public_rb;
    private RadioButton private_rb;
    private CheckBox finish_cb;
    private EbookcasesEntity book;
    /**
     * Starts as the book's existing upload path and is replaced only when an upload finishes, so a
     * failed or still-running upload leaves the old cover path in the save request.
     */
    private String coverPath;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_book_cover_edit);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        book_cover = findViewById(R.id.book_cover);
        book_title_et = findViewById(R.id.book_title_et);
        book_author_et = findViewById(R.id.book_author_et);
        book_desc_et = findViewById(R.id.book_desc_et);
        public_rb = findViewById(R.id.public_rb);
        private_rb = findViewById(R.id.private_rb);
        finish_cb = findViewById(R.id.finish_cb);
    }

    @Override
    protected void initData() {
        book = getMyIntent().getParcelableExtra("data");
        topBar.setTitle("编辑书籍");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                save();
            }
        });
        // With no book the top bar still works, but save returns at once because book is null.
        if (book == null) {
            showToastShortTime("数据有误");
            return;
        }
        coverPath = book.getUpload_file_path();
        GlideUtil.setImg(book_cover, this, getQiNiuUrl(coverPath), R.drawable.book_default);
        book_title_et.setText(StrUtil.getEmptyStrByNoChar(book.getEbook_title()));
        book_author_et.setText(StrUtil.getEmptyStrByNoChar(book.getAuthor()));
        book_desc_et.setText(StrUtil.getEmptyStrByNoChar(book.getEbook_desc()));
        // shared_flg "0" selects public; any other value, including null, shows private.
        if ("0".equals(book.getShared_flg())) {
            public_rb.setChecked(true);
        } else {
            private_rb.setChecked(true);
        }
        // finish "2" ticks the box; save writes "2" when it is ticked and "1" otherwise, so a book
        // stored with any other value is saved as "1" unless the box is ticked.
        finish_cb.setChecked("2".equals(book.getFinish()));
    }

    @Override
    protected void addLisener() {
        book_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the base picker for one image.
                goToSelectPhoto(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture selector's request code together with RESULT_OK is handled, so a
        // cancelled pick leaves the cover unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // The compressed file is uploaded when the selector produced one, otherwise the
                // original path; book_cover and the default drawable are passed along with the
                // file.
                setViewImgAndUpdateImgToQiNiu(null, StrUtil.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath(), book_cover, "上传封面中..", R.drawable.book_default);
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String path, View view) {
        coverPath = path;
    }

    private void save() {
        if (book == null || userIsNull(true))
            return;
        if (StrUtil.isEmpty(book_title_et.getText().toString().trim())) {
            showToastShortTime("请填写书名");
            return;
        }
        // The user id is sent as both sys_account_id and account_id. Title and author are trimmed
        // but the description is sent untrimmed, and the same rules are repeated when the book is
        // updated below, so the returned book matches what was posted.
        new MyRequest("http://www.app-server.example/appuserbook/updateUserBook", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("account_id", getUserID())
                .addStringParameter("ebook_id", book.getEbook_id())
                .addStringParameter("ebook_title", book_title_et.getText().toString().trim())
                .addStringParameter("author", book_author_et.getText().toString().trim())
                .addStringParameter("ebook_desc", book_desc_et.getText().toString())
                .addStringParameter("upload_file_path", coverPath)
                .addStringParameter("shared_flg", public_rb.isChecked() ? "0" : "1")
                .addStringParameter("finish", finish_cb.isChecked() ? "2" : "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (!serverResultEntity.isResult())
                            return;
                        // The local book changes only after the server reports success, so a
                        // failed save keeps the old values and the screen stays open.
                        book.setEbook_title(book_title_et.getText().toString().trim());
                        book.setAuthor(book_author_et.getText().toString().trim());
                        book.setEbook_desc(book_desc_et.getText().toString());
                        book.setUpload_file_path(coverPath);
                        book.setShared_flg(public_rb.isChecked() ? "0" : "1");
                        book.setFinish(finish_cb.isChecked() ? "2" : "1");
                        Intent intent = new Intent();
                        intent.putExtra("data", book);
                        // Result code 36, with the updated book in data, is how the caller
                        // receives the edit; a failed save sets no result.
                        setResult(36, intent);
                        myFinish();
                    }
                });
    }
}
