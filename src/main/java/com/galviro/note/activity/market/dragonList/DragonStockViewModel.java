/*
 * Drives the screen that shows one stock's trading details. init reads the name, code and date
 * from the launching Intent and requests details through DragonStockDetailsSource. The source
 * calls back into success or error, because the constructor registers this object as its listener.
 * success refreshes the title, the sales list that setSales renders, and the history dates;
 * request reloads data for another date. The host activity, reached as DragonStockViewAction,
 * handles the title, the history display and navigation.
 */
package com.galviro.note.activity.market.dragonList;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galviro.note.BR;
import com.galviro.note.binding.ActDragonStockMktBinding;
import com.galviro.note.entity.DragonSalesDataModel;
import com.galviro.note.entity.DragonSalesModel;
import com.galviro.note.entity.Product;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DragonStockViewModel extends BaseObservable implements View.OnClickListener, DragonStockDetailsSource.DragonStockDetailResult {
	public ObservableField<String> title = new ObservableField<>();
	private String mCode;
	private String mPreCode;
	private String mDate;
	public ObservableBoolean hasHistory = new ObservableBoolean(true);
	private DragonStockViewAction mDragonStockViewAction;
	private DragonStockDetailsSource mDragonStockDetailSource;
	public List<DragonSalesModel> sales = new ArrayList<>();
	private String mName;
	private List<DragonSalesDataModel.Rankhis> mRankhis;
	
	@BindingAdapter(value = "sales")
    public static void setSales(LinearLayout linearLayout, List<DragonSalesModel> dragonSalesModelList) {
		// A null or empty list clears the layout and returns, so no rows from the previous result
		// stay visible.
		if (dragonSalesModelList == null || dragonSalesModelList.isEmpty()) {
			linearLayout.removeAllViews();
			return;
		}
		linearLayout.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(linearLayout.getContext());
		for (DragonSalesModel sale : dragonSalesModelList) {
			ActDragonStockMktBinding dragonStockMktBinding = ActDragonStockMktBinding.inflate(layoutInflater, null, false);
			DragonStockChildViewModel childViewModel = new DragonStockChildViewModel();
			childViewModel.init(sale);
			dragonStockMktBinding.setViewModel(childViewModel);
			linearLayout.addView(dragonStockMktBinding.getRoot());
		}
    }
	
	@Bindable
	public List<DragonSalesModel> getSales() {
		return sales;
	}
	
	public DragonStockViewModel(Context context, DragonStockDetailsSource dragonStockDetailsSource) {
		// The context must implement DragonStockViewAction, or this cast throws
		// ClassCastException.
		mDragonStockViewAction = (DragonStockViewAction) context;
		mDragonStockDetailSource = dragonStockDetailsSource;
		// After this registration, every response from the source lands in success or error below.
		mDragonStockDetailSource.setDragonStockDetailResult(this);
	}

	public void init(Intent intent) {
		mName = intent.getStringExtra("name");
		mPreCode = intent.getStringExtra("code");
		// Removes the first run of lowercase letters, so "sh600000" becomes "600000". mPreCode
		// keeps the prefixed form for onClick. The code extra must be present, or this call
		// throws.
		String code = mPreCode.replaceFirst("[a-z]+", "");
		code = StringUtils.replaceAll(code, "");
		mCode = code;
		mDate = intent.getStringExtra("date");
		mDragonStockViewAction.setTitle(mName);
		mDragonStockDetailSource.requestDragonStockDetail(mDate, mCode);
	}

	@Override
	public void success(DragonSalesDataModel model) {
		// A blank date shows the error title in place of the date.
		if (CommonUtil.isBlank(model.date)) {
			title.set("数据错误");
		} else {
			title.set(model.date);
		}
		sales.clear();
		// saleslist must be non-null. Clearing and refilling keeps the same list instance, so the
		// notification below is what makes binding call setSales again.
		sales.addAll(model.saleslist);
		notifyPropertyChanged(BR.sales);
		// The short name from the response replaces the name taken from the Intent. It is used
		// both for the title and for the Product built in onClick.
		mName = model.secShortname;
		mDragonStockViewAction.setTitle(model.secShortname);
		mRankhis  = model.rankhis;
	}

	@Override
	public void error(String msg) {
		// Clearing the date lets request retry the same date after a failure, instead of treating
		// it as already loaded.
		mDate = null;
	}

	@Override
	public void onClick(View v) {
		Product product = new Product();
		product.setName(mName);
		product.setCode(mPreCode);
		// Uses the prefixed code from the Intent, not the stripped code sent to the server.
		product.setType(0);
		mDragonStockViewAction.startProductDetails(product);
	}

	/**
	 * 点击显示历史上榜日期
	 */
	public void showHistoryDate(View view) {
		// Does nothing until a success with a non-empty rankhis has arrived.
		if (mRankhis != null && mRankhis.size() != 0) {
			mDragonStockViewAction.showHistoryDate(mRankhis);
		}
	}
	
	public void request(String date) {
		// Skips the call when the date equals the last requested one, so two request("X") calls in
		// a row make a single network call. Because error resets mDate, a failed date can be
		// requested again.
		if (mDate != null && mDate.equals(date)) {
			return;
		}
		mDate = date;
		mDragonStockDetailSource.requestDragonStockDetail(mDate, mCode);
	}
}
