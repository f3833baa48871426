/*
 * Picks the shared delegate for a numeric item type and routes click events to it.
 * getInterfaceByTpe maps each listed type constant to that delegate's singleton and gives any
 * other value StoryCommonAdapter. onItemClick looks up the delegate from the tapped item's
 * event_type and decides which entity the click concerns: the item itself, or one entry of its
 * child list. It then hands that entity and the action code to the delegate's onCLick.
 */
package com.example.kstxservice.adapter.common;

import android.app.Activity;

import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class ProjectCommonTypeAdapterFactory {
    /**
     * Created eagerly when the class loads; the factory has no other fields, so every caller
     * shares this one instance.
     */
    private static ProjectCommonTypeAdapterFactory instance = new ProjectCommonTypeAdapterFactory();

    public static ProjectCommonTypeAdapterFactory getInstance() {
        return instance;
    }

    public ProjectCommonAdapterInterface getInterfaceByTpe(int viewType) {
        ProjectCommonAdapterInterface interfaceAdapter;
        switch (viewType) {
            case ProjectCommonAdapterInterface.TYPE_PHOTO:
                interfaceAdapter = PhotoCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_VIDEO:
                interfaceAdapter = VideoCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_AUDIO:
                interfaceAdapter = AudioCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_HISTORY_MUSEUM:
                interfaceAdapter = HistoryMuseumCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_ANCESTRAL_HALL:
                interfaceAdapter = AncestralHallCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_FAMILY_TREE:
                interfaceAdapter = FamilyTreeCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_TXSG_EBOOK:
                interfaceAdapter = EbookCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_TXSG_TALK:
                interfaceAdapter = TalkCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_REGISTER_BANNER:
                interfaceAdapter = HomeFoundBannerCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_HOTTEST_TOPIC:
                interfaceAdapter = HotTopicCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_ATTENTION_PERSON:
                interfaceAdapter = AttentionPersonCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_STORE_PRODUCT:
                interfaceAdapter = StoreProductCommonAdapter.getInstance();
                break;
            case ProjectCommonAdapterInterface.TYPE_RECOMAND_FIVE_BUTTON:
                interfaceAdapter = RecommandFiveButtonCommonAdapter.getInstance();
                break;
            // Any value not listed, such as an unknown event_type, gets StoryCommonAdapter; its
            // view type TYPE_STORY only resolves back here while it equals none of the case
            // constants above.
            default:
                interfaceAdapter = StoryCommonAdapter.getInstance();
                break;
        }
        return interfaceAdapter;
    }

    public void onItemClick(Activity context, List<ProjectCommonEntity> list, int position, int parentPosition, Object action) {
        // 项目的共性Adapter
        ProjectCommonAdapterInterface interfaceAdapter = getInterfaceByTpe(StrUtil.getZeroInt(list.get(position).getEvent_type()));
        if (interfaceAdapter != null) {
            ProjectCommonEntity projectCommonEntity = null;
            // action must be a boxed Integer, because it is cast to int here; a null or another
            // type throws before any delegate's onCLick runs.
            if ((int) action == ProjectCommonAdapterInterface.TYPE_CHILD_ITEM) {
                // 对于子项type进行不同的分发
                switch (list.get(position).getEventTypeInt()) {
                    case ProjectCommonAdapterInterface.TYPE_HOTTEST_TOPIC:
                        projectCommonEntity = list.get(position).getHotTopicList().get(parentPosition);
                        break;
                    case ProjectCommonAdapterInterface.TYPE_ATTENTION_PERSON:
                        projectCommonEntity = list.get(position).getUserList().get(parentPosition);
                        break;
                    case ProjectCommonAdapterInterface.TYPE_RECOMAND_FIVE_BUTTON:
                        projectCommonEntity = list.get(position).getButtonList().get(parentPosition);
                        break;
                }
            } else {
                // Plain clicks hand over the row's own entity, whatever the action code.
                projectCommonEntity = list.get(position);
            }
            // A child click on a row type not covered by the switch arrives here with a null
            // entity; StoryCommonAdapter, StoreProductCommonAdapter and
            // RecommandFiveButtonCommonAdapter do nothing with it.
            interfaceAdapter.onCLick(context, projectCommonEntity, (int) action);
        }
    }
}
