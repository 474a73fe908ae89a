/*
 * Presents one stock of a combination detail. The constructor fills observable fields from the
 * stock, and toProduct forwards the name and raw code to the VipCombinationDetailInvoke.
 * showReason toggles the join reason and its button label.
 */
package com.galviro.note.activity.vip.combination;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.galviro.note.entity.VipCombinationDetailModel;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.StringUtils;

public class VipCombinationStockItemViewModel {

    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> code = new ObservableField<>();
    public ObservableField<String> industry = new ObservableField<>();
    public ObservableField<String> time = new ObservableField<>();
    public ObservableField<String> reason = new ObservableField<>();
    public ObservableField<String> action = new ObservableField<>();
    public ObservableBoolean showReason = new ObservableBoolean(false);
    private Context mContext;
    private VipCombinationDetailInvoke mVipCombinationDetailInvoke;
    /**
     * Raw stock code as received, kept for toProduct while the displayed code is stripped.
     */
    private String mCode;

    public VipCombinationStockItemViewModel(Context context, VipCombinationDetailModel.VipCombinationDetailStock stock,
                                            VipCombinationDetailInvoke vipCombinationDetailInvoke) {
        mContext = context;
        mVipCombinationDetailInvoke = vipCombinationDetailInvoke;
        name.set(stock.stockName);
        this.mCode = stock.stockCode;
        // Letters are removed for display, so a code like SH600000 shows as 600000; a null code
        // becomes an empty string.
        code.set(StringUtils.valueOrDefault(stock.stockCode, "").replaceAll("[a-zA-Z]", "").trim());
        industry.set(stock.industry);
        time.set(DateUtil.parseToMillis(stock.createTime, "yyyy-MM-dd"));
        reason.set(stock.joinReason);
        action.set("查看");
    }

    public void toProduct(View view) {
        if (mVipCombinationDetailInvoke != null) {
            mVipCombinationDetailInvoke.toProduct(name.get(), mCode);
        }
    }

    public void showReason(View view) {
        // The toggle happens only when checkCanAction returns true. The label flips between the
        // view text and the collapse text, so it names the action the next tap will take.
        if (mVipCombinationDetailInvoke != null && mVipCombinationDetailInvoke.checkCanAction()) {
            showReason.set(!showReason.get());
            action.set(showReason.get() ? "收起" : "查看");

        }
    }
}
