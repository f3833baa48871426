/*
 * Keeps album rows in their own database file and finds, lists, saves and deletes them by
 * galary_item_id. Each instance opens its ORM in the constructor and holds it until closeDB is
 * called.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * @Description DB数据库.
 */
public class AlbumEntityDBHelper {

	private final String DB_NAME = "AlbumEntity.db";
	private LiteOrm liteOrm;

	public AlbumEntityDBHelper(Context context) {
		super();
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(false);
	}

	/**
	 * 根据galaryItemId获取数据
	 * @param galaryItemId
	 * @return
	 */
	public AlbumEntity findAlbumById(String galaryItemId){
		AlbumEntity albumEntity = null;
		// An empty id skips the query, so null means either "no id given" or "no matching row".
		if (!StrUtil.isEmpty(galaryItemId)) {
			List<AlbumEntity> albumList = liteOrm.query(new QueryBuilder<AlbumEntity>(AlbumEntity.class)
			.where("galary_item_id= ?", galaryItemId));
			// When several rows share the id, only the first one returned is used.
			if (albumList.size() > 0) {
				albumEntity = albumList.get(0);
			}
		}
		return albumEntity;
	}
	
	/**
	 * 根据photoTime获取数据
	 */
	public List<AlbumEntity> findAlbumListByPhotoTimeAsc(){
		// Rows with the same photo_time are ordered by galary_item_id, so the order stays the same
		// from one call to the next.
		return liteOrm.query(new QueryBuilder<AlbumEntity>(AlbumEntity.class)
		.orderBy("photo_time asc,galary_item_id asc"));
	}
	
	/**
	 * 保存列表
	 * @param list
	 */
	public long save(List<AlbumEntity> list){
		return liteOrm.save(list);
	}
	
	/**
	 * 保存数据
	 * @param albumEntity
	 */
	public long save(AlbumEntity albumEntity){
		return liteOrm.save(albumEntity);
	}
	
	/**
	 * 删除表
	 * @return int 删除条数
	 */
	public int deleteData(){
		return liteOrm.delete(AlbumEntity.class);
	}
	
	/**
	 * 删除数据
	 * @param albumEntity
	 */
	public void delete(AlbumEntity albumEntity){
		liteOrm.delete(albumEntity);
	}

	/**
	 * 删除数据
	 * @param albumEntityList
	 */
	public void delete(List<AlbumEntity> albumEntityList){
		liteOrm.delete(albumEntityList);
	}

	/**
	 * 根据Id删除数据
	 */
	public void deleteByID(String galary_item_id){
		// Unlike findAlbumById, this does not check for an empty id before deleting. Every row
		// with that id is removed.
		liteOrm.delete(new WhereBuilder(AlbumEntity.class)
				.where("galary_item_id= ?", galary_item_id));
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
