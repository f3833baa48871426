/*
 * Shows a book chapter by chapter in a paged view, fetching the catalogue and chapter text with
 * xUtils HTTP requests and parsing the replies with fastjson. At startup the activity either takes
 * a catalogue passed in the intent or downloads one, then asks for content near the saved read
 * position, or for the first chapter. Each content reply is added to a sorted chapter cache, and a
 * Handler message passes control to goToOpenBook, which opens the chapter whose id is in
 * currentNeedOpenChapterId. Page turns from PageWidget go to PageFactory; at the first or last
 * page the neighbouring catalogue entry is opened from the cache or fetched. Font size, brightness
 * and day/night choices are written to Config and restored from it on start.
 */
package com.example.kstxservice.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.BookCatalogueEntity;
import com.example.kstxservice.entity.BookChapter;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.book.BookReadRecordSPSave;
import com.example.kstxservice.ui.book.BrightnessUtil;
import com.example.kstxservice.ui.book.Config;
import com.example.kstxservice.ui.book.PageFactory;
import com.example.kstxservice.ui.book.PageWidget;
import com.example.kstxservice.ui.customview.MyImgBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class BookReadActivity extends AppCompatActivity {

    /**
     * Message codes for the handler: one for a loaded catalogue, one for a content reply that is
     * ready to open. GO_TO_OPEN_BOOK carries the requested direction as msg.obj.
     */
    private static final int FINISH_GATCATALOGUE = 10;
    private static final int GO_TO_OPEN_BOOK = 11;
    private boolean currentBookHadReadRecord = false;
    private boolean mPagerMode = false;
    private PageFactory pageFactory;// 分页
    private MyTopBar topBar;
    private PageWidget bookpage;
    private ConstraintLayout set_layout;
    private LinearLayout bookpop_bottom;
    private RelativeLayout comments_input_ll;
    private EditText comments_et;
    private Button send_comments_btn, cancel_btn;
    private SeekBar brightness_progress, font_progress;// 进度滑块
    private MyImgBtn catalogue, font, light_or_night, comments;// 底部菜单
    private Config config;// 配置类
    public UserEntity user;
    public FamilyLiteOrm mDateBase;
    private String bookID;// 书籍ID
    private List<BookCatalogueEntity> listCatalogue;// 书籍目录
    private BookCatalogueEntity currentBookCatalogueEntity;
    /**
     * Cache of every chapter fetched so far. Content replies are appended and the list is
     * re-sorted but never cleared, so lookups by id can find chapters from earlier requests.
     */
    private List<BookChapter> listBookChapter;
    private BookChapter currentBookChapter;
    /**
     * Id of the chapter goToOpenBook opens next. When StrUtil.getZeroInt turns it into 0,
     * getBookChapterById falls back to the first cached chapter and writes that chapter's id back
     * here.
     */
    private String currentNeedOpenChapterId = "0";
    /**
     * True from the start of a content request until the request fails, is cancelled or returns
     * result false, or until goToOpenBook runs. nextPage, prePage and onActivityResult check it
     * before starting another fetch.
     */
    private boolean isLoadData = false;
    private boolean isNight = false;
    private BookReadRecordSPSave bookReadRecordSPSave;
    private String direction = "2";// 1向上翻  2 向下翻
    /**
     * Smallest font size. The font seek bar's progress is an offset above it, so progress 10 means
     * size 52.
     */
    private int minFont = 42;
    private String chapterReadedId;
    private boolean isSystem;// 亮度是否为系统设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_read);
        // initView binds the views that initData fills. initData runs before addListener, so its
        // setProgress calls reach no listener: restoring saved values shows no font toast and does
        // not call changeBright a second time.
        initView();
        initData();
        addListener();
        // A "select_id" extra together with a "data" catalogue list skips the catalogue download,
        // and content is requested around select_id with a progress dialog. If the list is missing
        // or empty, nothing is loaded.
        String select_id = getIntent().getStringExtra("select_id");
        if (!StrUtil.isEmpty(select_id)) {
            List<BookCatalogueEntity> list = getIntent().getParcelableArrayListExtra("data");
            if (list != null && list.size() > 0) {
                listCatalogue.clear();
                listCatalogue.addAll(list);
                Collections.sort(listCatalogue);
                // currentNeedOpenChapterId still holds its initial "0" here. Unless getZeroInt
                // gives a non-zero value for it, goToOpenBook opens the first chapter of the
                // sorted cache rather than searching for select_id.
                getContentData("2", "1", select_id, "1", true, true);
            }
        } else {
            // Without a selection the catalogue is fetched first, and its reply drives the rest of
            // startup through the handler.
            getCatalogueData();
        }

        ScreenUtil.setFirstStatusBarBackground(this);
    }

    /**
     * Looks up every view and gives the four bottom menu buttons their icons with empty labels.
     * The settings panel starts hidden and is toggled by a tap in the page centre.
     */
    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        bookpage = (PageWidget) findViewById(R.id.bookpage);
        set_layout = (ConstraintLayout) findViewById(R.id.set_layout);
        bookpop_bottom = (LinearLayout) findViewById(R.id.bookpop_bottom);
        comments_input_ll = (RelativeLayout) findViewById(R.id.comments_input_ll);
        comments_et = (EditText) findViewById(R.id.comments_et);// 评论输入
        send_comments_btn = (Button) findViewById(R.id.send_comments_btn);// 提交
        cancel_btn = (Button) findViewById(R.id.cancel_btn);// 取消

        font_progress = (SeekBar) findViewById(R.id.font_progress);
        brightness_progress = (SeekBar) findViewById(R.id.brightness_progress);
        catalogue = (MyImgBtn) findViewById(R.id.catalogue);
        font = (MyImgBtn) findViewById(R.id.font);
        light_or_night = (MyImgBtn) findViewById(R.id.light_or_night);
        comments = (MyImgBtn) findViewById(R.id.comments);
        catalogue.setImageResource(R.drawable.catalogue_little);
        catalogue.setText("");
        font.setImageResource(R.drawable.font);
        font.setText("");
        light_or_night.setImageResource(R.drawable.light);
        light_or_night.setText("");
        comments.setImageResource(R.drawable.comments);
        comments.setText("");
        set_layout.setVisibility(View.GONE);
    }

    /**
     * 判断是否开启了系统设置的权限
     */
    private boolean isHadWRITE_SETTINGS() {
        // Below API 23 there is no runtime grant for writing system settings, so the answer is
        // true; from API 23 on, Settings.System.canWrite decides.
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.System.canWrite(this);
        }
        return result;
    }

    /**
     * Opens the user database, loads the stored user, restores reading preferences and connects
     * PageFactory to the page view and this activity. The catalogue and chapter lists must exist
     * before any request callback runs, and they are created here.
     */
    private void initData() {
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        config = Config.createConfig(this);
        bookReadRecordSPSave = BookReadRecordSPSave.createConfig(this);
        isNight = config.getDayOrNight();
        light_or_night.setImageResource(isNight ? R.drawable.night : R.drawable.light);
        isSystem = config.isSystemLight();
        // Saved brightness is applied only above 10, so a stored value from 0 to 10 leaves both
        // the window and the seek bar untouched. A stored 60, for example, applies rate 0.6 and
        // sets the bar to 60.
        if (config.getLight() > 10) {
            changeBright(isSystem, (int) config.getLight());
            brightness_progress.setProgress((int) config.getLight());
        }
        // Converts the stored font size back to bar progress: 52 gives 10, while a size below
        // minFont, say 40, gives -2 and is clamped to 0.
        int fontProgress = (int) (config.getFontSize() - minFont);
        font_progress.setProgress(fontProgress < 0 ? 0 : fontProgress);
        pageFactory = PageFactory.createPageFactory(this);
        bookpage.setPageMode(0);
        pageFactory.setPageWidget(bookpage);
        pageFactory.setBookReadActivity(this);

        listCatalogue = new ArrayList<>();
        listBookChapter = new ArrayList<>();
        // The intent must carry a non-null "id" extra because equals is called on it. The
        // "read_record" preferences supply a last-read item id only when their stored book id
        // matches this book.
        bookID = getIntent().getStringExtra("id");//获取bookID
        if (bookID.equals(AppUtil.getSPStringByKey(this, "read_record", "ebook_id", ""))) {
            chapterReadedId = AppUtil.getSPStringByKey(this, "read_record", "ago_id", "");
        }
    }

    private void addListener() {
        /** 字体 **/
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookpop_bottom.setVisibility(View.VISIBLE);
            }
        });
        /** 夜间或白天模式变换 **/
        light_or_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode and swaps the icon, then stores the mode in Config and passes it
                // to PageFactory.
                if (isNight) {
                    isNight = false;
                    light_or_night.setImageResource(R.drawable.light);
                } else {
                    isNight = true;
                    light_or_night.setImageResource(R.drawable.night);
                }
                config.setDayOrNight(isNight);
                pageFactory.setDayOrNight(isNight);
            }
        });
        /** 字体进度条 **/
        font_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float pro;

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Fires on every step, so a drag shows a toast and resizes the text for each
            // intermediate value; the size is minFont + progress.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyToast.makeText(BookReadActivity.this, "字体" + progress, Toast.LENGTH_SHORT);
                config.setFontSize(minFont + progress);
                pageFactory.changeFontSize((minFont + progress));
            }
        });
        /** 亮度进度条 **/
        brightness_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float pro;

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Always passes false, so touching the bar switches Config to custom brightness even
            // if the system level was in use before.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeBright(false, progress);
            }
        });
        /** 目录 **/
        catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole catalogue and the current entry's index, which is -1 when no
                // chapter is open yet. The chosen item comes back through onActivityResult.
                Intent intent = new Intent(BookReadActivity.this, BookCatalogueActivity.class);
                intent.putExtra("id", bookID);
                intent.putExtra("jump_type", "1");
                intent.putExtra("position", listCatalogue.indexOf(currentBookCatalogueEntity));
                intent.putParcelableArrayListExtra("data", (ArrayList) listCatalogue);
                startActivityForResult(intent, Constants.BookReadActivity);
            }
        });
        /** 评论 **/
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookpop_bottom.setVisibility(View.GONE);
                set_layout.setVisibility(View.GONE);
                comments_input_ll.setVisibility(View.VISIBLE);
            }
        });
        // An empty listener makes the font panel clickable, so taps on it are consumed there and
        // not handled by the views beneath.
        bookpop_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is refused. Otherwise the text is posted, the input row is hidden
                // and the soft keyboard closed; the row is hidden even when commitComments returns
                // early because no user is logged in.
                if (comments_et.getText().toString().length() <= 0) {
                    MyToast.makeText(BookReadActivity.this, "请输入评论内容", Toast.LENGTH_SHORT);
                    return;
                }
                commitComments();
                comments_input_ll.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(BookReadActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(comments_et.getWindowToken(), 0);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comments_input_ll.setVisibility(View.GONE);
            }
        });
        // 点击监听
        bookpage.setTouchListener(new PageWidget.TouchListener() {

            @Override
            public void center() {
                // A tap in the middle toggles the settings panel and always hides the font panel
                // and the comment row.
                if (set_layout.getVisibility() == View.VISIBLE) {
                    set_layout.setVisibility(View.GONE);
                } else {
                    set_layout.setVisibility(View.VISIBLE);
                }
                bookpop_bottom.setVisibility(View.GONE);
                comments_input_ll.setVisibility(View.GONE);
            }

            @Override
            public Boolean prePage() {
                // With no catalogue there is nothing to page through, so true is returned after
                // the toast.
                if (listCatalogue == null || listCatalogue.size() == 0) {
                    MyToast.makeText(BookReadActivity.this, "当前无内容", Toast.LENGTH_SHORT);
                    return true;
                }
                // PageFactory steps back first. The previous catalogue entry matters only when
                // that step leaves it on the first page of the chapter.
                pageFactory.prePage();
                if (pageFactory.isfirstPage()) {
                    // Neighbour search with mold "1" returns the entry before
                    // currentBookCatalogueEntity. At the start of the catalogue it returns null,
                    // which leads to the "first page" toast and a false return.
                    BookCatalogueEntity prebookCatalogueEntity = getBookChapterByIdCatalogue(currentBookChapter.getEbook_item_id(), currentBookCatalogueEntity, false, "1");
                    if (prebookCatalogueEntity != null) {
                        // Looks the chapter up in the cache by id. A hit opens it at once; a miss
                        // records the target and fetches with direction "1" from the current
                        // chapter, unless a fetch is already running.
                        BookChapter prebookChapter = getBookChapterById(prebookCatalogueEntity.getEbook_item_id(), currentBookChapter, true, null);
                        if (prebookChapter != null) {
                            pageFactory.openBook(prebookChapter, "1");
                            currentBookChapter = prebookChapter;
                            currentBookCatalogueEntity = prebookCatalogueEntity;
                            // The title shows the 1-based catalogue position: index 2 gives "第3章
                            // ", followed by the chapter title or an empty string.
                            topBar.setTitle("第" + (listCatalogue.indexOf(currentBookCatalogueEntity) + 1) + "章 " + StrUtil.getEmptyStr(currentBookChapter.getEbook_item_title()));
                        } else {
                            if (!isLoadData) {
                                currentNeedOpenChapterId = prebookCatalogueEntity.getEbook_item_id();
                                getContentData("1", "2", currentBookChapter.getEbook_item_id(), "2", false, true);
                            }
                        }
                        return true;

                    } else {
                        MyToast.makeText(BookReadActivity.this, "当前已经是第一页", Toast.LENGTH_SHORT);
                    }
                    return false;
                }
                return true;
            }

            @Override
            public Boolean nextPage() {
                Log.e("setTouchListener", "nextPage");
                if (listCatalogue == null || listCatalogue.size() == 0) {
                    MyToast.makeText(BookReadActivity.this, "当前无内容", Toast.LENGTH_SHORT);
                    return true;
                }
                // While content is loading, forward turns are refused with a toast, and true is
                // returned without moving the page.
                if (isLoadData) {
                    MyToast.makeText(BookReadActivity.this, "正在加载...", Toast.LENGTH_SHORT);
                    return true;
                } else {
                    pageFactory.nextPage();

                }
                if (pageFactory.islastPage()) {
                    // Same pattern as prePage in the other direction: mold "2" picks the next
                    // catalogue entry, a cached chapter opens with direction "2", and otherwise
                    // that chapter is fetched.
                    BookCatalogueEntity bookCatalogueEntity = getBookChapterByIdCatalogue(currentBookChapter.getEbook_item_id(), currentBookCatalogueEntity, false, "2");
                    if (bookCatalogueEntity != null) {
                        BookChapter bookChapter = getBookChapterById(bookCatalogueEntity.getEbook_item_id(), currentBookChapter, true, null);
                        if (bookChapter != null) {
                            pageFactory.openBook(bookChapter, "2");
                            currentBookChapter = bookChapter;
                            currentBookCatalogueEntity = bookCatalogueEntity;
                            topBar.setTitle("第" + (listCatalogue.indexOf(currentBookCatalogueEntity) + 1) + "章 " + StrUtil.getEmptyStr(currentBookChapter.getEbook_item_title()));
                        } else {
                            if (!isLoadData) {
                                currentNeedOpenChapterId = bookCatalogueEntity.getEbook_item_id();
                                getContentData("2", "2", currentBookChapter.getEbook_item_id(), "2", false, true);
                            }
                        }
                        return true;
                    } else {
                        MyToast.makeText(BookReadActivity.this, "当前已经是最后一页", Toast.LENGTH_SHORT);
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void cancel() {
                pageFactory.cancelPage();
            }

        });

    }

    /**
     * 设置亮度
     *
     * @param isSystem   true：使用系统亮度；false：使用自定义亮度
     * @param brightness 亮度百分比
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void changeBright(boolean isSystem, int brightness) {
        // Converts the percentage to the 0–1 scale passed to BrightnessUtil, so 60 becomes 0.6.
        // Both the mode and the level are stored in Config before anything is applied.
        float rate = (brightness/100f);
        config.setSystemLight(isSystem);
        config.setLight(brightness);
        //如果不是系统亮度
        if (!isSystem) {
            BrightnessUtil.setBrightness(this, rate);

        } else {
            // In system mode the level argument is only stored; the screen's current brightness,
            // as read by BrightnessUtil, is applied instead.
            BrightnessUtil.setBrightness(this, BrightnessUtil.getScreenBrightness(this));
        }
    }

    /**
     * Posts a content request for the current book; direction, flag, item id and mold go to the
     * server unchanged. Callers use direction "1" when going back and "2" going forward. They pass
     * flag "1" with mold "1" for an initial or jumped-to open, and "2" with "2" for a page-turn
     * fetch.
     */
    public void getContentData(final String direction, String flag, String ebook_item_id, String mold,
                               boolean needProgressDialog, final boolean isNeedOpen) {
        if (StrUtil.isEmpty(bookID)) {
            MyToast.makeText(BookReadActivity.this, "书籍错误", Toast.LENGTH_SHORT);
            return;
        }
        // Set before sending so that page turns arriving meanwhile start no duplicate fetch.
        // onSuccess leaves it set, and goToOpenBook clears it once it has run.
        isLoadData = true;
        new MyRequest("http://www.bookservice.example/appbook/selectBookContent", HttpMethod.POST, this)
                .setNeedProgressDialog(needProgressDialog).setOtherErrorShowMsg("书籍获取失败")
                .addStringParameter("ebook_id", bookID)
                .addStringParameter("direction", direction)
                .addStringParameter("ebook_item_id", ebook_item_id)
                .addStringParameter("flag", flag)
                .addStringParameter("mold", mold)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("result")) {
                            List<BookChapter> list = JSON.parseArray(obj.getString("data"), BookChapter.class);
                            // New chapters are appended rather than merged, then the whole list is
                            // re-sorted. The binary search in getBookChapterById only finds ids if
                            // this order is ascending by numeric item id.
                            listBookChapter.addAll(list);
                            Collections.sort(listBookChapter);
                            if (isNeedOpen) {
                                // Opening goes through the handler with the direction as msg.obj,
                                // and goToOpenBook receives it as a string.
                                handler.sendMessage(handler.obtainMessage(GO_TO_OPEN_BOOK, direction));
                            }
                        } else {
                            MyToast.makeText(BookReadActivity.this, "无章节内容", Toast.LENGTH_SHORT);
                            isLoadData = false;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        isLoadData = false;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                        isLoadData = false;
                    }
                });
    }

    /**
     * Downloads the catalogue with a progress dialog. On a request error, a false result or an
     * empty list, the activity closes.
     */
    public void getCatalogueData() {
        if (StrUtil.isEmpty(bookID)) {
            MyToast.makeText(BookReadActivity.this, "书籍错误", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.bookservice.example/appuserbook/selectBookCatalogue", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setOtherErrorShowMsg("书籍获取失败")
                .setProgressMsg("书籍获获取中...")
                .addStringParameter("ebook_id", bookID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("result")) {
                            List<BookCatalogueEntity> list = JSON.parseArray(obj.getString("data"), BookCatalogueEntity.class);
                            listCatalogue.clear();
                            listCatalogue.addAll(list);
                            // Sorted before the handler uses it, because later lookups by id are
                            // binary searches over this list.
                            Collections.sort(listCatalogue);
                            if (list.size() == 0) {
                                MyToast.makeText(BookReadActivity.this, "当前无内容", Toast.LENGTH_SHORT);
                                finish();
                            } else {
                                // Sent only for a non-empty list, which getReadRecordContentData
                                // relies on when it reads the last entry.
                                handler.sendMessage(handler.obtainMessage(FINISH_GATCATALOGUE));
                            }
                        } else {
                            MyToast.makeText(BookReadActivity.this, "当前无内容", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(BookReadActivity.this, "获取章节内容失败", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        super.onCancelled(cex);
                    }
                });
    }

    /**
     * A Handler built without a looper binds to the thread that creates the activity, so both
     * messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_GATCATALOGUE:
                    // With a saved position for this book, content around it is requested.
                    // Otherwise an empty item id is sent, and goToOpenBook opens the first cached
                    // chapter because currentNeedOpenChapterId still holds its initial value.
                    if (bookReadRecordSPSave.bookHadRecord(bookID)) {
                        getReadRecordContentData();
                    } else {
                        getContentData("2", "1", "", "1", true, true);
                    }
                    break;
                case GO_TO_OPEN_BOOK:
                    goToOpenBook(String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /**
     * Needs a stored user with an account id. The book id is sent as event_id with the typed text,
     * and the server's "message" field is shown on success whatever it says.
     */
    private void commitComments() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.bookservice.example/appComment/insertBookComment", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败")
                .addStringParameter("event_id", bookID)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("content", comments_et.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(BookReadActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                    }

                });
    }

    /**
     * Opens the chapter named by currentNeedOpenChapterId from the cache in the given direction,
     * then finds the matching catalogue entry by id and updates the title. A miss also clears the
     * loading flag, so later turns can fetch again.
     */
    private void goToOpenBook(String extra) {
        BookChapter bookChapter = getBookChapterById(currentNeedOpenChapterId, currentBookChapter, true, null);
        if (bookChapter != null) {
            pageFactory.openBook(bookChapter, extra);
            isLoadData = false;
            currentBookChapter = bookChapter;
            // If the catalogue lacks this id the entry is null, and the title then shows 第0章
            // because indexOf returns -1.
            currentBookCatalogueEntity = getBookChapterByIdCatalogue(currentBookChapter.getEbook_item_id(), null, true, null);
            topBar.setTitle("第" + (listCatalogue.indexOf(currentBookCatalogueEntity) + 1) + "章 " + StrUtil.getEmptyStr(currentBookChapter.getEbook_item_title()));
        } else {
            MyToast.makeText(this, "章节无内容", Toast.LENGTH_SHORT);
            isLoadData = false;
            // After a miss, the current day/night mode is applied to PageFactory again.
            pageFactory.setDayOrNight(isNight);
        }
    }

    /**
     * 根据ID获取章节
     *
     * @param ebook_item_id
     * @param bc
     * @param isFindById    true：直接查找; false:向前、向下翻
     * @param mold          1向上翻 2 向下翻
     */
    private BookChapter getBookChapterById(String ebook_item_id, BookChapter bc, boolean isFindById, String mold) {
        // Finds a cached chapter either by id or as the neighbour of bc. An id that getZeroInt
        // maps to 0 selects the first cached chapter and also overwrites currentNeedOpenChapterId;
        // an empty cache gives null.
        BookChapter bc1 = null;
        if (listBookChapter == null) {
            bc1 = null;
        } else {
            int ebookId = StrUtil.getZeroInt(ebook_item_id);
            if (ebookId == 0) {
                if (listBookChapter != null && listBookChapter.size() > 0) {
                    currentNeedOpenChapterId = listBookChapter.get(0).getEbook_item_id();
                    bc1 = listBookChapter.get(0);
                }
            } else {
                //如果直接查找
                if (isFindById) {
                    // Binary search over item ids read as numbers, so the list must be in
                    // ascending id order. With ids 2,4,7,9 and target 7: middle 1 holds 4, so low
                    // moves to 2; middle 2 then holds 7 and is returned. An absent id ends with
                    // null.
                    int low = 0;
                    int high = listBookChapter.size() - 1;
                    while (low <= high) {
                        int middle = (low + high) / 2;//取中间值
                        BookChapter book = listBookChapter.get(middle);
                        int middleBookId = StrUtil.getZeroInt(book.getEbook_item_id());
                        if (ebookId > middleBookId) {
                            low = middle + 1;
                        }
                        if (ebookId < middleBookId) {
                            high = middle - 1;
                        }
                        if (ebookId == middleBookId) {
                            bc1 = book;
                            break;
                        }
                    }
                } else {
                    if (bc == null) {
                        bc1 = null;
                    } else {
                        // Neighbour mode locates bc with indexOf. If bc is not in the list the
                        // index is -1, so mold "2" yields the first chapter and "1" yields null;
                        // any other mold yields null.
                        int size = listBookChapter.indexOf(bc);
                        if (isFindById == false && "2".equals(mold)) {
                            //向下翻
                            bc1 = (listBookChapter.size() > (size + 1)) ? listBookChapter.get(size + 1) : null;
                        } else {
                            if (isFindById == false && "1".equals(mold)) {
                                //向上翻
                                bc1 = (size - 1 >= 0) ? listBookChapter.get(size - 1) : null;
                            }
                        }
                    }
                }
            }
        }
        return bc1;
    }

    /**
     * Does the same lookups as getBookChapterById, but over the catalogue. An id that maps to 0
     * takes the first catalogue entry and sets currentNeedOpenChapterId to it, so the catalogue
     * must be non-empty in that case.
     */
    private BookCatalogueEntity getBookChapterByIdCatalogue(String ebook_item_id, BookCatalogueEntity bc, boolean isFindById, String mold) {
        BookCatalogueEntity bc1 = null;
        if (listCatalogue == null) {
            bc1 = null;
        } else {
            int ebookId = StrUtil.getZeroInt(ebook_item_id);
            if (ebookId == 0) {
                if (listCatalogue != null) {
                    currentNeedOpenChapterId = listCatalogue.get(0).getEbook_item_id();
                    bc1 = listCatalogue.get(0);
                }
            } else {
                //如果直接查找
                if (isFindById) {
                    int low = 0;
                    int high = listCatalogue.size() - 1;
                    while (low <= high) {
                        int middle = (low + high) / 2;//取中间值
                        BookCatalogueEntity book = listCatalogue.get(middle);
                        int middleBookId = StrUtil.getZeroInt(book.getEbook_item_id());
                        if (ebookId > middleBookId) {
                            low = middle + 1;
                        }
                        if (ebookId < middleBookId) {
                            high = middle - 1;
                        }
                        if (ebookId == middleBookId) {
                            bc1 = book;
                            break;
                        }
                    }
                } else {
                    if (bc == null) {
                        bc1 = null;
                    } else {
                        // prePage and nextPage use this branch with the current catalogue entry
                        // and get null at either end of the catalogue.
                        int size = listCatalogue.indexOf(bc);
                        if (isFindById == false && "2".equals(mold)) {
                            //向下翻
                            bc1 = (listCatalogue.size() > (size + 1)) ? listCatalogue.get(size + 1) : null;
                        } else {
                            if (isFindById == false && "1".equals(mold)) {
                                //向上翻
                                bc1 = (size - 1 >= 0) ? listCatalogue.get(size - 1) : null;
                            }
                        }
                    }
                }
            }

        }
        return bc1;
    }


    public String getcurrentNeedOpenChapterId() {
        return currentNeedOpenChapterId;
    }

    public void setcurrentNeedOpenChapterId(String currentNeedOpenChapterId) {
        this.currentNeedOpenChapterId = currentNeedOpenChapterId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to Constants.BookReadActivity is handled, and its "select_id"
        // extra names the chosen item.
        if (resultCode == Constants.BookReadActivity) {
            // The chosen entry is found by id. Its chapter opens from the cache, or is fetched
            // with flag "1" and mold "1"; if a load is already running, the choice is dropped.
            BookCatalogueEntity bookCatalogueEntity = getBookChapterByIdCatalogue(data.getStringExtra("select_id"), null, true, "2");
            if (bookCatalogueEntity != null) {
                BookChapter bookChapter = getBookChapterById(bookCatalogueEntity.getEbook_item_id(), null, true, null);
                if (bookChapter != null) {
                    pageFactory.openBook(bookChapter, "2");
                    currentBookChapter = bookChapter;
                    currentBookCatalogueEntity = bookCatalogueEntity;
                    topBar.setTitle("第" + (listCatalogue.indexOf(currentBookCatalogueEntity) + 1) + "章 " + StrUtil.getEmptyStr(currentBookChapter.getEbook_item_title()));
                } else {
                    if (!isLoadData) {
                        currentNeedOpenChapterId = bookCatalogueEntity.getEbook_item_id();
                        getContentData("2", "1", bookCatalogueEntity.getEbook_item_id(), "1", false, true);
                    }
                }
            } else {
                MyToast.makeText(BookReadActivity.this, "选择目录出错", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Picks the chapter to load from the saved record. record[0] and every catalogue id must be
     * numeric strings because Integer.valueOf parses them, and the catalogue must be non-empty.
     * With ids 3,5,8: record 8 is the last entry and loads with direction "1", record 5 loads with
     * "2", and record 9 is past the end, so 8 is loaded and saved.
     */
    private void getReadRecordContentData() {
        //获取阅读记录章节内容
        String[] record = bookReadRecordSPSave.getBookRecord(bookID);//获取阅读记录
        int currentRecordId = Integer.valueOf(record[0]);
        String lastItem = listCatalogue.get(listCatalogue.size() - 1).getEbook_item_id();
        int lastItemInt = Integer.valueOf(lastItem);
        int nextIndex = getReadRecordIndex(record[0]);
        if (nextIndex != -1) {
            currentNeedOpenChapterId = record[0];
            if (nextIndex == listCatalogue.size() - 1) {
                getContentData("1", "1", currentNeedOpenChapterId, "1", true, true);
            } else {
                getContentData("2", "1", currentNeedOpenChapterId, "1", true, true);
            }
        } else if (currentRecordId > lastItemInt) {
            currentNeedOpenChapterId = lastItem;
            bookReadRecordSPSave.saveSPString(bookID, lastItem + ",0.00");
            getContentData("1", "1", lastItem, "1", true, true);
        } else {
            // A record that falls between ids, or before the first one, moves to the next larger
            // id. With ids 3,5,8, record 4 gives 5 and opens going forward. Record 6 gives 8,
            // which equals the last id, so it opens with direction "1".
            int currentIndex = getReadRecordNextIndex(record[0]);
            if (currentIndex == -1) {//阅读记录无效；请求第一章数据，并保存记录
                currentNeedOpenChapterId = listCatalogue.get(0).getEbook_item_id();
                bookReadRecordSPSave.saveSPString(bookID, currentNeedOpenChapterId + ",0.00");
                getContentData("2", "1", currentNeedOpenChapterId, "1", true, true);
            } else {
                if (currentIndex >= lastItemInt) {
                    currentNeedOpenChapterId = lastItem;
                    bookReadRecordSPSave.saveSPString(bookID, lastItem + ",0.00");
                    getContentData("1", "1", lastItem, "1", true, true);
                } else {
                    currentNeedOpenChapterId = String.valueOf(currentIndex);
                    bookReadRecordSPSave.saveSPString(bookID, currentNeedOpenChapterId + ",0.00");
                    getContentData("2", "1", currentNeedOpenChapterId, "1", true, true);
                }
            }
        }

    }

    /**
     * Returns the first catalogue item id larger than the given one, scanning in list order; the
     * result is an id, not an index. It returns -1 for an id that getZeroInt maps to 0, or when no
     * larger id exists.
     */
    private int getReadRecordNextIndex(String ebook_item_id) {
        if (listCatalogue == null) {
            return -1;
        } else {
            int ebookId = StrUtil.getZeroInt(ebook_item_id);
            if (ebookId == 0) {
                //直接读取第一个
                return -1;
            } else {
                for (int i = 0; i < listCatalogue.size(); i++) {
                    BookCatalogueEntity bookCatalogueEntity = listCatalogue.get(i);
                    if (Integer.valueOf(bookCatalogueEntity.getEbook_item_id()) > ebookId) {
                        return Integer.valueOf(bookCatalogueEntity.getEbook_item_id());
                    }
                }
                return -1;
            }
        }
    }

    /**
     * 根据ID获取下标
     *
     * @param ebook_item_id
     */
    private int getReadRecordIndex(String ebook_item_id) {
        // Binary search like the others, but it returns the position in listCatalogue, or -1 when
        // the id is absent. With ids 3,5,8, id 8 gives 2.
        if (listCatalogue != null) {
            int ebookId = StrUtil.getZeroInt(ebook_item_id);
            int low = 0;
            int high = listCatalogue.size() - 1;
            while (low <= high) {
                int middle = (low + high) / 2;//取中间值
                BookCatalogueEntity book = listCatalogue.get(middle);
                int middleBookId = StrUtil.getZeroInt(book.getEbook_item_id());
                if (ebookId > middleBookId) {
                    low = middle + 1;
                }
                if (ebookId < middleBookId) {
                    high = middle - 1;
                }
                if (ebookId == middleBookId) {
                    return middle;
                }
            }
        }
        return -1;
    }

    public String getBookID() {
        return bookID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData.
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
    }
}
