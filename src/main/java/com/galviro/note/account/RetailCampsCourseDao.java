/*
 * Static helpers that store, list, check and delete RetailCampsCourseModel rows through the shared
 * ORMLite helper. Each one takes the Context used to reach DatabaseHelperHolder and brackets its
 * work with acquire and release. A course is identified by the pair of bookid and id: saving
 * upserts on that pair, and hasCourse and deleteCoursesByBook match on it. Failures are printed,
 * and the fallback differs per method: false, -1, null, or true in hasCourse.
 */
package com.galviro.note.account;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.galviro.note.entity.RetailCampsCourseModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 散户训练营课
 */
public class RetailCampsCourseDao extends BaseDao {


	/**
	 * 保存训练营课
	 */
	public static boolean saveCourse(Context context, RetailCampsCourseModel campsCourseModel) {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<RetailCampsCourseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getRetailCampsCourseModelDao();
			RetailCampsCourseModel cac = dao.queryBuilder().where().eq("bookid",
					campsCourseModel.bookid).and().eq("id", campsCourseModel.id).queryForFirst();
			if (cac != null) {
				// The matched row's localId is copied onto the argument before update, and create
				// runs only when no row has this bookid and id. Saving the same pair twice
				// therefore does not add a second row.
				campsCourseModel.localId = cac.localId;
				n = dao.update(campsCourseModel);
			} else {
                n = dao.create(campsCourseModel);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}

	/**
	 * 删除所有课
	 */
	public static int deleteAllCourses(Context context) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<RetailCampsCourseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getRetailCampsCourseModelDao();
			List<RetailCampsCourseModel> rows = dao.queryForAll();
			// One DeleteBuilder is reused, with a new condition on id for each row read, and count
			// sums what each pass removes. For ids 5, 5 and 7, the first pass removes both 5s (2),
			// the second removes none (0) and the third removes 7 (1), giving 3. An empty table
			// gives 0.
			DeleteBuilder<RetailCampsCourseModel, Integer> builder = dao.deleteBuilder();
			int count = 0;
			for (RetailCampsCourseModel model : rows) {
				builder.where().eq("id", model.id);
				count += builder.delete();
			}
			return count;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return -1;
	}

	/**
	 * 获取指定bookid下类型为2的课列表
	 */
	public static List<RetailCampsCourseModel> getCoursesByBookAndType(Context context, String bookid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<RetailCampsCourseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getRetailCampsCourseModelDao();
			// type is compared with the string "2". No match gives the empty list from query,
			// while a SQLException gives null.
			List<RetailCampsCourseModel> rows = dao.queryBuilder().where().eq("bookid",
					bookid).and().eq("type", "2").query();
			return rows;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return null;
	}
	/**
	 * 获取指定bookid的所有课列表
	 */
	public static List<RetailCampsCourseModel> getCoursesByBook(Context context, String bookid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<RetailCampsCourseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getRetailCampsCourseModelDao();
			List<RetailCampsCourseModel> rows = dao.queryBuilder().where().eq("bookid",
					bookid).query();
			return rows;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return null;
	}
	/**
	 * True when a row has this bookid and id, and a SQLException also returns true.
	 */
	public static boolean hasCourse(Context context, String bookid,String cid) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<RetailCampsCourseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getRetailCampsCourseModelDao();
			List<RetailCampsCourseModel> rows = dao.queryBuilder().where().eq("bookid",
					bookid).and().eq("id", cid).query();
			if(rows==null)return false;
			if(rows.size()==0)return false;
		} catch (SQLException e) {
			e.printStackTrace();
			return true;
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return true;
	}
	/**
	 * 删除指定bookid的训练营课
	 */
	public static int deleteCoursesByBook(Context context, String bookid) {
		// Deletes the book's rows one id at a time, each pass matching both bookid and id. n holds
		// only the last pass's count, not the total: ids 1 and 2 give n = 1, and a book with no
		// rows leaves n at -1.
		DatabaseHelperHolder.getInstance(context).acquire();
		int n = -1;
		try {
			Dao<RetailCampsCourseModel, Integer> dao = DatabaseHelperHolder.getInstance(context).getHelper().getRetailCampsCourseModelDao();
			List<RetailCampsCourseModel> rows = dao.queryBuilder().where().eq("bookid",
                    bookid).query();
			DeleteBuilder<RetailCampsCourseModel, Integer> builder = dao.deleteBuilder();
			for (RetailCampsCourseModel model : rows) {
				builder.where().eq("bookid", bookid).and().eq("id", model.id);
				n = builder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return n;
	}
}
