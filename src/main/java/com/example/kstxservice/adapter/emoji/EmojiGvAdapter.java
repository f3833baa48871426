/*
 * Backs a grid of emoji cells for an AdapterView, reusing convertView through a ViewHolder kept in
 * its tag. The last entry is drawn differently from the rest: its resource id becomes the
 * background, its text is cleared and it gets a 12dp bottom margin. Every other cell shows its
 * emoji string with the background and margin captured when that view was first inflated.
 */
package com.example.kstxservice.adapter.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.EmojiEntiy;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.List;

public class EmojiGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<EmojiEntiy> mEmojis;

    public EmojiGvAdapter(Context context, List<EmojiEntiy> emojis) {

        mContext = context;
        mEmojis = emojis;


    }

    @Override
    public int getCount() {
        // A null list reports zero items, and getItem likewise returns null rather than indexing
        // into it.
        return mEmojis == null ? 0 : mEmojis.size();
    }

    @Override
    public EmojiEntiy getItem(int position) {
        return mEmojis == null ? null : mEmojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.emoji_item, null);
            holder.emojiTv = (TextView) convertView.findViewById(R.id.text);
            // These defaults are recorded once per inflated view so that a recycled view which
            // last showed the final cell can be restored; the cast requires the text view's parent
            // in emoji_item to be a LinearLayout.
            holder.defaultBackground = holder.emojiTv.getBackground();
            holder.defaultBottomMargin = ((LinearLayout.LayoutParams) holder.emojiTv.getLayoutParams()).bottomMargin;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, with 21 entries only position 20 takes this branch, and positions 0 to 19
        // take the else branch.
        if(position==mEmojis.size()-1){
            holder.emojiTv.setText("");
            holder.emojiTv.setBackgroundResource(getItem(position).getResId());
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)holder.emojiTv.getLayoutParams();
            layoutParams.bottomMargin= ScreenUtil.dp2px(12,mContext);
            holder.emojiTv.setLayoutParams(layoutParams);
        }else {
            holder.emojiTv.setBackgroundDrawable(holder.defaultBackground);
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)holder.emojiTv.getLayoutParams();
            layoutParams.bottomMargin= holder.defaultBottomMargin;
            holder.emojiTv.setLayoutParams(layoutParams);
            holder.emojiTv.setText(getItem(position).getEmojiStr());
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView emojiTv;
        private Drawable defaultBackground;
        private int defaultBottomMargin;
    }

}
