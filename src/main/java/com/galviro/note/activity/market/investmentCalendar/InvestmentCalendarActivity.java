/*
 * Shows the investment calendar screen, where a week strip and a title-bar date picker both feed a
 * chosen day into InvestmentCalendarViewModel through onDateClick. The view model, built with this
 * activity as its ViewAction and an InvestmentDataSource, calls back to open a product's detail
 * page and to show or hide the loading dialog. The dialog is created and dismissed only on the UI
 * thread, and teardown clears the week calendar's static selected date.
 */
package com.galviro.note.activity.market.investmentCalendar;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.binding.ActInvestmentCalendarBinding;
import com.galviro.note.entity.Product;

import org.joda.time.DateTime;

import java.util.Calendar;

import noman.weekcalendar.fragment.WeekFragment;

public class InvestmentCalendarActivity extends BaseActivity implements ViewAction {
    ActInvestmentCalendarBinding mActInvestmentCalendarBinding;
    private InvestmentCalendarViewModel mInvestmentCalendarViewModel;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActInvestmentCalendarBinding = DataBindingUtil.setContentView(this, R.layout.act_investment_calendar);
        InvestmentDataSource dataSource = new InvestmentDataSource(this);
        mInvestmentCalendarViewModel = new InvestmentCalendarViewModel(this, dataSource);
        mActInvestmentCalendarBinding.setViewModel(mInvestmentCalendarViewModel);
        mInvestmentCalendarViewModel.init();

        setAppCommonTitle("投资日历");

        // Taps on a day in the week strip go directly to the view model.
        mActInvestmentCalendarBinding.weekCalendar.weekCalendar.setOnDateClickListener(mInvestmentCalendarViewModel);
        setUpRightCalendar();
    }

    private void setUpRightCalendar() {
        mActInvestmentCalendarBinding.commonTitle.rightImage.setVisibility(View.VISIBLE);
        mActInvestmentCalendarBinding.commonTitle.rightImage.setImageResource(R.drawable.date_picker_icon);
        mActInvestmentCalendarBinding.commonTitle.rightImage.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    final void showDatePicker() {
        // The dialog opens on today's date, not on the date currently selected in the week strip.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker datePicker,int year,int month,int day){
                // DatePicker months count from 0 and Joda-Time's from 1, so month 0 builds
                // January; the time is set to midnight.
                DateTime selectedTime=new DateTime(year,month+1,day,0,0);
                mActInvestmentCalendarBinding.weekCalendar.weekCalendar.setSelectedDate(selectedTime);
                // setSelectedDate only moves the week row and tells no date listener, so the picked
                // day is handed to the view model as a tapped one is.
                mInvestmentCalendarViewModel.onDateClick(selectedTime);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void toStockDetail(Product product) {
        Intent intent = new Intent(InvestmentCalendarActivity.this, ProductDetailActivity.class);
        // The product is passed as the extra named object.
        intent.putExtra("object", product);
        startActivity(intent);
    }

    @Override
    public void showLoadingDialog() {
        // 显示之前要先关闭之前的
        dismissLoadingDialog();

        // dismissLoadingDialog runs first so a dialog already up is closed; both go through
        // runOnUiThread, which runs at once on the UI thread and otherwise queues them in this
        // order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new ProgressDialog(InvestmentCalendarActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                mProgressDialog.setMessage("正在加载中...");
                // A back press cancels the dialog, and the cancel listener dismisses it if it is
                // still showing.
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
                if (mProgressDialog.getWindow() != null) {
                    mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                // Showing is skipped for a finishing activity, whose window is going away.
                if (!mProgressDialog.isShowing() && !isFinishing()) {
                    mProgressDialog.show();
                }
            }
        });

    }

    @Override
    public void dismissLoadingDialog() {
        // Nothing is posted once finishing; onDestroy closes any dialog still up.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    
    @Override
    protected void onDestroy() {
    	if (mProgressDialog != null && mProgressDialog.isShowing()) {
    		mProgressDialog.dismiss();
    	}
    	// Cleared even when not showing, so no later call reuses a dialog tied to this destroyed
    	// activity.
    	mProgressDialog = null;
    	super.onDestroy();
    	// selectedDateTime is static on WeekFragment and outlives this screen; clearing it keeps
    	// this screen's chosen date from carrying over to the next calendar.
    	WeekFragment.selectedDateTime = null;
    }
}
