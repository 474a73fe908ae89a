/*
 * Formats one top-ten holder entry. The holder name is used as given, and the holding rate goes
 * through NumberFormatter.formatDecimals with 2 and is followed by a percent sign.
 */
package com.galviro.note.activity.market.equityshareholders;

import android.databinding.ObservableField;

import com.galviro.note.entity.EquityShareholdersModel;
import com.galviro.note.util.NumberFormatter;

public class EquityShareholdersTopTenViewModel {

	public ObservableField<String> holder = new ObservableField<>();
	public ObservableField<String> percent = new ObservableField<>();

	public EquityShareholdersTopTenViewModel(EquityShareholdersModel.StockHolder holderModel) {
		holder.set(holderModel.stockHolder);
		percent.set(NumberFormatter.formatDecimals(holderModel.stockHoldRate, 2) + "%");
	}

}
