/*
 * Builds the recommend page's five entry buttons, in display order. getRecommandFiveButton
 * prepares each target Intent with the extras that screen is given, then wraps it with its label,
 * icon, jump code and login flag through getButton. The calling activity's simple class name goes
 * into the BroadcastReceiver extra of three of the five intents: museum, family and write-life.
 */
package com.example.kstxservice.factory;

import android.app.Activity;
import android.content.Intent;

import com.example.kstxservice.entity.ButtonEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.MyAncestralListActivity;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.TopicAndTxsgEventsPlazaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页按钮：每个按钮带上要打开的 Intent，点击由 RecommandFiveButtonCommonAdapter 处理
 */
public class ButtonFactory {

    /**
     * 推荐页的五个入口：史馆、宗祠、家谱、话题、写生活
     */
    public static List<ButtonEntity> getRecommandFiveButton(Activity activity) {
        // The caller's simple class name, e.g. "MainActivity" for an activity of that class. The
        // ancestral and topic intents do not carry it.
        String from = activity.getClass().getSimpleName();
        List<ButtonEntity> list = new ArrayList<>();

        Intent museum = new Intent(activity, MyHistoryMuseumListActivity.class);
        museum.putExtra("BroadcastReceiver", from);
        museum.putExtra("need_to_createpage", true);
        museum.putExtra("main_need_refresh", true);
        museum.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
        // The last argument true marks a button as needing login; only the topic button passes
        // false.
        list.add(getButton("史馆", R.drawable.main_circle_menu_history_museum, ButtonEntity.BUTTON_CREATE_HITORY_MUSEUM, museum, true));

        Intent ancestral = new Intent(activity, MyAncestralListActivity.class);
        list.add(getButton("宗祠", R.drawable.message_temple_150, ButtonEntity.BUTTON_CREATE_ANCESTRAL, ancestral, true));

        Intent family = new Intent(activity, MyFamilyListActivity.class);
        family.putExtra("BroadcastReceiver", from);
        family.putExtra("need_to_createpage", true);
        family.putExtra("main_need_refresh", true);
        list.add(getButton("家谱", R.drawable.main_circle_menu_family_tree, ButtonEntity.BUTTON_FAMILY_LIST, family, true));

        Intent topic = new Intent(activity, TopicAndTxsgEventsPlazaActivity.class);
        // The topic plaza gets isNeedSelect false and an int type of 1, and no caller name.
        topic.putExtra("isNeedSelect", false);
        topic.putExtra("type", 1);
        list.add(getButton("话题", R.drawable.main_circle_menu_story, ButtonEntity.BUTTON_FIND_TOPIC, topic, false));

        Intent talk = new Intent(activity, MyStoryListActivity.class);
        talk.putExtra("BroadcastReceiver", from);
        talk.putExtra("need_to_createpage", true);
        // Put as an int, so the receiving side must read it with getIntExtra to get 11.
        talk.putExtra("auto_create_type", 11);
        list.add(getButton("写生活", R.drawable.main_circle_menu_talk_about_210, ButtonEntity.BUTTON_WRITE_LIVE, talk, true));
        return list;
    }

    /**
     * Packs the five values into a new ButtonEntity through its setters.
     */
    private static ButtonEntity getButton(String name, int imgRes, int jumpType, Intent intent, boolean needLogin) {
        ButtonEntity entity = new ButtonEntity();
        entity.setButtonText(name);
        entity.setButtonImgRes(imgRes);
        entity.setButtonJumpType(jumpType);
        entity.setIntent(intent);
        entity.setNeedLogin(needLogin);
        return entity;
    }
}
