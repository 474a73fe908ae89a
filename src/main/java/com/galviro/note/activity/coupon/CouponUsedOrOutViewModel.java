/*
 * Loads expired cards or used and expired tickets and exposes them as observable lists, which a
 * two-attribute binding adapter draws. The constructor reads the type extra (default 0) and sets
 * the activity title. requestCardList and requestTicketList go through CouponDataSource with this
 * object as listener, and the two success overloads fill cards or tickets and clear the empty
 * flag. setCardItems rebuilds the container with one CouponCardViewModel per item, through the
 * activity held in a static field.
 */
package com.galviro.note.activity.coupon;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.binding.CouponCardBinding;
import com.galviro.note.binding.CouponTicketBinding;
import com.galviro.note.util.glide.ImageLoader;

import java.util.List;

public class CouponUsedOrOutViewModel implements CouponDataSource.onCardDataListener, CouponDataSource.onTicketDataListener{
	public int mType = 0;
	public ObservableList<CouponInfo> cards = new ObservableArrayList<>();
	public ObservableList<CouponInfo> tickets = new ObservableArrayList<>();
	/**
	 * Static so the static binding adapters can inflate rows; each new view model overwrites it
	 * with its own activity.
	 */
	private static CouponUsedOrOutListActivity mCouponActivity;
	private CouponDataSource mCouponDataSource;
	public ObservableBoolean empty = new ObservableBoolean(true);
	
	CouponUsedOrOutViewModel(CouponUsedOrOutListActivity couponActivity, Intent intent, CouponDataSource couponDataSource) {
		mCouponActivity = couponActivity;
		this.mCouponDataSource = couponDataSource;
		if(intent != null){
			mType = intent.getIntExtra("type", 0);
		}
		if(mType == 0){
			mCouponActivity.setAppCommonTitle("已过期的卡");
		} else if(mType == 1){
			mCouponActivity.setAppCommonTitle("已使用和已过期的券");
		}
	}

	@BindingAdapter({"cards", "tickets"})
	public static void setCardItems(LinearLayout container, List<CouponInfo> cardList, List<CouponInfo> ticketList) {
		if (container != null) {
			container.removeAllViews();
			// Cards take precedence: when both lists have items, only cards are drawn. Both lists
			// must be non-null, since isEmpty is called without a check.
			if (!cardList.isEmpty()) {
				int count = cardList.size();
				for (int i = 0; i < count; i++) {
					CouponCardBinding cardBinding = mCouponActivity.makeCardView();
					CouponCardViewModel cardViewModel = new CouponCardViewModel(mCouponActivity);
					cardBinding.setViewModel(cardViewModel);
					cardViewModel.setCardDataExpired(cardList.get(i));
					container.addView(cardBinding.getRoot());
					// executePendingBindings applies the view model's values at once, instead of
					// on the next frame.
					cardBinding.executePendingBindings();
				}
			} else if (!ticketList.isEmpty()) {
				int count = ticketList.size();
				for (int i = 0; i < count; i++) {
					CouponTicketBinding ticketBinding = mCouponActivity.makeTicketView();
					CouponCardViewModel ticketViewModel = new CouponCardViewModel(mCouponActivity);
					ticketViewModel.setTicketDataExpired(ticketList.get(i));
					ticketBinding.setViewModel(ticketViewModel);
					container.addView(ticketBinding.getRoot());
					ticketBinding.executePendingBindings();
				}
			}
		}
	}

	@BindingAdapter("url")
	public static void setUrl(ImageView imageView, String url) {
		ImageLoader.with(imageView.getContext()).load(imageView.getContext(), url, imageView, R.drawable.default_person_avatar);
	}
	
	public void requestCardList() {
		if(mCouponDataSource != null) {
			mCouponDataSource.requestdisableCardList(this);
		}
	}
	
	public void requestTicketList() {
		if (mCouponDataSource != null) {
			mCouponDataSource.requestDisableTickets(this);
		}
	}

	@Override
	public void success(List<CouponRecommendInfo> recommends, List<CouponInfo> lists) {
		// An empty response only sets the flag; cards loaded earlier are not cleared.
		if(lists.isEmpty()){
			empty.set(true);
		} else {
			empty.set(false);
			cards.clear();
			cards.addAll(lists);
		}
	}

	@Override
	public void cardError(String err) {
		
	}

	@Override
	public void success(List<CouponInfo> list) {
		if(list.isEmpty()){
			empty.set(true);
		} else {
			empty.set(false);
			tickets.clear();
			tickets.addAll(list);
		}
	}

	@Override
	public void ticketError(String err) {
		
	}
}
