/*
 * Turns one DragonSalesModel into display strings for a single stock's trading summary and builds
 * the per-department rows beneath it. init fills the observable fields, copies the buy and sell
 * department lists, and then notifies both list properties. That makes data binding call setMtks
 * with the two lists. setMtks inflates a header plus one row view model per entry for each
 * non-empty side. DragonStockViewModel.setSales creates one instance of this class per sales
 * record.
 */
package com.galviro.note.activity.market.dragonList;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galviro.note.BR;
import com.galviro.note.binding.DragonStockChildItemBinding;
import com.galviro.note.binding.DragonStockChildMtkTitleBinding;
import com.galviro.note.entity.DragonMKTs;
import com.galviro.note.entity.DragonSalesModel;
import com.galviro.note.util.NumberFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DragonStockChildViewModel extends BaseObservable {
	public ObservableField<String> name = new ObservableField<>();
	public ObservableField<String> preclosePrice = new ObservableField<>();
	public ObservableField<String> chgpct = new ObservableField<>();
	public ObservableField<String> turnoverValue = new ObservableField<>();
	public ObservableField<String> totalBuy = new ObservableField<>();
	public ObservableField<String> totalSell = new ObservableField<>();
	public ObservableField<String> netvalue = new ObservableField<>();
	public ObservableBoolean netValueUp = new ObservableBoolean();
	/**
	 * Both branches of the percentage formatting share this format. It always prints two
	 * fractional digits, so a change of 0.05 is shown as "5.00".
	 */
	private DecimalFormat mDF = new DecimalFormat("0.00");
	public List<DragonMKTs> buys = new ArrayList<>();
	public List<DragonMKTs> sells = new ArrayList<>();
	/**
	 * Holds the sign of chgpct: -1 for falling, 1 for rising and 0 for unchanged. init sets it.
	 */
	public ObservableInt up = new ObservableInt();
	
	/**
	 * The adapter runs only when both attributes are bound, since requireAll defaults to true. It
	 * appends a title row and then one item row per non-null entry, buys first and then sells.
	 * Null entries are skipped and get no row.
	 */
	@BindingAdapter(value = {"mtks_buys", "mtks_sells"})
    public static void setMtks(LinearLayout linearLayout, List<DragonMKTs> buys, List<DragonMKTs> sells) {
        LayoutInflater layoutInflater = LayoutInflater.from(linearLayout.getContext());
        if (buys != null && buys.isEmpty() == false) {
        	DragonStockChildMtkTitleBinding binding = DragonStockChildMtkTitleBinding.inflate(layoutInflater, null, false);
        	linearLayout.addView(binding.getRoot());
        	for (DragonMKTs mkt : buys) {
        		if (mkt == null) {
        			continue;
        		}
        		DragonStockChildItemBinding dragonStockChildItemBinding = DragonStockChildItemBinding.inflate(layoutInflater, null, false);
        		DragonStockChildItemViewModel itemViewModel = new DragonStockChildItemViewModel();
        		itemViewModel.init(mkt);
        		dragonStockChildItemBinding.setViewModel(itemViewModel);
        		linearLayout.addView(dragonStockChildItemBinding.getRoot());
        	}
        }
        if (sells != null && sells.isEmpty() == false) {
        	DragonStockChildMtkTitleBinding binding = DragonStockChildMtkTitleBinding.inflate(layoutInflater, null, false);
        	linearLayout.addView(binding.getRoot());
        	// Only the sell header's text is set here. The buy header shows whatever text its
        	// layout defines.
        	binding.title.setText("卖出营业部");
        	for (DragonMKTs mkt : sells) {
        		if (mkt == null) {
        			continue;
        		}
        		DragonStockChildItemBinding dragonStockChildItemBinding = DragonStockChildItemBinding.inflate(layoutInflater, null, false);
        		DragonStockChildItemViewModel itemViewModel = new DragonStockChildItemViewModel();
        		itemViewModel.init(mkt);
        		dragonStockChildItemBinding.setViewModel(itemViewModel);
        		linearLayout.addView(dragonStockChildItemBinding.getRoot());
        	}
        }
    }
	
	@Bindable
	public List<DragonMKTs> getBuys() {
		return buys;
	}
	
	@Bindable
	public List<DragonMKTs> getSells() {
		return sells;
	}
	
	public void init(DragonSalesModel data) {
		name.set(data.name);
		// For example, -0.02 sets up to -1, 0.015 sets it to 1 and 0 sets it to 0.
		if (data.chgpct < 0) {
			up.set(-1);
		} else if (data.chgpct > 0) {
			up.set(1);
		} else {
			up.set(0);
		}
		// DecimalFormat prints the minus sign on negative values, so only non-negative values get
		// an explicit "+". For example, -0.0312 gives "-3.12%", 0.05 gives "+5.00%" and 0 gives
		// "+0.00%".
		if (data.chgpct < 0) {
			chgpct.set(mDF.format(data.chgpct * 100) + "%");
		} else {
			chgpct.set("+" + mDF.format(data.chgpct * 100) + "%");
		}
		preclosePrice.set(data.preclosePrice + "");
		turnoverValue.set(NumberFormatter.formatDoubleWanYi(data.turnoverValue));
		totalBuy.set(NumberFormatter.formatDoubleWanYi(data.totalBuy));
		totalSell.set(NumberFormatter.formatDoubleWanYi(data.totalSell));
		netvalue.set(NumberFormatter.formatDoubleWanYi(data.netvalue));
		// A net value of exactly zero counts as up.
		netValueUp.set(data.netvalue >= 0);
		// The lists are cleared and refilled rather than replaced, so getBuys and getSells keep
		// returning the same instances. buyDeptDetail and sellDeptDetail must be non-null, because
		// ArrayList.addAll throws on null.
		buys.clear();
		buys.addAll(data.buyDeptDetail);
		sells.clear();
		sells.addAll(data.sellDeptDetail);
		// The list references do not change, so these explicit notifications are what make binding
		// re-read the lists and invoke setMtks.
		notifyPropertyChanged(BR.buys);
		notifyPropertyChanged(BR.sells);
	}
}
