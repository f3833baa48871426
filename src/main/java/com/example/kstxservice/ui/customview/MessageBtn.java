/*
 * Inflates an icon, a text and a count badge into this LinearLayout. The badge gets its background
 * here and starts hidden. setNum passes the count string, the value 99 and the stored context to
 * ViewUtil.setUnReadMsgNum.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.ViewUtil;

public class MessageBtn extends LinearLayout {

    private ImageView img = null;
    private TextView rich_text = null;
    private TextView num = null;
    private String src = "http://schemas.android.com/apk/res-auto";

    private Context mContext;

    public MessageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.message_btn, this, true);
        this.mContext = context;

        // These children come from the inflated layout and are the views actually on screen.
        img =  findViewById(R.id.img);
        rich_text =  findViewById(R.id.rich_text);
        num =  findViewById(R.id.num);

        //未读数量图标
        num.setBackground(getResources().getDrawable(R.drawable.shape_unread));

        num.setVisibility(GONE);
    }

    public ImageView getImg() {
        return img;
    }

    /**
     * Replacing the field does not swap the view in the layout; later getImg calls only return the
     * object given here, and setRich_text behaves the same way.
     */
    public void setImg(ImageView img) {
        this.img = img;
    }

    public TextView getRich_text() {
        return rich_text;
    }

    public void setRich_text(TextView rich_text) {
        this.rich_text = rich_text;
    }

    public TextView getNum() {
        return num;
    }

    public void setNum(String string) {
        //获取未读消息字符串格式
        ViewUtil.setUnReadMsgNum(num,string,99,mContext);
    }
}
