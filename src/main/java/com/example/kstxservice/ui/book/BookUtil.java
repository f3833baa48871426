/*
 * Reads one chapter's text character by character and line by line, forward and backward, through
 * a shared cursor held in position. openBook supplies the chapter and its length. next and pre
 * move the cursor one step, and nextLine and preLine are built on top of them. current and block
 * read a list of cached character blocks instead, loading any block whose weak reference has been
 * cleared from a UTF-16LE file under the cache directory.
 */
package com.example.kstxservice.ui.book;

import android.os.Environment;

import com.example.kstxservice.entity.BookChapter;
import com.example.kstxservice.ui.book.entity.BookCatalogue;
import com.example.kstxservice.ui.book.entity.Cache;
import com.example.kstxservice.utils.StrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BookUtil{
    private static final String cachedPath=Environment.getExternalStorageDirectory()+"/treader/";
    public static final int cachedSize=30000;
    private BookChapter bookChapter;
    /**
     * Each entry describes one cached block: its size, and a weak reference to its characters that
     * block() reloads from disk when the reference has been cleared.
     */
    protected final ArrayList<Cache> myArray = new ArrayList<Cache>();
    private String m_strCharsetName;//字符编码
    private long bookLen;
    /**
     * The number of characters consumed so far. The character just before the cursor is at index
     * position - 1, so 0 is the start and bookLen is the end.
     */
    private long position;
    private String bookName;
    private List<BookCatalogue> directoryList=new ArrayList<BookCatalogue>();//目录

    /**
     * Only the last directory level is created, so mkdir has no effect if its parent does not
     * exist.
     */
    public BookUtil()  {
        File file=new File(cachedPath);
        if(!file.exists()) {
            file.mkdir();
        }
    }
    public synchronized void openBook(BookChapter bc) throws IOException {
        bookChapter=bc;
        bookName=bc.getEbook_item_title();
        // position is not changed here, so the cursor keeps whatever value it held for the
        // previous chapter.
        bookLen= StrUtil.isEmpty(bc.getEbook_content())?0:bc.getEbook_content().length();
    }
    /**
     * 清除文件夹中的缓存
     */
    private void cleanCacheFile() {
        File file=new File(cachedPath);
        if(!file.exists()) {
            file.mkdir();
        } else {
            File[] files=file.listFiles();
            for(int i=0;i<files.length;i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Advances first and then reads index position - 1. With text "ab" and position 0, the call
     * returns 'a' and leaves position at 1. A peek undoes the step, and a step past the end clamps
     * position back to bookLen and returns -1.
     */
    public int next(boolean peek) {
        position++;
        if (position > bookLen) {
            position=bookLen;
            return -1;
        } else {
            int  p = getCharContentByPotion();
            if (peek) {
                position--;
            }
            return p;
        }
    }
    /**
     * A failed read yields a space instead of throwing.
     */
    private char getCharContentByPotion() {
        char a=' ';
        if(bookChapter.getEbook_content().length()!=0){
            try {
                if(bookChapter.getEbook_content()!=null)
                    a = bookChapter.getEbook_content().charAt((int) position - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return a;
    }

    public char[] nextLine() {
        if (position < bookLen) {
            char[] p = null;
            StringBuilder sb = new StringBuilder();
            while (position < bookLen) {
                int n = next(false);
                if (n == -1) {
                    break;
                }
                char c = (char) n;
                if ((c + "").equals("\r") && ((char) next(true) + "").equals("\n")) {
                    next(false);
                    break;
                } else {
                    sb.append(c);
                }
            }
            p = sb.toString().toCharArray();
            return p;
        }
        return null;

    }

    /**
     * Reads backwards to the previous line break, then also consumes the character before that
     * break. With "ab\r\ncd" and position 6, it returns "cd" and leaves position at 2, just after
     * "ab".
     */
    public char[] preLine() {
        if (position > 0) {
            char[] p = null;
            StringBuilder sb = new StringBuilder();
            while (position >= 0) {
                int n = pre(false);
                if (n == -1) {
                    break;
                }
                char c = (char) n;
                if ((c + "").equals("\n") || (c + "").equals("\r")) {
                    pre(false);
                    break;
                } else {
                    sb.insert(0, c);
                }
            }
            p = sb.toString().toCharArray();
            return p;
        }
        return null;
    }

    /**
     * Walks the block sizes to find the block holding position. With sizes 10 and 10 and position
     * 12, it picks block 1, index 2. With no blocks, block(0) returns a one-character array, so
     * the result is '\0'.
     */
    public char current() {
        int cached=0;
        int cachedNum=0;
        int index=0;
        for(int i=0;i<myArray.size();i++) {
            long size=myArray.get(i).getSize();
            if(cached+size-1<position) {
                cached+=size;
            } else {
                cachedNum=i;
                index=(int)(position-cached);
                break;
            }
        }
        char[] fullbuf=block(cachedNum);
        return fullbuf[index];
    }

    /**
     * Steps back and then reads index position, which is the character just passed over, so next
     * and pre are inverses. Stepping below 0 clamps position to 0 and returns -1.
     */
    public int pre(boolean peek) {
        position--;
        if (position < 0) {
            position=0;
            return -1;
        } else {
            int p = getPreCharContentByPotion();
            if (peek) {
                position++;
            }
            return p;
        }
    }
    private char getPreCharContentByPotion() {
        char a=' ';
        try {
            if(bookChapter.getEbook_content()!=null)
                a= bookChapter.getEbook_content().charAt((int) position);
        } catch (Exception e) {
        }
        return a;
    }

    public long getPosition() {
        return position;
    }

    public void setPostition(long position) {
        this.position=position;
    }

    private void cacheBook() throws IOException {
    }

    public synchronized void getChapter() {

    }
    public List<BookCatalogue> getDirectoryList() {
        return this.directoryList;
    }
    public long getBookLen() {
        return bookLen;
    }
    /**
     * For example, book "X" and block 2 map to the cache directory path followed by "X2".
     */
    protected String fileName(int blockId) {
        return cachedPath + bookName + blockId;
    }

    /*
     * 读取数据
     */

    public char[] block(int blockId) {
        char[] buffer;
        if (myArray.size() == 0) {
            buffer = new char[1];
        } else {
            // The reference is weak, so the garbage collector may clear it. A null here means the
            // block must be read again from its file.
            buffer = myArray.get(blockId).getData().get();
            if (buffer == null) {
                try {

                    File f=new File(fileName(blockId));
                    int len=(int)f.length();
                    if(len<0){
                        throw new RuntimeException("Error during reading "+fileName(blockId));
                    }
                    // Two bytes per char in UTF-16LE, so a file of 200 bytes fills a 100-char
                    // buffer. A short read is treated as an error.
                    buffer=new char[len/2];
                    InputStreamReader reader = new InputStreamReader(
                            new FileInputStream(f),
                            "UTF-16LE");
                    try {
                        int sz=reader.read(buffer);
                        if(sz!=buffer.length){
                            throw new RuntimeException("Error during reading "+fileName(blockId));
                        }
                    } finally {
                        reader.close();
                    }
                } catch (IOException e) {
                    throw new RuntimeException("Error during reading "+fileName(blockId));
                }
                myArray.get(blockId).setData(new WeakReference<char[]>(buffer));
            }
        }

        return buffer;
    }
}
