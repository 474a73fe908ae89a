/*
 * Lists coupons in coupons_item rows with the coupon name, a memo string in the deadtime view and
 * a logo loaded through ImageLoader. Each row's use-method view opens UseMethodAct through a
 * UseMethodClickListener, which reads this adapter's context, so that field stays package-visible.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.CouponsItem;
import com.galviro.note.util.glide.ImageLoader;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	Context context;
	private List<CouponsItem> coupons;

	public CouponAdapter(Context context,
			List<CouponsItem> copunsList) {
		this.context = context;
		coupons = copunsList;

	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int index) {
		return coupons.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		CouponViewHolder holder;
		CouponsItem item = coupons.get(index);
		// Recycled rows keep their holder in the tag, so the findViewById lookups run once per
		// inflated row.
		if (view == null) {
			holder = new CouponViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.coupons_item, null);

			holder.title = (TextView) view.findViewById(R.id.title);
			holder.useMethod = (TextView) view.findViewById(R.id.use_method);
			holder.deadTime = (TextView) view.findViewById(R.id.deadtime);
			holder.cover = (ImageView) view.findViewById(R.id.cup);
			view.setTag(holder);
		} else {
			holder = (CouponViewHolder) view.getTag();
		}
		holder.title.setText(item.getCoupon_name());
		holder.deadTime.setText(item.getCoupon_mome());
		ImageLoader.with(context).load(item.getCoupon_logo(), holder.cover);
		// A new listener is attached on every bind; it holds only the adapter, so a row recycled
		// for another coupon carries no per-item state in it.
		holder.useMethod.setOnClickListener(new UseMethodClickListener(this));
		return view;

	}

	private static class CouponViewHolder {
		private TextView title, useMethod, deadTime;
		private ImageView cover;
	}
}
