/*
 * Shows the dragon list for one day and lets the user pick that day from a week strip or a date
 * dialog. The activity builds the DataBinding layout and a DragonListViewModel backed by a
 * DragonSource, then makes that view model the listener for calendar clicks, pull refresh and row
 * clicks. The view model calls back through ViewAction to set the adapter date, end a pull refresh
 * or open DragonStockActivity. In onDestroy the activity clears the week calendar's static event
 * bus and selected date.
 */
package com.galviro.note.activity.market.dragonList;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.R;
import com.galviro.note.adapter.RankDragonAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.DragonListBinding;

import java.util.Calendar;

import noman.weekcalendar.eventbus.BusProvider;
import noman.weekcalendar.fragment.WeekFragment;

import org.joda.time.DateTime;

/**
 * 该版块需要使用DataBinding
 */
public class DragonListActivity extends BaseActivity implements ViewAction {

    DragonListBinding mActDragonListBinding;
    private ListView mListView;
    private RankDragonAdapter mAdapter;

    DragonListViewModel mDragonListViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the view model is attached and before the calendar or list
        // views are reached through it.
        mActDragonListBinding = DataBindingUtil.setContentView(this, R.layout.act_dragon_list);
        setAppCommonTitle("龙虎榜");
        DragonSource dragonSource = new DragonSource(this);
        // The view model casts this activity to ViewAction in its constructor, so this class must
        // keep implementing that interface.
        mDragonListViewModel = new DragonListViewModel(this, dragonSource);
        mActDragonListBinding.setViewModel(mDragonListViewModel);
        // init is called after setViewModel, so the binding is already attached when today's label
        // and the first request are set up.
        mDragonListViewModel.init();
        // Taps on the week strip go straight to the view model's onDateClick, which reformats the
        // day and requests it.
        mActDragonListBinding.calendarLayout.weekCalendar.setOnDateClickListener(mDragonListViewModel);

        setUpListView();
        setUpRightCalendar();
    }

    private void setUpListView() {
        // Only pulling from the top is enabled, because the view model's onPullUpToRefresh does
        // nothing.
        mActDragonListBinding.marketList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mActDragonListBinding.marketList.setOnRefreshListener(mDragonListViewModel);
        mListView = mActDragonListBinding.marketList.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        // Blocking descendant focus keeps child views in a row from taking focus, so row taps
        // reach the item click listener.
        mListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        // An empty BitmapDrawable as the selector removes the pressed highlight on rows.
        mListView.setSelector(new BitmapDrawable());
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(mDragonListViewModel);
        mAdapter = new RankDragonAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void setUpRightCalendar() {
        mActDragonListBinding.titleLayout.rightImage.setVisibility(View.VISIBLE);
        mActDragonListBinding.titleLayout.rightImage.setImageResource(R.drawable.date_picker_icon);
        mActDragonListBinding.titleLayout.rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * The dialog opens on the current day. DatePickerDialog gives a zero-based month, so the code
     * adds 1 before passing it on; choosing March arrives as 2 and is sent as 3. The same day is
     * then selected on the week strip, which keeps it in step with the dialog.
     */
    final void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDragonListViewModel.calendarSelect(year, monthOfYear + 1, dayOfMonth);
                DateTime dateTime = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
                mActDragonListBinding.calendarLayout.weekCalendar.setSelectedDate(dateTime);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void setAdapterDate(String date) {
        // The date comes from the server response in the view model's success callback. It is
        // dropped if the list has not been set up yet.
        if (mAdapter != null) mAdapter.setDate(date);
    }

    @Override
    public void onPullRefreshComplete() {
        // The view model calls this only after a pull refresh, whether the request succeeded or
        // failed.
        mActDragonListBinding.marketList.onRefreshComplete(500L);
    }

    @Override
    public void toDragonStock(String date, String code, String name) {
        // The extra keys match the DATE, CODE and NAME constants that DragonStockActivity reads.
        Intent intent = new Intent(this, DragonStockActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // reset the week calendar's static state
        BusProvider.disposeInstance();
        WeekFragment.selectedDateTime = null;
        super.onDestroy();
    }
}
