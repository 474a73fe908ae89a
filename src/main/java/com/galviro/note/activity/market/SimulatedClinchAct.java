/*
 * Lists simulated trade records for a date range and re-queries the server when the range changes.
 * A header with start and end dates is inserted above the list. Both dates open pickers that share
 * one listener, and the which field tells that listener which date is being edited. The query
 * button strips the dashes from the shown dates and calls reqData. reqData fetches JSON in an
 * AsyncTask, parses data.list with Gson and refills mData, which showViews binds to the list.
 * initViews ends by pressing that button, so the first query runs as soon as the views exist.
 */
package com.galviro.note.activity.market;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.graphics.Typeface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galviro.note.R;
import com.galviro.note.adapter.ClinchStockAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.ClinchStockItem;
import com.galviro.note.http.HttpUtil;
import com.galviro.note.util.FontUtil;
import com.galviro.note.util.DisplayUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimulatedClinchAct extends BaseActivity implements View.OnClickListener {

	private static final String LOG_TAG = SimulatedClinchAct.class.getSimpleName();

	TextView mStartTime;

	TextView mEndTime;

	private ClinchStockAdapter mAdapter;

	/**
	 * 0 while the start picker is open, 1 for the end picker; at the initial -1 the date listener
	 * changes nothing.
	 */
	int which = -1;

	/**
	 * Display format for both dates; the query strips its dashes, so a shown yyyy-MM-dd is sent as
	 * yyyyMMdd.
	 */
	DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Both range calendars start at the current moment; initViews may move the start back one day.
	 */
	Calendar mCalendarStart = Calendar.getInstance(Locale.CHINA);

	Calendar mCalendarEnd = Calendar.getInstance(Locale.CHINA);

	/**
	 * pickedCalendar takes the picked date, so it can be checked before start or end changes;
	 * createdCalendar keeps the date the activity was created as the latest allowed end date.
	 */
	Calendar pickedCalendar = Calendar.getInstance(Locale.CHINA);

	Calendar createdCalendar = Calendar.getInstance(Locale.CHINA);

	/**
	 * The one list the adapter is bound to; it is cleared and refilled in place so
	 * notifyDataSetChanged sees the new rows.
	 */
	ArrayList<ClinchStockItem> mData = new ArrayList<ClinchStockItem>();

	/**
	 * listview
	 */
	private ListView mListView;

	/**
	 * 按日期搜索记录的功能按钮
	 */
	private TextView mSearchView;

	/**
	 * 开始日期、结束日期的点击事件
	 */
	private View mClickStartTime, mClickEndTime;

	private Typeface mTypeface;

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// The picked date goes into a scratch calendar first, so a rejected pick never changes
			// the real start or end.
			pickedCalendar.set(Calendar.YEAR, year);
			pickedCalendar.set(Calendar.MONTH, monthOfYear);
			pickedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Times are zeroed on all four calendars so the checks below compare whole days only;
			// picking today as the end date then equals createdCalendar and passes.
			setCalendarTime(mCalendarStart);
			setCalendarTime(mCalendarEnd);
			setCalendarTime(pickedCalendar);
			setCalendarTime(createdCalendar);

			if (which == 0) {
				// Start may equal the end date but not pass it.
				if (pickedCalendar.getTimeInMillis() <= mCalendarEnd.getTimeInMillis()) {
					mCalendarStart.set(Calendar.YEAR, year);
					mCalendarStart.set(Calendar.MONTH, monthOfYear);
					mCalendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					mStartTime.setText(mDateFormat.format(mCalendarStart.getTime()));
				} else {
					Toast.makeText(SimulatedClinchAct.this, "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
				}
			} else if (which == 1) {
				// The end date must lie between the start date and createdCalendar, with both bounds
				// inclusive.
				if (pickedCalendar.getTimeInMillis() >= mCalendarStart.getTimeInMillis()) {
					if (pickedCalendar.getTimeInMillis() <= createdCalendar.getTimeInMillis()) {
						mCalendarEnd.set(Calendar.YEAR, year);
						mCalendarEnd.set(Calendar.MONTH, monthOfYear);
						mCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						mEndTime.setText(mDateFormat.format(mCalendarEnd.getTime()));
					} else {
						Toast.makeText(SimulatedClinchAct.this, "结束日期不能大于当前日期", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SimulatedClinchAct.this, "结束日期必须大于开始日", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 设置时分秒为00:00:00
	 */
	final void setCalendarTime(Calendar mCalendarStart) {// Calendar.HOUR不可以用于24小时制的获取，HOUR_OF_DAY可以获取
		// The parameter hides the field of the same name; only the calendar passed in is changed.
		mCalendarStart.set(Calendar.HOUR_OF_DAY, 0);
		mCalendarStart.set(Calendar.MINUTE, 0);
		mCalendarStart.set(Calendar.SECOND, 0);
		mCalendarStart.set(Calendar.MILLISECOND, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simulated_clinch);
	}

	@Override
	public void initViews() {
		super.initViews();
		final String strTitle = getIntent().getStringExtra("type");
		setAppCommonTitle(strTitle);

		mTypeface = FontUtil.getTypeface(getApplicationContext(), "fonts/arial.ttf");
		mListView = (ListView) findViewById(R.id.listview);
		// Rows are separated by a gap of 10 dp, converted to pixels for this screen.
		mListView.setDividerHeight(DisplayUtil.dipToPx(this, 10));

		final View header = View.inflate(this, R.layout.include_emula_deal_header, null);
		mStartTime = (TextView) header.findViewById(R.id.start_time);
		mStartTime.setTypeface(mTypeface);
		mEndTime = (TextView) header.findViewById(R.id.end_time);
		mEndTime.setTypeface(mTypeface);

		mClickStartTime = header.findViewById(R.id.choice_date_start);
		mClickEndTime = header.findViewById(R.id.choice_date_end);

		mClickStartTime.setOnClickListener(this);
		mClickEndTime.setOnClickListener(this);

		// The header is placed at index 1 of the list's parent only when that parent is a
		// LinearLayout; otherwise it is never shown.
		if (mListView.getParent() instanceof LinearLayout) {
			((LinearLayout) mListView.getParent()).addView(header, 1);
		}

		mSearchView = (TextView) findViewById(R.id.right_text);
		mSearchView.setText("查询");
		mSearchView.setOnClickListener(this);

		// For the type shown here the header is hidden and the range stays today to today; any
		// other type starts the range one day earlier.
		if (!"当日成交".equals(getIntent().getStringExtra("type"))) {
			mSearchView.setVisibility(View.VISIBLE);
			getBeforeDay(mCalendarStart);
		} else {
			header.setVisibility(View.GONE);
		}

		mStartTime.setText(mDateFormat.format(mCalendarStart.getTime()));
		mEndTime.setText(mDateFormat.format(mCalendarEnd.getTime()));
		// Runs the first query with the dates just displayed.
		mSearchView.performClick();

	}

	private Calendar getBeforeDay(Calendar cal) {
		// Calendar is lenient by default, so on the first of a month day 0 rolls back to the last
		// day of the previous month.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
		return cal;
	}

	private void reqData(final String start, final String end) {
		new AsyncTask<Void, Void, List<ClinchStockItem>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showNetLoadingProgressDialog("加载中...");
			}

			@Override
			protected List<ClinchStockItem> doInBackground(Void... params) {
				//?startDate=20131030&endDate=20131231
				final Map<String, String> map = new HashMap<String, String>();
				// Date parameters are sent only when both are present; otherwise the request
				// carries only the version query.
				if (start != null && end != null) {
					map.put("startDate", start);
					map.put("endDate", end);
				}
				final String url = "http://api.host.example/API/simulatedStock/getTransaction?version=1.1.6";
				final String json = HttpUtil.request(SimulatedClinchAct.this, url, map);

				List<ClinchStockItem> list = new ArrayList<ClinchStockItem>();
				// Any exception, such as a failed request or missing "data" or "list" keys, is
				// swallowed here. Items parsed before the failure stay in the list, so the result
				// is partial or empty, never null.
				try {
					final JSONObject jsonObj = new JSONObject(json);
					final JSONObject data = jsonObj.getJSONObject("data");
					final JSONArray array = data.getJSONArray("list");

					Gson gson = new Gson();
					for (int index = 0; index < array.length(); index++) {
						final String jsonString = array.getString(index);

						// 使用gson解析
						ClinchStockItem sharePrice = gson.fromJson(jsonString, ClinchStockItem.class);
						list.add(sharePrice);
					}
				} catch (Exception e) {
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<ClinchStockItem> result) {
				super.onPostExecute(result);
				hideNetLoadingProgressDialog();
				// The loading dialog is hidden first in every case; results are dropped if the
				// activity is closing, so views that are going away are not touched.
				if (result == null || isFinishing()) {
					return;
				} else {
					mData.clear();
					mData.addAll(result);
					showViews();
				}
			}
		}.execute();

	}

	/**
	 * The first result creates the adapter over mData; later results only notify it, because mData
	 * was refilled in place.
	 */
	final void showViews() {
		if (mAdapter == null) {
			mAdapter = new ClinchStockAdapter(this, mData);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		// Views are compared by identity against the header and title controls kept in initViews.
		if (v == mClickStartTime) {
			which = 0;
			new DatePickerDialog(this, dateSetListener, mCalendarStart.get(Calendar.YEAR), mCalendarStart.get(Calendar.MONTH), mCalendarStart.get(Calendar.DAY_OF_MONTH)).show();
		} else if (v == mClickEndTime) {
			which = 1;
			new DatePickerDialog(this, dateSetListener, mCalendarEnd.get(Calendar.YEAR), mCalendarEnd.get(Calendar.MONTH), mCalendarEnd.get(Calendar.DAY_OF_MONTH)).show();
		} else if (mSearchView == v) {
			// The query sends the displayed dates, which the date listener changes only after a
			// pick passes its range checks.
			final String endDate = mEndTime.getText().toString().replace("-", "");
			final String startDate = mStartTime.getText().toString().replace("-", "");

			reqData(startDate, endDate);
		}
	}
}
