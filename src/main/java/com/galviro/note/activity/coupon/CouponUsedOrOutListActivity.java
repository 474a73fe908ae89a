/*
 * Shows either expired cards or used and expired tickets, chosen by the intent's "type" extra.
 * onCreate binds the layout, builds the view model (which reads the type and sets the title),
 * wires the title-bar help link and the empty-state text, and then starts the matching request.
 * The view model's binding adapter calls back into makeCardView and makeTicketView to inflate one
 * row binding per item.
 */
package com.galviro.note.activity.coupon;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.binding.ActUsedOrOutCouponBinding;
import com.galviro.note.binding.CouponCardBinding;
import com.galviro.note.binding.CouponTicketBinding;

public class CouponUsedOrOutListActivity extends BaseActivity {
	private ActUsedOrOutCouponBinding mActUsedOrOutCouponBinding = null;
	private CouponUsedOrOutViewModel mCouponUsedOrOutViewModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActUsedOrOutCouponBinding = (ActUsedOrOutCouponBinding) DataBindingUtil.setContentView(this, R.layout.act_used_or_out_coupon);
		CouponDataSource couponDataSource = new CouponDataSource(this);
		// The view model must exist before the request branch, because mType is read from it and
		// the title is set in its constructor.
		mCouponUsedOrOutViewModel = new CouponUsedOrOutViewModel(this, getIntent(), couponDataSource);
		mActUsedOrOutCouponBinding.setViewModel(mCouponUsedOrOutViewModel);
		setUpViews();
		// Any type other than 0, not only 1, requests tickets.
		if (mCouponUsedOrOutViewModel.mType == 0) {
			mCouponUsedOrOutViewModel.requestCardList();
		} else {
			mCouponUsedOrOutViewModel.requestTicketList();
		}
	}

	private void setUpViews() {
		mActUsedOrOutCouponBinding.titleLayout.rightText.setVisibility(View.VISIBLE);
		mActUsedOrOutCouponBinding.titleLayout.rightText.setText("券说明");
		mActUsedOrOutCouponBinding.titleLayout.rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CouponUsedOrOutListActivity.this, WebAppActivity.class);
				intent.putExtra("url", "/api/stock/info/page.htm?name=qsm");
				startActivity(intent);
			}
		});
		TextView textView = (TextView) mActUsedOrOutCouponBinding.noDataLayout.findViewById(R.id.nodata_txt);
		textView.setText("暂无数据");
		LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) mActUsedOrOutCouponBinding.noDataLayout
				.getLayoutParams();
		// The no-data view is pushed down by a dimension-resource top margin; the cast expects a
		// LinearLayout parent.
		contentLp.topMargin = getResources().getDimensionPixelOffset(R.dimen.big_spent_history_circle_sieze);
		mActUsedOrOutCouponBinding.noDataLayout.setLayoutParams(contentLp);
	}

	@Override
	public void setAppCommonTitle(String title) {
		super.setAppCommonTitle(title);
	}

	public CouponCardBinding makeCardView() {
		// Inflated without a parent, so the caller attaches the root itself.
		return CouponCardBinding.inflate(getLayoutInflater(), null, false);
	}
	
	public CouponTicketBinding makeTicketView() {
		return CouponTicketBinding.inflate(getLayoutInflater(), null, false);
	}
}
