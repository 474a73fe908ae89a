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

/**
 * One row of the calendar list, where p2 to p4 hold the columns specific to each type.
 */
public class InvestmentItemViewModel {
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> code = new ObservableField<>();
    public ObservableField<String> p2 = new ObservableField<>();
    public ObservableField<String> p3 = new ObservableField<>();
    public ObservableField<String> p4 = new ObservableField<>();
    public ObservableField<String> p5 = new ObservableField<>();

    public ObservableBoolean showThree = new ObservableBoolean();

    private ViewAction mViewAction;

    public InvestmentItemViewModel(ViewAction action) {
        mViewAction = action;
    }

    public void setEquDiv(EquDivModel m) {
        name.set(m.secShortName);
        code.set(m.ticker);
        p2.set(m.date);
        p3.set(m.plan);
        // Dividend and suspension rows show three value columns; the other two types set false and
        // also fill p4.
        showThree.set(true);
    }

    public void setSecTips(SectipsModel m) {
        name.set(m.secShortName);
        code.set(m.ticker);
        // 0 means resumption, and any other value shows a suspension.
        p2.set(m.tipsType == 0 ? "复牌" : "停牌");
        p3.set(m.tipsDesc);
        showThree.set(true);
    }

    public void setEquShareFloat(EquShareFloatModel m) {
        name.set(m.secShortName);
        code.set(m.ticker);
        p2.set(NumberFormatter.formatDoubleWanYi(m.floatSharesNum));
        p3.set(m.propOfTotal + "%");
        p4.set(m.derestrictType);
        showThree.set(false);
    }

    public void setEquspo(EquspoModel m) {
        name.set(m.secShortName);
        code.set(m.ticker);
        p2.set("" + m.issuePrice);
        p3.set(NumberFormatter.formatDoubleWanYi(m.issueShares));
        p4.set(m.listDate);
        showThree.set(false);
    }

    /**
     * Opens stock detail using this row's name and code; the action passed in must be non-null.
     */
    public void onClick(View v) {
        Product product = new Product();
        product.setName(name.get());
        product.setCode(code.get());
        product.setType(0);
        mViewAction.toStockDetail(product);
    }
}
