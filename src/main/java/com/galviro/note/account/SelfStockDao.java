/*
 * Stores a per-user list of chosen stocks through OrmLite, with rows found by stock code plus user
 * id and ordered by an integer index. Each query runs between acquire() and release() on the
 * shared DatabaseHelperHolder, with release in finally so the reference count is restored even
 * when a query throws. A new row takes one more than the user's highest index. SQLExceptions are
 * caught and turned into the return value instead of propagating: false, null, an empty list, or
 * true in canAddStock.
 */
package com.galviro.note.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SelfStock;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelfStockDao extends BaseDao {
	private Context context;

	public SelfStockDao(Context context) {
		this.context = context;
	}

	/**
	 * The new row is stamped with the current time and saved through saveStockKeepingIndex, so an
	 * existing entry for the same code keeps its position while a new one goes after the user's
	 * highest index.
	 */
	public boolean addStock(String code, String name, long user_id) {
		SelfStock newStock = new SelfStock();
		newStock.setStock_code(code);
		newStock.setStock_name(name);
		newStock.setCreate_time(System.currentTimeMillis());
		return saveStockKeepingIndex(newStock, user_id);
	}

	/**
	 * 保存自选股：已存在则更新，否则追加到末尾
	 */

	public boolean saveStock(SelfStock stock, long mUid) {
		// Unlike saveStockKeepingIndex, an update here keeps whatever index the caller set on
		// stock, which lets saveStocks impose its own order.
		boolean result = false;
		int code = -1;
		// Acquire before calling getHelper(): the holder's helper is null while its count is zero.
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			SelfStock current = indexDao.queryBuilder().where().eq("stock_code", stock.getStock_code()).and()
					.eq("user_id", mUid).queryForFirst();
			stock.setUser_id(mUid);
			// Quote fields are taken from the stored row so a caller's object without prices does
			// not erase them, and the copied localId points the update at that row.
			if (current != null) {
				stock.setLocalId(current.getLocalId());
				stock.setChange(current.getChange());
				stock.setChangePct(current.getChangePct());
				stock.setPrice(current.getPrice());
				stock.setClosePrice(current.getClosePrice());
				stock.setSuspension(current.getSuspension());
				stock.setUser_id(mUid);
				code = indexDao.update(stock);
			} else {
				// Descending order plus first row gives the user's highest index: with indices 1
				// to 3 stored, the new stock gets 4. For a user with no rows, create keeps
				// whatever index stock already carries.
				SelfStock maxIndexObj = indexDao.queryBuilder().orderBy("index", false).where()
						.eq("user_id", mUid).queryForFirst();
				if (maxIndexObj == null) {
					code = indexDao.create(stock);
				} else {
					stock.setIndex(maxIndexObj.getIndex() + 1);
					code = indexDao.create(stock);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		// OrmLite create and update return the number of rows changed, so only a positive count is
		// success; an exception leaves code at -1 and the result false.
		if (code > 0)
			result = true;
		return result;
	}

	public boolean saveStockKeepingIndex(SelfStock stock, long mUid) {
		boolean result = false;
		int code = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			SelfStock current = indexDao.queryBuilder().where().eq("stock_code", stock.getStock_code()).and()
					.eq("user_id", mUid).queryForFirst();
			stock.setUser_id(mUid);
			if (current != null) {
				stock.setLocalId(current.getLocalId());
				stock.setChange(current.getChange());
				stock.setChangePct(current.getChangePct());
				stock.setPrice(current.getPrice());
				stock.setClosePrice(current.getClosePrice());
				stock.setSuspension(current.getSuspension());
				// Carrying the stored index over keeps an existing entry in its current position.
				stock.setIndex(current.getIndex());
				stock.setUser_id(mUid);
				code = indexDao.update(stock);
			} else {
				SelfStock maxIndexObj = indexDao.queryBuilder().orderBy("index", false).where()
						.eq("user_id", mUid).queryForFirst();
				if (maxIndexObj == null) {
					code = indexDao.create(stock);
				} else {
					stock.setIndex(maxIndexObj.getIndex() + 1);
					code = indexDao.create(stock);
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		if (code > 0)
			result = true;
		return result;
	}

	/**
	 * Moves an already stored stock to the end by setting the user's highest index plus one and
	 * updating it. If the user has no rows nothing is written and the result is false; update
	 * matches by the entity's id field, so newStock must already carry it.
	 */
	public boolean appendStock(SelfStock newStock, long uid) {
		boolean result = false;
		int code = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			SelfStock maxIndexObj = indexDao.queryBuilder().orderBy("index", false).where()
					.eq("user_id", uid).queryForFirst();
			if (maxIndexObj != null) {
				newStock.setIndex(maxIndexObj.getIndex() + 1);
				code = indexDao.update(newStock);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		if (code > 0)
			return true;
		else
			return false;
	}

	/**
	 * Walks the list from its end so the last element gets index 1 and the first gets the list
	 * size: for three stocks, i=2 gives 1, i=1 gives 2, i=0 gives 3. True only when every
	 * saveStock call succeeds; a null or empty list gives false.
	 */
	public boolean saveStocks(List<SelfStock> selfStocks, long uid) {
		boolean result = false;
		if (selfStocks != null && !selfStocks.isEmpty()) {
			int index = selfStocks.size();
			int successNum = 0;
			for (int i = selfStocks.size() - 1; i >= 0; i--) {
				SelfStock stock = selfStocks.get(i);
				stock.setIndex(index - i);
				if (saveStock(stock, uid))
					successNum++;
			}
			if (successNum == index)
				result = true;
		}
		return result;
	}

	/**
	 * A product whose code is not in the user's list is ignored; otherwise only the quote, type
	 * and suspension fields of the stored row change.
	 */
	public synchronized void updateQuote(Product product, long uid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			SelfStock current = indexDao.queryBuilder().where().eq("stock_code", product.getCode()).and()
					.eq("user_id", uid).queryForFirst();
			if (current != null) {
				current.setChange(product.getChange());
				current.setChangePct(product.getChangePct());
				current.setPrice(product.getPrice());
				current.setClosePrice(product.getClosePrice());
				current.setType(product.getType());
				current.setSuspension(product.getSuspension());
				indexDao.update(current);

			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
	}

	public synchronized List<SelfStock> listStocksAscending(long uid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		// Starting with an empty list means a failed query returns empty rather than null, unlike
		// listStocksDescending.
		List<SelfStock> selfstocks = new ArrayList<SelfStock>();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			selfstocks = indexDao.queryBuilder().orderBy("index", true).where()
					.eq("user_id", uid).query();
		} catch (SQLException e) {

		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return selfstocks;
	}

	public static synchronized boolean canAddStock(Context context, long user_id) {
		boolean result = true;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			List<SelfStock> stocks = indexDao.queryBuilder().where().eq("user_id", user_id).query();
			// Caps a user at 50 stocks: with 49 rows one more is allowed, at 50 the answer is
			// false. A query failure leaves result at its initial true.
			if (stocks != null && stocks.size() < 50) {
				result = true;
			} else {
				result = false;
			}
		} catch (SQLException e) {

		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return result;
	}

	public synchronized List<SelfStock> listStocksDescending(long uid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		// Highest index first; this returns null, not an empty list, when the query throws.
		List<SelfStock> selfstocks = null;
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			selfstocks = indexDao.queryBuilder().orderBy("index", false).where()
					.eq("user_id", uid).query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return selfstocks;
	}

	public SelfStock findStock(String code, long uid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			SelfStock current = indexDao.queryBuilder().where().eq("stock_code", code).and()
					.eq("user_id", uid).queryForFirst();
			// The early return still runs the finally block, so the holder is released; an absent
			// code or an error gives null.
			if (current != null) {

				return current;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return null;

	}

	public synchronized boolean deleteStock(String code, long uid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		int result = -1;
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelperHolder.getInstance(context).getHelper().getWritableDb();
			db.beginTransaction();
			Dao<SelfStock, Integer> indexDao = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao();
			SelfStock current = indexDao.queryBuilder().where().eq("stock_code", code).and()
					.eq("user_id", uid).queryForFirst();
			// A stock that is not stored counts as deleted and returns true. This return comes
			// before setTransactionSuccessful, so endTransaction in finally closes the transaction
			// without marking it successful.
			if (current == null) {
				return true;
			}
			result = indexDao.delete(current);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
			DatabaseHelperHolder.getInstance(context).release();
		}
		return result > 0;
	}

	public synchronized boolean deleteStocks(List<SelfStock> stocks) {
		int result = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelperHolder.getInstance(context).getHelper().getWritableDb();
			db.beginTransaction();
			// The list carries no user id; OrmLite deletes these rows by their id field, all
			// inside one transaction, and any removed row makes the result true.
			result = DatabaseHelperHolder.getInstance(context).getHelper().getSelfStockDao().delete(stocks);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.endTransaction();
			DatabaseHelperHolder.getInstance(context).release();
		}
		return result > 0;
	}
}
