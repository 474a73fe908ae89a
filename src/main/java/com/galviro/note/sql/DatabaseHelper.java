/*
 * Opens the local SQLite cache database through ORMLite, creates its tables, migrates older
 * schemas and hands out cached DAOs for the entity classes. onCreate uses create-if-not-exists for
 * five tables, so onUpgrade can call it after each migration step without clashing with tables
 * that are still present. onUpgrade runs every step whose version range contains the old version,
 * in order. On any error it deletes the database file and rebuilds, and it clears the web app
 * cookies whatever the outcome. Each getter creates its DAO on first use and reuses it until close
 * sets several of those fields back to null.
 */
package com.galviro.note.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.FavoriteBigcast;
import com.galviro.note.entity.PraiseModel;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.PushNotificationMsg;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.entity.stock.Fmstock;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "cacheData.db";

    /**
     * Raising this number makes SQLite call onUpgrade with the stored version as oldVersion. The
     * steps there are keyed to values below 18.
     */
    private static final int DB_VERSION = 18;

    /**
     * Kept so onUpgrade can delete the database file and build the cookie manager.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    private Dao<Product, Integer> productDao = null;
    private Dao<Fmstock, Integer> fmstockDao = null;
    private Dao<PushNotificationMsg, Integer> pushNotificationMsgDao = null;
    private Dao<PraiseModel, Integer> praiseModelDao = null;
    private Dao<SelfStock, Integer> selfStockDao = null;
    private Dao<RetailCampsCourseModel, Integer> retailCampsCourseModelDao = null;
    private Dao<FavoriteBigcast, Integer> favoriteBigcastDao = null;
    private Dao<Bigcast, Integer> bigcastDao = null;

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            // Only these five tables are created here. Product, Fmstock and FavoriteBigcast have
            // getters but no create call in this method.
            TableUtils.createTableIfNotExists(connectionSource, PushNotificationMsg.class);
            TableUtils.createTableIfNotExists(connectionSource, PraiseModel.class);
            TableUtils.createTableIfNotExists(connectionSource, SelfStock.class);
            TableUtils.createTableIfNotExists(connectionSource, RetailCampsCourseModel.class);
            TableUtils.createTableIfNotExists(connectionSource, Bigcast.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrowing as unchecked makes the failure reach whoever opened the database, instead
            // of leaving a database with missing tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * 按旧版本号逐步升级表结构，出错时删除数据库再重新创建
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            // Steps add up. A database at version 8 runs the <9, <14 and <18 blocks. A database at
            // version 14 runs the ALTER block and then the <18 block.
            if (oldVersion < 9) {
                TableUtils.dropTable(connectionSource, Product.class, true);
                TableUtils.dropTable(connectionSource, Fmstock.class, true);
                TableUtils.dropTable(connectionSource, PushNotificationMsg.class, true);
                TableUtils.dropTable(connectionSource, PraiseModel.class, true);
                onCreate(database, connectionSource);
            }
            if (oldVersion < 14) {
                TableUtils.dropTable(connectionSource, SelfStock.class, true);
                onCreate(database, connectionSource);
            }
            // Only a version-14 database gets the type column added in place. Older ones have
            // already dropped and recreated selfstock in the block above.
            if (oldVersion >= 14 && oldVersion < 15) {
                getSelfStockDao().executeRaw("ALTER TABLE `selfstock` ADD COLUMN type TEXT DEFAULT '';");
                onCreate(database, connectionSource);
            }
            if (oldVersion < 18) {
                database.execSQL("DROP TABLE IF EXISTS product;");
                database.execSQL("DROP TABLE IF EXISTS fmstock;");
                // Renaming, recreating and copying keeps existing selfstock rows while giving the
                // table the current SelfStock columns. Every copied row gets 0 for suspension.
                database.execSQL("ALTER TABLE selfstock RENAME TO _temp_selfstock;");
                TableUtils.createTableIfNotExists(connectionSource, SelfStock.class);
                database.execSQL("insert into selfstock(stock_name,stock_code,closePrice,create_time,user_id,change,price,'index',suspension,type,id) select stock_name,stock_code,closePrice,create_time,user_id,change,price,`index`,0,type,id from _temp_selfstock;");
                database.execSQL("DROP TABLE _temp_selfstock;");
                // onCreate adds back any of its five tables that earlier drops removed. The
                // product and fmstock tables dropped just above are not recreated.
                onCreate(database, connectionSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in any step wipes the whole cache file and recreates the tables, so cached
            // data is lost rather than left half migrated.
            context.deleteDatabase(DB_NAME);
            onCreate(database, connectionSource);
        }

        //升级后清除WebApp的cookies
        new WebAppActivity.WebAppManager(context).clearCookies();

    }

    /**
     * 推送
     */
    public Dao<PushNotificationMsg, Integer> getPushNotificationMsgDao() throws SQLException {
        // The first call builds the DAO through getDao, and later calls return the same instance.
        // Every getter below follows the same pattern.
        if (pushNotificationMsgDao == null)
            pushNotificationMsgDao = getDao(PushNotificationMsg.class);
        return pushNotificationMsgDao;
    }

    /**
     * 点赞
     */
    public Dao<PraiseModel, Integer> getPraiseModelDao() throws SQLException {
        if (praiseModelDao == null)
            praiseModelDao = getDao(PraiseModel.class);
        return praiseModelDao;
    }

    /**
     * 自选股
     */
    public Dao<SelfStock, Integer> getSelfStockDao() throws SQLException {
        if (selfStockDao == null)
            selfStockDao = getDao(SelfStock.class);
        return selfStockDao;
    }

    /**
     * 大咖
     */
    public Dao<Bigcast, Integer> getBigcastDao() throws SQLException {
        if (bigcastDao == null)
            bigcastDao = getDao(Bigcast.class);
        return bigcastDao;
    }

    /**
     * 训练营
     */
    public Dao<RetailCampsCourseModel, Integer> getRetailCampsCourseModelDao() throws SQLException {
        if (retailCampsCourseModelDao == null)
            retailCampsCourseModelDao = getDao(RetailCampsCourseModel.class);
        return retailCampsCourseModelDao;
    }

    /**
     * 今日产品
     */
    public Dao<Product, Integer> getProductDao() throws SQLException {
        if (productDao == null)
            productDao = getDao(Product.class);
        return productDao;
    }

    /**
     * 闷声发大财
     */
    public Dao<Fmstock, Integer> getFmstockDao() throws SQLException {
        if (fmstockDao == null)
            fmstockDao = getDao(Fmstock.class);
        return fmstockDao;
    }

    public Dao<FavoriteBigcast, Integer> getFavoriteBigcastDao() throws SQLException {
        if (favoriteBigcastDao == null)
            favoriteBigcastDao = getDao(FavoriteBigcast.class);
        return favoriteBigcastDao;
    }

    /**
     * 清洗缓存
     */
    @Override
    public void close() {
        // After the parent closes the connection, the DAO fields set to null here are rebuilt on
        // the next getter call.
        super.close();
        productDao = null;
        fmstockDao = null;
        pushNotificationMsgDao = null;
        praiseModelDao = null;
        selfStockDao = null;
        favoriteBigcastDao = null;
    }

    /**
     * Gives callers the helper's writable SQLite database for direct SQL work.
     */
    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }

}
