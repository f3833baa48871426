/*
 * Lists candidate parents passed in the "parentsList" extra and returns the one the user taps,
 * under the same key with result code 16. The "sex" extra decides whether the title asks for a
 * father or a mother and is also passed to the adapter. Leaving through the top bar's left button
 * returns an empty Spouse with the same result code.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.kstxservice.R;
import com.example.kstxservice.adapter.SelectSpouseListAdapter;
import com.example.kstxservice.entity.MemberRelationInfo.Spouse;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 选择父母列表
 */

public class SelectParentsActivity extends Activity {
    ArrayList<Spouse>  list;
    private MyTopBar topBar;
    private ListView listView;
    private SelectSpouseListAdapter selectSpouseListAdapter;
    /**
     * Empty Spouse returned when the user leaves through the top bar's left button.
     */
    private Spouse spouse;
    private Button add_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_parents);
        initView();
        initDate();
        addLisener();
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        listView = (ListView) findViewById(R.id.listView);
        add_btn = (Button) findViewById(R.id.add_btn);
    }

    public void initDate() {
        Intent intent=getIntent();
        // A "sex" extra equal to "1" titles the page for a father; any other value, including a
        // missing one, titles it for a mother.
        topBar.setTitle("为子女选取" +("1".equals(intent.getStringExtra("sex"))?"父亲":"母亲"));
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                 Intent intent1=new Intent();
                intent1.putExtra("parentsList",spouse);
                // The same result code 16 is used on both exits, so the caller receives an empty
                // Spouse rather than a cancelled result.
                setResult(16,intent1);
                finish();
            }
        });


        spouse=new Spouse();
        // The list is read straight from the extra; the adapter and the click handler both index
        // into it.
        list=intent.getParcelableArrayListExtra("parentsList");
        selectSpouseListAdapter=new SelectSpouseListAdapter(this,list,intent.getStringExtra("sex"));
        listView.setAdapter(selectSpouseListAdapter);
        
    }


    public void addLisener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Returns the tapped entry under the same "parentsList" key used for the incoming
                // list.
                intent.putExtra("parentsList",list.get(position));
                setResult(16,intent);
                ScreenUtil.finishActivity(SelectParentsActivity.this,true);
            }
        });
    }
}
