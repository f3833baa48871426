/*
 * Keeps story rows in their own database file, keyed by uuid_db and listed newest-first by
 * create_time_db, optionally for one account_id. Single saves and deletes are skipped unless the
 * entity has a non-empty UUID_DB.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * @Description DB数据库.
 */
public class StoryDBHelper {

    private final String DB_NAME = "StoryEntity.db";
    private LiteOrm liteOrm;

    public StoryDBHelper(Context context) {
        super();
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        liteOrm.setDebugged(false);
    }

    /**
     * 根据UUID_DB获取数据
     *
     * @param UUID_DB
     * @return
     */
    public StoryEntity findStoryByUUID(String UUID_DB) {
        StoryEntity storyEntity = null;
        if (!StrUtil.isEmpty(UUID_DB)) {
            // When several rows share the uuid_db, the first one returned is used.
            List<StoryEntity> storyList = liteOrm.query(
                    new QueryBuilder<StoryEntity>(StoryEntity.class)
                            .where("uuid_db= ?", UUID_DB));
            if (storyList.size() > 0) {
                storyEntity = storyList.get(0);
            }
        }
        return storyEntity;
    }

    /**
     * 获取创建时间降序列表
     */
    public List<StoryEntity> findStoryListByDesc() {
        return liteOrm.query(
                new QueryBuilder<StoryEntity>(StoryEntity.class)
                        .orderBy("create_time_db desc"));
    }

    /**
     * 获取指定用户的创建时间降序列表
     */
    public List<StoryEntity> findStoryListByDescWithUser(String userAccount) {
        // A null account returns null rather than an empty list. An empty string still runs the
        // query.
        if (userAccount == null) return null;
        return liteOrm.query(
                new QueryBuilder<StoryEntity>(StoryEntity.class)
                        .orderBy("create_time_db desc")
                        .where("account_id= ?", userAccount));
    }

    /**
     * 保存列表
     *
     * @param storyList
     */
    public long save(List<StoryEntity> storyList) {
        return liteOrm.save(storyList);
    }

    /**
     * 保存数据
     *
     * @param storyEntity
     */
    public long save(StoryEntity storyEntity) {
        // Entities without a UUID_DB are not stored, and -1 is returned. The list save above makes
        // no such check.
        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getUUID_DB())) {
            return liteOrm.save(storyEntity);
        }
        return -1;
    }

    /**
     * 根据UUID_DB删除数据
     *
     * @param storyEntity
     */
    public void deleteByUUID_DB(StoryEntity storyEntity) {
        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getUUID_DB())) {
            // Deletes by the uuid_db column, so every row with that value goes, not just the row
            // matching this object.
            liteOrm.delete(new WhereBuilder(StoryEntity.class)
                    .where("uuid_db= ?", storyEntity.getUUID_DB()));
        }
    }

    /**
     * 删除数据
     *
     * @param storyEntity
     */
    public void delete(StoryEntity storyEntity) {
        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getUUID_DB())) {
            liteOrm.delete(storyEntity);
        }
    }

    /**
     * 删除数据
     *
     * @param storyList
     */
    public void delete(List<StoryEntity> storyList) {
        liteOrm.delete(storyList);
    }

    /**
     * 删除表
     *
     * @return int 删除条数
     */
    public int deleteTable() {
        // Clears every story row for all accounts.
        return liteOrm.delete(StoryEntity.class);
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
