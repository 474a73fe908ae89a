/*
 * Coupon wallet screen built with data binding. It creates a CouponViewModel over a
 * CouponDataSource, binds it with this activity as the EventHandler, and sets up the title bar and
 * an auto-scrolling banner pager. On every resume it asks the view model for the ticket and card
 * lists, and beforeRequest and afterRequest show and hide a loading view over the content. The
 * CouponBinding adapters call makeCardView, makeTicketView and makeEmptyView to build the list
 * rows, while onDotViewChanged and onItemClick handle the dot highlight and banner taps.
 */
package com.galviro.note.activity.coupon;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.setting.RechargeHistoryActivity;
import com.galviro.note.binding.ActCouponBinding;
import com.galviro.note.binding.CouponCardBinding;
import com.galviro.note.binding.CouponEmptyViewBinding;
import com.galviro.note.binding.CouponTicketBinding;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;

/**
 * 类描述：我的券包（页面）
 */

public class CouponActivity extends BaseActivity implements
		BannerAdapter.OnItemClick<Object>, EventHandler {
	/**
	 * 广告条指示点
	 */
	private View mSelectDotView;

	/**
	 * ViewModel
	 */
	private CouponViewModel mCouponViewModel;

	/**
	 * 券券包页面Binding
	 */
	private ActCouponBinding mActCouponBinding = null;

	/**
	 * 加载状态试图
	 */
	private LoadingView loadingUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActCouponBinding = DataBindingUtil.setContentView(this, R.layout.act_coupon);
		mActCouponBinding.setEventHandler(this);

		CouponDataSource dataSource = new CouponDataSource(this);
		mCouponViewModel = new CouponViewModel(getApplicationContext(), this,
				dataSource);
		mActCouponBinding.setViewModel(mCouponViewModel);
		// The card section starts hidden.
		mCouponViewModel.showCard.set(false);

		setUpViews();
		setUpViewPage();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume rather than onCreate refreshes both lists each time the user
		// comes back from another screen.
		request();
	}

	/**
	 * 请求网络数据
	 */
	@RequestTag
	public void request() {
		mCouponViewModel.requestTicketList();
		mCouponViewModel.requestCardList();
	}

	/**
	 * 初始化广告条
	 */
	private void setUpViewPage() {
		// The adapter starts empty; the "ads" binding adapter later reads it back from the pager
		// and fills it.
		BannerAdapter<CouponRecommendInfo> adapter = new BannerAdapter<>(this,
				this);
		mActCouponBinding.scrollPager.setAdapter(adapter);
		mActCouponBinding.scrollPager.startAutoScroll();
		// Auto-scroll interval in milliseconds, so the banner advances every 5 seconds.
		mActCouponBinding.scrollPager.setInterval(5000L);
		mActCouponBinding.scrollPager.setCurrentItem(0);
		// Sizes the pager with the same width-times-BANNER_SCALE height that BannerAdapter gives
		// its images, so pages fill the pager exactly.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenUtil.getScreenWidth(getApplicationContext()) * BannerAdapter.BANNER_SCALE));
		mActCouponBinding.scrollPager.setLayoutParams(layoutParams);
	}

	/**
	 * 设置公用内容
	 */
	private void setUpViews() {
		setAppCommonTitle("我的券包");
		mActCouponBinding.commonTitle.rightText.setVisibility(View.VISIBLE);
		mActCouponBinding.commonTitle.rightText.setText("券说明");
		mActCouponBinding.commonTitle.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CouponActivity.this, WebAppActivity.class);
				intent.putExtra("url", "/api/stock/info/page.htm?name=qsm");
				startActivity(intent);
			}
		});
	}

	@Override
	public CouponCardBinding makeCardView() {
		// Inflated without a parent so the binding adapter can add the root view to its own
		// container.
		return CouponCardBinding.inflate(getLayoutInflater(), null, false);
	}

	@Override
	public CouponTicketBinding makeTicketView() {
		return CouponTicketBinding.inflate(getLayoutInflater(), null, false);
	}

	@Override
	public View makeEmptyView(boolean empty) {
		CouponEmptyViewBinding emptyViewBinding = CouponEmptyViewBinding
				.inflate(getLayoutInflater(), null, false);
		if (empty) {
			emptyViewBinding.titleText.setText(R.string.no_avaliable_card);
			emptyViewBinding.contentText
					.setText(R.string.coupon_card_empty_content);
		} else {
			emptyViewBinding.titleText.setText(R.string.no_avaliable_tickets);
			Spanned spannedHtml = Html.fromHtml(getString(R.string.coupon_tickets_empty_content));
			emptyViewBinding.contentText
					.setText(spannedHtml);
		}
		return emptyViewBinding.getRoot();
	}

	@Override
	public void lookUsedAndOutCoupon(View view) {
		Intent intent = new Intent(this, CouponUsedOrOutListActivity.class);
		// The list screen takes type 1 here for used and expired tickets, and type 0 in
		// lookOutCard for expired cards.
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	@Override
	public void lookBugCardHistory(View view) {
		Intent intent = new Intent(this, RechargeHistoryActivity.class);
		// This screen receives its type as the string "2", unlike the int type passed to the
		// coupon list screen.
		intent.putExtra("type", "2");
		intent.putExtra("title", "购买记录");
		intent.putExtra("empty", "暂无购买记录");
		startActivity(intent);
	}

	@Override
	public void lookOutCard(View view) {
		Intent intent = new Intent(this, CouponUsedOrOutListActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCouponViewModel != null)
			mCouponViewModel.onDestory();
	}

	@Override
	public void onItemClick(View view, Object object) {
		// Only CouponRecommendInfo items are handled; their link is opened as a scheme, and other
		// objects are ignored.
		if (object instanceof CouponRecommendInfo) {
			String url = ((CouponRecommendInfo)object).link;
			ActionManager.getInstance().openScheme(this, url);
		}
    }

	@Override
	public TextView getDotView(int width, int margin) {
        // Builds a square dot of width by width pixels with equal left and right margins.
        TextView textView = new TextView(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(margin, 0, margin, 0);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_dot_bg));
        return textView;
	}

	@Override
	public void onDotViewChanged(View view) {
		// The previous dot is dimmed to 40% opacity and the new dot is drawn fully opaque, so
		// exactly one dot is highlighted.
		if (mSelectDotView != null){
			mSelectDotView.setSelected(false);
			mSelectDotView.setAlpha(0.4f);
		}
		mSelectDotView = view;
		mSelectDotView.setSelected(true);
		mSelectDotView.setAlpha(1f);
	}

	@Override
	public void beforeRequest() {
		// A new loading view is attached to the content layout for each request.
		loadingUtils = new LoadingView(this, mActCouponBinding.contentLayout, this,LoadingView.LoadingMode.PAPGELOAD_DIALOG);
		loadingUtils.show("正在加载中...");
	}

	@Override
	public void afterRequest(boolean isSuccess) {
		// On failure the loading view switches to a retry message; on success it hides. Either way
		// the button layout is hidden afterwards.
		if (!isSuccess) {
			if (loadingUtils != null)
			loadingUtils.showDelayedWithMessage("加载失败，点击重新加载");
		} else {
			if (loadingUtils != null)
			loadingUtils.hide();
		}
		mActCouponBinding.buttonLayout.setVisibility(View.GONE);
	}
}
