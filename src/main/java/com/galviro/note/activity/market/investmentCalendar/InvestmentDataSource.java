/*
 * Fetches one category of investment calendar entries for one date from the
 * /front/stock/InvestCal.do endpoint and hands the parsed list to a single registered
 * OnInvestmentDataBack. The caller's category index picks the type parameter from TYPES. In the
 * success callback, the same index picks which model class Gson parses the JSON array into and
 * which listener method receives it. Failures reach onError with the server message, and a
 * response that arrives while no listener is registered is dropped.
 */
package com.galviro.note.activity.market.investmentCalendar;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galviro.note.entity.EquDivModel;
import com.galviro.note.entity.EquShareFloatModel;
import com.galviro.note.entity.EquspoModel;
import com.galviro.note.entity.SectipsModel;
import com.galviro.note.http.RequestManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 投资日历数据源
 */
public class InvestmentDataSource { // 投资日历工具类
    /**
     * Type values sent to the server, indexed by category 0 to 3; the order must match the
     * branches in onSuccess and the title resources in InvestmentCalendarViewModel.
     */
    private static final String[] TYPES = {"equdiv", "sectips", "equsharefloat", "equspo"};
    private Context mContext;

    public InvestmentDataSource(Context context) {
        mContext = context;
    }

    /**
     * Read when a response arrives, not when the request is made, so replacing it redirects
     * results of requests still in flight.
     */
    OnInvestmentDataBack mOnInvestmentDataBack;

    public interface OnInvestmentDataBack {
        void onEquDiv(List<EquDivModel> equDivList); // 分红派息

        void onSectips(List<SectipsModel> sectipsList); // 停复牌

        void onEquShareFloat(List<EquShareFloatModel> equshareFloatList); // 限售解禁

        void onEquspo(List<EquspoModel> equspoList); // 增发

        void onError(String errMsg);
    }

    public void setOnInvestmentDataBack(OnInvestmentDataBack dataBack) {
        mOnInvestmentDataBack = dataBack;
    }

    /**
     * 请求投资日历
     *
     * @param date  日期：yyyyMMdd
     * @param index 指定获取数据类型
     */
    public void requestInvestmentData(String date, final int index) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("date", date);
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException here, before any request
        // is sent.
        requestParams.put("type", TYPES[index]);

        RequestManager.getInstance().get(mContext, requestParams,
                "/front/stock/InvestCal.do",
                new HttpCallback<JSONArray>(JSONArray.class) {
                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        // The base callback handles the failure first, then only the message is
                        // forwarded to the listener.
                        super.onFailure(status, errCode, message, data);
                        if (mOnInvestmentDataBack != null) {
                            mOnInvestmentDataBack.onError(message);
                        }

                    }

                    @Override
                    public void onSuccess(JSONArray result) {
                        super.onSuccess(result);
                        // index is the value captured when the request was made, so each response
                        // is parsed as the category it was requested for, even if the user has
                        // switched since.
                        if (index == 0) {
                            // The array is turned back into text and parsed by Gson into a typed
                            // list; the anonymous TypeToken keeps the element type, which a plain
                            // List.class would lose.
                            List<EquDivModel> equDivList = JsonUtil.getGson().fromJson(result.toString(),
                                    new TypeToken<List<EquDivModel>>() {
                                    }.getType());
                            if (mOnInvestmentDataBack != null) {
                                mOnInvestmentDataBack.onEquDiv(equDivList);
                            }
                        } else if (index == 1) {
                            List<SectipsModel> sectipsList = JsonUtil.getGson().fromJson(result.toString(),
                                    new TypeToken<List<SectipsModel>>() {
                                    }.getType());
                            if (mOnInvestmentDataBack != null) {
                                mOnInvestmentDataBack.onSectips(sectipsList);
                            }
                        } else if (index == 2) {
                            List<EquShareFloatModel> equshareFloatList = JsonUtil.getGson().fromJson(result.toString(),
                                    new TypeToken<List<EquShareFloatModel>>() {
                                    }.getType());
                            if (mOnInvestmentDataBack != null) {
                                mOnInvestmentDataBack.onEquShareFloat(equshareFloatList);
                            }
                        } else if (index == 3) {
                            List<EquspoModel> equspoList = JsonUtil.getGson().fromJson(result.toString(),
                                    new TypeToken<List<EquspoModel>>() {
                                    }.getType());
                            if (mOnInvestmentDataBack != null) {
                                mOnInvestmentDataBack.onEquspo(equspoList);
                            }
                        }
                    }
                });
    }
}
