/*
 * Loads one combination's detail through VipSource and exposes it to data binding as observable
 * text fields plus stock and history lists. The activity calls resume on every onResume, and
 * pull-to-refresh calls onRefresh; both trigger requestVipCombinationDetail, and the listener set
 * in the constructor receives the reply. A success stops the loading state, ends the refresh and
 * copies the model in setUpData. A failure stops loading, shows the message and reports a failed
 * refresh. The static binding adapters rebuild the stock rows and history cards each time their
 * list property is notified.
 */
package com.galviro.note.activity.vip.combination;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.binding.DetailHistoryBinding;
import com.galviro.note.binding.VipCombinationStockItemBinding;
import com.galviro.note.entity.VipCombinationDetailModel;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VipCombinationDetailsViewModel extends BaseObservable implements PullToRefreshBase.OnRefreshListener{
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> time = new ObservableField<>();
    public ObservableField<String> intro = new ObservableField<>();
    public ObservableField<String> bg = new ObservableField<>();
    public ObservableBoolean hashistory = new ObservableBoolean(true);
    public String action;
    /**
     * Stays -1 until a detail arrives; the activity treats any value other than 1 as no access.
     */
    public int authority = -1;

    public List<VipCombinationDetailModel.VipCombinationDetailStock> stocks = new ArrayList<>();
    public List<VipCombinationDetailModel.DetailList> history = new ArrayList<>();
    public VipCombinationDetailInvoke mVipCombinationListInvoke;
    /**
     * Cleared by the first reply of either kind, so only the first resume shows the loading view,
     * even if that first load failed.
     */
    private boolean firstLoad = true;
    private Context mContext;
    private VipSource mVipSource;
    private String mName;

    public VipCombinationDetailsViewModel(Context context, VipSource vipSource) {
        mContext = context;
        // The cast makes the context's type a precondition: a context that is not a
        // VipCombinationDetailInvoke throws ClassCastException here.
        mVipCombinationListInvoke = (VipCombinationDetailInvoke) context;

        mVipSource = vipSource;
        mVipSource.setVipCombinationListener(new VipSource.VipCombinationListener() {
            @Override
            void onFailure(String message) {
                super.onFailure(message);
                dismissProgress();

                if (mVipCombinationListInvoke != null) {
                    mVipCombinationListInvoke.showMessage(message);
                    mVipCombinationListInvoke.onRefreshComplete(false);
                }
            }

            @Override
            void onCombinationDetail(VipCombinationDetailModel vipCombinationDetailModel) {
                super.onCombinationDetail(vipCombinationDetailModel);
                dismissProgress();

                if (mVipCombinationListInvoke != null) {
                    mVipCombinationListInvoke.onRefreshComplete(true);
                }

                setUpData(vipCombinationDetailModel);
            }
        });
    }

    @Bindable
    public List<VipCombinationDetailModel.DetailList> getHistory() {
        return history;
    }

    @Bindable
    public List<VipCombinationDetailModel.VipCombinationDetailStock> getStocks() {
        return stocks;
    }

    // set data
    final void setUpData(VipCombinationDetailModel vipCombinationDetailModel) {

        // The page title and mName change only when a callback target exists; mName feeds getTitle
        // for the history screen.
        if (mVipCombinationListInvoke != null) {
            mName = vipCombinationDetailModel.name;
            mVipCombinationListInvoke.setCommonTitle(vipCombinationDetailModel.name);
        }

        title.set(vipCombinationDetailModel.name);
        String updateTime = DateUtil.formatRelative(vipCombinationDetailModel.updateTime) + "更新";
        time.set(updateTime);
        bg.set(vipCombinationDetailModel.coverImage);
        intro.set(vipCombinationDetailModel.profiles);
        // A null partList keeps the stocks from an earlier load; a present list replaces them and
        // notifies BR.stocks so setVipStock rebuilds the rows.
        if (vipCombinationDetailModel.partList != null) {
            stocks.clear();
            stocks.addAll(vipCombinationDetailModel.partList);
            notifyPropertyChanged(BR.stocks);
        }
        // A null detailList hides the history section but keeps the old entries; an empty one also
        // hides it.
        if (vipCombinationDetailModel.detailList != null) {
            history.clear();
            history.addAll(vipCombinationDetailModel.detailList);
            notifyPropertyChanged(BR.history);
            hashistory.set(!history.isEmpty());
        } else {
            hashistory.set(false);
        }

        // action and authority are stored last and are read by the activity's permission check.
        action = vipCombinationDetailModel.action;

        authority = vipCombinationDetailModel.authority;
    }

    public void resume() {
        // Only the first load shows the loading view; later resumes reload silently.
        if (firstLoad) {
            showProgress();
        }

        mVipSource.requestVipCombinationDetail();

    }

    private void showProgress(){
        if (mVipCombinationListInvoke != null) {
            mVipCombinationListInvoke.showLoadingDialog();
        }
    }

    final void dismissProgress() {
        if (firstLoad) {firstLoad = false;}
        if (mVipCombinationListInvoke != null) {
            mVipCombinationListInvoke.dismissLoadingDialog();
        }
    }

    @BindingAdapter("detail_top_bg")
    public static void setUrl(ImageView imageView, String url) {
        // A null url skips loading, leaving the view's current image.
        if (imageView == null || url == null) return;
        ImageLoader.with(imageView.getContext())
                .loadCover(url, imageView, R.drawable.vip_combination_bg);
    }

    @BindingAdapter({"vip_stock_list", "back"})
    public static void setVipStock(LinearLayout linearLayout, List<VipCombinationDetailModel.VipCombinationDetailStock> stockModels, VipCombinationDetailInvoke vipCombinationDetailInvoke) {
        // An empty list still clears rows from an earlier load.
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(linearLayout.getContext());
        for (VipCombinationDetailModel.VipCombinationDetailStock stock : stockModels) {
            VipCombinationStockItemBinding itemBinding = VipCombinationStockItemBinding.inflate(inflater);
            itemBinding.setViewModel(new VipCombinationStockItemViewModel(linearLayout.getContext(), stock, vipCombinationDetailInvoke));
            // executePendingBindings applies the item's values immediately, before the row is
            // added to the layout.
            itemBinding.executePendingBindings();
            linearLayout.addView(itemBinding.getRoot());
        }
    }

    @BindingAdapter({"vip_act", "vip_history_list"})
    public static void setHistory(LinearLayout linearLayout, VipCombinationDetailsActivity vipCombinationDetailsActivity, List<VipCombinationDetailModel.DetailList> historys) {
        // An empty list still clears history cards from an earlier load.
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();

        // Cards are sized so two and a half fit across the screen after 32 dp of padding: if that
        // padding is 96 pixels on a 1080-pixel screen, each card is (1080 - 96) / 2.5 = 393 pixels
        // wide and as tall.
        int padding = ScreenUtil.dpToPx(linearLayout.getContext(), 32.0F);
        int item_width = (int) ((ScreenUtil.getScreenWidth(linearLayout.getContext()) - padding) / 2.5);


        LayoutInflater inflater = LayoutInflater.from(linearLayout.getContext());
        int length = historys.size();
        for (int i = 0; i < length; i++) {
            VipCombinationDetailModel.DetailList detailList = historys.get(i);
            DetailHistoryBinding itemBinding = DetailHistoryBinding.inflate(inflater);
            itemBinding.setViewModel(new DetailHistoryViewModel(vipCombinationDetailsActivity, detailList));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemBinding.itemLayout.getLayoutParams();
            params.width = item_width;
            params.height = (int) (item_width * 1.0f);
            // Every card gets a right margin of a quarter of the padding; only the first also gets
            // a left margin of half, 48 pixels in the example above.
            if (i == 0) {
                params.leftMargin = padding / 2;
                params.rightMargin = padding / 4;
            } else if (i == length - 1) {
                params.rightMargin = padding / 4;
            } else {
                params.rightMargin = padding / 4;
            }
            itemBinding.itemLayout.setLayoutParams(params);

            linearLayout.addView(itemBinding.getRoot());
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        if (mVipSource != null) {
            mVipSource.requestVipCombinationDetail();
        }
    }

    public void lookMore(View view) {
        if (mVipCombinationListInvoke != null) {
            mVipCombinationListInvoke.lookHistories(view);
        }
    }

    /**
     * Null until a detail has loaded with a callback target present.
     */
    public String getTitle() {
        return mName;
    }
}
