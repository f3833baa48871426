/*
 * Flattens one history museum panel into a list of content items, one for each story, gallery,
 * video, audio and sub-museum entry the panel carries, each tagged with its ContentType. A kind is
 * added only when its id is non-empty; videos are added only when the video list is non-null and
 * non-empty. The list is then sorted by the items' natural ordering, so the final order comes from
 * that comparison rather than from the order in which items were added.
 */
package com.example.kstxservice.helper;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;

public class PanelsHelper {
    /**
     * 获取子馆子内容，问故事，相册，视频封面，音频，子馆
     * @param historyMuseumPanelsEntity
     * @return
     */
    public static ArrayList<HistoryMuseumPanelsContentEntity> getPanelsChildList(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {
        // A panel with a story id and two videos yields three items; a panel with none of the ids
        // and no videos yields an empty list.
        ArrayList<HistoryMuseumPanelsContentEntity>  childList  = new ArrayList<>() ;

        //1，故事子馆封面，只用封面
        if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getStory_id())) {
            HistoryMuseumPanelsContentEntity storyContent   = new HistoryMuseumPanelsContentEntity() ;
            storyContent.setId(historyMuseumPanelsEntity.getStory_id());
            storyContent.setTitle(historyMuseumPanelsEntity.getStory_title());
            storyContent.setCover_photo(historyMuseumPanelsEntity.getStory_cover());
            storyContent.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            childList.add(storyContent) ;
        }

        //2，相册
        if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getGalary_id())) {
            HistoryMuseumPanelsContentEntity photoContent   = new HistoryMuseumPanelsContentEntity() ;
            photoContent.setId(historyMuseumPanelsEntity.getGalary_id());
            photoContent.setTitle(historyMuseumPanelsEntity.getGalary_title());
            photoContent.setCover_photo(historyMuseumPanelsEntity.getGalary_cover());
            photoContent.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            childList.add(photoContent);
        }

        //3，视频封面
        if (historyMuseumPanelsEntity.getVideo() != null && historyMuseumPanelsEntity.getVideo().size() > 0) {
            // Each video becomes its own item, titled with its description and using its cover
            // path as the cover photo.
            for (VideoEntity video: historyMuseumPanelsEntity.getVideo()) {
                HistoryMuseumPanelsContentEntity videoContent   = new HistoryMuseumPanelsContentEntity() ;
                videoContent.setId(video.getVideo_id());
                videoContent.setTitle(video.getVideo_desc());
                videoContent.setCover_photo(video.getVideo_cover_path());
                videoContent.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                childList.add(videoContent);
            }

        }

        //4,音频
        if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getAudio_id())) {
            // The audio item gets no cover photo, unlike the other kinds.
            HistoryMuseumPanelsContentEntity audioContent   = new HistoryMuseumPanelsContentEntity() ;
            audioContent.setId(historyMuseumPanelsEntity.getAudio_id());
            audioContent.setTitle(historyMuseumPanelsEntity.getAudio_title());
            audioContent.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            childList.add(audioContent);
        }

        //5，最后是子馆
        if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getCite_event_id())) {
            // The sub-museum item has a fixed title, uses the cited event id as its id and takes
            // the panel's own cover photo.
            HistoryMuseumPanelsContentEntity hiContent   = new HistoryMuseumPanelsContentEntity() ;
            hiContent.setId(historyMuseumPanelsEntity.getCite_event_id());
            hiContent.setTitle("子馆");
            hiContent.setCover_photo(historyMuseumPanelsEntity.getPanels_cover_photo());
            hiContent.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.HISTORY_MUSEUM);
            childList.add(hiContent) ;
        }

        // 最后对childList进行排序
        if (childList.size() > 0) {
            // Collections.sort needs the items to be Comparable and is stable, so items that
            // compare equal keep their order of adding.
            Collections.sort(childList);
        }
        return childList ;
    }
}
