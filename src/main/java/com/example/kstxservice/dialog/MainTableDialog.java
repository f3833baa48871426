/*
 * Shows a bottom-anchored menu dialog with a horizontal row of "create" buttons and a topic row,
 * and sends each tap to the matching list activity. The dialog, its builder and the cached topic
 * live in static fields, so one menu instance is shared by every caller. show() fetches the dialog
 * through getMyDialog(), displays it, then installs the custom layout. Every tap ends in
 * cancelDilog(), which drops the shared dialog so the next show() builds a fresh one. getData()
 * loads the current topic over the network and stores it in the static entity, which later shows
 * read instead of asking again.
 */
package com.example.kstxservice.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.MainTableMenuListAdater;
import com.example.kstxservice.entity.ButtonEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.MyAncestralListActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyAudioRecyListActivity;
import com.example.kstxservice.ui.MyFamilyListActivity;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyPhotoRecyListActivity;
import com.example.kstxservice.ui.MyStoryListActivity;
import com.example.kstxservice.ui.MyVideoRecyListActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Callers use only the static helpers, which create a plain AlertDialog through a builder rather
 * than an instance of this class.
 */
public class MainTableDialog extends AlertDialog {

    /**
     * The builder and dialog are created lazily by getMyDialog() and set back to null by
     * cancelDilog(); they are always reset as a pair.
     */
    public static AlertDialog.Builder builder;
    public static AlertDialog dialog;
    /**
     * The topic shown in the topic row, filled by getData(). cancelDilog() does not clear it, so
     * once a topic with a non-empty id is loaded, later shows skip the network request.
     */
    public static TXSGEventsDetailsEntity entity;

    /**
     * 构造方法
     *
     * @param context context
     */
    protected MainTableDialog(Context context) {
        super(context);
    }


    /**
     * A dialog that is no longer showing is dropped and built again with the given context; a
     * showing one is returned as it is.
     */
    public static AlertDialog getMyDialog(Context context) {

        // For example, if the menu was dismissed in one activity and then opened from another, the
        // old builder is thrown away and the new one is bound to the second activity.
        if (dialog != null && !dialog.isShowing()) {
            builder = null;
            dialog = null;
        }
        if (builder == null) {
            builder = new AlertDialog.Builder(context, R.style.BottomInDialogStyle);
        }
        if (dialog == null) {
            dialog = builder.create();
        }
        return dialog;
    }

    /**
     * Both references are nulled even when the dialog is already hidden, so the next getMyDialog()
     * call always starts from a new builder.
     */
    public static void cancelDilog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        if (builder != null) {
            builder = null;
        }
        if (dialog != null) {
            dialog = null;
        }
    }

    /**
     * The dialog must be shown before its window gets the custom layout, because AlertDialog
     * installs its own content on first show and would replace an earlier one. Calling this again
     * while the menu is visible reuses the dialog but inflates and sets a new layout.
     */
    public static void show(final Activity activity) {
        // This local variable hides the static field of the same name; both refer to the same
        // object here.
        AlertDialog dialog = getMyDialog(activity);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View view = View.inflate(activity, R.layout.main_table_menu_layout, null);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayout.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // The button list is rebuilt on every show, so a change in user type takes effect the next
        // time the menu opens.
        final MainTableMenuListAdater adater = new MainTableMenuListAdater(activity, MainTableDialog.getButtonList());
        // Each item gets the screen width divided by 4.5. On a 1080 px wide screen that is 240 px,
        // so four and a half items are visible and the row can scroll.
        adater.setItemWidth((int) ((float) MyApplication.screenWidth / 4.5));
        adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The item is looked up by position in the adapter's own list. The dialog is
                // cancelled even when onClickButton() stops early at its login check.
                MainTableDialog.onClickButton(adater.getList().get(position), activity);
                MainTableDialog.cancelDilog();
            }
        });
        recyclerView.setAdapter(adater);

        final TextView joinTopicText = view.findViewById(R.id.join_topic_tv);
        // With no usable cached topic, the label is filled later by getData() when the request
        // succeeds. Otherwise the cached name is shown at once.
        if (entity == null || StrUtil.isEmpty(entity.getTxsg_events_id())) {
            getData(activity, joinTopicText);
        } else {
            joinTopicText.setText(StrUtil.getUnknownStr(entity.getTxsg_events_name()));
        }

        view.findViewById(R.id.join_topic_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is repeated at tap time, so a topic that arrived after the dialog
                // opened still opens its detail page.
                if (entity == null || StrUtil.isEmpty(entity.getTxsg_events_id())) {
                    // With no topic known, the tap opens the topic plaza instead.
                    TopicPageJumpHelper.jumpTopicPlazaActivity(activity, false, 1);
                } else {
                    TopicPageJumpHelper.jumpTopicDetail(activity, entity, true, null);
                }
                MainTableDialog.cancelDilog();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTableDialog.cancelDilog();
            }
        });

        window.setContentView(view);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The menu is drawn slightly translucent (0.97), and FLAG_DIM_BEHIND with a dimAmount of
        // 0.7 darkens the screen behind it.
        attributes.alpha = 0.97f;
        attributes.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The menu spans the full screen width and wraps its height; together with the BOTTOM
        // gravity this makes it a bottom sheet.
        window.setLayout(ScreenUtil.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The six content buttons always appear in this order. A seventh, family tree, button is added
     * only when the cached user type is 1.
     */
    private static List<ButtonEntity> getButtonList() {
        List<ButtonEntity> list = new ArrayList<>();
        list.add(MainTableDialog.getButton("文章", R.drawable.main_circle_menu_story, ButtonEntity.BUTTON_TYPE_STORY));
        list.add(MainTableDialog.getButton("视频", R.drawable.main_circle_menu_video, ButtonEntity.BUTTON_TYPE_VIDEO));
        list.add(MainTableDialog.getButton("相册", R.drawable.main_circle_menu_photo, ButtonEntity.BUTTON_TYPE_PHOTO));
        list.add(MainTableDialog.getButton("说说", R.drawable.main_circle_menu_talk_about_210, ButtonEntity.BUTTON_TYPE_TALK));
        list.add(MainTableDialog.getButton("史馆", R.drawable.main_circle_menu_history_museum, ButtonEntity.BUTTON_CREATE_HITORY_MUSEUM));
        list.add(MainTableDialog.getButton("音频", R.drawable.main_cicle_menu_audio, ButtonEntity.BUTTON_TYPE_AUDIO));
        if (UserDataCache.getUserType(MyApplication.getInstance().getApplicationContext()) == 1) {
            list.add(MainTableDialog.getButton("家谱", R.drawable.main_circle_menu_family_tree, ButtonEntity.BUTTON_FAMILY_LIST));
        }
        return list;
    }

    /**
     * Packs a label, an icon resource and a jump type into a ButtonEntity; onClickButton()
     * switches on that jump type.
     */
    public static ButtonEntity getButton(String name, int imgRes, int type) {
        ButtonEntity entity = new ButtonEntity();
        entity.setButtonText(name);
        entity.setButtonImgRes(imgRes);
        entity.setButtonJumpType(type);
        return entity;
    }

    /**
     * Nothing happens when UserDataCache.userIsNullJump() returns true. A jump type that matches
     * no case also does nothing.
     */
    public static void onClickButton(ButtonEntity entity, Activity activity) {
        if (UserDataCache.userIsNullJump(activity, true)) {
            return;
        }
        switch (entity.getButtonJumpType()) {
            case ButtonEntity.BUTTON_CREATE_HITORY_MUSEUM:
                Intent intent = new Intent(activity, MyHistoryMuseumListActivity.class);
                // Every branch that passes this extra gives the simple class name of the calling
                // activity.
                intent.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                intent.putExtra("need_to_createpage", true);
                intent.putExtra("main_need_refresh", true);
                intent.putExtra("", (UserDataCache.getUserType(activity) == 2 ? 6 : 3));
                intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                activity.startActivity(intent);
                break;
            case ButtonEntity.BUTTON_CREATE_ANCESTRAL:
                // User type 2 gets a toast instead of the ancestral list.
                if (UserDataCache.getUserType(MyApplication.getInstance().getApplicationContext()) == 2) {
                    MyToast.makeText(activity, "当前为企业用户，个人用户可以使用", Toast.LENGTH_SHORT);

                } else {
                    activity.startActivity(new Intent(activity, MyAncestralListActivity.class));
                }
                break;
            case ButtonEntity.BUTTON_FAMILY_LIST:
                // The family-list button applies the same type-2 restriction. Here the early
                // return has the same effect as break.
                if (UserDataCache.getUserType(activity) == 2) {
                    MyToast.makeText(activity, "当前为企业用户，个人用户可以使用", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent3 = new Intent(activity, MyFamilyListActivity.class);
                intent3.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                intent3.putExtra("need_to_createpage", true);
                intent3.putExtra("main_need_refresh", true);
                activity.startActivity(intent3);
                break;
            case ButtonEntity.BUTTON_TYPE_STORY:
                Intent storyIntent = new Intent(activity, MyStoryListActivity.class);
                storyIntent.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                storyIntent.putExtra("need_to_createpage", true);
                // Story and talk both open MyStoryListActivity. They differ only in
                // auto_create_type, which is 1 here and 11 in the talk branch.
                storyIntent.putExtra("auto_create_type", 1);
                activity.startActivity(storyIntent);
                break;
            case ButtonEntity.BUTTON_TYPE_TALK:
                Intent talkIntent = new Intent(activity, MyStoryListActivity.class);
                talkIntent.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                talkIntent.putExtra("need_to_createpage", true);
                talkIntent.putExtra("auto_create_type", 11);
                activity.startActivity(talkIntent);
                break;
            case ButtonEntity.BUTTON_TYPE_VIDEO:
                Intent intent4 = new Intent(activity, MyVideoRecyListActivity.class);
                intent4.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                intent4.putExtra("need_to_createpage", true);
                intent4.putExtra("main_need_refresh", true);
                activity.startActivity(intent4);
                break;
            case ButtonEntity.BUTTON_TYPE_AUDIO:
                Intent intent5 = new Intent(activity, MyAudioRecyListActivity.class);
                intent5.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                intent5.putExtra("need_to_createpage", true);
                intent5.putExtra("main_need_refresh", true);
                activity.startActivity(intent5);
                break;
            case ButtonEntity.BUTTON_TYPE_PHOTO:
                Intent intent6 = new Intent(activity, MyPhotoRecyListActivity.class);
                intent6.putExtra("BroadcastReceiver", activity.getClass().getSimpleName());
                intent6.putExtra("need_to_createpage", true);
                intent6.putExtra("main_need_refresh", true);
                activity.startActivity(intent6);
                break;
        }
    }

    /**
     * Sends a GET without a progress dialog. On success it parses the server wrapper and then its
     * data field into a TXSGEventsDetailsEntity. No failure callback is given here, so on an error
     * the label keeps its layout text.
     */
    public static void getData(final Activity activity, final TextView textView) {
        MyRequest request = new MyRequest("http://www.app-host.example/appHome/selectHomeTopicMessage", HttpMethod.GET, activity);
        request.setNeedProgressDialog(false).setOtherErrorShowMsg("");
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                // A false result leaves both the cached topic and the label unchanged.
                if (resultEntity.isResult()) {
                    TXSGEventsDetailsEntity data = JSON.parseObject(resultEntity.getData(), TXSGEventsDetailsEntity.class);
                    // A response with no topic id is ignored, so an empty answer never replaces a
                    // topic that is already cached.
                    if (data != null && !StrUtil.isEmpty(data.getTxsg_events_id())) {
                        // Stored before the label is updated, so the cache is filled even when no
                        // text view was passed in.
                        entity = data;
                        if (textView != null) {
                            textView.setText(StrUtil.getUnknownStr(data.getTxsg_events_name()));
                        }
                    }
                }
            }
        });
    }

}
