/*
 * Click handler that starts UseMethodAct with the coupon adapter's context; the clicked view
 * itself is not used.
 */
package com.galviro.note.adapter;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.setting.UseMethodAct;

class UseMethodClickListener implements View.OnClickListener
{
	final CouponAdapter adapter;

	UseMethodClickListener(CouponAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View view)
	{
		adapter.context.startActivity(new Intent(adapter.context, UseMethodAct.class));
	}
}
