package com.example.kstxservice.ui.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.example.kstxservice.entity.BookChapter;
import com.example.kstxservice.ui.BookReadActivity;
import com.example.kstxservice.utils.StrUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pages one chapter at a time for BookReadActivity: BookUtil walks the chapter's text, the lines
 * are wrapped to the page width, and each page is drawn onto PageWidget's bitmaps. A turn draws
 * the page being left on getCurPage() and the page turned to on getNextPage(); cancelPage undoes
 * the turn. The chapter and the read share of it are saved as the book's reading record.
 */
public class PageFactory {
    private static final int DAY_BG = 0xFFF5EEDC, DAY_TEXT = 0xFF333333;
    private static final int NIGHT_BG = 0xFF1E1E1E, NIGHT_TEXT = 0xFF8A8A8A;

    private Context mContext;
    private Config config;
    private BookUtil mBookUtil = new BookUtil();
    private PageWidget mBookPageWidget;
    private BookReadActivity mBookReadActivity;
    private BookChapter mBookChapter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isNight;

    /** The pages of the open chapter, the one shown, and the one shown before the last turn. */
    private List<TRPage> pages = new ArrayList<>();
    private int currentIndex = -1;
    private int cancelIndex = -1;
    private boolean m_isfirstPage, m_islastPage;

    private static class TRPage {
        long begin, end;
        List<String> lines = new ArrayList<>();
    }

    private PageFactory(Context context) {
        mContext = context;
        config = Config.createConfig(context);
        isNight = config.getDayOrNight();
        mPaint.setTextSize(config.getFontSize());
        mInfoPaint.setTextSize(config.getFontSize() * 0.6f);
    }

    public static PageFactory createPageFactory(Context context) {
        return new PageFactory(context);
    }

    public void setPageWidget(PageWidget pageWidget) {
        mBookPageWidget = pageWidget;
    }

    public void setBookReadActivity(BookReadActivity bookReadActivity) {
        mBookReadActivity = bookReadActivity;
    }

    /**
     * Opens the chapter on its last page when direction is "1" (paging back into it), else on its
     * first page; the first chapter opened goes to the share that the reading record holds.
     */
    public void openBook(BookChapter bookChapter, String direction) {
        try {
            mBookUtil.openBook(bookChapter);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        boolean isFirstOpen = mBookChapter == null;
        mBookChapter = bookChapter;
        paginate();
        if ("1".equals(direction)) {
            currentIndex = pages.size() - 1;
        } else if (isFirstOpen) {
            currentIndex = getIndexOf(Math.round((double) getRecordedShare() * mBookUtil.getBookLen()));
        } else {
            currentIndex = 0;
        }
        cancelIndex = -1;
        m_isfirstPage = false;
        m_islastPage = false;
        drawCurrentPage();
    }

    public void nextPage() {
        if (pages.isEmpty() || currentIndex >= pages.size() - 1) {
            m_islastPage = true;
            return;
        }
        m_islastPage = false;
        turnTo(currentIndex + 1);
    }

    public void prePage() {
        if (pages.isEmpty() || currentIndex <= 0) {
            m_isfirstPage = true;
            return;
        }
        m_isfirstPage = false;
        turnTo(currentIndex - 1);
    }

    /** Back to the page shown before the last turn. */
    public void cancelPage() {
        if (cancelIndex < 0 || cancelIndex >= pages.size()) return;
        currentIndex = cancelIndex;
        cancelIndex = -1;
        saveRecord();
    }

    public boolean isfirstPage() {
        return m_isfirstPage;
    }

    public boolean islastPage() {
        return m_islastPage;
    }

    /** New text size in px; the page that holds the current page's first char stays shown. */
    public void changeFontSize(int fontSize) {
        mPaint.setTextSize(fontSize);
        mInfoPaint.setTextSize(fontSize * 0.6f);
        if (mBookChapter == null) return;
        long begin = currentPage() == null ? 0 : currentPage().begin;
        paginate();
        currentIndex = getIndexOf(begin);
        cancelIndex = -1;
        drawCurrentPage();
    }

    public void setDayOrNight(boolean isNight) {
        this.isNight = isNight;
        drawCurrentPage();
    }

    private void turnTo(int index) {
        cancelIndex = currentIndex;
        if (mBookPageWidget != null) drawPage(mBookPageWidget.getCurPage(), pages.get(currentIndex));
        currentIndex = index;
        if (mBookPageWidget != null) {
            drawPage(mBookPageWidget.getNextPage(), pages.get(currentIndex));
            mBookPageWidget.postInvalidate();
        }
        saveRecord();
    }

    private void drawCurrentPage() {
        if (mBookPageWidget == null) return;
        TRPage page = currentPage();
        drawPage(mBookPageWidget.getCurPage(), page);
        drawPage(mBookPageWidget.getNextPage(), page);
        mBookPageWidget.postInvalidate();
        if (page != null) saveRecord();
    }

    private TRPage currentPage() {
        return currentIndex >= 0 && currentIndex < pages.size() ? pages.get(currentIndex) : null;
    }

    private int getIndexOf(long position) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).begin <= position) return i;
        }
        return pages.isEmpty() ? -1 : 0;
    }

    private int getMargin() {
        return (int) (mPaint.getTextSize() / 2);
    }

    private float getLineHeight() {
        return mPaint.getTextSize() * 1.4f;
    }

    /** Lines of text between the chapter title line at the top and the share line at the bottom. */
    private int getLineCount(int height) {
        float textHeight = height - 2 * getMargin() - 2 * mInfoPaint.getTextSize() * 1.6f;
        return Math.max(1, (int) (textHeight / getLineHeight()));
    }

    /** Cuts the whole chapter into pages that fit the widget's bitmap. */
    private void paginate() {
        pages.clear();
        if (mBookPageWidget == null || mBookPageWidget.getCurPage() == null) return;
        int width = mBookPageWidget.getCurPage().getWidth() - 2 * getMargin();
        int lineCount = getLineCount(mBookPageWidget.getCurPage().getHeight());
        long position = 0;
        long bookLen = mBookUtil.getBookLen();
        while (position < bookLen) {
            TRPage page = buildPage(position, width, lineCount);
            if (page.end <= position) break;
            pages.add(page);
            position = page.end;
        }
    }

    /**
     * One page from begin: paragraphs come from BookUtil.nextLine and are wrapped to width; a
     * paragraph that does not fit goes on at the next page.
     */
    private TRPage buildPage(long begin, int width, int lineCount) {
        TRPage page = new TRPage();
        page.begin = begin;
        mBookUtil.setPostition(begin);
        while (page.lines.size() < lineCount) {
            long paragraphStart = mBookUtil.getPosition();
            char[] paragraph = mBookUtil.nextLine();
            if (paragraph == null) break;
            String text = new String(paragraph);
            int offset = 0;
            do {
                if (page.lines.size() >= lineCount) {
                    mBookUtil.setPostition(paragraphStart + offset);
                    page.end = paragraphStart + offset;
                    return page;
                }
                int newLine = text.indexOf('\n', offset);
                int limit = newLine < 0 ? text.length() : newLine;
                int count = fitCount(text, offset, limit, width);
                page.lines.add(text.substring(offset, offset + count).replace("\r", ""));
                offset += count;
                if (offset == newLine) offset++;
            } while (offset < text.length());
        }
        page.end = mBookUtil.getPosition();
        return page;
    }

    /** How many chars from start, at least one, fit in width; at most up to limit. */
    private int fitCount(String text, int start, int limit, int width) {
        float used = 0;
        int i = start;
        while (i < limit) {
            used += mPaint.measureText(text, i, i + 1);
            if (used > width && i > start) break;
            i++;
        }
        return i - start;
    }

    private void drawPage(Bitmap bitmap, TRPage page) {
        if (bitmap == null) return;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(isNight ? NIGHT_BG : DAY_BG);
        if (page == null) return;
        int textColor = isNight ? NIGHT_TEXT : DAY_TEXT;
        mPaint.setColor(textColor);
        mInfoPaint.setColor(Color.argb(160, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        int margin = getMargin();
        float infoHeight = mInfoPaint.getTextSize() * 1.6f;
        canvas.drawText(StrUtil.getEmptyStr(mBookChapter.getEbook_item_title()), margin, margin + mInfoPaint.getTextSize(), mInfoPaint);
        float y = margin + infoHeight;
        for (String line : page.lines) {
            y += getLineHeight();
            canvas.drawText(line, margin, y - (getLineHeight() - mPaint.getTextSize()), mPaint);
        }
        String share = String.format(Locale.CHINA, "%.1f%%", getShare(page) * 100);
        canvas.drawText(share, bitmap.getWidth() - margin - mInfoPaint.measureText(share),
                bitmap.getHeight() - margin, mInfoPaint);
    }

    /** How much of the chapter lies before the page's end, 0 to 1. */
    private float getShare(TRPage page) {
        long bookLen = mBookUtil.getBookLen();
        return bookLen == 0 ? 1f : (float) page.end / bookLen;
    }

    private float getRecordedShare() {
        if (mBookReadActivity == null || mBookChapter == null) return 0;
        String[] record = BookReadRecordSPSave.createConfig(mContext).getBookRecord(mBookReadActivity.getBookID());
        if (!StrUtil.getEmptyStr(mBookChapter.getEbook_item_id()).equals(record[0])) return 0;
        try {
            return Float.parseFloat(record[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Saves "chapter id,share read before the page" as the book's reading record. */
    private void saveRecord() {
        TRPage page = currentPage();
        if (mBookReadActivity == null || mBookChapter == null || page == null) return;
        long bookLen = mBookUtil.getBookLen();
        float share = bookLen == 0 ? 0 : (float) page.begin / bookLen;
        BookReadRecordSPSave.createConfig(mContext).saveSPString(mBookReadActivity.getBookID(),
                mBookChapter.getEbook_item_id() + "," + new BigDecimal(Float.toString(share)).toPlainString());
    }
}
