/*
 * Feeds a SimpleMarqueeView with story rows, each showing the story title and creation time. Each
 * getView call inflates a fresh view, with no recycling. It also attaches a click handler that
 * opens BannerUrlActivity for that story. The intent carries the title, a web address built from
 * the story id, a story flag, the attachment URLs, the event id and a description.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.SimpleMarqueeView;

import java.util.List;

/**
 * simple marquee adapter
 *
 */
@SuppressWarnings("unused")
public class SimpleMarqueeAdapter implements SimpleMarqueeView.MarqueeViewAdapter {

    private Context mContext;
    private List<StoryEntity> itemData;



    public SimpleMarqueeAdapter(Context context, List<StoryEntity> data) {
        this.mContext = context;
        this.itemData = data;
    }

    @Override
    public int getCount() {
        return itemData.size();
    }

    @Override
    public View getView(int position) {
        // A null parent means no layout params come from a parent, so the marquee view decides how
        // the row is sized.
        View view = LayoutInflater.from(mContext).inflate(R.layout.public_story_item, null, false);
        TextView titleView = view.findViewById(R.id.title);
        TextView createView = view.findViewById(R.id.create_tv);
        // Declared final so the click listener below can read the entity for this position.
        final StoryEntity entity = itemData.get(position);
        titleView.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        createView.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BannerUrlActivity.class);
                intent.putExtra("title",StrUtil.getEmptyStr(entity.getTimeline_event_title()));
                intent.putExtra("url","http://www.story-site.example/appStory/selectMemberStory/"+entity.getTimeline_event_id());
                intent.putExtra("isStory",true);
                intent.putExtra("storyImgUrls", entity.getTimeline_attach_url());
                intent.putExtra("event_id",entity.getTimeline_event_id());
                String desc;
                // An empty description is replaced by a fixed site string, so the extra is never
                // empty.
                if (StrUtil.isEmpty(entity.getTimeline_event_desc())){
                    desc = "www.story-site.example";
                }else desc = entity.getTimeline_event_desc();
                // Caps the description at 100 UTF-16 chars. For example, a 250-char description
                // passes on its first 100 chars, while one of 100 or fewer passes unchanged.
                if (desc.length() > 100)desc = desc.substring(0,100);
                intent.putExtra("desc",desc);
                mContext.startActivity(intent);
            }
        });
        return view;
    }



}
