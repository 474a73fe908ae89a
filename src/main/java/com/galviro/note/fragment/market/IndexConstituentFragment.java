/*
 * Shows a ranked list of an index's constituent stocks. The fragment picks a rank type from its
 * alias and posts the index code and that type to the ranking endpoint. RankResponseHandler hands
 * the JSON rows back through deliverRankData to applyRankData, which turns them into Market items
 * and refreshes the list. A request runs when the fragment becomes visible with an empty list, and
 * again on each refresh tick while it stays visible. ConstituentAdapter draws each row, taking its
 * sign and colors from the type code stamped on it during parsing.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.entity.Market;
import com.galviro.note.entity.Product;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.TypefaceUtil;
import com.galviro.note.util.ViewFinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class IndexConstituentFragment extends LoadMoreFragment {
    /**
     * Order matters: getRankType maps the three aliases to entries 0, 1 and 2, and the adapter
     * keys its sign and color rules on these same strings.
     */
    public static final String[] rankTypes = new String[]{"up",// 上涨
            "down",// 下跌
            "turnoverRate"};// 换手率
    /**
     * One handler instance serves every ranking request this fragment makes.
     */
    private HttpCallback rankHandler = new RankResponseHandler(this, JSONArray.class);

    /**
     * Static bridge so RankResponseHandler, a separate class, can reach the private applyRankData.
     */
    static void deliverRankData(IndexConstituentFragment fragment, JSONArray array) {
        fragment.applyRankData(array);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        registerRefreshTime();
        // Only a visible showing with no rows triggers an immediate request; later updates come
        // from the refresh timer registered just above.
        if (items.size() == 0) {
            requestData();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Stopping the timer while hidden keeps onRefreshTime from requesting data for a list
        // nobody sees.
        unregisterRefreshTime();
    }

    @Override
    public void onRefreshTime(int flags) {
        super.onRefreshTime(flags);
        requestData();
    }

    /**
     * Maps the alias to the server rank type; an unrecognised alias yields an empty string, which
     * is still sent as the "type" parameter.
     */
    private String getRankType() {
        if ("成分股涨幅".equals(getAlias())) {
            return rankTypes[0];
        } else if ("成分股跌幅".equals(getAlias())) {
            return rankTypes[1];
        } else if ("成分股换手率".equals(getAlias())) {
            return rankTypes[2];
        } else {
            return "";
        }
    }

    @Override
    public String getSymbol() {
        // 返回的codes包含市场, eg sh000001
        // 去掉代码前的市场字母前缀
        String code = super.getSymbol();
        // Removes the first run of lowercase letters, so "sh000001" becomes "000001"; a code with
        // no lowercase letters comes back unchanged.
        return code.replaceFirst("[a-z]+", "");
    }

    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", getSymbol());
        params.put("type", getRankType());
        RequestManager.getInstance().post(this, params, "/front/stock/IdxStockRankV2.do", rankHandler);
    }

    private void applyRankData(JSONArray array) {
        setItems(parseMarkets(array), false, -1);
        refreshData();
        updateTips();
    }

    /**
     * Each element is a row array of code, latest price, change rate, stock name and suspension
     * flag. Each Market is stamped with the current rank type so the adapter can pick its format
     * and color.
     */
    private List<Market> parseMarkets(JSONArray array) {
        List<Market> markets = new ArrayList<Market>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONArray arr = array.optJSONArray(i);
                String code = arr.optString(0);//代码
                // optDouble yields NaN for a missing or non-numeric cell instead of throwing.
                double nowprice = arr.optDouble(1);//最新价
                double changeRate = arr.optDouble(2);//涨跌幅
                String stockname = arr.optString(3);//股票名称
                // 停牌信息
                int suspension = arr.optInt(4);
                if (stockname == null) continue;
                Market market = new Market();
                market.setTypeCode(getRankType());
                market.setName(stockname);
                market.setPrice(nowprice);
                market.setType(0);
                market.setCode(code);
                market.setChangePct(changeRate);
                market.setSuspension(suspension);
                markets.add(market);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markets;
    }

    @Override
    public MultiTypeDelegate createAdapter(Context context) {
        return new ConstituentAdapter(context);
    }

    @Override
    public void onListItemClick(View view, int position, long id) {
        Product product = (Product) items.get(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductDetailActivity.class);
        // The clicked row is passed whole as the "object" extra to the product detail screen.
        intent.putExtra("object", product);
        startActivity(intent);
    }

    /**
     * Renders one Market per row with fixed two-decimal formats; the change-rate sign and both
     * text colors depend on the row's type code.
     */
    private static class ConstituentAdapter extends EmptyItemAdapter {
        private Typeface typeface;
        private DecimalFormat percentFormat; // 百分数数字格式
        private DecimalFormat priceFormat;

        private ConstituentAdapter(Context context) {
            this.typeface = TypefaceUtil.loadTypeface(context, "fonts/arial.ttf");
            // The "0.00%" pattern multiplies by 100 before formatting, so a change of 0.0123 shows
            // as "1.23%"; HALF_UP rounds ties away from zero.
            this.percentFormat = new DecimalFormat("0.00%");
            this.percentFormat.setRoundingMode(RoundingMode.HALF_UP);
            this.priceFormat = new DecimalFormat("0.00");
            this.priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        }

        @Override
        public boolean handles(Object model) {
            return model instanceof Market;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View bindView(Context context, View convertView, Object data, int position) {
            // A recycled view is reused only when it carries a tag; otherwise a fresh row layout
            // is inflated.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.item_index_constituent_stock, null);
            }
            final TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_name);
            final TextView subname = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_subname);
            final TextView price = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_price);
            final TextView changeRate = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_changeRate);
            Market stockModel = (Market) data;
            name.setText(StringUtils.valueOrDefault(stockModel.getName(), ""));
            // 将代码中以字母开头的替换成空串
            subname.setText(StringUtils.valueOrDefault(stockModel.getCode().replaceFirst("[a-z]+", ""), ""));
            price.setTypeface(typeface);
            price.setText(priceFormat.format(stockModel.getPrice()));
            setTextColorByType(context, stockModel, price);
            changeRate.setTypeface(typeface);
            // Turnover and swing types show the plain percentage with no plus sign, so a
            // "turnoverRate" row with 0.05 shows "5.00%".
            if ("swingup".equals(stockModel.getTypeCode()) || "swingRank".equals(stockModel.getTypeCode())
                    || "turnoverRate".equals(stockModel.getTypeCode()) || "turnoverrateRank".equals(stockModel.getTypeCode())) {
                changeRate.setText(percentFormat.format((stockModel.getChangePct())));
            } else if ("qualityRelative".equals(stockModel.getTypeCode())) {
                changeRate.setText(percentFormat.format((stockModel.getChangePct())));
            } else {
                if (0 > stockModel.getChangePct()) {
                    changeRate.setText(percentFormat.format((stockModel.getChangePct())));
                } else {
                    // Zero and positive changes get an explicit plus: 0.0123 becomes "+1.23%" and
                    // 0 becomes "+0.00%". Negative values already carry their minus sign.
                    changeRate.setText(("+" + percentFormat.format((stockModel.getChangePct()))).trim());
                }
            }
            setTextColorByType(context, stockModel, changeRate);
            return convertView;
        }

        /**
         * Rows of type "up" use the stock_up color and "down" rows use stock_down; "turnoverRate"
         * and any other code fall through to black.
         */
        private void setTextColorByType(Context context, Market stockModel, TextView textView) {
            if ("up".equals(stockModel.getTypeCode()) || "upRank".equals(stockModel.getTypeCode()) || "threedayupRank".equals(stockModel.getTypeCode())) {
                textView.setTextColor(context.getResources().getColor(R.color.stock_up));// 涨
            } else if ("down".equals(stockModel.getTypeCode()) || "downRank".equals(stockModel.getTypeCode()) || "threedaydownRank".equals(stockModel.getTypeCode())) {
                textView.setTextColor(context.getResources().getColor(R.color.stock_down));// 跌
            } else if ("swingup".equals(stockModel.getTypeCode())) {
                textView.setTextColor(context.getResources().getColor(R.color.black));// 振幅
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }
}
