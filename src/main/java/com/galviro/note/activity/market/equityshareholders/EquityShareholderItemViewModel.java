/*
 * Formats one shareholder change record for a list row. The date and holder name are copied as
 * given, and the rate and amount go through NumberFormatter.formatDecimals with 2. up is true only
 * for a positive changeType.
 */
package com.galviro.note.activity.market.equityshareholders;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.galviro.note.entity.EquityShareholdersModel;
import com.galviro.note.util.NumberFormatter;

public class EquityShareholderItemViewModel {

	public ObservableField<String> date = new ObservableField<>();
	public ObservableField<String> own = new ObservableField<>();
	public ObservableField<String> percent = new ObservableField<>();
	public ObservableField<String> num = new ObservableField<>();
	public ObservableBoolean up = new ObservableBoolean();

	public EquityShareholderItemViewModel(EquityShareholdersModel.StockHolderChange change) {
		date.set(change.changeDate);
		own.set(change.stockHolder);
		percent.set(NumberFormatter.formatDecimals(change.changeRate, 2));
		num.set(NumberFormatter.formatDecimals(change.changeSum, 2));
		up.set(change.changeType > 0);
	}

}
