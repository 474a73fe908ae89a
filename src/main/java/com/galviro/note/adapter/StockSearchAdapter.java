/*
 * Binds Fmstock search results to item_stock_search rows. Each stock code is split into a
 * two-letter prefix, shown on a coloured badge, and the remaining digits. The add button's
 * container is hidden when mSelfStockDao already holds the stock for the current user. Otherwise
 * it stays visible and wired to an AddStockClickListener, which saves the stock and calls
 * notifyDataSetChanged, so the rebind hides the button. Any exception during binding is printed
 * and the row is returned as bound so far.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.ViewFinder;

import java.util.List;

public class StockSearchAdapter extends ArrayAdapter<Fmstock> {
	private List<Fmstock> objects;
	Context context;
	/**
	 * Shared with AddStockClickListener, which writes through it, while getView reads it to decide
	 * whether the add button shows.
	 */
	SelfStockDao mSelfStockDao;


	public StockSearchAdapter(Context context, int resource,
			List<Fmstock> objects) {
		super(context, resource, objects);
		this.objects = objects;
		this.context = context;
		mSelfStockDao = new SelfStockDao(context);
	}

	public StockSearchAdapter(Context context, List<Fmstock> objects) {
		this(context, 0, objects);
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = View.inflate(context, R.layout.item_stock_search, null);
		}
		try {

			final Fmstock stockOption = objects.get(position);
			TextView stockName = (TextView) ViewFinder.findViewCached(view, R.id.title);
			final TextView stockCode = (TextView) ViewFinder.findViewCached(view, R.id.symbol);
			TextView stockHead = (TextView) ViewFinder.findViewCached(view, R.id.symbol_head);
			TextView add = (TextView) ViewFinder.findViewCached(view, R.id.tv_add);
			ImageView addImg = (ImageView) ViewFinder.findViewCached(view, R.id.ic_add);

			stockName.setText(stockOption.getName());

			String code = stockOption.getCode();
			if (!TextUtils.isEmpty(code)) {
				stockHead.setVisibility(View.GONE);
				// For "sh600000" the badge reads "SH" and the code "600000". "sh" and "sz" each
				// get their own colour, and any other prefix gets a third. A code of two
				// characters or fewer is shown whole, with the badge hidden.
				if (code.length() > 2) {
					String stockHeadString = code.substring(0, 2);
					String stockCodeString = code.substring(2);
					if ("sh".equalsIgnoreCase(stockHeadString)) {
						stockHead.setText(stockHeadString.toUpperCase());
						stockHead
								.setBackgroundColor(context.getResources()
										.getColor(R.color.pd_bottom_btn_selected));
					} else if ("sz".equalsIgnoreCase(stockHeadString)) {
						stockHead.setText(stockHeadString.toUpperCase());
						stockHead.setBackgroundColor(context.getResources()
								.getColor(R.color.color_opt_gt_25));
					} else {
						stockHead.setText(stockHeadString.toUpperCase());
						stockHead.setBackgroundColor(context.getResources()
								.getColor(R.color.color_08bebc));
					}

					stockHead.setVisibility(View.VISIBLE);
					stockCode.setText(stockCodeString);
				} else {
					stockCode.setText(code);
				}

			}

			// The user id is read on every bind, so a login change shows on the next refresh. A
			// non-null findStock means the stock is already in the watchlist.
			long user_id = UserManager.getInstance().getUserId(getContext());
			if (mSelfStockDao.findStock(
					stockOption.getCode(),user_id) != null) {
				((ViewGroup) addImg.getParent()).setVisibility(View.GONE);
				((ViewGroup) addImg.getParent()).setEnabled(false);
			} else {
				((ViewGroup) addImg.getParent()).setVisibility(View.VISIBLE);
				((ViewGroup) addImg.getParent()).setEnabled(true);
			}

			((ViewGroup) addImg.getParent())
					.setOnClickListener(new AddStockClickListener(this, stockOption, user_id));
		}catch (Exception e){
			e.printStackTrace();
		}
		return view;
	}
}
