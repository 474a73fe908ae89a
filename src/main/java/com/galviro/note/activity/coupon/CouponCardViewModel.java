/*
 * Turns one CouponInfo into observable text and flags for a single card or ticket row, and
 * launches its action when the row is tapped. One of the four setters is called per instance after
 * construction, chosen by card or ticket and by active or expired. cardUse and ticketUse both pass
 * the stored action string to ActionManager.openScheme.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.galviro.note.action.ActionManager;
import com.galviro.note.util.DateUtil;

public class CouponCardViewModel{

	private Context mContext;
	/**
	 * setCardDataExpired leaves this unset, so an expired card on a fresh instance passes null to
	 * openScheme.
	 */
	private String action;

	public ObservableField<String> url = new ObservableField<>();
	public ObservableField<String> cardTitle = new ObservableField<>();
	public ObservableField<String> cardDescription = new ObservableField<>();
	public ObservableField<String> outTime = new ObservableField<>();
	public ObservableField<String> outTimeExactlyStr = new ObservableField<>();
	public ObservableField<String> id = new ObservableField<>();
	public ObservableBoolean cardExpried = new ObservableBoolean(false);
	public ObservableBoolean ticketsHasUsed = new ObservableBoolean(false);
	public ObservableField<String> actionString = new ObservableField<>();
	
	public CouponCardViewModel(Context ctx) {
		mContext = ctx;
	}

	public void cardUse(View view) {
		ActionManager.getInstance().openScheme(mContext, action);
	}

	public void ticketUse(View view) {
		ActionManager.getInstance().openScheme(mContext, action);
	}

	public void setCardData(CouponInfo info) {
		url.set(info.bignameIco);
		cardTitle.set(info.name);
		cardDescription.set(info.description);
		int leftTime = info.leftTime;
		// leftTime is a day count. A value of 1 gives the "expires tomorrow" text, and any other
		// value, 0 included, gives the N-days form; for example, 3 gives 还有3天过期.
		if (leftTime == 1) {
			outTimeExactlyStr.set("明天过期");
		} else {
			outTimeExactlyStr.set("还有" + leftTime + "天过期");
		}
		// Both dates are strings holding numeric timestamps. Long.parseLong throws
		// NumberFormatException on null or non-numeric text, and nothing here catches it.
		String effectiveDate = DateUtil.formatDotDate(Long.parseLong(info.effectiveDate));
		String expiryDate = DateUtil.formatDotDate(Long.parseLong(info.expiryDate));
		outTime.set("本卡有效期:" + effectiveDate + "-" + expiryDate);
		actionString.set("使用");
		this.action = info.action;
	}
	
	public void setCardDataExpired(CouponInfo info) {
		url.set(info.bignameIco);
		cardTitle.set(info.name);
		cardDescription.set(info.description);
		outTimeExactlyStr.set("已过期");
		cardExpried.set(true);
		String effectiveDate = DateUtil.formatDotDate(Long.parseLong(info.effectiveDate));
		String expiryDate = DateUtil.formatDotDate(Long.parseLong(info.expiryDate));
		outTime.set("本卡有效期:" + effectiveDate + "-" + expiryDate);
		actionString.set("使用");
	}

	public void setTicketData(CouponInfo info) {
		cardTitle.set(info.name);
		cardDescription.set(info.description);
		id.set(info.goodsNo);
		String effectiveDate = DateUtil.formatDotDate(Long.parseLong(info.effectiveDate));
		String expiryDate = DateUtil.formatDotDate(Long.parseLong(info.expiryDate));
		outTime.set("有效期:" + effectiveDate + "-" + expiryDate);
		actionString.set("使用");
		this.action = info.action;
	}

	public void setTicketDataExpired(CouponInfo info) {
		cardTitle.set(info.name);
		cardDescription.set(info.description);
		id.set(info.goodsNo);
		String effectiveDate = DateUtil.formatDotDate(Long.parseLong(info.effectiveDate));
		String expiryDate = DateUtil.formatDotDate(Long.parseLong(info.expiryDate));
		outTime.set("有效期:" + effectiveDate + "-" + expiryDate);
		actionString.set("已使用");
		// isEnable == 1 marks the ticket as expired, and any other value marks it as used, so
		// exactly one of cardExpried and ticketsHasUsed ends up true.
		cardExpried.set(info.isEnable == 1 ? true : false);
		ticketsHasUsed.set(!cardExpried.get());
		this.action = info.action;
	}

}
