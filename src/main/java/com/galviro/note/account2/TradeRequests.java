/*
 * Builds the simulated-trading requests and hands them to RequestManager or StockApi with a
 * callback that delivers the outcome. The requests cover the account, binding, sellable and
 * buyable quantities, buy, sell and tick data. Most operations come in two forms. One form reports
 * to a Handler through a single obtained Message whose arg1 tells success or failure. The other
 * form relays to an HttpCallback. Stock codes are resolved against the user's holdings by
 * findHoldingStock, which matches by substring. Some forms skip the request when no holding
 * matches, so neither a message nor a callback follows.
 */
package com.galviro.note.account2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galviro.note.NoteApplication;
import com.galviro.note.entity.StockNewData;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TradeRequests {

    /**
     * 获取账户信息
     * @param context     请求上下文
     * @param callback    请求结果回调
     */
    public static void fetchAccount (Object context, final TradeCallback callback) {
        // Sends no parameters. StockResultCallback gets String.class as its result type, together
        // with the caller's TradeCallback.
        RequestManager.getInstance().get(context, null, "/api/index/account.do",
                new StockResultCallback(String.class, callback));
    }

    /**
     * 获取用户账户绑定结果
     * @param context 请求上下文
     * @param handler 接收结果消息
     */
    public static void bindTradeAccount (Context context, Handler handler) {
        // The Message is obtained before the request, so MessageCallback can fill and send that
        // same instance.
        Message message = handler.obtainMessage();
        RequestManager.getInstance().get(context, null, "/api/user/simulatedStock/bindAccount.do",
                new MessageCallback(message, handler));
    }

    /**
     * 查询可卖数量，结果通过handler发送（arg1为4成功，5失败）
     */
    public static void requestSellNum (Context context, String code, Handler handler) {
        // With no matching holding, no request is made and the handler receives nothing. Callers
        // cannot wait on arg1 4 or 5 in that case.
        Fmstock stock = findHoldingStock(code);
        if (stock != null) {
            // The server gets the holding's full code, not the partial code the caller passed.
            String stockCode = stock.getCode();
            Map<String, String> params = new HashMap<>();
            params.put("code", stockCode);
            Message message = handler.obtainMessage();
            RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/getSellNum.do",
                    new SellNumCallback(JSONObject.class, message, handler));
        }
    }

    /**
     * 查询可卖数量
     */
    public static void requestSellNum (Object context, String code, HttpCallback<Long> callback) {
        // This form sends code exactly as given, with no holdings lookup. The caller's callback
        // receives the quantity as a Long.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/getSellNum.do",
                new SellNumRelay(JSONObject.class, callback));
    }

    /**
     * 查询可买数量，结果通过handler发送（arg1为7成功，8失败）
     */
    public static void requestBuyNum (Context context, String price, String code, Handler handler) {
        // The code sent is the full code of the held stock that findHoldingStock matches, or the
        // code as given when no held stock matches.
        Fmstock holding = findHoldingStock(code);
        String stockCode = holding != null ? holding.getCode() : code;
        Map<String, String> params = new HashMap<>();
        params.put("price", price);
        params.put("code", stockCode);
        // Unlike the Handler form of requestSellNum, the request is sent whether or not a holding
        // matches.
        Message message = handler.obtainMessage();
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/getBuyNum.do",
                new BuyNumCallback(JSONObject.class, message, handler));
    }

    /**
     * 查询可买数量
     */
    public static void requestBuyNum (Object context, String price, String code, HttpCallback<Long> callback) {
        // Price and code are sent as given, with no holdings lookup.
        Map<String, String> params = new HashMap<>();
        params.put("price", price);
        params.put("code", code);
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/getBuyNum.do",
                new BuyNumRelay(JSONObject.class, callback));
    }

    /**
     * 买入，结果通过handler发送（arg1为6成功，3失败）
     */
    public static void buy (Context context, String code, String codeName, String price, String dealNum,
            Handler handler) {
        Map<String, String> params = new HashMap<>();
        // The code parameter is replaced by the full code of the matching held stock, or kept as
        // given when none matches. The other buy form does the same; the sell forms use the held code.
        Fmstock holding = findHoldingStock(code);
        params.put("code", holding != null ? holding.getCode() : code);
        params.put("codeName", codeName);
        params.put("price", price);
        params.put("dealNum", dealNum);
        // This Message is sent once by BuyCallback, with arg1 6 or 3.
        Message message = handler.obtainMessage();
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/buy.do",
                new BuyCallback(handler, message));
    }

    /**
     * 买入
     */
    public static void buy (Object context, String code, String codeName, String price, String dealNum,
            HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Same lookup and parameters as the Handler form. BuyRelay passes on a success without a
        // value.
        Fmstock holding = findHoldingStock(code);
        params.put("code", holding != null ? holding.getCode() : code);
        params.put("codeName", codeName);
        params.put("price", price);
        params.put("dealNum", dealNum);
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/buy.do",
                new BuyRelay(callback));
    }

    /**
     * 卖出，结果通过handler发送（arg1为6成功，3失败）
     */
    public static void sell (Context context, String code, String codeName, String price, String dealNum,
            Handler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("code", findHoldingStock(code).getCode());
        // codeName, price and dealNum are passed through as strings, with no format or range check
        // here.
        params.put("codeName", codeName);
        params.put("price", price);
        params.put("dealNum", dealNum);
        Message message = handler.obtainMessage();
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/sell.do",
                new SellCallback(handler, message));
    }

    /**
     * 卖出
     */
    public static void sell (Object context, String code, String codeName, String price, String dealNum,
            HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", findHoldingStock(code).getCode());
        params.put("codeName", codeName);
        params.put("price", price);
        params.put("dealNum", dealNum);
        // Relayed through BuyRelay, the same forwarding callback the buy form uses.
        RequestManager.getInstance().get(context, params, "/api/user/simulatedStock/sell.do",
                new BuyRelay(callback));
    }
    
    /**
     * Fetches tick data for a held stock and passes the StockNewData result to callback through
     * StockNewCallback. With no matching holding, nothing is requested and callback is never
     * called.
     */
    public static void requestStockNewData (Object context, String code, HttpCallback<StockNewData> callback) {
    	Fmstock stock = findHoldingStock(code);
        if (stock != null) {//用户有持仓
            StockApi.getTicks(context, stock.getCode(), new StockNewCallback(StockNewData.class, callback));
        }
    }

    /**
     * 发送最新股票信息请求
     * @param context 请求上下文
     * @param code    股票代码
     * @param handler 接收结果消息
     */
    public static void requestStockData (Object context, String code, Handler handler) {
        Fmstock stock = findHoldingStock(code);
        if (stock != null) {//用户有持仓
            // StockHandlerCallback receives the handler, and StockNewData is its result type.
            StockApi.getTicks(context, stock.getCode(),
                    new StockHandlerCallback(StockNewData.class, handler));
        }
    }

    /**
     * 从用户持仓股票列表中找到指定股票
     * @param code 股票代码
     * @return 最后一个代码包含code的股票，没有则为null
     */
    public static Fmstock findHoldingStock (String code) {
        Fmstock holding = null;
        if (null != code) {
            List<Fmstock> holdings = NoteApplication.getInstance().getStockList();
            if (holdings != null && holdings.size() != 0) {
                // Every entry is checked and a later match overwrites an earlier one. With
                // holdings coded A123 then B123 and code 123, the loop ends holding B123. Null
                // entries are skipped, and a null code or an empty or missing list gives null.
                for (Fmstock stock : holdings) {
                    if((stock!=null) && stock.getCode().contains(code))
                        holding = stock;
                }
            }
        }
        return holding;
    }

    /**
     * 将结果写入消息并发送
     */
    static void postResult (Handler handler, Message message, int type, String obj) {
        // Each Message comes from handler.obtainMessage() and is sent once here. After sendMessage
        // it belongs to the handler's queue and must not be reused.
        message.arg1 = type;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * The callback type accepted by fetchAccount, which passes it on to StockResultCallback.
     */
    public interface TradeCallback {
        void fail(String message);

        void success(String result, Object data);
    }

}
