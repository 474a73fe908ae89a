/*
 * Part of the stand-in API server (see ApiServer): the market's rank lists (StockRankActivity) and
 * the stocks of one industry, sorted from the quotes MarketApi computes from the stored prices.
 */
package stubserver;

import static stubserver.Store.dbl;
import static stubserver.Store.list;
import static stubserver.Store.num;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RankApi {

    private RankApi() {
    }

    static void register(ApiServer server) {
        server.route("/front/stock/stockRank.do", RankApi::stockRank);
        server.route("/front/industry/getIndustryRank.do", MarketApi::industries);
        server.route("/front/industry/getIndustryStock.do", call -> {
            String name = null;
            for (Map<String, Object> industry : MarketApi.industries(call)) {
                name = str(industry, "tradeTypeId").equals(call.param("typeId")) ? str(industry, "trade") : name;
            }
            if (name == null) {
                throw new ApiServer.Failure(101, "没有这个行业");
            }
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> stock : call.store.table("stocks")) {
                if (num(stock, "type") == 0 && str(stock, "industry").equals(name)) {
                    members.add(MarketApi.quote(stock));
                }
            }
            Comparator<Map<String, Object>> up = Comparator.comparingDouble(q -> -dbl(q, "changePct"));
            members.sort("down".equals(call.param("typeCode")) ? up.reversed() : up);
            return members;
        });
    }

    /**
     * Stocks ranked by typeCode, rows [code, price, value, name, suspension] as
     * StockRankActivity.parserInputStream reads them: up/down by change, swingup by swing,
     * turnoverRate by turnover, fiveSpeed by the change over the last stored minute, qualityRelative
     * by today's volume against the mean of the five days before.
     */
    private static Object stockRank(Call call) throws ApiServer.Failure {
        String type = call.required("typeCode");
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> stock : call.store.table("stocks")) {
            if (num(stock, "type") != 0) {
                continue;
            }
            Map<String, Object> quote = MarketApi.quote(stock);
            double value;
            switch (type) {
                case "up":
                case "down":
                    value = dbl(quote, "changePct");
                    break;
                case "swingup":
                    value = dbl(quote, "swing");
                    break;
                case "turnoverRate":
                    value = dbl(quote, "turnoverRate");
                    break;
                case "fiveSpeed": {
                    List<List<Object>> mins = list(stock, "mins");
                    double before = mins.size() > 1 ? ((Number) mins.get(mins.size() - 2).get(1)).doubleValue() : 0;
                    value = before > 0 ? dbl(quote, "price") / before - 1 : 0;
                    break;
                }
                case "qualityRelative": {
                    List<List<Object>> days = list(stock, "days");
                    double sum = 0;
                    int n = 0;
                    for (int i = Math.max(0, days.size() - 6); i < days.size() - 1; i++, n++) {
                        sum += ((Number) days.get(i).get(5)).doubleValue();
                    }
                    value = n > 0 && sum > 0 ? dbl(quote, "volumn") / (sum / n) : 0;
                    break;
                }
                default:
                    throw new ApiServer.Failure(101, "不支持的排行 " + type);
            }
            rows.add(new Object[] {quote.get("code"), quote.get("price"), value, quote.get("name"), quote.get("suspension")});
        }
        return ranked(rows, "down".equals(type));
    }

    /** Rank rows [code, price, value, ...] as the app reads them: biggest value first, smallest when down. */
    static List<Object> ranked(List<Object[]> rows, boolean down) {
        Comparator<Object[]> order = Comparator.comparingDouble(row -> -(double) row[2]);
        rows.sort(down ? order.reversed() : order);
        List<Object> answer = new ArrayList<>();
        for (Object[] row : rows) {
            answer.add(Arrays.asList(row));
        }
        return answer;
    }
}
