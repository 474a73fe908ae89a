/*
 * Static data-binding adapters for the coupon wallet. The card and ticket lists are rebuilt from
 * scratch each time: the container is cleared, then either one empty view or one binding per
 * CouponInfo is added, with each row getting its own CouponCardViewModel. View creation is
 * delegated to the EventHandler. setAds fills the BannerAdapter already set on the pager, and
 * setDotViews replaces the row of dots.
 */
package com.galviro.note.activity.coupon;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.binding.CouponCardBinding;
import com.galviro.note.binding.CouponTicketBinding;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：CouponBinding (页面Adapter)
 */

public class CouponBinding {

    @BindingAdapter("pageChange")
    public static void setPageChange(AutoScrollViewPager viewPager, CouponViewModel pageChange) {
        // A missing view or view model is skipped, so no listener is attached.
        if (viewPager == null || pageChange == null) return;
        viewPager.setOnPageChangeListener(pageChange);
    }

    /**
     * If any argument is null the method returns early and keeps the rows from the previous
     * binding.
     */
    @BindingAdapter({"cardItems","event"})
    public static void setCardItems(LinearLayout layoutView, List<CouponInfo> items, EventHandler event) {
        if (layoutView == null || items == null || event == null) return;
        layoutView.removeAllViews();
        if (items.isEmpty()) {
            layoutView.addView(event.makeEmptyView(true));
        } else {
            for (int i = 0, len = items.size();i < len;i++) {
                CouponCardBinding cardBinding = event.makeCardView();
                // Each row gets its own view model; cards receive their data after it is set on
                // the binding, while tickets receive theirs before.
                CouponCardViewModel cardViewModel = new CouponCardViewModel(layoutView.getContext());
                cardBinding.setViewModel(cardViewModel);
                cardViewModel.setCardData(items.get(i));
                layoutView.addView(cardBinding.getRoot());
                // Binds at once rather than on the next frame, so the row shows its data as soon
                // as it is added.
                cardBinding.executePendingBindings();
            }
        }
    }

    @BindingAdapter({"ticketsItems","event"})
    public static void setTicketsItems(LinearLayout layoutView, List<CouponInfo> items, EventHandler event) {
        if (layoutView == null || items == null || event == null) return;
        layoutView.removeAllViews();
        if (items.isEmpty()) {
            layoutView.addView(event.makeEmptyView(false));
        } else {
            for (int i = 0, len = items.size();i < len;i++) {
                CouponTicketBinding ticketBinding = event.makeTicketView();
                CouponCardViewModel cardViewModel = new CouponCardViewModel(layoutView.getContext());
                cardViewModel.setTicketData(items.get(i));
                ticketBinding.setViewModel(cardViewModel);
                layoutView.addView(ticketBinding.getRoot());
                ticketBinding.executePendingBindings();
            }
        }
    }

    @BindingAdapter("url")
    public static void setUrl(ImageView view, String url) {
        ImageLoader.get(view.getContext()).loadWithContext(
                view.getContext(),url,
                view,
                R.drawable.default_person_avatar);
    }

    @BindingAdapter("ads")
    public static void setAds(AutoScrollViewPager viewPager,List<CouponRecommendInfo> ads) {
        // If the pager has no adapter yet, the ads are dropped. Image urls are collected in list
        // order, so each url index matches its ad in setItems.
        BannerAdapter<CouponRecommendInfo> adapter = (BannerAdapter<CouponRecommendInfo>)viewPager.getAdapter();
        if (adapter != null) {
            List<String> list = new ArrayList<>();
            for (CouponRecommendInfo recommendInfo : ads) {
                list.add(recommendInfo.image);
            }
            adapter.setItems(list, ads);
        }
    }

    @BindingAdapter("dots")
    public static void setDotViews(LinearLayout layout,List<View> views) {
        // Clears the old dots so repeated bindings do not add duplicates.
        layout.removeAllViews();
        for (View view : views) {
            layout.addView(view);
        }
    }

}
