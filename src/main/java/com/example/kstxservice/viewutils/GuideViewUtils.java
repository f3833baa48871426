package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.utils.AppUtil;

/**
 * One-time guide tips over a view. Shown tips are remembered under their key in the SAVE_NAME
 * preferences ("1" not shown yet, "0" shown), which ConnectSetDialog's guide dialogs share.
 */
public class GuideViewUtils {
    public static final String SAVE_NAME = "guide_view_tips";

    /**
     * Shows text beside targetView, highlighted in the given shape, unless the key was shown before.
     * A tap hides it; callBack then runs, and runs at once when the tip is skipped, so chained tips
     * go on.
     */
    public static void showText(String text, View targetView, GuideView.Direction direction, GuideView.MyShape shape,
                                final String key, final Context context, final CallBackObjectI callBack) {
        final Activity activity = findActivity(context);
        if (targetView == null || activity == null || !"1".equals(AppUtil.getSPStringByKey(context, SAVE_NAME, key, "1"))) {
            if (callBack != null) callBack.onCallBack(null);
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        final GuideView guideView = new GuideView(activity);
        guideView.setTargetView(targetView);
        guideView.setCustomGuideView(textView);
        guideView.setDirection(direction);
        guideView.setShape(shape);
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                guideView.hide();
                if (callBack != null) callBack.onCallBack(null);
            }
        });
        guideView.show();
        AppUtil.saveSPMsgString(context, SAVE_NAME, key, "0");
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
