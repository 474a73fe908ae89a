/*
 * Turns one DragonMKTs record into display strings for a row of buy and sell figures. For each
 * side, a zero value shows "--" for both the amount and the share and sets the matching zero flag.
 * Otherwise the amount is formatted by NumberFormatter and the share is shown as a percentage.
 */
package com.galviro.note.activity.market.dragonList;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.galviro.note.entity.DragonMKTs;
import com.galviro.note.util.NumberFormatter;

import java.text.DecimalFormat;

public class DragonStockChildItemViewModel {

    public ObservableField<String> name = new ObservableField<String>();
    public ObservableField<String> buyCount = new ObservableField<String>();
    public ObservableField<String> sellCount = new ObservableField<String>();
    public ObservableField<String> buyRate = new ObservableField<String>();
    public ObservableField<String> sellRate = new ObservableField<String>();
    public ObservableBoolean buyzero = new ObservableBoolean();
    public ObservableBoolean sellzero = new ObservableBoolean();

    /**
     * The "0.00" pattern always gives two decimals.
     */
    private DecimalFormat mDF = new DecimalFormat("0.00");

    public void init(DragonMKTs dragonMkts) {
        name.set(dragonMkts.sales);
        // A zero buy value hides both buy figures behind "--". Otherwise buyPro is read as a
        // fraction, so 0.1234 is shown as "12.34%".
        if (dragonMkts.buyVal == 0) {
            buyzero.set(true);
            buyCount.set("--");
            buyRate.set("--");
        } else {
            buyzero.set(false);
            buyCount.set(NumberFormatter.formatDoubleWanYi(dragonMkts.buyVal));
            buyRate.set(mDF.format(dragonMkts.buyPro * 100) + "%");
        }
        // The sell side follows the same rules, using sellVal and sellPro.
        if (dragonMkts.sellVal == 0) {
            sellzero.set(true);
            sellRate.set("--");
            sellCount.set("--");
        } else {
            sellzero.set(false);
            sellCount.set(NumberFormatter.formatDoubleWanYi(dragonMkts.sellVal));
            sellRate.set(mDF.format(dragonMkts.sellPro * 100) + "%");
        }
    }
}
