package com.galviro.note.account;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.galviro.note.entity.PushNotificationMsg;

import java.sql.SQLException;
import java.util.List;

/**
 * 推送消息处理
 */
public class PushNotificationDao extends BaseDao {
	private Context context;

	public PushNotificationDao(Context context) {
		this.context = context;
	}

	/**
	 * 保存消息
	 */
	public boolean saveMsg(PushNotificationMsg pushNotificationMsg) {
		int n = -1;
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			// Saves by localId: an existing row is updated, otherwise a new row is created.
			List<PushNotificationMsg> rows = dao.queryBuilder().where()
					.eq("localId", pushNotificationMsg.localId).query();
			if (rows != null && !rows.isEmpty()) {
				n = dao.update(pushNotificationMsg);
			} else {
				n = dao.create(pushNotificationMsg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return (n > 0);
	}

	/**
	 * 添加未读消息
	 */
	public void addUnreadMsg(String action, int type) {
		// Always inserts a new unread row, even if one with this action exists. Repeated calls
		// therefore add rows that countUnread counts separately.
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			PushNotificationMsg m = new PushNotificationMsg();
			m.action = action;
			m.read = false;
			m.type = type;
			dao.create(m);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
	}

	/**
	 * 添加已读消息
	 */
	public void addReadMsg(String action, int type) {
		// Same as addUnreadMsg, but the new row is stored as read.
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			PushNotificationMsg m = new PushNotificationMsg();
			m.action = action;
			m.read = true;
			m.type = type;
			dao.create(m);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
	}

	/**
	 * 根据action将资讯设为已读
	 */
	public boolean markReadByAction(String action, int type) {
		// Marks the first row for this action as read, or creates a read row if none exists.
		// Returns false only when a query or write throws.
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			List<PushNotificationMsg> rows = dao.queryBuilder().where()
					.eq("action", action).query();
			if (rows != null && !rows.isEmpty()) {
				PushNotificationMsg summaryRead = rows.get(0);
				summaryRead.read = true;
				dao.update(summaryRead);
				return rows.get(0).read;
			} else {
				PushNotificationMsg pm = new PushNotificationMsg();
				pm.action = action;
				pm.read = true;
				pm.type = type;
				dao.create(pm);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return true;
	}

	/**
	 * Has a side effect: an unknown action is stored as a read row and reported as true. A query
	 * error reports false.
	 */
	public boolean isReadByAction(String action, int type) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			List<PushNotificationMsg> rows = dao.queryBuilder().where()
					.eq("action", action).query();
			if (rows != null && !rows.isEmpty()) {
				return rows.get(0).read;
			} else {
				PushNotificationMsg pm = new PushNotificationMsg();
				pm.action = action;
				pm.read = true;
				pm.type = type;
				dao.create(pm);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return true;
	}

	/**
	 * 根据id将资讯设为已读
	 */
	public boolean markReadById(String id) {
		// Looks up by the id column. When no row is found, it stores the argument as the action of
		// a new read row and leaves type unset. Always returns false.
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			List<PushNotificationMsg> rows = dao.queryBuilder().where()
					.eq("id", id).query();
			if (rows != null && !rows.isEmpty()) {
				PushNotificationMsg summaryRead = rows.get(0);
				summaryRead.read = true;
				dao.update(summaryRead);
			} else {
				PushNotificationMsg pm = new PushNotificationMsg();
				pm.action = id;
				pm.read = true;
				dao.create(pm);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return false;
	}

	/**
	 * 统计未读消息
	 */
	public int countUnread(int type) {
		// Counts by loading the matching rows; 0 also covers a failed query.
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			List<PushNotificationMsg> rows = dao.queryBuilder().where()
					.eq("type", type).and()
					.eq("read", false).query();
			if (rows != null) {
				return rows.size();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return 0;
	}

	/**
	 * A single UPDATE over every row of this type. Returns the number of rows changed, or -1 on
	 * error.
	 */
	public int markAllReadByType(int type) {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			UpdateBuilder<PushNotificationMsg, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.where().eq("type", type);
			updateBuilder.updateColumnValue("read", true);
			return updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return -1;
	}

	/**
	 * Returns the delete count, or -1 on error.
	 */
	public int deleteAllMsgs() {
		DatabaseHelperHolder.getInstance(context).acquire();
		try {
			Dao<PushNotificationMsg, Integer> dao = DatabaseHelperHolder.getInstance(context)
					.getHelper().getPushNotificationMsgDao();
			List<PushNotificationMsg> rows = dao.queryForAll();
			DeleteBuilder<PushNotificationMsg, Integer> builder = dao.deleteBuilder();
			for (PushNotificationMsg pm : rows) {
				builder.where().eq("id", pm.id);
			}
			return builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			DatabaseHelperHolder.getInstance(context).release();
		}
		return -1;
	}
}
