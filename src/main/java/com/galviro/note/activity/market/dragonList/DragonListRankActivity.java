/*
 * Shows a rank list for one day, reusing StockRankActivity and adding a week calendar above its
 * content. The day starts from the "date" extra. A tap on a calendar day rebuilds it as a year,
 * month and day string and asks for the rank data again with the same rank type. A tapped row
 * opens DragonStockActivity for that stock on the current day. An empty view replaces the list
 * when the server returns no rows.
 */
package com.galviro.note.activity.market.dragonList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.entity.Product;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

import noman.weekcalendar.WeekCalendar;
import noman.weekcalendar.listener.OnDateClickListener;

import org.joda.time.DateTime;
import org.json.JSONArray;

/**
 * 龙虎榜排行旁边的日期选择界面。日期改变，则重新请求排行榜界面数据。
 */
public class DragonListRankActivity extends StockRankActivity implements OnDateClickListener {

    private String date;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The date is read before super.onCreate, so the field is already set if the superclass
        // requests data while it is being created.
        date = getIntent().getStringExtra("date");
        super.onCreate(savedInstanceState);
        LinearLayout container = (LinearLayout)findViewById(R.id.container);
        View calendar = getLayoutInflater().inflate(R.layout.week_calendar, null);
        // Inserting at index 0 puts the calendar above the other children of the container.
        container.addView(calendar, 0);
        ((WeekCalendar)container.findViewById(R.id.weekCalendar)).setOnDateClickListener(this);
        mEmptyView = findViewById(R.id.emptylyt);
    }

    @Override
    protected void reqData(boolean isPend) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("date", date);
        params.put("typeCode", mRankType);
        RequestManager.getInstance().getTagged(this, params, "/front/stock/MKTRank.do", mRankRequestCallback,
                "/front/stock/MKTRank.do");
    }

    @Override
    public void setEmptyView(JSONArray data) {
        // Nothing happens unless both views exist. A null or empty array shows the empty view and
        // hides the list.
        if ((mEmptyView != null) && (mRefreshListView != null)) {
            if ((data == null) || (data.length() == 0)) {
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshListView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRefreshListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions smaller than the header count are header rows and are ignored. With one
        // header, position 3 maps to mData index 2.
        if (position >= mListView.getHeaderViewsCount()) {
            int index = position - mListView.getHeaderViewsCount();
            Product product = (Product)mData.get(index);
            Intent intent = new Intent(this, DragonStockActivity.class);
            intent.putExtra("date", date);
            intent.putExtra("code", product.getCode());
            intent.putExtra("name", product.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onDateClick(DateTime dateTime) {
        int year = dateTime.getYear();
        int month = dateTime.getMonthOfYear();
        int day = dateTime.getDayOfMonth();
        StringBuilder builder = new StringBuilder();
        builder.append(year);
        String monthStr = month + "";
        if (String.valueOf(monthStr).length() == 1) monthStr = "0" + month;
        builder.append(monthStr);
        String dayStr = day + "";
        if (String.valueOf(dayStr).length() == 1) dayStr = "0" + day;
        builder.append(dayStr);
        date = builder.toString();
        reqData(true);
    }
}
