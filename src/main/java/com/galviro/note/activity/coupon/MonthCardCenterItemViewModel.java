/*
 * Bindable fields for one item row in the VIP centre: name, price, image, a status label, and the
 * link opened on click. setUp fills them from a VipZoneModel.Good. A static binding adapter loads
 * the image URL into an ImageView.
 */
package com.galviro.note.activity.coupon;

import android.databinding.BindingAdapter;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.ImageView;

import com.galviro.note.action.ActionManager;
import com.galviro.note.entity.VipZoneModel;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.glide.ImageLoader;

public class MonthCardCenterItemViewModel {
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    public ObservableField<String> url = new ObservableField<>();
    public ObservableField<String> status = new ObservableField<>();
    public ObservableBoolean showline = new ObservableBoolean(true);
    public String action;

    public void setUp(VipZoneModel.Good good,int index,boolean show_line){
        title.set(good.name);
        // The price text is the full-width yuan sign followed by the price formatted by
        // NumberFormatter with 2 decimals.
        price.set("￥"+ NumberFormatter.formatDecimals(good.price,2));
        url.set(good.image);
        action=good.link;
        // Index 0 gets the label "购买" (buy); any other index gets "续费" (renew).
        if (index==0)
        {
            status.set("购买");
        }else{
            status.set("续费");
        }
        showline.set(show_line);
    }

    /**
     * Applies to layouts that set the "tag" attribute on an ImageView; the bound URL is loaded
     * through ImageLoader.
     */
    @BindingAdapter({"tag"})
    public static void setUrl(ImageView view, String url) {
        ImageLoader.with(view.getContext()).displayImage(url, view, -1);
    }

    public void handleOnclik(View view){
        // Opens the link stored by setUp through ActionManager, using the clicked view's context.
        ActionManager.getInstance().openScheme(view.getContext(),action);
    }
}
