/*
 * Builds a version-17 cacheData.db by hand with product, fmstock and selfstock tables and one
 * self-stock row, then opens it through DatabaseHelper so its upgrade runs. The checks show that
 * the row survives with its code, price and index, that the push table exists and is empty, and
 * that the database now reports version 18.
 */
package com.galviro.note.sql;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galviro.note.entity.SelfStock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The local database of an older install is brought to version 18 when the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void anUpgradeFromVersion17KeepsTheSelfStocksAndMakesThePushTable() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("cacheData.db");
        // The databases directory may not exist yet in a fresh app, and openOrCreateDatabase needs
        // it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE product (id INTEGER PRIMARY KEY, code TEXT)");
        old.execSQL("CREATE TABLE fmstock (id INTEGER PRIMARY KEY, code TEXT)");
        // index is back-quoted because INDEX is an SQL keyword.
        old.execSQL("CREATE TABLE selfstock (id INTEGER PRIMARY KEY AUTOINCREMENT, stock_name TEXT, stock_code TEXT,"
                + " closePrice REAL, create_time INTEGER, user_id INTEGER, change REAL, changePct REAL, price REAL,"
                + " `index` INTEGER, type TEXT)");
        old.execSQL("INSERT INTO selfstock (stock_name, stock_code, closePrice, create_time, user_id, change, price, `index`, type)"
                + " VALUES ('贵州茅台', 'sh600519', 1650.5, 1715000000000, 1, 12.5, 1663, 2, '1')");
        // The stored version 17 is what makes the helper treat this file as an older install.
        old.setVersion(17);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(app);
        try {
            // Using the first DAO is what opens the file, so the upgrade has run before this
            // query.
            List<SelfStock> stocks = helper.getSelfStockDao().queryForEq("user_id", 1);
            assertEquals(1, stocks.size());
            assertEquals("sh600519", stocks.get(0).getStock_code());
            // price is a REAL column, so it is compared with a tolerance of 0.001.
            assertEquals(1663, stocks.get(0).getPrice(), 0.001);
            assertEquals(2, stocks.get(0).getIndex());
            // countOf would fail if the table were missing, so 0 shows the table was created and
            // is empty.
            assertEquals(0, helper.getPushNotificationMsgDao().countOf());
            assertEquals(18, helper.getWritableDb().getVersion());
        } finally {
            // Closed in finally so the file is not left open when an assert fails.
            helper.close();
        }
    }
}
