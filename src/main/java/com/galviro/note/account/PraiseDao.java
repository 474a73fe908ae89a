/*
 * Keeps a praise flag per id in PraiseModel rows through the shared ORMLite helper, with each call
 * bracketed by acquire and release on DatabaseHelperHolder. setPraised only updates a row that
 * already exists and returns false when none is found. isPraised supplies that row by seeding an
 * unpraised one for an unknown id.
 */
package com.galviro.note.account;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galviro.note.entity.PraiseModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 赞处理
 */
public class PraiseDao extends BaseDao {
	private Context context;

	public PraiseDao(Context context) {
		this.context = context;
	}

	/**
	 * 赞
	 */
	public boolean savePraise(PraiseModel praiseModel) {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PraiseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getPraiseModelDao();
			dao.queryBuilder().query();
			List<PraiseModel> rows = dao.queryBuilder().where().eq("id", praiseModel.getId()).query();
			if (rows != null && !rows.isEmpty()) {
				n = dao.update(praiseModel);
			} else {
				n = dao.create(praiseModel);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}

	/**
	 * 根据id判断是否已赞
	 */
	public boolean isPraised(int id) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PraiseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getPraiseModelDao();
			List<PraiseModel> rows = dao.queryBuilder().where().eq("id", id).query();
			if (rows != null && !rows.isEmpty()) {
				// Only the first row stored under this id is read.
				return rows.get(0).isHas_praise();
			} else {
				// An id seen for the first time gets a stored row with has_praise false, so this
				// call returns false and a later setPraised finds the row.
				PraiseModel praiseModel = new PraiseModel();
				praiseModel.setId(id);
				praiseModel.setHas_praise(false);
				dao.create(praiseModel);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return false;
	}

	/**
	 * 根据id设为已赞
	 */
	public boolean setPraised(int id) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PraiseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getPraiseModelDao();
			List<PraiseModel> rows = dao.queryBuilder().where().eq("id", id).query();
			if (rows != null && !rows.isEmpty()) {
				// A fresh model carrying the found row's localId, this id and has_praise true is
				// written. Any other fields take this new object's values, not the stored ones.
				PraiseModel praiseModel = new PraiseModel();
				praiseModel.setLocalId(rows.get(0).getLocalId());
				praiseModel.setHas_praise(true);
				praiseModel.setId(id);
				return dao.update(praiseModel) > 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return false;
	}
}
