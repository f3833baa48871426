/*
 * Keeps one admin-user record in its own LiteOrm database. saveUser empties the entity table
 * before inserting, so getUser, which returns the first queried row or null, sees the user saved
 * last. deleteUser clears the table and closeDB releases the connection.
 */
package com.example.kstxservice.utils.dao;

import android.content.Context;

import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class ActivityAdminUserDAOHelper {

	private LiteOrm liteOrm;

	// 业务信息数据库名称
	private final String DBName = "ActivityAdminUserInfo.db";

	// 测试日志开关
	private final boolean DEBUGGABLE = true;

	public ActivityAdminUserDAOHelper(Context mContext) {
		super();
		liteOrm = LiteOrm.newSingleInstance(mContext, DBName);
		liteOrm.setDebugged(DEBUGGABLE); // 开启log

	}

	/**
	 * 保存用户（先清空已有用户数据）
	 */
	public Long saveUser(ActivityAdminUserEntity user) {

		// Clearing first means saveUser leaves at most one row in the table.
		liteOrm.delete(ActivityAdminUserEntity.class);
		return liteOrm.save(user);
	}

	/**
	 * 删除所有用户数据
	 * @return
	 */
	public int deleteUser(){
		return liteOrm.delete(ActivityAdminUserEntity.class);
	}

	/**
	 * Returns null when the table holds no rows.
	 */
	public ActivityAdminUserEntity getUser(){
		List<ActivityAdminUserEntity> list = liteOrm.query(new QueryBuilder(
				ActivityAdminUserEntity.class));
		if (list.size() > 0)
			return list.get(0);
		else
			return null;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (liteOrm != null)
			liteOrm.close();
	}

}
