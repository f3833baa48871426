/*
 * Lets screens tell each other to refresh through broadcasts. Instances register themselves on the
 * Context they were given and pass every received intent to a BroadcastCallBackInterface. The
 * static sendBroadcast methods build and send the matching intents. A TARGET_ code picks the
 * action from Constants both when registering and when sending, so a receiver registered with
 * registerBroadcast(TARGET_PHOTO) hears sendBroadcast(TARGET_PHOTO, ...). Senders attach a boolean
 * under Constants.NEEDFRESH for the callback to read.
 */
package com.example.kstxservice.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;

public class LabelBroadcastReceiver extends BroadcastReceiver {

    BroadcastCallBackInterface broadcastCallBackInterface;
    Context context;

    public static final int TARGET_VIDEO = 1;
    public static final int TARGET_STORY = 2;
    public static final int TARGET_PHOTO = 3;
    public static final int TARGET_EBOOK = 4;
    public static final int TARGET_FAMILY_TREE = 5;//家谱
    public static final int TARGET_PHOTO_COTENT = 6;//照片内列表
    public static final int TARGET_AUDIO = 7;//音频

    public LabelBroadcastReceiver() {

    }

    /**
     * Use this constructor for any instance that registers itself: the callback receives each
     * intent in onReceive, and the context is the one registerReceiver is called on.
     */
    public LabelBroadcastReceiver(BroadcastCallBackInterface broadcastCallBackInterface, Context context) {
        this.broadcastCallBackInterface = broadcastCallBackInterface;
        this.context = context;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        broadcastCallBackInterface.labelOnReceive(context, intent);
    }

    /**
     * Registers for exactly one action given by the caller and returns this instance, so the call
     * can be chained onto the constructor.
     */
    public LabelBroadcastReceiver registerBroadcastByAction(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.registerReceiver(this, intentFilter);
        return this;
    }

    /*
     * target对应的是TARGET_VIDEO等一系列静态变量
     * */
    public void registerBroadcast(int target) {
        IntentFilter intentFilter = new IntentFilter();
        // This is added before the switch, so every registration also hears the story action,
        // because this literal equals Constants.STORY_BROADCAST_INTENTFILTER. For example,
        // TARGET_VIDEO yields a filter with both the story and video actions, and an unmatched
        // target yields the story action alone.
        intentFilter.addAction("story_broadcast_intentfilter");

        switch (target) {
            case TARGET_VIDEO:
                intentFilter.addAction(Constants.VIDEO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_STORY:
                intentFilter.addAction(Constants.STORY_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO:
                intentFilter.addAction(Constants.PHOTO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_EBOOK:
                intentFilter.addAction(Constants.EBOOK_BROADCAST_INTENTFILTER);
                break;
            case TARGET_FAMILY_TREE:
                intentFilter.addAction(Constants.FAMILY_TREE_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO_COTENT:
                intentFilter.addAction(Constants.PHOTO_CONTENT_BROADCAST_INTENTFILTER);
                break;
            default:
                break;
        }
        context.registerReceiver(this, intentFilter);
    }

    public static void sendBroadcast(int target, Context context, boolean needRefresh) {
        Intent intent = new Intent();
        switch (target) {
            case TARGET_VIDEO:
                intent.setAction(Constants.VIDEO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_STORY:
                intent.setAction(Constants.STORY_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO:
                intent.setAction(Constants.PHOTO_BROADCAST_INTENTFILTER);
                break;
            case TARGET_EBOOK:
                intent.setAction(Constants.EBOOK_BROADCAST_INTENTFILTER);
                break;
            case TARGET_FAMILY_TREE:
                intent.setAction(Constants.FAMILY_TREE_BROADCAST_INTENTFILTER);
                break;
            case TARGET_PHOTO_COTENT:
                intent.setAction(Constants.PHOTO_CONTENT_BROADCAST_INTENTFILTER);
                break;
            default:
                break;
        }
        // The extra is attached whatever the target, so the callback can read Constants.NEEDFRESH
        // from every intent sent by this method.
        intent.putExtra(Constants.NEEDFRESH, needRefresh);
        context.sendBroadcast(intent);
    }

    /**
     * Keeps whatever extras the caller already put on the intent and only overwrites its action
     * before sending that same object.
     */
    public static void sendBroadcast(Intent intent, Context context, String action) {
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Equivalent to building an empty intent and setting NEEDFRESH to true by hand, for actions
     * that have no TARGET_ code.
     */
    public static void sendBroadcastNeedRefreshData(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(Constants.NEEDFRESH, true);
        context.sendBroadcast(intent);
    }
}
