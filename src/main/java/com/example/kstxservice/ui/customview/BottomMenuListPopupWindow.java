/*
 * Builds and shows a bottom-anchored popup menu from a list of entries, each with a title, text
 * colour, text size and a flag for whether its taps are reported. showPopupWindow inflates the
 * list layout and sizes the window to the full screen width and nine tenths of the screen height.
 * It then wires the adapter and the cancel button, dims the host activity's window to half alpha
 * and shows the popup. A reported row tap goes to the caller's listener and then dismisses the
 * popup, while the cancel button only dismisses. Every dismissal runs the caller's cancel callback
 * and restores full window alpha, so the dim and the restore are paired through the dismiss
 * listener.
 */
package com.example.kstxservice.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kstxservice.interfaces.MyOnclickListenser;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

//底部菜单栏
public class BottomMenuListPopupWindow {

    /**
     * Non-static inner class, so each instance needs an enclosing BottomMenuListPopupWindow.
     * Defaults are a reported tap, black text and size 16, which the adapter passes to
     * TextView.setTextSize and so means 16 sp.
     */
    public class BottomMenuEntity {

        private String title;
        /**
         * When false, the row still shows, but the adapter drops its taps and gives it the other
         * background drawable.
         */
        private boolean isNeedClickListener = true;
        private int textColor = Color.BLACK;
        private int textSize = 16;

        public BottomMenuEntity(String title) {
            this.title = title;
        }

        public BottomMenuEntity(String title, int textColor) {
            this.title = title;
            this.textColor = textColor;
        }

        public BottomMenuEntity(String title, boolean isNeedClickListener) {
            this.title = title;
            this.isNeedClickListener = isNeedClickListener;
        }

        public BottomMenuEntity(String title, boolean isNeedClickListener, int textColor) {
            this.title = title;
            this.isNeedClickListener = isNeedClickListener;
            this.textColor = textColor;
        }

        public BottomMenuEntity(String title, boolean isNeedClickListener, int textColor, int textSize) {
            this.title = title;
            this.isNeedClickListener = isNeedClickListener;
            this.textColor = textColor;
            this.textSize = textSize;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isNeedClickListener() {
            return isNeedClickListener;
        }

        public void setNeedClickListener(boolean needClickListener) {
            isNeedClickListener = needClickListener;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        @Override
        public String toString() {
            return "BottomMenuEntity{" +
                    "title='" + title + '\'' +
                    ", isNeedClickListener=" + isNeedClickListener +
                    ", textColor=" + textColor +
                    ", textSize=" + textSize +
                    '}';
        }
    }

    /**
     * A null or empty list leaves the list view without an adapter, so only the cancel button
     * acts. mActivity must be non-null because its window is dimmed here and restored on dismiss.
     */
    public void showPopupWindow(
            final Context context,
            final Activity mActivity,
            List<BottomMenuEntity> list,
            final MyRecyclerViewItemClickL onItemClick,
            final MyOnclickListenser onCancelListener) {

        View parent = View.inflate(context, R.layout.mylistview_list, null);
        MyListView listView = (MyListView) parent.findViewById(R.id.listView);
        Button cancel = (Button) parent.findViewById(R.id.cancel);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Integer math gives 90% of the screen height in pixels, e.g. 1920 * 9 / 10 = 1728.
        int height = context.getResources().getDisplayMetrics().heightPixels * 9 / 10;

        final PopupWindow popupWindow = new PopupWindow(parent, width, height);

        popupWindow.setAnimationStyle(R.style.PopupAnimation);          //设置动画
        // Focus plus outside touch let the popup be dismissed by touching outside it or pressing
        // back, and each of those still runs the dismiss listener.
        popupWindow.setFocusable(true);// 取得焦点
        popupWindow.setOutsideTouchable(true);                          //设置按钮之外的区域是否可以点击

        if (list != null && list.size() > 0) {
            BottomMenuListPopupWindowAdapter adapter=new BottomMenuListPopupWindowAdapter(context,list);
            // The caller is told first and the popup is dismissed after. The dismissal then also
            // fires the cancel callback below, so an item tap reaches both listeners.
            adapter.setOnItemClick(new MyRecyclerViewItemClickL() {
                @Override
                public void onItemClick(View v, int position) {
                    if(onItemClick!=null)
                        onItemClick.onItemClick(v,position);
                    popupWindow.dismiss();
                }
            });
            listView.setAdapter(adapter);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, whether from an item tap, the cancel button or an
                // outside touch, so onCancelListener is not limited to the cancel button.
                if (onCancelListener != null)
                    onCancelListener.onClick();
                // Restores full opacity, undoing the 0.5 alpha set just before the popup is shown.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

        // 设置背景透明度
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is open. It must happen before
        // showAtLocation and is undone only in onDismiss.
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);

        // 设置Gravity，让它显示在布局中的达到什么位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The list must be non-null because getCount reads its size, and showPopupWindow builds this
     * adapter only for a non-empty list. Item ids are simply the positions.
     */
    public class BottomMenuListPopupWindowAdapter extends BaseAdapter {

        private Context context;
        private List<BottomMenuEntity> list;
        private MyRecyclerViewItemClickL onItemClick;

        public BottomMenuListPopupWindowAdapter(Context context, List<BottomMenuEntity> list) {
            this.context = context;
            this.list = list;
        }

        public void setOnItemClick(MyRecyclerViewItemClickL onItemClick) {
            this.onItemClick = onItemClick;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in its tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.bottom_menu_list_item, null);
                holder = new ViewHolder();
                holder.item = convertView.findViewById(R.id.item);
                holder.blank = convertView.findViewById(R.id.blank);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BottomMenuEntity entity = list.get(position);
            holder.item.setText(StrUtil.getEmptyStr(entity.getTitle()));
            holder.item.setTextColor(entity.getTextColor());
            holder.item.setTextSize(entity.getTextSize());
            // The listener is replaced on every bind because the captured position and entity
            // change when a row is recycled for another item.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is checked at tap time, so a tap on an unreported entry does
                    // nothing and the popup stays open.
                    if (onItemClick != null && entity.isNeedClickListener())
                        onItemClick.onItemClick(v, position);
                }
            });
            if (entity.isNeedClickListener())
                holder.item.setBackgroundResource(R.drawable.white_gray_shape_4_selector);
            else
                holder.item.setBackgroundResource(R.drawable.shape4_white_lucency_bt_n);

            // Only the first row hides its blank spacer, so gaps appear between rows but never
            // above the first one.
            if (position == 0)
                holder.blank.setVisibility(View.GONE);
            else
                holder.blank.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            private TextView item;
            private View blank;
        }

    }

}
