/*
 * Shows the user's simulated trade records, either for a date range picked in a header or, in the
 * other mode, with today as both start and end. The "type" extra selects the mode, and only the
 * value 1 enables the range header and search button. initViews builds the list and header, fills
 * the two date texts, then clicks the search view, so a request runs straight away. onClick strips
 * the hyphens from the date texts and calls reqData, whose success callback refills the shared
 * mData list and passes it to showViews. Date picks go through dateSetListener, which the field
 * "which" tells whether the start or the end is being edited.
 */
package com.galviro.note.activity.market;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.adapter.ClinchStockAdapter;
import com.galviro.note.entity.ClinchStockItem;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.TypefaceUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 模拟成交记录
 */
public class SimulateTradeHistoryActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String LOG_TAG = SimulateTradeHistoryActivity.class
            .getSimpleName();

    /**
     * Intent extra key read in initViews. Any value other than 1, including the -1 default when
     * the extra is absent, takes the same branches as TYPE_CURRENT.
     */
    public static final String TYPE = "type";

    public static final int TYPE_CURRENT = 0;

    public static final int TYPE_HISTORY = 1;

    /**
     * 成交类型
     */
    int type;

    /**
     * Set by onClick to 0 before the start-date picker opens or to 1 before the end-date picker
     * opens; dateSetListener branches on it, and the initial -1 matches neither branch.
     */
    int which = -1;

    private LinearLayout loadingLayout;

    /**
     * Replaced on every reqData call, so the callbacks hide or update the instance made for the
     * latest request.
     */
    LoadingView loadingUtils;

    /**
     * Header holding the two date fields; it is hidden outside history mode and shown again after
     * each successful load only in history mode.
     */
    View header;
    /**
     * 获取历史成交结束日期
     */
    private View mClickEndTime;

    /**
     * 获取历史成交开始时间
     */
    private View mClickStartTime;
    /**
     * 历史成交查询按钮
     */
    private TextView mSearchView;

    ListView mListView;

    TextView mStartTime;

    TextView mEndTime;

    /**
     * Formats the displayed dates, and onClick strips the hyphens from that text for the request,
     * so a "yyyy-MM-dd" text becomes an eight-digit "yyyyMMdd" value.
     */
    DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Start and end of the queried range; both begin at the moment the activity is created, and
     * initViews moves only the start back one day in history mode.
     */
    Calendar mCalendarStart = Calendar.getInstance(Locale.CHINA);

    Calendar mCalendarEnd = Calendar.getInstance(Locale.CHINA);

    /**
     * Scratch calendar filled by each pick, so the choice can be checked before the real start or
     * end is touched.
     */
    Calendar pickedCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * Never assigned after creation, so once its time is zeroed it stands for the day the activity
     * was created and caps the end date.
     */
    Calendar createdCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * The same list instance is handed to the adapter in showViews, so it must be refilled in
     * place rather than reassigned, or notifyDataSetChanged would keep showing the old rows.
     */
    ArrayList<ClinchStockItem> mData = new ArrayList<ClinchStockItem>();

    private ImageView nodata_img;
    private TextView nodata_txt;
    View nodata;
    /**
     * 把小时、分钟、秒归零，为了方便对日期进行比较
     *
     * @param calendar
     */
    final void setCalendarTime(final Calendar calendar) {
        // All four calendars pass through this before any comparison, so a calendar added to the
        // checks must too. MILLISECOND is zeroed as well.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 日历选择
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        // Copies the picked day into pickedCalendar, then zeroes the time on all four calendars so
        // that two picks on the same day compare equal in milliseconds.
        @Override
        public void onDateSet(DatePicker view, final int year,
                              final int monthOfYear, final int dayOfMonth) {
            // 选择的日期
            pickedCalendar.set(Calendar.YEAR, year);
            pickedCalendar.set(Calendar.MONTH, monthOfYear);
            pickedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // 归零，为了比较时的方便
            setCalendarTime(mCalendarStart);
            setCalendarTime(mCalendarEnd);
            setCalendarTime(pickedCalendar);
            setCalendarTime(createdCalendar);
            if (which == 0) {/** 如果修改的是开始时间 */
                // The start may equal the end. A rejected start leaves both the calendar and its
                // text unchanged.
                if (pickedCalendar.getTimeInMillis() <= mCalendarEnd
                        .getTimeInMillis()) {// 开始时间在结束时间之前
                    // Only a validated pick updates the calendar and its text, and the request
                    // later reads the text, not the calendar.
                    mCalendarStart.set(Calendar.YEAR, year);
                    mCalendarStart.set(Calendar.MONTH, monthOfYear);
                    mCalendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    mStartTime
                            .setText(mDateFormat.format(mCalendarStart.getTime()));
                } else {
                    Toast.makeText(SimulateTradeHistoryActivity.this,
                            "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                }
            } else if (which == 1) {/** 如果修改的是结束时间 */
                // End may equal start. It is checked against start first, then against the
                // creation day held in createdCalendar.
                if ((pickedCalendar.getTimeInMillis() < mCalendarStart
                        .getTimeInMillis())) {
                    Toast.makeText(SimulateTradeHistoryActivity.this,
                            "结束日期必须大于开始日", Toast.LENGTH_SHORT).show();
                } else if (pickedCalendar.getTimeInMillis() > createdCalendar
                        .getTimeInMillis()) {
                    // For example, with the end at the creation day and a pick of the following
                    // day, the pick exceeds createdCalendar, so the toast shows and the end stays
                    // as it was.
                    Toast.makeText(SimulateTradeHistoryActivity.this,
                            "结束日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                } else {
                    // Same update as for the start, reached only when the pick lies between the
                    // current start and the creation day, both included.
                    mCalendarEnd.set(Calendar.YEAR, year);
                    mCalendarEnd.set(Calendar.MONTH, monthOfYear);
                    mCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    mEndTime
                            .setText(mDateFormat.format(mCalendarEnd.getTime()));
                }
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simulated_clinch);
    }

    @Override
    public void initViews() {

        super.initViews();

        // A missing extra yields -1, which follows the non-history branch in every check below.
        type = getIntent().getIntExtra(TYPE, -1);

        if (1 == type) {
            setAppCommonTitle("历史成交");
        } else {
            setAppCommonTitle("当日成交");
        }

        Typeface typeface = TypefaceUtil.loadTypeface(getApplicationContext(),
                "fonts/arial.ttf");
        // Layout shown in place of the list whenever a response holds no records.
        nodata = findViewById(R.id.no_data_layout);
        nodata_txt = (TextView) findViewById(R.id.nodata_txt);
        nodata_img = (ImageView) findViewById(R.id.nodata_img);
        nodata_txt.setText("暂无交易记录");
        loadingLayout = (LinearLayout) findViewById(R.id.content);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#F0F0F0")));
        mListView.setDividerHeight(ScreenUtil.dpToPx(this, 10));

        // 添加 header 头部内容
        header = View.inflate(this, R.layout.include_emula_deal_header, null);
        mStartTime = (TextView) header.findViewById(R.id.start_time);
        mStartTime.setTypeface(typeface);
        mEndTime = (TextView) header.findViewById(R.id.end_time);
        mEndTime.setTypeface(typeface);
        mClickStartTime = header.findViewById(R.id.choice_date_start);
        mClickEndTime = header.findViewById(R.id.choice_date_end);
        mClickStartTime.setOnClickListener(this);
        mClickEndTime.setOnClickListener(this);
        // The header is inserted as the first child of the list's parent only when that parent is
        // a LinearLayout; otherwise it is inflated and wired but never attached.
        if (mListView.getParent() instanceof LinearLayout) {
            ((LinearLayout) mListView.getParent()).addView(header, 0);
        }

        mSearchView = (TextView) findViewById(R.id.right_text);
        mSearchView.setText("查询");
        mSearchView.setOnClickListener(this);

        if (1 == type) {
            mSearchView.setVisibility(View.VISIBLE);
            // 默认时间今天减一
            getBeforeDay(mCalendarStart);
        } else {
            header.setVisibility(View.GONE);
        }
        // 默认时间
        mStartTime.setText(mDateFormat.format(mCalendarStart.getTime()));
        mEndTime.setText(mDateFormat.format(mCalendarEnd.getTime()));

        // performClick runs onClick whatever the search view's visibility, so both modes load data
        // as soon as the views are ready.
        mSearchView.performClick();
    }

    /**
     * Lowers the day of month by one on the given calendar and returns the same instance. Because
     * Calendar is lenient by default, day 1 becomes day 0, which resolves to the last day of the
     * previous month.
     */
    private Calendar getBeforeDay(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar;

    }

    /**
     * Builds a new loading view for each call, sends the dates as request parameters and shows the
     * results through the callback below.
     */
    @RequestTag("data")
    private void reqData(String startDate, String endDate) {

        // History mode uses the pop-up loading mode; the other mode embeds the loading view in
        // loadingLayout and stores the date pair under "data", the same key as this method's
        // RequestTag.
        if (1 == type) {
            loadingUtils = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        } else {
            loadingUtils = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
            loadingUtils.putParamIfAbsent("data", new String[]{startDate, endDate});
        }
        loadingUtils.show(getString(R.string.loading));
        Map<String, String> param = new HashMap<String, String>();

        // The dates are sent only as a pair. From onClick both come from TextView text, so neither
        // is null there.
        if (startDate != null && endDate != null) {
            param.put("startDate", startDate);
            param.put("endDate", endDate);
        }

        RequestManager.getInstance().get(this, param,
                "/api/user/simulatedStock/getTransaction.do",
                new HttpCallback<ClinchStockItem>(ClinchStockItem.class) {
                    @Override
                    public void onSuccess(List<ClinchStockItem> results) {
                        super.onSuccess(results);
                        loadingUtils.hide();

                        // 此处判断是否有数据
                        if (results.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                        if (1 == type) {
                            header.setVisibility(View.VISIBLE);
                        } else {
                            header.setVisibility(View.GONE);
                        }
                        // Clearing and refilling keeps the list instance the adapter already
                        // holds.
                        mData.clear();
                        mData.addAll(results);
                        showViews();
                    }

                    @Override
                    public void onFailure(int httpStatus, int errorNo,
                                          String strMsg, String rawJsonData) {
                        super.onFailure(httpStatus, errorNo, strMsg,
                                rawJsonData);
                        // On failure, history mode only dismisses the dialog, while the other mode
                        // calls showDelayed on the embedded loading view instead of hiding it.
                        if (1 == type) {
                            loadingUtils.hide();
                        } else {
                            loadingUtils.showDelayed();
                        }
                    }
                });
    }

    private ClinchStockAdapter mAdapter;

    /**
     * The first call creates the adapter over mData. Later calls only notify it, which works
     * because mData is changed in place.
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
        // Each picker opens on its calendar's current date and sets "which" first, so the shared
        // listener knows which end to update.
        if (v == mClickStartTime) {
            which = 0;
            new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    dateSetListener, mCalendarStart.get(Calendar.YEAR),
                    mCalendarStart.get(Calendar.MONTH),
                    mCalendarStart.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v == mClickEndTime) {
            which = 1;
            new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    dateSetListener, mCalendarEnd.get(Calendar.YEAR),
                    mCalendarEnd.get(Calendar.MONTH),
                    mCalendarEnd.get(Calendar.DAY_OF_MONTH)).show();
        } else if (mSearchView == v) { // search
            // Reads the displayed texts rather than the calendars; removing the hyphens turns
            // yyyy-MM-dd text into yyyyMMdd.
            String startDate = mStartTime.getText().toString().replace("-", "");
            String endDate = mEndTime.getText().toString().replace("-", "");
            reqData(startDate, endDate);
        }
    }

}
