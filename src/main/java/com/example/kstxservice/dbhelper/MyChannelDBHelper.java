/*
 * Stores the user's channel list in its own database, ordered by sortIndex. synthesisDataAndSave
 * merges a local list (list1) with a newer list (list2). It picks a branch based on which inputs
 * are empty, and may use the stored table in place of an empty list1. Merging renumbers list1,
 * drops header entries (head_child_type "1") missing from list2, refreshes the ones that match,
 * and appends new headers from list2. The whole table is then replaced and read back ordered by
 * sortIndex.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.MyChannelEntity;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的栏目DB.
 */
public class MyChannelDBHelper {

	private final String DB_NAME = "MyChannelEntity.db";
	private LiteOrm liteOrm;

	public MyChannelDBHelper(Context context) {
		super();
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(false);
	}

	/**
	 * 获取数据id排序
	 */
	public List<MyChannelEntity> findListOrderByIdAsc() {
		return liteOrm.query(new QueryBuilder<MyChannelEntity>(MyChannelEntity.class)
				.orderBy("id asc"));
	}

	/**
	 * 获取数据按照sortIndex排序
	 */
	public List<MyChannelEntity> findListOrderBySortIndexAsc() {
		return liteOrm.query(new QueryBuilder<MyChannelEntity>(MyChannelEntity.class)
				.orderBy("sortIndex asc"));
	}

	/**
	 * 根据数据信息获取对应信息
	 */
	public MyChannelEntity findChildTypeById(MyChannelEntity myChannelEntity) {
		// Matches on both history_type_id and history_type_child_id. The parameter is reassigned,
		// so the caller gets the stored row, or null, not the object passed in.
		List<MyChannelEntity> listEntities = liteOrm.query(new QueryBuilder<MyChannelEntity>(MyChannelEntity.class)
				.where("history_type_id= ? and history_type_child_id= ?", myChannelEntity.getHistory_type_id(),
						myChannelEntity.getHistory_type_child_id()));
		if (listEntities != null && listEntities.size() > 0) {
			myChannelEntity = listEntities.get(0);
		} else {
			myChannelEntity = null;
		}
		return myChannelEntity;
	}

	/**
	 * 根据数据信息获取头部子集.
	 */
	public List<MyChannelEntity> findHeaderTypeById(MyChannelEntity myChannelEntity) {
		// Returns every row sharing the history_type_id, whatever its head_child_type.
		return liteOrm.query(new QueryBuilder<MyChannelEntity>(MyChannelEntity.class)
				.where("history_type_id= ?", myChannelEntity.getHistory_type_id()));
	}
	
	/**
	 * 获取数据
	 */
	public List<MyChannelEntity> findDataList() {
		return liteOrm.query(new QueryBuilder<MyChannelEntity>(MyChannelEntity.class));
	}

	/**
	 * 保存, deleteBeforeSave: 是否在保存之前先删除数据库中所有数据.
	 */
	public long save(List<MyChannelEntity> listEntities, boolean deleteBeforeSave) {
		// With deleteBeforeSave true, the table is wiped first, so the saved list becomes the
		// whole table contents.
		if (deleteBeforeSave) {
			deleteTable();
		}
		return liteOrm.save(listEntities);
	}

	/**
	 * 保存
	 */
	public long save(MyChannelEntity myChannelEntity) {
		return liteOrm.save(myChannelEntity);
	}
	
	/**
	 * 保存, 保存后 返回本地数据结果
	 */
	public List<MyChannelEntity> saveReturnDBList(MyChannelEntity myChannelEntity) {
		// Returns the whole table re-read in sortIndex order, not just the entity that was saved.
		liteOrm.save(myChannelEntity);
		return findListOrderBySortIndexAsc();
	}

	/**
	 * 删除表
	 * 
	 * @return int 删除条数
	 */
	public int deleteTable() {
		return liteOrm.delete(MyChannelEntity.class);
	}

	/**
	 * 删除数据
	 */
	public void delete(MyChannelEntity myChannelEntity) {
		// Only the id column is matched. All other fields of the argument are ignored.
		liteOrm.delete(new WhereBuilder(MyChannelEntity.class).where("id= ?", Integer.valueOf(myChannelEntity.getId())));

	}


	/**
	 * 合并数据并存入数据库返回合并的结果
	 */
	public List<MyChannelEntity> synthesisDataAndSave(List<MyChannelEntity> list1, List<MyChannelEntity> list2) {
		List<MyChannelEntity> listEntitiesReturn = null;
		// Branches: both lists non-empty means merge; only list1 means save list1; only list2
		// means merge with the stored table, or save list2 if the table is empty; neither means
		// just read the table.
		if (list1 != null && list1.size() != 0) {
			if (list2 != null && list2.size() != 0) {
				// 1, 2不为空的情况下
				listEntitiesReturn = synthesisDataAndSaveNoNull(list1, list2);
			} else {
				// 2为空，1不为空 则将1存入数据库
				listEntitiesReturn = setSortIndexAndSave(list1);
			}
		} else {
			if (list2 != null && list2.size() != 0) {
				// 1为空 2不为空, 则对1获取数据库中的数据
				listEntitiesReturn = findListOrderBySortIndexAsc();
				// Here the stored rows take list1's place in the merge.
				if (listEntitiesReturn != null && listEntitiesReturn.size() != 0) {
					// 1为空，数据库不为空，则将数据库和2进行合并
					listEntitiesReturn = synthesisDataAndSaveNoNull(listEntitiesReturn, list2);
				} else {
					// 1为空，数据库为空，则将2存入数据库
					listEntitiesReturn = setSortIndexAndSave(list2);
				}
			} else {
				// 1,2都为空则获取数据库数据
				listEntitiesReturn = findListOrderBySortIndexAsc();
			}
		}

		return listEntitiesReturn;

	}

	/**
	 * 给数据加上sort_index并存入数据库
	 * 
	 * @param list
	 * @return
	 */
	public List<MyChannelEntity> setSortIndexAndSave(List<MyChannelEntity> list) {
		List<MyChannelEntity> listReturn = null;
		if (list != null && list.size() > 0) {
			// Positions become sortIndex values 0..n-1, replacing any old ones. For example,
			// [A,B,C] gets 0,1,2. The caller's entities are changed in place.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setSortIndex(i);
			}
			// Replaces the whole table with this list. A null or empty input returns null and
			// writes nothing.
			save(list, true);
			listReturn = findListOrderBySortIndexAsc();
		}
		return listReturn;
	}

	/**
	 * 两个list都不为null的情况的合并
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	public List<MyChannelEntity> synthesisDataAndSaveNoNull(List<MyChannelEntity> list1, List<MyChannelEntity> list2) {
		// 初始化list1 将数据的sort_index存进数据中
		list1 = setSortIndexAndSave(list1);
		// 用做比对的数据
		MyChannelEntity myChannelEntity2;
		boolean isHave;// 是否有这条数据
		// Entries are collected first and removed after the loop, so removing them does not shift
		// the indexes the loop is walking.
		List<MyChannelEntity> listRemoveByList1Index = new ArrayList<>();
		// 先将list1中有,但是list2中没有的进行剔除
		for (int i = 0; i < list1.size(); i++) {
			isHave = false;
			MyChannelEntity myChannelEntity1 = list1.get(i);
			// Only header entries ("1") must appear in list2 to survive. Non-header entries are
			// always kept.
			if ("1".equals(myChannelEntity1.getHead_child_type())) {
				for (int j = 0; j < list2.size(); j++) {
					myChannelEntity2 = list2.get(j);
					// 判断list2中是否有这个条数, 拿上list1的history_type_id与list2 的每条数据进行比对
					if ("1".equals(myChannelEntity2.getHead_child_type()) && myChannelEntity1.getHistory_type_id().equals(myChannelEntity2.getHistory_type_id())) {
						// 如果相同则将这个状态变为true，并结束循环
						isHave = true;
						// 名字更新
						myChannelEntity1.setHistory_type_name(myChannelEntity2.getHistory_type_name());
						// 更新状态
						myChannelEntity1.setCreated_at(myChannelEntity2.getCreated_at());
						myChannelEntity1.setUpdated_at(myChannelEntity2.getUpdated_at());
						// history_type_id already equals list2's value here.
						// history_type_child_id, the name and the timestamps are taken from list2.
						myChannelEntity1.setHistory_type_id(myChannelEntity2.getHistory_type_id());
						myChannelEntity1.setHistory_type_child_id(myChannelEntity2.getHistory_type_child_id());
						break;
					}
				}
			} else {
				isHave = true;
			}
			if (!isHave) {
				listRemoveByList1Index.add(list1.get(i));
			}
		}
		// 进行一次去除
		if (listRemoveByList1Index.size() > 0) {
			for (int i = 0; i < listRemoveByList1Index.size(); i++) {
				list1.remove(listRemoveByList1Index.get(i));
			}
		}

		// 将list2中多余的数据加入list1中
		List<Integer> listAddByList2Index = new ArrayList<>();
		// Second pass: list2 headers whose history_type_id is not among the remaining list1
		// entries are queued for appending. Non-header list2 entries are never added.
		for (int i = 0; i < list2.size(); i++) {
			isHave = false;
			myChannelEntity2 = list2.get(i);
			if ("1".equals(myChannelEntity2.getHead_child_type())) {
				for (int j = 0; j < list1.size(); j++) {
					MyChannelEntity myChannelEntity1 = list1.get(j);
					// 判断list1中是否有这个条数, 拿上list2的history_type_id与list1 的每条数据进行比对
					if ("1".equals(myChannelEntity1.getHead_child_type()) && myChannelEntity2.getHistory_type_id().equals(myChannelEntity1.getHistory_type_id())) {
						// 如果相同则将这个状态变为true，并结束循环
						isHave = true;
						break;
					}
				}
			} else {
				isHave = true;
			}

			if (!isHave) {
				listAddByList2Index.add(i);
			}
		}
		// 进行一次添加
		if (listAddByList2Index.size() > 0) {
			for (int i = 0; i < listAddByList2Index.size(); i++) {
				MyChannelEntity myChannelEntity = list2.get(listAddByList2Index.get(i));
				// list1可能已被全部剔除, 此时从0开始排序
				int nextSortIndex = list1.size() > 0 ? list1.get(list1.size() - 1).getSortIndex() + 1 : 0;
				myChannelEntity.setSortIndex(nextSortIndex);
				list1.add(myChannelEntity);
			}
		}

		// 存进数据库
		save(list1, true);
		// 返回结果
		return findListOrderBySortIndexAsc();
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
