/*
 * Saves a FavoriteBigcast by upsert through the shared ORMLite helper, holding
 * DatabaseHelperHolder between acquire and a release in finally. The result is true only when
 * update or create reports at least one affected row. A SQLException is printed and leaves n at
 * -1, so false comes back.
 */
package com.galviro.note.account;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.galviro.note.entity.FavoriteBigcast;

import java.sql.SQLException;
import java.util.List;

/**
 * 大V帐号关注
 */
public class FavoriteBigcastDao extends BaseDao {
	private Context context;

	public FavoriteBigcastDao(Context context) {
		this.context = context;
	}

	/**
	 * 保存关注
	 */
	public boolean saveFavorite(FavoriteBigcast favoriteBigcast) {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<FavoriteBigcast, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getFavoriteBigcastDao();
			// The existing-row test compares the id column with the argument's user id. A match
			// sends the object to update; otherwise it goes to create.
			List<FavoriteBigcast> rows = dao.queryBuilder().where().eq("id", favoriteBigcast.getUserid()).query();
			if (rows != null && !rows.isEmpty()) {
				n = dao.update(favoriteBigcast);
			} else {
				n = dao.create(favoriteBigcast);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}
}
