/*
 * Stores panel rows in one database and each panel's video list in the separate database run by
 * VideoHistoryDBHelper, linked by panels_id. Reads load the panels and then attach each panel's
 * videos with a query per panel. Saves and deletes handle the videos first and the panel rows
 * after. Each call opens a fresh VideoHistoryDBHelper and closes it when the work is done.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * @Description DB数据库.
 */
public class HistoryMuseumPanelsDBHelper {

	private final String DB_NAME = "HistoryMuseumPanels.db";
	private LiteOrm liteOrm;

	public HistoryMuseumPanelsDBHelper(Context context) {
		super();
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(false);
	}
	
	/**
	 * 根据panels_id查询数据, 包含关联查询
	 * @param panels_id
	 * @return
	 */
	public HistoryMuseumPanelsEntity findPanelsById(String panels_id, Context context){
		HistoryMuseumPanelsEntity historyMuseumPanelsEntity = null;
		if (!StrUtil.isEmpty(panels_id)) {
			List<HistoryMuseumPanelsEntity> listEntities = liteOrm.query(new QueryBuilder<HistoryMuseumPanelsEntity>(HistoryMuseumPanelsEntity.class)
					.where("panels_id= ?", panels_id));
			
			if (listEntities.size() > 0) {
				historyMuseumPanelsEntity = listEntities.get(0);
				// Videos are looked up with the panels_id argument. The query only matched rows
				// with that same id.
				if (historyMuseumPanelsEntity != null && !StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_id())) {
					VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
					historyMuseumPanelsEntity.setVideo(videoHistoryDBHelper.findVideoListByPanelsId(panels_id));
					videoHistoryDBHelper.closeDB();
				}
			}
		}
		return historyMuseumPanelsEntity;
	}
	
	/**
	 * 根据eventTime获取数据, 包含关联查询
	 */
	public List<HistoryMuseumPanelsEntity> findPanelsListByEventTimeAsc(Context context, String eventTimeSortType){
		// eventTimeSortType is pasted straight into the ORDER BY text, so it must be "asc" or
		// "desc". For example, "desc" gives "event_time desc,panels_id desc".
		List<HistoryMuseumPanelsEntity> listEntitys = liteOrm.query(new QueryBuilder<HistoryMuseumPanelsEntity>(HistoryMuseumPanelsEntity.class)
		.orderBy("event_time "+eventTimeSortType+",panels_id "+eventTimeSortType));
		
		// One child helper is opened and closed for each panel, so 10 panels mean 10 open/close
		// pairs. A panel with an empty panels_id gets a null video list.
		for (HistoryMuseumPanelsEntity historyMuseumPanelsEntity : listEntitys) {
			VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
			historyMuseumPanelsEntity.setVideo(videoHistoryDBHelper.findVideoListByPanelsId(historyMuseumPanelsEntity.getPanels_id()));
			videoHistoryDBHelper.closeDB();
		}
		
		return listEntitys;
	}
	
	/**
	 * 保存列表, 包含存入子表数据
	 * @param historyMuseumPanelsEntitys
	 */
	public long save(List<HistoryMuseumPanelsEntity> historyMuseumPanelsEntitys, Context context){
		// All panels' videos are written first, then the panels. The returned count covers only
		// the panel rows.
		for (HistoryMuseumPanelsEntity historyMuseumPanelsEntity : historyMuseumPanelsEntitys) {
			VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
			videoHistoryDBHelper.save(historyMuseumPanelsEntity.getVideo());
			videoHistoryDBHelper.closeDB();
		}
		return liteOrm.save(historyMuseumPanelsEntitys);
	}
	
	/**
	 * 保存数据, 包含关联保存子表的list
	 * @param historyMuseumPanelsEntity
	 */
	public long save(HistoryMuseumPanelsEntity historyMuseumPanelsEntity, Context context){
		VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
		videoHistoryDBHelper.save(historyMuseumPanelsEntity.getVideo());
		videoHistoryDBHelper.closeDB();
		// The returned value counts only the panel row, not its saved videos.
		return liteOrm.save(historyMuseumPanelsEntity);
	}
	
	/**
	 * 根据panels_id 删除视频列表子数据. 视频表是panels表的关联子表
	 * @param panels_id
	 */
	public void deleteVideoByPanelsId(String panels_id, Context context){
		// Only the child video rows are deleted. The panel row itself stays.
		VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
		videoHistoryDBHelper.deleteByPanlesID(panels_id);
		videoHistoryDBHelper.closeDB();
	}
	
	/**
	 * 删除主表和子表
	 * @return int 删除条数
	 */
	public int deleteTable(Context context){
		// The whole video table is emptied, not just the videos linked to existing panels. Then
		// the panel table is cleared.
		VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
		videoHistoryDBHelper.deleteTable();
		videoHistoryDBHelper.closeDB();
		return liteOrm.delete(HistoryMuseumPanelsEntity.class);
	}
	
	/**
	 * 删除数据, 包含删除关联子表
	 * @param historyMuseumPanelsEntity
	 */
	public void delete(HistoryMuseumPanelsEntity historyMuseumPanelsEntity,Context context){
		VideoHistoryDBHelper videoHistoryDBHelper = new VideoHistoryDBHelper(context);
		// This deletes only the videos currently attached to the entity through getVideo. Videos
		// that were never loaded onto it stay in the video database.
		videoHistoryDBHelper.delete(historyMuseumPanelsEntity.getVideo());
		videoHistoryDBHelper.closeDB();
		liteOrm.delete(historyMuseumPanelsEntity);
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
