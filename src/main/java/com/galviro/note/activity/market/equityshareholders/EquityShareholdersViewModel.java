/*
 * Keeps the data for a stock's shareholder screen and turns it into views through data binding. A
 * pull-to-refresh or a call to request asks the EquityShareholdersSource for data, which answers
 * through success or fail. success copies the change history, the top-ten holders and the top-ten
 * tradable holders into the bound lists and fires property changes, and the static binding
 * adapters then rebuild each list's child views. selectIndex tracks which of the two top-ten tabs
 * is shown, and handleButtonClick sets the empty-data note for that tab. The source has to be set
 * with setEquityShareholdersSource before request is called.
 */
package com.galviro.note.activity.market.equityshareholders;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.binding.EquityShareholderItemBinding;
import com.galviro.note.binding.EquityShareholderTopTenBinding;
import com.galviro.note.entity.EquityShareholdersModel;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EquityShareholdersViewModel extends BaseObservable implements PullToRefreshBase.OnRefreshListener, EquityShareholdersSource.onDataListener{
    // 是否显示无股东变更信息
    public ObservableBoolean isShareholdersEmpty = new ObservableBoolean(false);
    // 十大股东/十大流通股东备注信息
    public ObservableField<String> tenStr = new ObservableField<>();
    // 是否显示备注信息
    public ObservableBoolean showTenStr = new ObservableBoolean();

    // 数据源
    public List<EquityShareholdersModel.StockHolderChange> stockHoldersChanges = new ArrayList<>();
    /**
     * Top-ten holders shown for tab 0; success never replaces this list object, only its contents,
     * so the bindable getter keeps returning the same instance.
     */
    public List<EquityShareholdersModel.StockHolder> tenTop = new ArrayList<>();
    /**
     * Top-ten tradable holders shown for tab 1, filled the same way as tenTop.
     */
    public List<EquityShareholdersModel.StockHolder> tenTopAlways = new ArrayList<>();

    private EquityShareholdersSource mEquityShareholdersSource;

    /**
     * Selected tab, where 0 is the top-ten holders and 1 the top-ten tradable holders; it starts
     * at 0, and success reuses it to refresh the note for whichever tab is current.
     */
    public ObservableInt selectIndex=new ObservableInt(0);

    @Bindable
    public List<EquityShareholdersModel.StockHolderChange> getStockHoldersChanges() {
        return this.stockHoldersChanges;
    }

    @Bindable
    public List<EquityShareholdersModel.StockHolder> getTenTop() {
        return this.tenTop;
    }

    @Bindable
    public List<EquityShareholdersModel.StockHolder> getTenTopAlways() {
        return this.tenTopAlways;
    }

    public void setEquityShareholdersSource(EquityShareholdersSource source){
        mEquityShareholdersSource = source;
    }

    /**
     * May be null; fail and success check it before every use.
     */
    private ActionListener mActionListener = null;

    public EquityShareholdersViewModel(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Records the tab and shows a note when that tab's list is empty, hiding it otherwise;
     * positions other than 0 and 1 change only selectIndex and leave the note as it was.
     */
    public void handleButtonClick(int position){
        final boolean isDoubleClick = selectIndex.get() == position;
        selectIndex.set(position);

        if (position == 0){
            if (tenTop == null || tenTop.isEmpty()) {
                tenStr.set("暂未披露十大股东数据");
                showTenStr.set(true);
            } else {
                showTenStr.set(false);
            }
        }else if (position == 1){
            if (tenTopAlways == null || tenTopAlways.isEmpty()) {
                tenStr.set("暂未披露十大流通股东数据");
                showTenStr.set(true);
            } else {
                showTenStr.set(false);
            }
        }
    }

    /**
     * 请求股东数据
     */
    public void request() {
        // Needs setEquityShareholdersSource to have run first; onRefresh, by contrast, skips the
        // call when no source is set.
        mEquityShareholdersSource.getEquityShareholders();
    }

    @Override
    public void fail(String errorMessage) {
        // Without a listener the error is dropped and the refresh indicator is left running.
        if (mActionListener!=null) {
            mActionListener.showToast(errorMessage);
            mActionListener.setRefreshComplete();
        }
    }

    @Override
    public void success(EquityShareholdersModel equityShareholdersModel) {
        if (mActionListener!=null) {
            mActionListener.setRefreshComplete();
        }

        // 1.刷新股东变化历史数据
        List<EquityShareholdersModel.StockHolderChange> scHolderChanges = equityShareholdersModel.stockholderchange;
        // A null change list marks the history as empty but keeps the previous entries in
        // stockHoldersChanges, since the copy below runs only on non-null data.
        isShareholdersEmpty.set(scHolderChanges == null || scHolderChanges.isEmpty());

        // 需要在调用notifyPropertyChanged()之前刷新相应的数据
        if (scHolderChanges != null) {
            stockHoldersChanges.clear();
            stockHoldersChanges.addAll(scHolderChanges);
            notifyPropertyChanged(BR.stockHoldersChanges);
        }

        // 2.刷新十大股东和十大流通股东数据
        List<EquityShareholdersModel.StockHolder> topTen = equityShareholdersModel.tenholders;
        List<EquityShareholdersModel.StockHolder> topTenFlow = equityShareholdersModel.tenflowholders;
        // A null list keeps the previous holders and sends no change notice, so the bound view
        // keeps what it drew before.
        if (topTen != null) {
            tenTop.clear();
            tenTop.addAll(topTen);
            notifyPropertyChanged(BR.tenTop);
        }
        if (topTenFlow != null) {
            tenTopAlways.clear();
            tenTopAlways.addAll(topTenFlow);
            notifyPropertyChanged(BR.tenTopAlways);
        }
        // Re-runs the tab logic on the current tab so its empty-data note matches the data just
        // loaded, e.g. tab 1 showing the note when tenflowholders came back empty.
        handleButtonClick(selectIndex.get());
    }

    /**
     * 设置股东变更列表
     * @param container 列表容器
     * @param stockHolderChanges 股东变更数据
     */
    @BindingAdapter(value = "stock_change")
    public static void setShareholderList(LinearLayout container, List<EquityShareholdersModel.StockHolderChange> stockHolderChanges) {
        // Called by data binding whenever the stock_change value changes; each call clears the
        // container and inflates one item row per change entry, so the row count equals the list
        // size.
        if (container == null || stockHolderChanges == null) {
            return;
        }
        container.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());

        for (EquityShareholdersModel.StockHolderChange stockHolderChange : stockHolderChanges) {
            final EquityShareholderItemBinding binding = EquityShareholderItemBinding.inflate(inflater);
            EquityShareholderItemViewModel viewModel = new EquityShareholderItemViewModel(stockHolderChange);
            binding.setViewModel(viewModel);
            container.addView(binding.getRoot());
        }
    }

    /**
     * Rebuilds the tradable-holder rows and sizes each row's progress bar in proportion to its
     * holding rate; setTenHolders below does the same for the top-ten holders.
     */
    @BindingAdapter(value = "ten_alwasy_holders")
    public static void setTenAlawaysHolders(LinearLayout container, List<EquityShareholdersModel.StockHolder> stockHolders) {
        if (container == null || stockHolders == null) {
            return;
        }
        container.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // 屏幕宽度减去两边共80的边距
        final int width = ScreenUtil.getScreenWidth(container.getContext()) - ScreenUtil.dip2px(container.getContext(), 80.0F);

        // 计算数据相对长度
        float maxPercent = 0; // 总份数
        int percent = 10;
        int maxRate = 2;
        // maxPercent becomes the full length of the scale: each rate above the current scale sets
        // it to the rate's integer part plus 10, limited to twice the rate and to 100. Example:
        // rates 30 then 5 give 40, so a 30% bar fills 30/40 of the width; a lone 3% gives min(13,
        // 6) = 6, so that bar fills half.
        for (EquityShareholdersModel.StockHolder holder : stockHolders) {
            if (holder.stockHoldRate > maxPercent) {
                maxPercent = (int)holder.stockHoldRate + percent; // 超出就加上percent
                if (maxPercent > holder.stockHoldRate * maxRate) {
                    maxPercent = (float)(holder.stockHoldRate * maxRate); // 不超过两倍
                }
            }
            //如果大于100%，则100%
            if(maxPercent > 100){
                maxPercent = 100;
            }
        }

        for (EquityShareholdersModel.StockHolder stockHolder : stockHolders) {
            final EquityShareholderTopTenBinding binding = EquityShareholderTopTenBinding.inflate(inflater);
            EquityShareholdersTopTenViewModel viewModel = new EquityShareholdersTopTenViewModel(stockHolder);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)binding.progressBar.getLayoutParams();
            if (inflater == null) {
                params = new RelativeLayout.LayoutParams((int)((width * stockHolder.stockHoldRate) / maxPercent), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // Width is the screen width less 80 dp, times rate over maxPercent; with a 1000 px
                // span, 30% on a scale of 40 gives 750 px.
                params.width = (int)((width * stockHolder.stockHoldRate) / maxPercent);
            }
            // A zero result, as for a 0% holder, is raised to 1 px so the bar still has a width.
            if (params.width == 0) {
                params.width = 1;
            }

            binding.progressBar.setLayoutParams(params);

            binding.setViewModel(viewModel);
            container.addView(binding.getRoot());
        }
    }

    /**
     * 设置十大股东列表
     * @param container 列表容器
     * @param stockHolders 股东数据
     */
    @BindingAdapter(value = "ten_holders")
    public static void setTenHolders(LinearLayout container, List<EquityShareholdersModel.StockHolder> stockHolders) {
        // Same row building and bar scaling as setTenAlawaysHolders, applied to the ten_holders
        // list; a change to the scaling rule has to be made in both methods.
        if (container == null || stockHolders == null) {
            return;
        }
        container.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // 屏幕宽度减去两边共80的边距
        final int width = ScreenUtil.getScreenWidth(container.getContext()) - ScreenUtil.dip2px(container.getContext(), 80.0F);

        // 计算数据相对长度
        float maxPercent = 0; // 总份数
        int percent = 10;
        int maxRate = 2;
        for (EquityShareholdersModel.StockHolder holder : stockHolders) {
            if (holder.stockHoldRate > maxPercent) {
                maxPercent = (int)holder.stockHoldRate + percent; // 超出就加上percent
                if (maxPercent > holder.stockHoldRate * maxRate) {
                    maxPercent = (float)(holder.stockHoldRate * maxRate); // 不超过两倍
                }
            }
            //如果大于100%，则100%
            if(maxPercent > 100){
                maxPercent = 100;
            }
        }

        for (EquityShareholdersModel.StockHolder stockHolder : stockHolders) {
            final EquityShareholderTopTenBinding binding = EquityShareholderTopTenBinding.inflate(inflater);
            EquityShareholdersTopTenViewModel viewModel = new EquityShareholdersTopTenViewModel(stockHolder);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)binding.progressBar.getLayoutParams();
            if (inflater == null) {
                params = new RelativeLayout.LayoutParams((int)((width * stockHolder.stockHoldRate) / maxPercent), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = (int)((width * stockHolder.stockHoldRate) / maxPercent);
            }
            if (params.width == 0) {
                params.width = 1;
            }

            binding.progressBar.setLayoutParams(params);

            binding.setViewModel(viewModel);
            container.addView(binding.getRoot());
        }
    }

    /**
     * Selected tab labels are drawn in button_select_red and the others in black; the boolean
     * comes from the layout's textColort expression.
     */
    @BindingAdapter(value = "textColort")
    public static void setButtonColor(TextView textView, boolean isSelected) {
        textView.setTextColor(textView.getResources().getColor(isSelected ? R.color.button_select_red : R.color.black));
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh goes straight to the source; the result returns through success or fail,
        // which end the refresh animation via the listener.
        if (mEquityShareholdersSource != null) {
            mEquityShareholdersSource.getEquityShareholders();
        }
    }
}
