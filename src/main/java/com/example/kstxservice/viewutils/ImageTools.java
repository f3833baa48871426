package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.example.kstxservice.ui.ImgViewPagerActivity;

import java.util.ArrayList;

/**
 * Opens pictures in the app's picture viewer.
 */
public class ImageTools {

    /** Shows the picture (a Qiniu key) in ImgViewPagerActivity, growing out of the tapped view. */
    public static void goToScrollPage(Activity activity, View view, String imgUrl) {
        ArrayList<String> list = new ArrayList<>();
        list.add(imgUrl);
        Intent intent = new Intent(activity, ImgViewPagerActivity.class);
        intent.putStringArrayListExtra("imgUrl", list);
        intent.putExtra("position", 0);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
