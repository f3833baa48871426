/*
 * Keeps video rows in their own database file. Each row is tied to a panel through panels_id, and
 * HistoryMuseumPanelsDBHelper relies on this to load, save and delete a panel's videos.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * @Description DB数据库.
 */
public class VideoHistoryDBHelper {
	
	private final String DB_NAME = "VideoHistoryEntity.db";
	private LiteOrm liteOrm;

	public VideoHistoryDBHelper(Context context) {
		super();
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(false);
	}

	/**
	 * 根据videoId获取数据
	 * @param video_id
	 * @return
	 */
	public VideoEntity findVideoById(String video_id){
		VideoEntity videoEntity = null;
		if (!StrUtil.isEmpty(video_id)) {
			// When several rows share the video_id, the first one returned is used.
			List<VideoEntity> videoList = liteOrm.query(new QueryBuilder<VideoEntity>(VideoEntity.class)
			.where("video_id= ?", video_id));
			if (videoList.size() > 0) {
				videoEntity = videoList.get(0);
			}
		}
		return videoEntity;
	}
	
	/**
	 * 根据panels_id获取数据列表
	 * @param panels_id
	 * @return
	 */
	public List<VideoEntity> findVideoListByPanelsId(String panels_id){
		// Returns null when panels_id is empty. Otherwise the panel's videos are ordered by
		// occurrence_time, with video_id as the tiebreak.
		List<VideoEntity> videoList = null;
		if (!StrUtil.isEmpty(panels_id)) {
			videoList = liteOrm.query(new QueryBuilder<VideoEntity>(VideoEntity.class)
					.orderBy("occurrence_time asc,video_id asc")
					.where("panels_id= ?", panels_id));
		}
		return videoList;
	}
	
	/**
	 * 根据occurrence_time获取数据
	 */
	public List<VideoEntity> findVideotByEventTimeAsc(){
		// Covers every panel's videos, in the same order used by findVideoListByPanelsId.
		return liteOrm.query(new QueryBuilder<VideoEntity>(VideoEntity.class)
		.orderBy("occurrence_time asc,video_id asc"));
	}
	
	/**
	 *保存列表
	 * @param videoList
	 */
	public long save(List<VideoEntity> videoList){
		return liteOrm.save(videoList);
	}
	
	/**
	 * 根据panels_id删除数据
	 * @param panles_id
	 */
	public void deleteByPanlesID(String panles_id){
		// No empty-id check is made here. Every video with this panels_id is removed.
		liteOrm.delete(new WhereBuilder(VideoEntity.class).where("panels_id= ?", panles_id));
	}
	
	/**
	 * 删除数据
	 * @param videoList
	 */
	public void delete(List<VideoEntity> videoList){
		liteOrm.delete(videoList);
	}
	
	/**
	 * 删除表
	 * @return int 删除条数
	 */
	public int deleteTable(){
		// Removes the videos of every panel at once and returns how many were deleted.
		return liteOrm.delete(VideoEntity.class);
	}
	
	/**
	 * 关闭DB
	 */
	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
	
}
