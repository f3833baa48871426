/*
 * Keeps notification-setting rows in their own database file and lists them by id or by
 * create_time_db in either direction. Single saves and deletes by id or title are skipped unless
 * the key field they need is non-empty.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.NotificationSetEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * @Description DB数据库.
 */
public class NotificationDBHelper {

	private final String DB_NAME = "NotificationSetEntity.db";
	private LiteOrm liteOrm;

	public NotificationDBHelper(Context context) {
		super();
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(false);
	}

	/**
	 * 获取数据按照ID升序
	 */
	public List<NotificationSetEntity> findEntityListByIDAsc() {
		return liteOrm.query(
				new QueryBuilder<NotificationSetEntity>(NotificationSetEntity.class).orderBy("id asc"));
	}

	/**
	 * 获取数据按照ID降序
	 */
	public List<NotificationSetEntity> findEntityListByIDDesc() {
		return liteOrm.query(
				new QueryBuilder<NotificationSetEntity>(NotificationSetEntity.class).orderBy("id desc"));
	}

	/**
	 * 获取数据按照时间降序排序
	 */
	public List<NotificationSetEntity> findEntityListByTimeAsc() {
		// Despite the method name, rows come back with the newest create_time_db first.
		return liteOrm.query(
				new QueryBuilder<NotificationSetEntity>(NotificationSetEntity.class).orderBy("create_time_db desc"));
	}

	/**
	 * 获取数据按照时间升序排序
	 */
	public List<NotificationSetEntity> findEntityListByTimeDesc() {
		// Despite the method name, rows come back with the oldest create_time_db first.
		return liteOrm.query(
				new QueryBuilder<NotificationSetEntity>(NotificationSetEntity.class).orderBy("create_time_db asc"));
	}

	/**
	 * 保存列表
	 * 
	 * @param entityList
	 */
	public long save(List<NotificationSetEntity> entityList) {
		return liteOrm.save(entityList);
	}

	/**
	 * 保存数据
	 * 
	 * @param entity
	 */
	public long save(NotificationSetEntity entity) {
		// The single-entity path calls update rather than save, and only when the title is
		// non-empty. It returns -1 when skipped.
		if (entity != null && !StrUtil.isEmpty(entity.getTitle())) {
			return liteOrm.update(entity);
		}
		return -1;
	}

	/**
	 * 根据ID删除数据
	 * 
	 * @param entity
	 */
	public void deleteById(NotificationSetEntity entity) {
		// The string id is turned into an Integer for the match. A non-numeric id makes
		// Integer.valueOf throw NumberFormatException.
		if (entity != null && !StrUtil.isEmpty(entity.getId())) {
			liteOrm.delete(new WhereBuilder(NotificationSetEntity.class).where("id= ?", Integer.valueOf(entity.getId())));
		}
	}

	/**
	 * 根据标题删除数据
	 * 
	 * @param entity
	 */
	public void deleteByTitle(NotificationSetEntity entity) {
		if (entity != null && !StrUtil.isEmpty(entity.getTitle())) {
			// Removes every row with the same title, not just this entity.
			liteOrm.delete(new WhereBuilder(NotificationSetEntity.class).where("title= ?", entity.getTitle()));
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param entity
	 */
	public void delete(NotificationSetEntity entity) {
		if (entity != null && !StrUtil.isEmpty(entity.getId())) {
			liteOrm.delete(entity);
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param entityList
	 */
	public void delete(List<NotificationSetEntity> entityList) {
		// The list form has no null or empty checks, unlike the single-entity delete above.
		liteOrm.delete(entityList);
	}

	/**
	 * 删除表
	 * 
	 * @return int 删除条数
	 */
	public int deleteTable() {
		return liteOrm.delete(NotificationSetEntity.class);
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
