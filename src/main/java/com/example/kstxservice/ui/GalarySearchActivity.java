/*
 * Shows a fixed layout and sets a red status bar background. No views are bound here, and no
 * search input or listeners are handled in this class.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.utils.ScreenUtil;

//相册搜索页面
public class GalarySearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galary_search);
        ScreenUtil.setStatusBarBackground(MyColorConstans.RED_FFF54343, false, this);
    }

}
