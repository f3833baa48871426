/*
 * Shows one help article passed in the "help" extra, putting its title in the top bar and its
 * content in the text view.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kstxservice.R;
import com.example.kstxservice.entity.MemberRelationInfo.HelpListTitle;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;

public class MesssageActivity extends Activity{
	private MyTopBar topBar;
	private TextView content;
	private HelpListTitle helpentity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messsage);
		ScreenUtil.setFirstStatusBarBackground(this);
		// Both the title and the content come from this one entity, which is read from the
		// starting intent.
		helpentity = getIntent().getParcelableExtra("help");
		topBar=(MyTopBar) findViewById(R.id.topBar);
		content=(TextView) findViewById(R.id.content_text);
		topBar.setTitle(helpentity.getArticle_title());
		content.setText(helpentity.getArticle_content());
	}
}
