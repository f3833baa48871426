/*
 * Lets the user tick children from the childrenList extra, and returns the ticked ChildrenMember
 * objects under the same key with result code 15. The adapter reports each tick and untick through
 * CheckBoxInterface into seleceIdList. Both the top-bar back action and the add button return that
 * list.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.kstxservice.adapter.SelectChildrenListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.ChildrenMember;
import com.example.kstxservice.interfaces.CheckBoxInterface;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectChildActivity extends Activity {

    private MyTopBar topBar;
    private ListView listView;
    private Button add_btn;

    private SelectChildrenListAdapter selectChildrenListAdapter;
    /**
     * Holds the ticked members in tick order. unCheck removes by equals, one entry per untick.
     */
    private List<ChildrenMember> seleceIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_child);
        // initView must run before initDate and addLisener, which use the views it looks up.
        initView();
        initDate();
        addLisener();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void initView() {
        topBar = findViewById(R.id.topBar);
        listView = findViewById(R.id.listView);
        add_btn = findViewById(R.id.add_btn);
    }

    public void initDate() {
        topBar.setTitle("选取子女");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // Leaving through the top bar also returns the current selection with code 15,
                // rather than cancelling.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("childrenList", (ArrayList) seleceIdList);
                setResult(15, intent);
                finish();
            }
        });

        // seleceIdList starts empty whatever the incoming list holds, and is filled only by ticks.
        seleceIdList = new ArrayList<>();
        ArrayList list = getIntent().getParcelableArrayListExtra("childrenList");
        selectChildrenListAdapter = new SelectChildrenListAdapter(SelectChildActivity.this, list);
        selectChildrenListAdapter.setCheckBoxInterface(new CheckBoxInterface<ChildrenMember>() {
            @Override
            public void checked(ChildrenMember id) {
                seleceIdList.add(id);
            }

            @Override
            public void unCheck(ChildrenMember id) {
                seleceIdList.remove(id);
            }
        });
        listView.setAdapter(selectChildrenListAdapter);
    }

    public void addLisener() {
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("childrenList", (ArrayList) seleceIdList);
                setResult(15, intent);
                // Unlike the top-bar path, this closes through ScreenUtil.finishActivity instead
                // of a plain finish.
                ScreenUtil.finishActivity(SelectChildActivity.this, true);
            }
        });
    }
}
