/*
 * Actions the hosting screen performs for the membership center view model.
 */
package com.galviro.note.activity.coupon;

public interface MonthCenterInvokeActon {
	void onVipIntro();

	void toPayHistory();

	void showToast(String msg);
}
