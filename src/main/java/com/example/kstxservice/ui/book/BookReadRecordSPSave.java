/*
 * Keeps a per-book reading record in a private SharedPreferences file, stored under the key
 * "bookid" plus the book id. A single instance is shared, created lazily from the application
 * context. A record is a comma-separated string whose first field is returned as-is and whose
 * second defaults to "0.00".
 */
package com.example.kstxservice.ui.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kstxservice.utils.StrUtil;

public class BookReadRecordSPSave {
    private Context mContext;
    private SharedPreferences sp;
    private static BookReadRecordSPSave bookReadRecordSPSave;
    public static String EBOOKREADRECORD = "ebook_read_record";

    public void saveSPString(String bookid, String dirposi) {
        sp.edit().putString("bookid" + bookid, dirposi).commit();
    }

    public boolean bookHadRecord(String id) {
        return !StrUtil.isEmpty(sp.getString("bookid" + id, ""));

    }

    /**
     * Always returns at least two fields. No record gives {"", "0.00"}, "3" gives {"3", "0.00"},
     * and "3,0.45" gives {"3", "0.45"}.
     */
    public String[] getBookRecord(String id) {
        String str = sp.getString("bookid" + id, "");
        String[] strs;
        if (StrUtil.isEmpty(str))
            strs = new String[]{"", "0.00"};
        else {
            strs = str.split(",");
            if (strs.length <= 1)
                strs = new String[]{strs[0], "0.00"};
        }
        return strs;
    }

    private BookReadRecordSPSave(Context context) {
        // The application context is kept so that the singleton does not hold on to the Activity
        // it was created from.
        mContext = context.getApplicationContext();
        sp = mContext.getSharedPreferences(EBOOKREADRECORD, Context.MODE_PRIVATE);
    }

    /**
     * The lock stops two threads from building separate instances. Only the first call's context
     * is used, and later contexts are ignored.
     */
    public synchronized static BookReadRecordSPSave createConfig(Context context) {
        if (bookReadRecordSPSave == null)
            bookReadRecordSPSave = new BookReadRecordSPSave(context);
        return bookReadRecordSPSave;
    }
}
