/*
 * Static launchers that turn a Context and an entity or flags into an Intent for one topic, talk,
 * story or plaza screen, then start it. Entities travel as extras, often under the key their
 * class's getSimpleName() returns, beside flags such as "ispublic", "isEdit" and "isNeedSelect".
 * The two create-and-edit launchers check edit rights first and return false, after a toast, when
 * they refuse. The two ProjectCommonEntity overloads convert their input and hand it to the
 * matching typed launcher, which picks the screen.
 */
package com.example.kstxservice.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TopicTypeEntity;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.CreateAndEditTalkActivity;
import com.example.kstxservice.ui.CreateAndEditTopicActivity;
import com.example.kstxservice.ui.MyStoreHtmlActivity;
import com.example.kstxservice.ui.MyTopicActivity;
import com.example.kstxservice.ui.SelectTopicTypeActivity;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.TXSGEventsDetailsActivity;
import com.example.kstxservice.ui.TalkDetailActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsPlazaActivity;
import com.example.kstxservice.ui.TopicAndTxsgEventsSearchActivity;
import com.example.kstxservice.ui.TopicDetailActivity;
import com.example.kstxservice.utils.MyToast;

public class TopicPageJumpHelper {

    /**
     * Starts MyTopicActivity, passing the caller's title and type strings as extras with no
     * checks.
     */
    public static void jumpMyTopicList(Context mContext,String type,String title){
        Intent intent = new Intent(mContext, MyTopicActivity.class);
        intent.putExtra("",title);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    /**
     * Only edit mode is guarded: a null entity or one whose canEdit() is false shows a toast and
     * returns false without starting anything. Create mode always launches and may pass a null
     * entity. A true result only means the screen was started.
     */
    public static boolean jumpTopicCreateAndEdit(Context mContext, TXSGEventsDetailsEntity itemEntity,boolean isEdit,boolean isNeedSelect){
        if (isEdit){
            if (itemEntity == null){
                MyToast.makeText(mContext, "数据有误，无法编辑", Toast.LENGTH_SHORT);
                return false;
            }
            if (!itemEntity.canEdit()){
                MyToast.makeText(mContext,"当前话题正在进行中，无法编辑", Toast.LENGTH_SHORT);
                return false;
            }
        }
        //能编辑
        Intent intent = new Intent(mContext, CreateAndEditTopicActivity.class);
        intent.putExtra(TXSGEventsDetailsEntity.getSimpleName(),itemEntity);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("isNeedSelect",isNeedSelect);
        mContext.startActivity(intent);
        return true;
    }

    public static void jumpSelectTopicType(Context mContext,TopicTypeEntity item){
        Intent intent = new Intent(mContext, SelectTopicTypeActivity.class);
        intent.putExtra(TopicTypeEntity.getSimpleName(),item);
        mContext.startActivity(intent);
    }

    /**
     * Branches on the event type. A topic opens TopicDetailActivity with the entity under its
     * simple-name key. Any other type opens TXSGEventsDetailsActivity with the entity under "data"
     * and an empty "type", and action_page is not passed in that branch.
     */
    public static void jumpTopicDetail(Context mContext , @NonNull TXSGEventsDetailsEntity item,boolean isPublic,String action_page){
        if (item.getTxsgEventType() == TXSGEventsDetailsEntity.txsg_event_type_topic){
            Intent intent=new Intent(mContext, TopicDetailActivity.class);
            intent.putExtra(TXSGEventsDetailsEntity.getSimpleName(),item);
            intent.putExtra("ispublic",isPublic);
            intent.putExtra("Action_page",action_page);
            mContext.startActivity(intent);
        }else {
            Intent intent = new Intent(mContext,TXSGEventsDetailsActivity.class);
            intent.putExtra("ispublic",isPublic);
            intent.putExtra("type","");
            intent.putExtra("data",item);
            mContext.startActivity(intent);
        }
    }

    /**
     * 跳转话题或事件的详情页
     */
    public static void jumpTopicOrTXSGDetail(Context mContext , @NonNull ProjectCommonEntity item,boolean isPublic,String action_page){
        // Builds a minimal detail entity holding only id, name and type, so the detail screen
        // receives just these three fields from the common entity.
        TXSGEventsDetailsEntity txsgEventsDetailsEntity = new TXSGEventsDetailsEntity();
        txsgEventsDetailsEntity.setTxsg_events_id(item.getTxsg_events_id());
        txsgEventsDetailsEntity.setTxsg_events_name(item.getTxsg_events_name());
        // Maps the int type onto the detail entity's constant: only the topic value becomes a
        // topic, and every other value is treated as a TXSG event.
        if (ProjectCommonEntity.txsg_event_type_topic == item.getTxsgEventTypeInt()){
            txsgEventsDetailsEntity.setTxsgEventType(TXSGEventsDetailsEntity.txsg_event_type_topic);
        }else{
            txsgEventsDetailsEntity.setTxsgEventType(TXSGEventsDetailsEntity.txsg_event_type_txsg);
        }
        TopicPageJumpHelper.jumpTopicDetail(mContext,txsgEventsDetailsEntity,isPublic,action_page);
    }

    /**
     * Edit mode refuses a null story, or a story whose canEdit check fails for the user ID from
     * UserDataCache (the creator rule). Create mode skips both checks and returns true once the
     * screen is started.
     */
    public static boolean jumpCreateAndEditTalkActivity(Context mContext,StoryEntity itemEntity,boolean isEdit,boolean isNeedSelect){
        if (isEdit){
            if (itemEntity == null){
                MyToast.makeText(mContext, "数据有误，无法编辑", Toast.LENGTH_SHORT);
                return false;
            }
            //用户只能编辑自己创建的数据
            if (!itemEntity.canEdit(UserDataCache.getUserID(mContext))){
                MyToast.makeText(mContext,"您不是创建者，无法编辑", Toast.LENGTH_SHORT);
                return false;
            }
        }
        //能编辑
        Intent intent = new Intent(mContext, CreateAndEditTalkActivity.class);
        intent.putExtra(StoryEntity.getSimpleName(),itemEntity);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("isNeedSelect",isNeedSelect);
        mContext.startActivity(intent);
        return true;
    }

    /**
     * Converts the common entity with toStory() and defers to the StoryEntity overload, which
     * chooses the screen.
     */
    public static void jumpTalkDetailActivity(Context mContext,@NonNull ProjectCommonEntity item,boolean isPublic,boolean isNeedSelect){
        TopicPageJumpHelper.jumpTalkDetailActivity(mContext,item.toStory(),isPublic,isNeedSelect);
    }

    /**
     * Talks open TalkDetailActivity with the whole entity. Other types are stories, sent by id and
     * title only: the public view opens StoryDetailActivity, and the private view opens
     * MyStoreHtmlActivity in edit mode, where isNeedSelect is not forwarded.
     */
    public static void jumpTalkDetailActivity(Context mContext,@NonNull StoryEntity item,boolean isPublic,boolean isNeedSelect){
        if (item.getTypeInt() == StoryEntity.type_talk){
            Intent intent = new Intent(mContext, TalkDetailActivity.class);
            intent.putExtra(StoryEntity.getSimpleName(),item);
            intent.putExtra("ispublic",isPublic);
            intent.putExtra("isNeedSelect",isNeedSelect);
            mContext.startActivity(intent);
        }else {
            if (isPublic) {
                //跳转到故事详情页
                Intent intent=new Intent(mContext,StoryDetailActivity.class);
                intent.putExtra("story_id",item.getTimeline_event_id());
                intent.putExtra("title",item.getTimeline_event_title());
                intent.putExtra("isNeedSelect",isNeedSelect);
                mContext.startActivity(intent);
            }else {
                //跳转到我的故事的详情页。故事可以编辑
                Intent intent = new Intent(mContext,MyStoreHtmlActivity.class);
                intent.putExtra("story_id",item.getTimeline_event_id());
                intent.putExtra("title",item.getTimeline_event_title());
                intent.putExtra("isEdit",true);
                intent.putExtra("canEdit",true);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Plaza and search launchers send the same two extras and differ only in the target activity.
     */
    public static void jumpTopicPlazaActivity(Context mContext,boolean isNeedSelect,int type){
        Intent intent = new Intent(mContext, TopicAndTxsgEventsPlazaActivity.class);
        intent.putExtra("isNeedSelect",isNeedSelect);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    public static void jumpTopicPlazaSearchActivity(Context mContext,boolean isNeedSelect,int type){
        Intent intent = new Intent(mContext, TopicAndTxsgEventsSearchActivity.class);
        intent.putExtra("isNeedSelect",isNeedSelect);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

}
