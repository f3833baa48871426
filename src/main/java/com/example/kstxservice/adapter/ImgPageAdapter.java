/*
 * Supplies one image page per list entry to a ViewPager, loading either local files or prefixed
 * remote paths depending on a static mode. Pages are inflated in instantiateItem, returned as
 * their own key and removed in destroyItem. notifyDataSetChanged and getItemPosition work together
 * to force existing pages to be rebuilt, so a replaced list shows up.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class ImgPageAdapter extends PagerAdapter {
    public static int QiNiuPathType = 0;
    public static int filePathType = 1;

    /**
     * Static, so setType changes the mode for every instance, including adapters already showing
     * pages. Only filePathType selects file loading; any other value loads through
     * getFinalQiNiuUrl.
     */
    private static int type = QiNiuPathType;

    private List<String> list;
    private Activity activity;
    /**
     * The only constructor always overwrites this initial value.
     */
    private int defaultImg = R.drawable.photo_default_1080_1920;

    public ImgPageAdapter(List<String> list, Activity activity, int defaultImg) {
        this.list = list;
        this.activity = activity;
        this.defaultImg = defaultImg;
    }

    public static void setType(int type) {
        ImgPageAdapter.type = type;
    }

    /**
     * Sends no notification; call notifyDataSetChanged afterwards.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.img_viewpager, container, false);
        ImageView img = view.findViewById(R.id.img);
        if (type == filePathType) {
            GlideUtil.setImgFileWithGlide(img, activity, list.get(position));

        } else {
            GlideUtil.setImg(img, activity, MyApplication.getInstance().getFinalQiNiuUrl(list.get(position)), defaultImg);
        }
        container.addView(view, 0);
        return view;
    }


    /**
     * Both state methods do nothing, so the pager saves and restores no adapter state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Records how many pages to invalidate before the pager starts asking getItemPosition.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Answers POSITION_NONE to the next mChildCount queries, which makes the pager destroy and
        // recreate those pages; later queries fall back to the superclass. Example: after a change
        // with 3 items, the first 3 calls return POSITION_NONE.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
}
