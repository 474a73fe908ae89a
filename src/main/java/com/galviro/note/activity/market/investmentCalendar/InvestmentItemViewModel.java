/*
 * Holds the display strings for one calendar row, filled from exactly one of four entry models,
 * and opens the stock detail page when the row is clicked. p2 to p4 are generic column slots whose
 * meaning depends on which setter was used, and showThree tells the layout which column set
 * applies.
 */
package com.galviro.note.activity.market.investmentCalendar;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.galviro.note.entity.EquDivModel;
import com.galviro.note.entity.EquShareFloatModel;
import com.galviro.note.entity.EquspoModel;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.SectipsModel;
import com.galviro.note.util.NumberFormatter;

public class InvestmentItemViewModel {
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> code = new ObservableField<>();
    public ObservableField<String> p2 = new ObservableField<>();
    public ObservableField<String> p3 = new ObservableField<>();
    public ObservableField<String> p4 = new ObservableField<>();
    public ObservableField<String> p5 = new ObservableField<>();

    /**
     * True for dividend and suspension rows, which fill p2 and p3; false for the other two row
     * kinds, which also fill p4.
     */
    public ObservableBoolean showThree = new ObservableBoolean();

    private ViewAction mViewAction;

    public InvestmentItemViewModel(ViewAction action) {
        mViewAction = action;
    }

    public void setEquDiv(EquDivModel model) {
        name.set(model.secShortName);
        code.set(model.ticker);
        p2.set(model.date);
        p3.set(model.plan);
        showThree.set(true);
    }

    public void setSecTips(SectipsModel model) {
        name.set(model.secShortName);
        code.set(model.ticker);
        // tipsType 0 shows resumption (复牌); any other value shows suspension (停牌).
        p2.set(model.tipsType == 0 ? "复牌" : "停牌");
        p3.set(model.tipsDesc);
        showThree.set(true);
    }

    public void setEquShareFloat(EquShareFloatModel model) {
        name.set(model.secShortName);
        code.set(model.ticker);
        p2.set(NumberFormatter.formatDoubleWanYi(model.floatSharesNum));
        p3.set(model.propOfTotal + "%");
        p4.set(model.derestrictType);
        showThree.set(false);
    }

    public void setEquspo(EquspoModel model) {
        name.set(model.secShortName);
        code.set(model.ticker);
        p2.set("" + model.issuePrice);
        p3.set(NumberFormatter.formatDoubleWanYi(model.issueShares));
        p4.set(model.listDate);
        showThree.set(false);
    }

    /**
     * Builds a type 0 Product from the row's name and code; it needs the non-null ViewAction given
     * to the constructor.
     */
    public void onClick(View v) {
        Product product = new Product();
        product.setName(name.get());
        product.setCode(code.get());
        product.setType(0);
        mViewAction.toStockDetail(product);
    }
}
