/*
 * Holds the dragon list screen state as observable fields and acts as the listener for the
 * calendar, the list and the data source. A chosen day, whether it comes from init, the week strip
 * or calendarSelect, goes through onDateSelect. That method sets the heading text and the request
 * day, then asks DragonSource for data. success copies the result into markets and notifies the
 * markets binding, which reaches the list through the static setList binding adapter. Both success
 * and error end a pull refresh only if one is pending.
 */
package com.galviro.note.activity.market.dragonList;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.adapter.MarketListAdapter;
import com.galviro.note.entity.Market;
import com.galviro.note.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import noman.weekcalendar.listener.OnDateClickListener;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * 龙虎榜界面viewModel
 */
public class DragonListViewModel extends BaseObservable implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, DragonSource.DragonDataResult, OnDateClickListener {

    private static final String TAG = DragonListViewModel.class.getSimpleName();

    private ViewAction mViewAction;

    /**
     * Heading text holding the year, month, day and weekday name.
     */
    public ObservableField<String> selectDayStr = new ObservableField<String>();
    public ObservableField<String> countStr = new ObservableField<String>();
    /**
     * Starts as true, so the count line is treated as empty until the first success.
     */
    public ObservableBoolean countStrEmpty = new ObservableBoolean(true);

    public List<Market> markets = new ArrayList<Market>();
    /**
     * Looked up by Joda's ISO day of week minus 1, so index 0 is Monday. The array must have at
     * least 7 entries.
     */
    private String[] weekDays;
    /**
     * The selected day as year plus a two-digit month and a two-digit day; it is compared with
     * today in requestDragonList.
     */
    private String mRequestSelectDay = null;
    /**
     * The date the server reported in its last success; row clicks pass this on, not the selected
     * day.
     */
    private String mDate = null;

    private DragonSource mDragonSource;

    private String mTodayDay = null;
    /**
     * Set only by pull-down refresh, so the refresh indicator is closed only for requests the user
     * started by pulling.
     */
    private boolean mPullRefresh = false;
    public ObservableBoolean empty = new ObservableBoolean();

    @Bindable
    public List<Market> getMarkets() {
        return markets;
    }

    public DragonListViewModel(Context con, DragonSource dragonSource) {
        super();
        // The context must implement ViewAction, or this cast throws a ClassCastException.
        mViewAction = (ViewAction)con;
        weekDays = con.getResources().getStringArray(R.array.week);
        mDragonSource = dragonSource;
        // Registers this object as the source's only result callback; a later setter call would
        // replace it.
        mDragonSource.setDragonDataResult(this);
    }

    public void init() {
        DateTime calendar = new DateTime();
        mTodayDay = getYearMonthDayStr(calendar);
        this.onDateClick(calendar);
    }

    @Override
    public void onDateClick(DateTime dateTime) {
        // Joda numbers the days of the week from 1 for Monday to 7 for Sunday.
        int dayOfWeek = dateTime.getDayOfWeek();
        int year = dateTime.getYear();
        int month = dateTime.getMonthOfYear();
        int day = dateTime.getDayOfMonth();
        onDateSelect(year, month, day, dayOfWeek);
    }

    private void onDateSelect(int year, int month, int day, int dayOfWeek) {
        String monthStr = "" + month;
        if (String.valueOf(monthStr).length() == 1) monthStr = "0" + month;
        String dayStr = "" + day;
        if (String.valueOf(dayStr).length() == 1) dayStr = "0" + day;
        // With month 3 and day 9, the padded parts are "03" and "09", appended after the year.
        mRequestSelectDay = "" + year + monthStr + dayStr;
        StringBuilder dateStringBuilder = new StringBuilder();
        dateStringBuilder.append(year + "");
        dateStringBuilder.append("年");
        dateStringBuilder.append(monthStr + "");
        dateStringBuilder.append("月");
        dateStringBuilder.append(dayStr + "");
        dateStringBuilder.append(" ");
        dateStringBuilder.append(weekDays[dayOfWeek - 1]);
        selectDayStr.set(dateStringBuilder.toString());
        requestDragonList();
    }

    /**
     * Today's date is rebuilt with the same padding. When the selected day equals today, null is
     * passed, so DragonSource sends no date parameter; any other day is sent as it is.
     */
    private void requestDragonList() {
        DateTime todayDateTime = new DateTime();
        int month = todayDateTime.getMonthOfYear();
        int day = todayDateTime.getDayOfMonth();
        StringBuilder builder = new StringBuilder();
        builder.append(todayDateTime.getYear() + "");
        String monthStr = "" + month;
        if (String.valueOf(monthStr).length() == 1) monthStr = "0" + month;
        builder.append(monthStr + "");
        String dayStr = "" + day;
        if (String.valueOf(dayStr).length() == 1) dayStr = "0" + day;
        builder.append(dayStr + "");
        String todayStr = builder.toString();
        if (todayStr.equals(mRequestSelectDay)) {
            mDragonSource.getDragonList(null);
        } else {
            mDragonSource.getDragonList(mRequestSelectDay);
        }
    }

    @BindingAdapter("markets")
    public static void setList(PullToRefreshListView pullToRefreshListView, List<Market> markets) {
        DebugLog.logDebug(TAG, "markets set start " + markets.size());
        ListView listView = pullToRefreshListView.getRefreshableView();
        if (listView == null) return;
        HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter)listView.getAdapter();
        if (headerAdapter == null) return;
        ListAdapter adapter = headerAdapter.getWrappedAdapter();
        if (adapter instanceof MarketListAdapter) {
            ((MarketListAdapter)adapter).setMarkets(markets);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Group heading rows are marked as sub, and those rows, like null items, do not open the
        // stock page.
        Market market = (Market)parent.getAdapter().getItem(position);
        if (market != null && (!market.isSub())) mViewAction.toDragonStock(mDate, market.getCode(), market.getName());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Refreshes the day already selected; no new date is computed.
        mPullRefresh = true;
        requestDragonList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void success(String remindTextStr, List<Market> marketsResult, String date) {
        mDate = date;
        countStr.set(remindTextStr);
        countStrEmpty.set(marketsResult.isEmpty());
        mViewAction.setAdapterDate(date);
        markets.clear();
        markets.addAll(marketsResult);
        notifyPropertyChanged(BR.markets);
        empty.set(marketsResult.isEmpty());
        if (mPullRefresh) {
            mViewAction.onPullRefreshComplete();
            mPullRefresh = false;
        }
    }

    @Override
    public void error(String scode) {
        if (mPullRefresh) {
            mViewAction.onPullRefreshComplete();
            mPullRefresh = false;
        }
    }

    /**
     * Entry point for the date dialog. The month is 1-based, and LocalDate supplies the weekday in
     * the same 1 to 7 range that onDateClick uses.
     */
    public void calendarSelect(int year, int month, int day) {
        LocalDate date = new LocalDate(year, month, day);
        int dayOfWeek = date.getDayOfWeek();
        onDateSelect(year, month, day, dayOfWeek);
    }

    /**
     * Unlike onDateSelect, this does not pad; month 3 and day 9 are appended as "3" and "9".
     */
    private String getYearMonthDayStr(DateTime dateTime) {
        StringBuilder builder = new StringBuilder();
        builder.append(dateTime.getYear() + "");
        builder.append(dateTime.getMonthOfYear());
        builder.append(dateTime.getDayOfMonth());
        return builder.toString();
    }

}
