/*
 * Formats one entry of a combination's change history for a card and opens the product detail
 * screen when the card is tapped. Values are computed once in the constructor; the activity is
 * kept only to start the next screen.
 */
package com.galviro.note.activity.vip.combination;

import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.entity.VipCombinationDetailModel;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.StringUtils;

public class DetailHistoryViewModel {
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> code = new ObservableField<>();
    public ObservableField<String> rate = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    public ObservableField<String> time = new ObservableField<>();

    private String mOldWithAZ;
    private VipCombinationDetailsActivity mVipCombinationDetailsActivity;

    public DetailHistoryViewModel(VipCombinationDetailsActivity vipCombinationDetailsActivity, VipCombinationDetailModel.DetailList detailList) {
        this.name.set(detailList.secshortName);
        mOldWithAZ = detailList.stockCode;
        // The displayed code drops every letter, so a code such as sz000001 shows as 000001, while
        // mOldWithAZ keeps the full code for navigation.
        this.code.set(StringUtils.defaultIfNull(detailList.stockCode, "").replaceAll("[a-zA-Z]","").trim());
        // maxchgpct is a fraction scaled by 100, so 0.1234 becomes 12.34 before two-decimal
        // formatting and the percent sign.
        this.rate.set(NumberFormatter.formatDecimals(detailList.maxchgpct * 100.0, 2) + "%");
        this.price.set(detailList.joinPrice + "");
        this.time.set(DateUtil.formatMillis(detailList.createDate, "MM-dd"));

        mVipCombinationDetailsActivity = vipCombinationDetailsActivity;
    }

    public void toProductDetail(View v) {
        Intent intent = new Intent(mVipCombinationDetailsActivity, ProductDetailActivity.class);
        intent.putExtra("code", mOldWithAZ);
        intent.putExtra("type", 0);
        mVipCombinationDetailsActivity.startActivity(intent);
    }
}
