/*
 * Part of the stand-in API server (see ApiServer): the new-share calendar (StockCalendarFragment,
 * entity StockApply) from the table "newStocks". A share without a lottery ratio is still open for
 * subscription; one with a ratio but no trading record (limitUpDays) is about to list; the others
 * trade, and their return is their price against the issue price.
 */
package stubserver;

import static stubserver.Store.dbl;
import static stubserver.Store.flag;
import static stubserver.Store.millis;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class IpoApi {

    private IpoApi() {
    }

    static void register(ApiServer server) {
        server.route("/front/stock/getNewStockApplyInfo.do", call -> list(call, 0, "onlineIssueDate", "onlineIssueDate"));
        // orderBy 1 issue price, 2 lottery ratio; type 1 descending, 2 ascending.
        server.route("/front/stock/getNewStockListInfo.do", call -> list(call, 1, "issuePrice", "onlineIssueLottoRatio"));
        // orderBy 1 listing date, 2 days at the limit, 3 return.
        server.route("/front/stock/getNewStockPerform.do", call -> list(call, 2, "listDate", "continiousTradDays", "conReturn"));
    }

    private static List<Map<String, Object>> list(Call call, int phase, String... orders) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> share : call.store.table("newStocks")) {
            int at = !share.containsKey("lottoRatio") ? 0 : !share.containsKey("limitUpDays") ? 1 : 2;
            if (at == phase) {
                answer.add(obj("secID", str(share, "code"), "ticker", str(share, "code").substring(2),
                        "secShortName", str(share, "name"), "issuePrice", dbl(share, "issuePrice"), "issuePE", dbl(share, "issuePE"),
                        "issueShares", dbl(share, "issueShares"), "onlineIssueDate", millis(share, "applyDate"),
                        "onlineIssueLottoRatio", dbl(share, "lottoRatio"), "listDate", share.containsKey("listDate") ? millis(share, "listDate") : 0,
                        "continiousTradDays", String.valueOf(num(share, "limitUpDays")), "isContinue", flag(share, "opened") ? 0 : 1,
                        "conReturn", at == 2 ? dbl(share, "price") / dbl(share, "issuePrice") - 1 : 0));
            }
        }
        String key = orders[Math.max(0, Math.min(orders.length, call.intParam("orderBy", 1)) - 1)];
        Comparator<Map<String, Object>> order = Comparator.comparingDouble(share -> Double.parseDouble(String.valueOf(share.get(key))));
        answer.sort(call.param("type").equals("1") ? order.reversed() : order);
        return answer;
    }
}
