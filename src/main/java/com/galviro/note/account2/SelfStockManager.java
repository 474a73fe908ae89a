/*
 * Keeps a user's self-selected stock list in step with the server. Each add or delete first bumps
 * a per-user counter in CacheUtils config, keyed by the user id string, and then posts the change;
 * the counter is bumped before the request whatever its outcome. syncIfChanged compares that
 * counter with a value supplied by the caller. When they differ, it uploads the local list, and
 * SelfStockListCallback replaces that list with the server's and stores the caller's value as the
 * new counter.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfStockManager {

    /**
     * 添加
     */
    public static void addSelfStock(Context context, String stockCode, String stockName, final StockCallback callback) {
        incrementSyncIndex(context);
        Map<String, String> params = new HashMap<>();
        params.put("stock_code", stockCode);
        params.put("stock_name", stockName);
        // Every add is sent with index 0.
        params.put("index", "0");
        RequestManager.getInstance().post(context, params, "/api/user/selfstock/add.do", new AddStockCallback(String.class, callback));
    }

    public static void updateSelfStock(Context context, String oldStockCode, String newStockCode, final StockCallback callback) {
    }

    public static void addSelfStockAt(Context context, String stockCode, int index, final StockCallback callback) {
    }

    /**
     * 删除
     */
    public static void deleteSelfStock(Context context, String stockCode, final StockCallback callback) {
        incrementSyncIndex(context);
        Map<String, String> params = new HashMap<>();
        params.put("stock_code", stockCode);
        // Posts to the same endpoint as removeSelfStock; only the callback class differs.
        RequestManager.getInstance().post(context, params, "/api/user/selfstock/delete.do", new DeleteStockCallback(String.class, callback));
    }

    /**
     * 删除
     */
    public static void removeSelfStock(Context context, String stockCode, final StockCallback callback) {
        incrementSyncIndex(context);
        Map<String, String> params = new HashMap<>();
        params.put("stock_code", stockCode);
        RequestManager.getInstance().post(context, params, "/api/user/selfstock/delete.do", new RemoveStockCallback(String.class, callback));
    }

    public static void syncIfChanged(Context context, String serverIndex) {
        String localIndex = getSyncIndex(context);
        // Values are compared as strings, so "5" and "05" count as different. Example: with local
        // "3" and server "5", the request carries clientVersion 3, and "5" is stored after a
        // successful reply.
        if (!localIndex.equals(serverIndex)) {
            syncSelfStocks(context, localIndex, serverIndex);
        }
    }

    public static void syncSelfStocks(final Context context, String newIndex, final String savedIndex) {
        Map<String, String> params = new HashMap<>();
        final String myIdStr = UserManager.getInstance().getValue(context, "userid");
        final SelfStockDao selfDao = new SelfStockDao(context);
        // A blank stored user id falls back to 0; a non-numeric one makes parseLong throw.
        final long uid = Long.parseLong(CommonUtil.isBlank(myIdStr) ? "0" : myIdStr);
        final List<SelfStock> list = selfDao.listStocksAscending(uid);
        StringBuilder localStockNames = new StringBuilder();
        StringBuilder localStockCodes = new StringBuilder();
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                SelfStock stock = list.get(i);
                localStockNames.append(stock.getStock_name());
                localStockCodes.append(stock.getStock_code());
                // A comma follows every entry except the last, so stocks A and B give "A,B"; an
                // empty or null list sends empty strings.
                if (i != size - 1) {
                    localStockNames.append(",");
                    localStockCodes.append(",");
                }
            }
        }
        params.put("clientVersion", newIndex);
        params.put("stock_codes", localStockCodes.toString());
        params.put("stock_names", localStockNames.toString());
        RequestManager.getInstance().post(context, params, "/api/user/selfstock/list.do", new SelfStockListCallback(SelfStock.class, selfDao, uid, context, savedIndex));
    }

    public static void incrementSyncIndex(Context context) {
        String userId = UserManager.getInstance().getValue(context, "userid");
        // A missing counter starts at "0", so the first change stores "1"; a stored value that is
        // not an int makes parseInt throw.
        String index = CacheUtils.getConfigString(context, userId, "0");
        index = String.valueOf(Integer.parseInt(index) + 1);
        CacheUtils.putConfigString(context, userId, index);
    }

    public static void saveSyncIndex(Context context, long uid, String newIndex) {
        // Writes under "" + uid, the same key getSyncIndex reads when the stored user id is that
        // number written plainly.
        CacheUtils.putConfigString(context, "" + uid, newIndex);
    }

    public static String getSyncIndex(Context context) {
        String userId = UserManager.getInstance().getValue(context, "userid");
        String index = CacheUtils.getConfigString(context, userId, "0");
        return index;
    }

    public interface StockCallback {

        void success(String message);

        void fail(String message);
    }


    public interface BooleanCallback {

        void onResult(boolean bool);
    }
}
