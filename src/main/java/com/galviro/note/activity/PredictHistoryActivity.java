/*
 * Loads the user's forecast log from /api/forecastv2/forecastLog.do once in onCreate. On success
 * it sets a RecordAdapter over the returned list; on failure it toasts the server message. Each
 * row shows the direction and stake, the market date, and either the coins lost or won or a
 * pending state. onSuccess relies on mListView having been assigned in initViews.
 */
package com.galviro.note.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.StockPredict;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;

import java.util.List;

/**
 * 我的预测记录: the user's market predictions, newest first as the server sends them.
 */
public class PredictHistoryActivity extends BaseActivity {

    /**
     * Set in initViews. Its empty view shows while no adapter is set or the adapter has no rows.
     */
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predict_history);
        setAppCommonTitle("我的预测记录");
        RequestManager.getInstance().get(this, null, "/api/forecastv2/forecastLog.do",
                new HttpCallback<StockPredict.MyForecast>(StockPredict.MyForecast.class) {
                    @Override
                    public void onSuccess(List<StockPredict.MyForecast> results) {
                        super.onSuccess(results);
                        // Each success builds a new adapter over the list exactly as received;
                        // nothing here sorts it.
                        mListView.setAdapter(new RecordAdapter(results));
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        showCusToast(message);
                    }
                });
    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.list);
        mListView.setEmptyView(findViewById(R.id.empty));
    }

    private class RecordAdapter extends ArrayAdapter<StockPredict.MyForecast> {

        /**
         * The resource id is 0 because getView inflates its own row layout and never uses
         * ArrayAdapter's default one.
         */
        RecordAdapter(List<StockPredict.MyForecast> records) {
            super(PredictHistoryActivity.this, 0, records);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given. Every field below is set again on each
            // call, so nothing from the row's previous item remains.
            View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.item_predict_record, null);
            StockPredict.MyForecast forecast = getItem(position);
            ((TextView) view.findViewById(R.id.chip)).setText((forecast.forecastType == 1 ? "看涨" : "看跌")
                    + "(" + forecast.betting + "大咖币)");
            ((TextView) view.findViewById(R.id.date)).setText(DateUtil.formatMillis(forecast.marketDate, "MM月dd日大盘预测"));
            TextView state = (TextView) view.findViewById(R.id.state);
            TextView bonus = (TextView) view.findViewById(R.id.bonus);
            // Made visible again first, since this row may earlier have shown a pending forecast
            // that hid it.
            bonus.setVisibility(View.VISIBLE);
            // forcastResult 2 means the stake was lost, 1 means awardCoin was won, and any other
            // value is pending with the bonus hidden. For example, a lost stake of 50 shows
            // "-50大咖币" in green.
            if (forecast.forcastResult == 2) {
                state.setText("预测失败");
                bonus.setText("-" + forecast.betting + "大咖币");
                bonus.setTextColor(Color.parseColor("#00aa00"));
            } else if (forecast.forcastResult == 1) {
                state.setText("预测成功");
                bonus.setText("+" + forecast.awardCoin + "大咖币");
                bonus.setTextColor(Color.parseColor("#e93030"));
            } else {
                state.setText("待开奖");
                bonus.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
