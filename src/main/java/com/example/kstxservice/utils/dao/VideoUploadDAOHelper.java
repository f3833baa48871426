/*
 * Caches video upload records in a LiteOrm database, keyed either by file path or by a temporary
 * UUID. The save variants differ in how they treat an existing row: saveObject replaces the row
 * with the same file path, saveObjectByUUID only carries over its progress, and saveObjectByFirst
 * inserts the object as given. The query helpers return the first matching row or null, and the
 * list getters turn an empty result into null.
 */
package com.example.kstxservice.utils.dao;

import android.content.Context;

import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class VideoUploadDAOHelper {
	private LiteOrm liteOrm;

	// 业务信息数据库名称
	private final String DBName = "VideoUploadCacheInfo.db";

	// 测试日志开关
	private final boolean DEBUGGABLE = true;

	public VideoUploadDAOHelper(Context mContext) {
		super();
		liteOrm = LiteOrm.newSingleInstance(mContext, DBName);
		liteOrm.setDebugged(DEBUGGABLE); // 开启log

	}

	/**
	 * 添加单个保存单个对象
	 *
	 * @param o
	 * @return
	 */
	public Object saveObject(VideoUploadCacheInfo o,boolean ischange) {
		// A row with the same file path is deleted before saving, so one path maps to one row.
		// With ischange set, the stored progress and temporary UUID are copied onto o, so a
		// resumed upload keeps its state.
		VideoUploadCacheInfo existing=queryByFilePath(o);
		if(existing!=null){
			deleteByFilePath(o);
			if(ischange){
				o.setProgress(existing.getProgress());
				o.setTemporary_UUID(existing.getTemporary_UUID());
			}
		}
		return liteOrm.save(o);
	}

	/**
	 *  添加单个保存单个对象
	 * @param o
	 * @param ischange
	 * @return
	 */
	public Object saveObjectByUUID(VideoUploadCacheInfo o,boolean ischange) {
		VideoUploadCacheInfo existing=queryByUUID(o);
		// Unlike saveObject, the old row is not deleted here, and only progress is copied when
		// ischange is set.
		if(existing!=null&&ischange){
			o.setProgress(existing.getProgress());
		}
		return liteOrm.save(o);
	}

	/**
	 *  直接保存对象
	 * @param o
	 * @param ischange
	 * @return
	 */
	public Object saveObjectByFirst(VideoUploadCacheInfo o,boolean ischange) {
		return liteOrm.save(o);
	}

	/**
	 * 删除相关表
	 *
	 * @param
	 * @return
	 */
	public int deleteTable(Class cls) {
		return liteOrm.delete(cls);
	}


	/**
	 *根据uuid 删除记录
	 * @param
	 */
	public void deleteByUUID(VideoUploadCacheInfo o) {
		// Skipped when o is null or has no UUID, so a blank key deletes nothing.
		if(o!=null&&!StrUtil.isEmpty(o.getTemporary_UUID())){
			liteOrm.delete(new WhereBuilder(VideoUploadCacheInfo.class).where("temporary_UUID = ?",o.getTemporary_UUID()));
		}
	}
	/**
	 *根据file 删除记录
	 * @param o
	 */
	public void deleteByFilePath(VideoUploadCacheInfo o) {
		if(o!=null&&!StrUtil.isEmpty(o.getFilePath())){
			liteOrm.delete(new WhereBuilder(VideoUploadCacheInfo.class).where("filePath = ?",o.getFilePath()));
		}
	}

	/**
	 * 根据UUID查询
	 * @param o
	 * @return
	 */
	public VideoUploadCacheInfo queryByUUID(VideoUploadCacheInfo o){
		VideoUploadCacheInfo cacheInfo=null;
		// o itself must be non-null. With an empty UUID no query runs and null is returned.
		if(!StrUtil.isEmpty(o.getTemporary_UUID())){
			List<VideoUploadCacheInfo> rows= liteOrm.query(
					new QueryBuilder(VideoUploadCacheInfo.class).where(
							"temporary_UUID = ?", o.getTemporary_UUID())
			);
			if(rows!=null&&rows.size()>0){
				cacheInfo=rows.get(0);
			}
		}
		return cacheInfo;
	}
	/**
	 * 根据文件路径查询
	 * @param o
	 * @return
	 */
	public VideoUploadCacheInfo queryByFilePath(VideoUploadCacheInfo o){
		VideoUploadCacheInfo cacheInfo=null;
		if(!StrUtil.isEmpty(o.getFilePath())){
			List<VideoUploadCacheInfo> rows= liteOrm.query(
					new QueryBuilder(VideoUploadCacheInfo.class).where(
							"filePath = ?", o.getFilePath())
			);
			if(rows!=null&&rows.size()>0){
				cacheInfo=rows.get(0);
			}
		}
		return cacheInfo;
	}


	/**
	 * With a sort column, rows are filtered to fileType equal to type and sorted descending by
	 * that column. With an empty lstSort, type is ignored and every row comes back in no requested
	 * order, so getDataByDesc("", 2) returns all rows.
	 */
	public synchronized List<VideoUploadCacheInfo> getDataByDesc(String lstSort,int type){
		List<VideoUploadCacheInfo> mCacheInfo = null;
		if(!StrUtil.isEmpty(lstSort)){
			mCacheInfo=liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class).where("fileType = ?",type).appendOrderDescBy(lstSort));
		}else{
			mCacheInfo=liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class));
		}
		if (mCacheInfo.size() > 0) {
			return mCacheInfo;
		} else {
			return null;
		}
	}
	/**
	 * Works like the descending variant but sorts ascending and has no fileType filter.
	 */
	public List<VideoUploadCacheInfo> getDataASC(String lstSort){
		List<VideoUploadCacheInfo> mCacheInfo = null;
		if(!StrUtil.isEmpty(lstSort)){
			mCacheInfo=liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class).appendOrderAscBy(lstSort));
		}else{
			mCacheInfo=liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class));
		}
		if (mCacheInfo.size() > 0) {
			return mCacheInfo;
		} else {
			return null;
		}
	}


	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (liteOrm != null)
			liteOrm.close();
	}
}
