/*
 * Stores and reads Bigcast rows through an ORMLite Dao that it gets from DatabaseHelperHolder.
 * Every public method calls acquire() on the holder before its work and release() in a finally
 * block, so a failed query still balances the pair. The two write methods take the Dao's
 * read-write connection, turn auto-commit off and commit once at the end, so a whole batch is
 * written as one transaction.
 */
package com.galviro.note.account;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.util.DebugLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BigCastDao extends BaseDao {

	private static final String TAG = "BigCastDao";
	
	/**
	 * The context is used only to reach the DatabaseHelperHolder instance on each call.
	 */
	private Context context;

	public BigCastDao(Context context) {
		this.context = context;
	}

	/**
	 * add the new bigcasts; if the data was exist, update them.
	 * 
	 * @param bigcasts which may not save in the database.
	 */
	public void addBigCasts(List<Bigcast> bigcasts) {
		// Null or empty input returns before acquire(), so no release() is owed.
		if (bigcasts == null || bigcasts.isEmpty()) {
			DebugLog.logDebug(TAG, "addBigCast with a empty list");
			return;
		}
		DatabaseHelperHolder.getInstance(context).acquire();
		ConnectionSource connectionSource = null;
		DatabaseConnection databaseConnection = null;
		try {
			final Dao<Bigcast, Integer> bigcastDao = DatabaseHelperHolder
					.getInstance(context).getHelper().getBigcastDao();
			connectionSource = bigcastDao.getConnectionSource();
			databaseConnection = connectionSource.getReadWriteConnection();
			databaseConnection.setAutoCommit(false);
			// Stored rows are loaded once and matched in memory; contains and indexOf use
			// Bigcast's equals, not localId.
			List<Bigcast> dbBigCasts = bigcastDao.queryForAll();
			if (dbBigCasts.isEmpty()) {
				for (Bigcast bigcast : bigcasts) {
					bigcastDao.create(bigcast);
				}
			} else {
				for (Bigcast bigcast : bigcasts) {
					if (dbBigCasts.contains(bigcast)) {
						// Copying the stored localId onto the incoming object makes update() write
						// to the existing row; for example, an incoming item equal to a stored one
						// with localId 7 is written back as row 7.
						bigcast.localId = dbBigCasts.get(
								dbBigCasts.indexOf(bigcast)).localId;
						bigcastDao.update(bigcast);
					} else {
						bigcastDao.create(bigcast);
					}
				}
			}
			databaseConnection.commit(null);
		} catch (SQLException e) {
			e.printStackTrace();
			// Rollback undoes a partly written batch; databaseConnection is still null if the
			// failure came before the connection was obtained.
			if (null != databaseConnection) {
				try {
					databaseConnection.rollback(null);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (null != connectionSource) {
				try {
					if (null != databaseConnection) {
						// Auto-commit is turned back on before the connection returns to the
						// source, so later users of that connection do not inherit manual-commit
						// mode.
						databaseConnection.setAutoCommit(true);
					}
					connectionSource.releaseConnection(databaseConnection);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DatabaseHelperHolder.getInstance(context).release();
		}
	}

	/**
	 * 
	 * @return all the bigcasts
	 */
	public List<Bigcast> queryAll() {
		DatabaseHelperHolder.getInstance(context).acquire();
		// The list is created before the query, so an SQLException still returns an empty,
		// non-null list.
		List<Bigcast> notes = new ArrayList<Bigcast>();
		try {
			final Dao<Bigcast, Integer> noteDao = DatabaseHelperHolder
					.getInstance(context).getHelper().getBigcastDao();
			notes.addAll(noteDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return notes;
	}

	/**
	 * set my_noticed of all the bigcasts to "0"
	 */
	public void markAllNoticed() {
		DatabaseHelperHolder.getInstance(context).acquire();
		ConnectionSource connectionSource = null;
		DatabaseConnection databaseConnection = null;
		try {
			final Dao<Bigcast, Integer> bigcastDao = DatabaseHelperHolder
					.getInstance(context).getHelper().getBigcastDao();
			connectionSource = bigcastDao.getConnectionSource();
			databaseConnection = connectionSource.getReadWriteConnection();
			databaseConnection.setAutoCommit(false);
			// queryAll does its own acquire and release, nested inside this method's acquire; each
			// row then gets my_noticed "0" and its own update inside the open transaction.
			List<Bigcast> dbBigCasts = queryAll();
			for (Bigcast note : dbBigCasts) {
				note.my_noticed = "0";
				bigcastDao.update(note);
			}
			databaseConnection.commit(null);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != connectionSource) {
				try {
					connectionSource.releaseConnection(databaseConnection);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DatabaseHelperHolder.getInstance(context).release();
		}
	}
}
