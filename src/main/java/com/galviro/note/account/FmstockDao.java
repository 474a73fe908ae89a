/*
 * Stores and looks up stock rows keyed by their code column. It uses the ORMLite Dao from the
 * shared helper and, for bulk inserts, the raw writable SQLiteDatabase. Each method brackets its
 * work with acquire and release on DatabaseHelperHolder, releasing in finally or just before an
 * early return. Saves are upserts on code, and lookups build maps from code to name or name to
 * code, or return a search list. A SQLException is only printed, and the method then returns its
 * fallback: false, null, an empty map or a default code.
 */
package com.galviro.note.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.galviro.note.entity.stock.Fmstock;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票搜索
 */
@Deprecated
public class FmstockDao extends BaseDao {
	private Context context;

	public FmstockDao(Context context) {
		this.context = context;
	}

	/**
	 * If any row has this code, the first one's localId is copied onto the argument and update
	 * runs; otherwise create runs. A SQLException leaves n at -1 and gives false.
	 */
	public boolean saveStock(Fmstock fmstock) {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<Fmstock, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getFmstockDao();
			List<Fmstock> rows = dao.queryBuilder().where().eq("code", fmstock.getCode()).query();
			if (rows != null && !rows.isEmpty()) {
				fmstock.setLocalId(rows.get(0).getLocalId());
				n = dao.update(fmstock);
			} else {
				n = dao.create(fmstock);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}

	/**
	 * Upserts the whole list inside one SQLite transaction, returning nothing. A SQLException
	 * skips setTransactionSuccessful, so endTransaction ends the transaction without marking it
	 * successful. A null list throws an uncaught NullPointerException, but finally still ends the
	 * transaction and releases the holder.
	 */
	public void saveStocks(List<Fmstock> stocks) {
		SQLiteDatabase db = null;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			db = DatabaseHelperHolder.getInstance(context).getHelper().getWritableDb();
			db.beginTransaction();
			Fmstock fmstock;
			Dao<Fmstock, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getFmstockDao();
			for (int i = 0; i < stocks.size(); i++) {
				fmstock = stocks.get(i);
				List<Fmstock> rows = dao.queryBuilder().where().eq("code", fmstock.getCode()).query();
				if (rows != null && !rows.isEmpty()) {
					fmstock.setLocalId(rows.get(0).getLocalId());
					dao.update(fmstock);
				} else {
					// New codes bypass the Dao and are inserted raw into the fmstock table. Only
					// code, type, name, namePinyin and namePinyinShort are set, so isSuspend,
					// which the suspended lookups filter on, is not written here.
					ContentValues cv = new ContentValues();
					cv.put("code", fmstock.getCode());
					cv.put("type", fmstock.getType());
					cv.put("name", fmstock.getName());
					cv.put("namePinyin", fmstock.getNamePinyin());
					cv.put("namePinyinShort",
							fmstock.getNamePinyinShort());
					db.insert("fmstock", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// db is still null when getWritableDb failed, and then there is no transaction to end.
			if (db != null) {
				db.endTransaction();
			}
			DatabaseHelperHolder.getInstance(context).release();
		}
	}

	/**
	 * Returns whichever row queryForFirst yields, with no ordering applied. An empty table or a
	 * SQLException gives null.
	 */
	public Fmstock getFirstStock() {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Fmstock fmstock = DatabaseHelperHolder.getInstance(context).getHelper().getFmstockDao().queryBuilder().queryForFirst();
			if (fmstock != null) {
				return fmstock;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return null;
	}

	/**
	 * Returns the first stored code that contains the argument, e.g. "0001" finds a stored
	 * "sz000001". With no match or on failure, "sz" is prefixed instead: "000002" gives
	 * "sz000002", and a null argument gives "sznull".
	 */
	public String findStockCode(String code) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			List<Fmstock> fmstocks = DatabaseHelperHolder.getInstance(context).getHelper()
					.getFmstockDao().queryBuilder().where().like("code", new SelectArg("%" + code + "%"))
					.query();
			if (fmstocks != null && fmstocks.size() > 0) {
				return fmstocks.get(0).getCode();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return "sz" + code;
	}

	/**
	 * Lowercases the term and returns rows where it occurs anywhere in code, name or
	 * namePinyinShort. A null term, no match and a SQLException all give null, never an empty
	 * list. SelectArg binds the pattern as a query argument, but % and _ in the term still act as
	 * wildcards.
	 */
	public List<Fmstock> searchStocks(String codeOrName) {
		DatabaseHelperHolder.getInstance(context).acquire();
		// The holder is already acquired at this point, so this early return has to release it
		// itself.
		if (codeOrName == null) {
			DatabaseHelperHolder.getInstance(context).release();
			return null;
		}
		codeOrName = codeOrName.toLowerCase();
		try {
			List<Fmstock> fmstocks = DatabaseHelperHolder.getInstance(context).getHelper()
					.getFmstockDao().queryBuilder().where()
					.like("code", new SelectArg("%" + codeOrName + "%")).or()
					.like("name", new SelectArg("%" + codeOrName + "%")).or()
					.like("namePinyinShort", new SelectArg("%" + codeOrName + "%")).query();
			if (fmstocks != null && fmstocks.size() > 0) {
				return fmstocks;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return null;
	}

	public Map<String, String> getCodeNameMap() {
		Map<String, String> map = new HashMap<String, String>();
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			List<Fmstock> fmstocks = DatabaseHelperHolder.getInstance(context).getHelper()
					.getFmstockDao().queryBuilder().where().eq("type", 0).query();
			for (Fmstock fmstock : fmstocks) {
				map.put(fmstock.getCode(), fmstock.getName());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return map;
	}

	public Map<String, String> getSuspendedCodeNameMap() {
		Map<String, String> map = new HashMap<String, String>();
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			List<Fmstock> fmstocks = DatabaseHelperHolder.getInstance(context).getHelper()
					.getFmstockDao().queryBuilder().where()
					.eq("isSuspend", "1").query();
			for (Fmstock fmstock : fmstocks) {
				map.put(fmstock.getCode(), fmstock.getName());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return map;
	}

	public Map<String, String> getAllCodeNameMap() {
		Map<String, String> map = new HashMap<String, String>();
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			List<Fmstock> fmstocks = DatabaseHelperHolder.getInstance(context).getHelper()
					.getFmstockDao().queryBuilder().query();
			for (Fmstock fmstock : fmstocks) {
				map.put(fmstock.getCode(), fmstock.getName());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return map;
	}

	/**
	 * Keys by name, so two suspended stocks that share a name leave only the code of the one
	 * iterated last.
	 */
	public Map<String, String> getSuspendedNameCodeMap() {
		Map<String, String> map = new HashMap<String, String>();
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			List<Fmstock> fmstocks = DatabaseHelperHolder.getInstance(context).getHelper()
					.getFmstockDao().queryBuilder().where()
					.eq("isSuspend", "1").query();
			for (Fmstock fmstock : fmstocks) {
				map.put(fmstock.getName(), fmstock.getCode());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return map;
	}

	/**
	 * Deletes the first row stored under this code, as saveStock updates it, whatever the
	 * argument's own id.
	 */
	public boolean deleteStock(Fmstock fmstock) {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<Fmstock, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getFmstockDao();
			List<Fmstock> rows = dao.queryBuilder().where().eq("code", fmstock.getCode())
					.query();
			if (rows != null && !rows.isEmpty()) {
				n = dao.delete(rows.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}

	/**
	 * Deletes rows one by one, and n keeps only the last delete's count. The result therefore
	 * reflects the final row alone, and an empty table gives false.
	 */
	public boolean deleteAllStocks() {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<Fmstock, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getFmstockDao();
			List<Fmstock> rows = dao.queryBuilder().query();
			if (rows != null && !rows.isEmpty()) {
				for (Fmstock fmstock : rows) {
					n = dao.delete(fmstock);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}
}
