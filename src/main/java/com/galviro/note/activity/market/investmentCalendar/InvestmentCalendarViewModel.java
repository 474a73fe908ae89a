/*
 * Drives the investment calendar screen: a picked date and one of four data categories become a
 * yyyyMMdd request through InvestmentDataSource. The data source's callbacks fill the matching
 * list and raise a binding notification. The static binding adapters then rebuild the row views
 * from that list, one InvestmentItemViewModel per entry, and show that category's column titles.
 * The category index 0 to 3 is shared by the title resources here, the type strings in the data
 * source and its callback branches, so their orders must match. Each request shows the loading
 * dialog, and every callback, error included, dismisses it.
 */
package com.galviro.note.activity.market.investmentCalendar;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.binding.InvestmentCalendarItemBinding;
import com.galviro.note.entity.EquDivModel;
import com.galviro.note.entity.EquShareFloatModel;
import com.galviro.note.entity.EquspoModel;
import com.galviro.note.entity.SectipsModel;
import com.galviro.note.util.CollectionUtils;
import com.galviro.note.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import noman.weekcalendar.listener.OnDateClickListener;

import org.joda.time.DateTime;

public class InvestmentCalendarViewModel extends BaseObservable implements
        InvestmentDataSource.OnInvestmentDataBack, OnDateClickListener {

    // 数据类型资源ID配置
    private static final int[] ARRAY_RES_ID = {R.array.equdiv, R.array.sectips, R.array.equsharefloast, R.array.equspo};

    public ObservableField<String> selectDayStr = new ObservableField<>(); // 所选日期展示标题
    /**
     * True only after a callback delivered an empty list, and reset to false when a different
     * category is chosen; a new date alone does not reset it.
     */
    public ObservableBoolean empty = new ObservableBoolean(false);

    public ViewAction mViewAction;
    private Context mContext;

    /* 列表相关 */

    public List<String> listTitles = new ArrayList<>(); // 列表标题
    /**
     * Title lists per category index, read from resources on first use and reused afterwards.
     */
    private SparseArray<List<String>> listTitleCache = new SparseArray<>();

    public ObservableInt selectIndex = new ObservableInt(); // 数据类型分类按钮
    private String[] weekDays;

    private List<EquDivModel> dividedPayout = new ArrayList<>(); // 分红派息数据源
    private List<SectipsModel> stopCard = new ArrayList<>(); // 停复牌数据源
    private List<EquShareFloatModel> limitSale = new ArrayList<>(); // 限售解禁数据源
    private List<EquspoModel> issuance = new ArrayList<>(); // 增发数据源

    private InvestmentDataSource mInvestmentDataSource;

    public InvestmentCalendarViewModel(Context context, InvestmentDataSource dataSource) {
        mContext = context;
        // The context must also implement ViewAction, or this cast throws ClassCastException.
        mViewAction = (ViewAction) mContext;
        weekDays = context.getResources().getStringArray(R.array.week);
        mInvestmentDataSource = dataSource;
        // Registers this object as the data source's single listener; a later
        // setOnInvestmentDataBack call on the same data source replaces it.
        mInvestmentDataSource.setOnInvestmentDataBack(this);
    }

    /* 绑定属性 */

    @Bindable
    public List<String> getListTitles() {
        return listTitles;
    }

    @Bindable
    public List<EquDivModel> getDividedPayout() {
        return dividedPayout;
    }

    @Bindable
    public List<SectipsModel> getStopCard() {
        return stopCard;
    }

    @Bindable
    public List<EquShareFloatModel> getLimitSale() {
        return limitSale;
    }

    @Bindable
    public List<EquspoModel> getIssuance() {
        return issuance;
    }

    /**
     * 默认选中今天日期、分红派息
     */
    public void init() {
        // Sends the first request while selectIndex still holds its initial value 0, so today's
        // dividend data is what loads first.
        onDateClick(new DateTime()); // 此方法会请求该日期、分红派息数据
        selectIndex.set(0);
        showListTitle(0);
    }

    /**
     * Re-tapping the selected category only re-sets the index, with no reload. A different
     * category swaps the titles, clears the empty flag, shows the loading dialog and requests the
     * current date with the new index. It relies on mRequestSelectDay having been set by an
     * earlier date selection, such as the one init makes.
     */
    public void handleButtonClick(int index) {
        boolean clicked = selectIndex.get() == index;
        selectIndex.set(index);
        if (!clicked) {
            showListTitle(index);
            empty.set(false);
            if (mViewAction != null) {
                mViewAction.showLoadingDialog();
            }
            mInvestmentDataSource.requestInvestmentData(mRequestSelectDay, index);
        }
    }

    /**
     * Copies the titles into listTitles in place rather than replacing the list, so the bound
     * getter keeps returning the same instance, then notifies the titles adapter.
     */
    private void showListTitle(int index) {
        List<String> titles = listTitleCache.get(index);
        if (titles == null) {
            titles = Arrays.asList(mContext.getResources().getStringArray(ARRAY_RES_ID[index]));
            listTitleCache.put(index, titles);
        }
        listTitles.clear();
        listTitles.addAll(titles);
        notifyPropertyChanged(BR.listTitles);
    }

    private String mRequestSelectDay = null; // 所选日期 yyyyMMdd

    @Override
    public void onDateClick(DateTime dateTime) {
        // Joda-Time numbers the days of the week 1 (Monday) to 7 (Sunday), which onDateSelect
        // turns into a 0-based index into weekDays.
        int weekDay = dateTime.getDayOfWeek();
        onDateSelect(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), weekDay);
    }

    /**
     * A single-digit month or day gets a leading zero: month 3 and day 7 give "03" and "07", so
     * mRequestSelectDay becomes the year followed by "0307". The label uses the same padded parts
     * plus the weekday name, which needs R.array.week to list seven names starting with Monday.
     */
    private void onDateSelect(int year, int month, int day, int dayOfWeek) {
        // 请求所选日期数据
        String monthStr = String.valueOf(month).length() == 1 ? ("0" + month) : String.valueOf(month);
        String dayStr = String.valueOf(day).length() == 1 ? ("0" + day) : String.valueOf(day);
        mRequestSelectDay = "" + year + monthStr + dayStr;

        // 所选日期
        {
            StringBuilder sb = new StringBuilder();
            sb.append(year).append("年").append(monthStr).append("月").append(dayStr).append(" ").append(weekDays[dayOfWeek - 1]);
            selectDayStr.set(sb.toString());
        }
        // Refreshes the titles for the current category, then requests the new date with that same
        // category.
        showListTitle(selectIndex.get());

        if (mViewAction != null) {
            mViewAction.showLoadingDialog();
        }
        mInvestmentDataSource.requestInvestmentData(mRequestSelectDay, selectIndex.get());

    }

    private String getYearMonthDayStr(DateTime dt) {
        return "" + dt.getYear() + dt.getMonthOfYear() + dt.getDayOfMonth();
    }

    @BindingAdapter({"titles"})
    public static void setListTitles(LinearLayout container, List<String> titles) {
        // Hides every child, then shows one per title in order. The container must hold only
        // TextViews, and at least as many as there are titles, or the cast or titleViews.get(i) throws.
        int childrenCount = container.getChildCount();
        List<TextView> titleViews = new ArrayList<>(childrenCount);
        for (int i = 0; i < childrenCount; i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setVisibility(View.GONE);
            titleViews.add(tv);
        }
        // Surplus TextViews stay hidden: six children and four titles leave the last two GONE.
        int titleCount = titles.size();
        for (int i = 0; i < titleCount; i++) {
            TextView tv = titleViews.get(i);
            tv.setVisibility(View.VISIBLE);
            tv.setText(titles.get(i));
        }
    }

    @Override
    public void onEquDiv(List<EquDivModel> equDivList) { // 分红派息数据
        if (mViewAction != null) {
            mViewAction.dismissLoadingDialog();
        }
        // A non-empty result that CollectionUtils reports as matching the current list leaves that
        // list and its views untouched. Any other result, an empty one included, replaces the list
        // in place, sets empty to match, and notifies so that setEquDiv rebuilds the rows.
        if (!equDivList.isEmpty() && CollectionUtils.haveSameElements(dividedPayout, equDivList)) {
            DebugLog.logDebug(InvestmentItemViewModel.class.getSimpleName(), "粉红派息数据相同，不需要刷新");
        } else {
            dividedPayout.clear();
            dividedPayout.addAll(equDivList);
            empty.set(dividedPayout.isEmpty());
            notifyPropertyChanged(BR.dividedPayout);
        }
    }

    @Override
    public void onSectips(List<SectipsModel> sectipsList) { // 停复牌数据
        if (mViewAction != null) {
            mViewAction.dismissLoadingDialog();
        }
        // Same skip-or-replace rule as onEquDiv, applied to the suspension list.
        if (!sectipsList.isEmpty() && CollectionUtils.haveSameElements(stopCard, sectipsList)) {
            DebugLog.logDebug(InvestmentItemViewModel.class.getSimpleName(), "停复牌数据相同，不需要刷新");
        } else {
            stopCard.clear();
            stopCard.addAll(sectipsList);
            empty.set(stopCard.isEmpty());
            notifyPropertyChanged(BR.stopCard);
        }
    }

    @Override
    public void onEquShareFloat(List<EquShareFloatModel> equshareFloatList) { // 限售解禁数据
        if (mViewAction != null) {
            mViewAction.dismissLoadingDialog();
        }
        // Same skip-or-replace rule as onEquDiv, applied to the restricted-share list.
        if (!equshareFloatList.isEmpty() && CollectionUtils.haveSameElements(limitSale, equshareFloatList)) {
            DebugLog.logDebug(InvestmentItemViewModel.class.getSimpleName(), "限售解禁数据相同，不需要刷新");
        } else {
            limitSale.clear();
            limitSale.addAll(equshareFloatList);
            empty.set(limitSale.isEmpty());
            notifyPropertyChanged(BR.limitSale);
        }
    }

    @Override
    public void onEquspo(List<EquspoModel> equspoList) { // 增发数据
        if (mViewAction != null) {
            mViewAction.dismissLoadingDialog();
        }
        // Same skip-or-replace rule as onEquDiv, applied to the issuance list.
        if (!equspoList.isEmpty() && CollectionUtils.haveSameElements(issuance, equspoList)) {
            DebugLog.logDebug(InvestmentItemViewModel.class.getSimpleName(), "增发数据相同，不需要刷新");
        } else {
            issuance.clear();
            issuance.addAll(equspoList);
            empty.set(issuance.isEmpty());
            notifyPropertyChanged(BR.issuance);
        }
    }

    @Override
    public void onError(String errMsg) {
        // Only dismisses the dialog; the lists and the empty flag stay as they were, so the
        // previous data remains on screen.
        if (mViewAction != null) {
            mViewAction.dismissLoadingDialog();
        }
    }

    @BindingAdapter({"equdiv", "interface"})
    public static void setEquDiv(LinearLayout container, List<EquDivModel> equDivList, ViewAction action) {
        // Rebuilds every row on each notification: old views are removed, then one item layout per
        // entry is inflated with its own InvestmentItemViewModel sharing the given action, so row
        // clicks reach that ViewAction.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (EquDivModel item : equDivList) {
            // With a null parent the root's own layout_* attributes are not applied, and addView
            // gives it the container's default layout params instead.
            InvestmentCalendarItemBinding binding = InvestmentCalendarItemBinding.inflate(inflater, null);
            InvestmentItemViewModel itemViewModel = new InvestmentItemViewModel(action);
            binding.setViewModel(itemViewModel);
            itemViewModel.setEquDiv(item);
            container.addView(binding.getRoot());
        }
    }

    @BindingAdapter({"stopCard", "interface"})
    public static void setSecTips(LinearLayout container, List<SectipsModel> sectipsList, ViewAction action) {
        // Same full rebuild as setEquDiv, with rows filled by setSecTips.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (SectipsModel item : sectipsList) {
            InvestmentCalendarItemBinding binding = InvestmentCalendarItemBinding.inflate(inflater, null);
            InvestmentItemViewModel itemViewModel = new InvestmentItemViewModel(action);
            binding.setViewModel(itemViewModel);
            itemViewModel.setSecTips(item);
            container.addView(binding.getRoot());
        }
    }

    @BindingAdapter({"limitSale", "interface"})
    public static void setEquShareFloat(LinearLayout container, List<EquShareFloatModel> equShareFloatList, ViewAction action) {
        // Same full rebuild as setEquDiv, with rows filled by setEquShareFloat.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (EquShareFloatModel item : equShareFloatList) {
            InvestmentCalendarItemBinding binding = InvestmentCalendarItemBinding.inflate(inflater, null);
            InvestmentItemViewModel itemViewModel = new InvestmentItemViewModel(action);
            binding.setViewModel(itemViewModel);
            itemViewModel.setEquShareFloat(item);
            container.addView(binding.getRoot());
        }
    }

    @BindingAdapter({"issuance", "interface"})
    public static void setEquspo(LinearLayout container, List<EquspoModel> equspoList, ViewAction action) {
        // Same full rebuild as setEquDiv, with rows filled by setEquspo.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (EquspoModel item : equspoList) {
            InvestmentCalendarItemBinding binding = InvestmentCalendarItemBinding.inflate(inflater, null);
            InvestmentItemViewModel itemViewModel = new InvestmentItemViewModel(action);
            binding.setViewModel(itemViewModel);
            itemViewModel.setEquspo(item);
            container.addView(binding.getRoot());
        }
    }
}
