/*
 * Keeps content-type rows in their own database file and looks them up by history_type_id or by
 * official_type_subclass_id. Each lookup returns a whole list. Each instance opens its ORM in the
 * constructor, and callers end with closeDB.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * @Description DB数据库. 
 */
public class HistoryMuseumContentTypeDBHelper {

	private final String DB_NAME = "HistoryMuseumContentType.db";
	private LiteOrm liteOrm;

	public HistoryMuseumContentTypeDBHelper(Context context) {
		super();
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(false);
	}
	
	/**
	 * 根据内容的全集ID查询数据
	 * @param history_type_id
	 * @return
	 */
	public List<HistoryHuseumContentTypeEntity> findByHistoryTypeId(String history_type_id){
		// The result stays null when the id is empty, so callers must check for null before
		// looping over it.
		List<HistoryHuseumContentTypeEntity> listEntities = null;
		if (!StrUtil.isEmpty(history_type_id)) {
			listEntities = liteOrm.query(new QueryBuilder<HistoryHuseumContentTypeEntity>(HistoryHuseumContentTypeEntity.class)
					.where("history_type_id= ?", history_type_id));
		}
		return listEntities;
	}
	
	/**
	 * 根据内容的子类的ID查询数据
	 * @param official_type_subclass_id
	 * @return
	 */
	public List<HistoryHuseumContentTypeEntity> findByOfficialTypeSubclassId(String official_type_subclass_id){
		// This works like findByHistoryTypeId, but filters on the subclass column instead. An
		// empty id returns null, not a list.
		List<HistoryHuseumContentTypeEntity> listEntities = null;
		if (!StrUtil.isEmpty(official_type_subclass_id)) {
			listEntities = liteOrm.query(new QueryBuilder<HistoryHuseumContentTypeEntity>(HistoryHuseumContentTypeEntity.class)
					.where("official_type_subclass_id= ?", official_type_subclass_id));
		}
		return listEntities;
	}
	
	/**
	 * 获取数据
	 */
	public List<HistoryHuseumContentTypeEntity> findDataList(){
		// With no where or orderBy clause, this returns every row in the order the ORM gives back.
		return liteOrm.query(new QueryBuilder<HistoryHuseumContentTypeEntity>(HistoryHuseumContentTypeEntity.class));
	}
	
	/**
	 * 保存
	 * @param historyMuseumContentTypeEntities
	 */
	public long save(List<HistoryHuseumContentTypeEntity> historyMuseumContentTypeEntities){
		return liteOrm.save(historyMuseumContentTypeEntities);
	}
	
	/**
	 * 保存
	 * @param historyMuseumContentTypeEntity
	 */
	public long save(HistoryHuseumContentTypeEntity historyMuseumContentTypeEntity){
		return liteOrm.save(historyMuseumContentTypeEntity);
	}
	
	/**
	 * 删除表
	 * @return int 删除条数
	 */
	public int deleteTable(){
		// This clears every content-type row at once and returns how many were removed.
		return liteOrm.delete(HistoryHuseumContentTypeEntity.class);
	}
	
	/**
	 * 删除数据
	 * @param historyHuseumContentTypeEntity
	 */
	public void delete(HistoryHuseumContentTypeEntity historyHuseumContentTypeEntity){
		liteOrm.delete(historyHuseumContentTypeEntity);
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
