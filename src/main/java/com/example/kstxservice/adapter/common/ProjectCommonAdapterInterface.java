/*
 * Defines the contract for the per-type helpers of a shared multi-type list. Each implementation
 * names its view type, creates a holder wired to a click listener, a parent position and a group
 * flag, binds a row from a list of ProjectCommonEntity, and handles the click codes its holders
 * report. Constants 0 to 16 are view types and 113 to 118 are click codes. As interface fields
 * they are all public, static and final whether or not those modifiers are written.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;

import java.util.List;

public interface ProjectCommonAdapterInterface {
    public final static int TYPE_DEFAULT = 0;
    final static int TYPE_STORY = 1;//灵感故事
    final static int TYPE_PHOTO = 2;//相册
    final static int TYPE_VIDEO = 3;//视频
    final static int TYPE_AUDIO = 4;//语音
    public final static int TYPE_HISTORY_MUSEUM = 5;//历史记忆
    public final static int TYPE_ANCESTRAL_HALL = 6;//祠堂
    public final static int TYPE_FAMILY_TREE = 7;//史记家谱
    public final static int TYPE_TXSG_ACTIVITY = 8;//天下事
    public final static int TYPE_TXSG_EBOOK = 9;//天下事记
    public final static int TYPE_TXSG_CEMETERY = 10;//天下事陵
    public final static int TYPE_TXSG_TALK = 11;//天下事聊日常

    public final static int TYPE_TXSG_TOPIC = 12;//话题
    public final static int TYPE_REGISTER_BANNER = 13;//注册广告
    public final static int TYPE_HOTTEST_TOPIC = 14;//最热话题
    public final static int TYPE_ATTENTION_PERSON = 15;//关注的人
    public final static int TYPE_STORE_PRODUCT = 16;//特产

    /**
     * Click codes run from 113 to 118 and none overlaps a view type. Note that TYPE_MORE_ACTION is
     * 116 and TYPE_CHILD_ITEM is 117, even though they are declared in the other order.
     */
    public final static int TYPE_TXSG_TOPIC_TITLE = 113;

    public final static int TYPE_ITEM = 114;
    public final static int TYPE_CREATE_USERID = 115;
    public final static int TYPE_CHILD_ITEM = 117;
    public final static int TYPE_MORE_ACTION = 116;

    public final static int TYPE_RECOMAND_FIVE_BUTTON = 118;

    /**
     * 获取对应的itemViewType
     */
    int getItemViewType();

    /**
     * 获取对应的viewholder
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewItemAndChildClickL recyclerViewItemClickL, int parentPosi, boolean isGroupItem);

    /**
     * 绑定数据
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ProjectCommonEntity> listMore, int type, Context context, int parentviewType);

    /**
     * item点击事件
     */
    void onCLick(Activity activity, ProjectCommonEntity entity, int clickIndex);
}
