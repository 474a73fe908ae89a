/*
 * Holds the recommended purchase list as a bindable property and draws it into a LinearLayout. The
 * constructor registers this object as the source's listener, and init starts the request. success
 * replaces the list contents and raises BR.models, so the couponBuys binding adapter builds one
 * tappable banner per item. Tapping a banner opens WebAppActivity with that item's link.
 */
package com.galviro.note.activity.coupon;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galviro.note.BR;
import com.galviro.note.R;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CouponBuyViewModel extends BaseObservable implements CouponBuySource.OnDataResultBack {

	private CouponBuySource mCouponBuySource;

	/**
	 * The same list instance is refilled in place, so bindings learn of new data only through
	 * notifyPropertyChanged.
	 */
	public List<CouponBuyRecommendModel> models = new ArrayList<>();

	@Bindable
	public List<CouponBuyRecommendModel> getModels() {
		return models;
	}

	public CouponBuyViewModel(CouponBuySource source) {
		mCouponBuySource = source;
		mCouponBuySource.setOnDataResultBack(this);
	}

	public void init() {
		mCouponBuySource.requestCouponBuyList();
	}

	@Override
	public void success(List<CouponBuyRecommendModel> lists) {
		// Clearing first makes each response replace the previous one instead of being appended to
		// it.
		models.clear();
		models.addAll(lists);
		notifyPropertyChanged(BR.models);
	}

	@Override
	public void error(String msg) {

	}

	private static final double BANNER_SCALE = 0.2549999952316284;

	@BindingAdapter("couponBuys")
	public static void setCouponBuys(final LinearLayout layout, List<CouponBuyRecommendModel> models) {
		// A null or empty list returns before removeAllViews, so banners from an earlier non-empty
		// list stay on screen.
		if (models == null || models.isEmpty()) {
			return;
		}
		layout.removeAllViews();
		int width = ScreenUtil.getScreenWidth(layout.getContext());
		// All banners share one params object: full width, and a height of width times
		// BANNER_SCALE. For example, a 1080 px screen gives (int) 275.39… = 275 px.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * BANNER_SCALE));
		LayoutInflater inflater = LayoutInflater.from(layout.getContext());
		for (final CouponBuyRecommendModel model : models) {
			View root = inflater.inflate(R.layout.coupon_buy_item, null);
			ImageView image = (ImageView) root.findViewById(R.id.image);
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(layout.getContext(), WebAppActivity.class);
					intent.putExtra("url", model.link);
					// NEW_TASK is set because the start goes through the layout's context, which
					// need not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					layout.getContext().startActivity(intent);
				}
			});
			image.setLayoutParams(layoutParams);
			ImageLoader.with(layout.getContext()).load(model.image, image);
			layout.addView(root);
		}
	}

}
