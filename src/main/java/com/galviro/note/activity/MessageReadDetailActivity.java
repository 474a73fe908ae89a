/*
 * Shows an interpretation of one message in a web view, with a header that lists the stocks it
 * mentions. onCreate reads the message id and starts a background fetch; loadMode puts a
 * placeholder page in when no url was passed, and the fetched detail's url then replaces it. The
 * detail's stock names and codes are split into pairs, each shown as a row with live quotes from
 * QuoteManager, and tapping a row opens the product detail screen. A code found in the
 * application's suspend map, together with zero change, marks that stock as suspended.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.core.LoginCodeApi;
import com.galviro.note.entity.MessageReadDetailItem;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.helper.QuoteManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageReadDetailActivity extends WebActivity {

	public static final String ID = "id";

	/**
	 * Shared from NoteApplication and used only by asSuspend to check whether a code is listed.
	 */
	private Map<String, String> mSuspendMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra(ID);
		mSuspendMap = NoteApplication.getInstance().getSuspendMap();
		new GetDetailTask().execute(id);
	}

	/**
	 * Starts true and is cleared only in loadMode, so showViews loads the fetched url only when
	 * the intent had none.
	 */
	private boolean hasUrl = true;

	@Override
	protected void loadMode(Intent intent) {
		if (!intent.hasExtra("url")) {
			// A placeholder url stands in when none was passed, and showViews replaces it with the
			// fetched detail's url.
			intent.putExtra("url", "jingu://stop");
			hasUrl = false;
		}
		intent.putExtra("title", "消息解读");
		super.loadMode(intent);
	}

	private class GetDetailTask extends AsyncTask<String, Void, MessageReadDetailItem> {

		@Override
		protected MessageReadDetailItem doInBackground(String... params) {
			return LoginCodeApi.getMessageDetail(MessageReadDetailActivity.this, params[0]);
		}

		@Override
		protected void onPostExecute(MessageReadDetailItem item) {
			// A null detail leaves the page as it is, with no header and no url change.
			if (item != null) {
				showViews(item);
			}
		}
	}

	private void showViews(MessageReadDetailItem item) {
		if (item.getUrl() != null) {
			if (!hasUrl) {
				loadUrl(item.getUrl());
			}
		}
		String names = item.getStock_names();
		String values = item.getStock_codes();
		// Full-width commas and enumeration commas become ASCII commas and spaces are removed, so
		// names "A，B、C" turn into "A,B,C".
		names = names.replace('，', ',').replace(" ", "").replace("、", ",");
		values = values.replace('，', ',').replace(" ", "").replace("、", ",");

		// Stops only when both lists are empty; if one is empty, split still returns one empty
		// element, which pairs with the other list's first entry.
		if (names.isEmpty() && values.isEmpty()) {
			return;
		}
		String[] nameArray = names.split(",");
		String[] valueArray = values.split(",");
		List<MessageRead> messageReads = new ArrayList<MessageRead>();
		// Names and codes pair up by position, up to the shorter list: names "A,B,C" with codes
		// "600000,000001" give two rows.
		for (int i = 0; i < Math.min(nameArray.length, valueArray.length); i++) {
			MessageRead messageRead = new MessageRead();
			messageRead.names = nameArray[i];
			messageRead.values = valueArray[i];
			messageReads.add(messageRead);

		}
		if (Math.min(nameArray.length, valueArray.length) > 0) {
			View view = View.inflate(this, R.layout.include_message_read_details, null);
			LinearLayout stockContainer = (LinearLayout) view.findViewById(R.id.stock_container);
			showStock(stockContainer, messageReads);
			addHeaderView(view);
		}
	}

	private void showStock(LinearLayout stockContainer, List<MessageRead> messageReads) {
		if (messageReads.size() > 0 && stockContainer != null) {
			for (final MessageRead read : messageReads) {
				View view = View.inflate(this, R.layout.item_message_detail_names, null);
				TextView txtCompany = (TextView) view.findViewById(R.id.txt_company);
				TextView txtCompanyCode = (TextView) view.findViewById(R.id.txt_company_code);
				final TextView txtCompanyPrice = (TextView) view.findViewById(R.id.txt_company_price);
				final TextView txtrate = (TextView) view.findViewById(R.id.txt_company_value);
				txtCompany.setText(read.names);
				txtCompanyCode.setText(read.values);

				// One subscription per row; the callback writes straight into that row's price and
				// rate views.
				QuoteManager.getInstance().subscribe(this, read.values, new QuoteManager.QuoteCallback() {
					@Override
					public void onCallback(Product product) {
						final boolean mSuspend = asSuspend(product);
						if (mSuspend) {
							txtCompanyPrice.setText("—");
							txtrate.setText("—");
							txtCompanyPrice.setTextColor(getResources().getColor(R.color.grey));
							txtrate.setTextColor(getResources().getColor(R.color.grey));
						} else {
							txtCompanyPrice.setText(product.getPrice());
							String rateString = product.getChangePct();
							// If the percentage cannot be parsed, rate stays 0 and the row is
							// shown in grey.
							double rate = 0;
							try {
								rate = Double.parseDouble(rateString.replace("%", ""));
							} catch (Exception e) {
							}
							if (rate > 0) {
								// Only a positive change gets a "+" prefix: "1.25%" parses to 1.25
								// and is shown as "+1.25%".
								rateString = "+" + rateString;
								txtCompanyPrice.setTextColor(getResources().getColor(R.color.color_opt_gt));
								txtrate.setTextColor(getResources().getColor(R.color.color_opt_gt));
							} else if (rate < 0) {
								txtCompanyPrice.setTextColor(getResources().getColor(R.color.color_opt_lt));
								txtrate.setTextColor(getResources().getColor(R.color.color_opt_lt));
							} else {
								txtCompanyPrice.setTextColor(getResources().getColor(R.color.grey));
								txtrate.setTextColor(getResources().getColor(R.color.grey));
							}
							txtrate.setText(rateString);
						}
					}

				});

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Product product = new Product();
						// The row shows the raw code, while the opened product gets the full code
						// from queryRealCode, which may be null.
						product.setCode(queryRealCode(read.values));
						product.setName(read.names);
						product.setType("0");
						startActivity(new Intent(MessageReadDetailActivity.this, ProductDetailActivity.class)
								.putExtra("object", product));
					}
				});
				stockContainer.addView(view);
			}
		}
	}

	/**
	 * Suspended when the price is "0.00", or when the code is in the suspend map and both change
	 * and change percent are zero.
	 */
	final boolean asSuspend(final Product product) {
		return product.getPrice().equals("0.00")
				|| (mSuspendMap.get(product.getCode()) != null && "0.00".equals(product.getChange()) && "0.00%"
						.equals(product.getChangePct()));
	}

	/**
	 * Returns the first stored Fmstock code that contains the given code as a substring, or null
	 * if none does.
	 */
	final String queryRealCode(final String code) {
		final List<Fmstock> fmstocks = NoteApplication.getInstance().getFmstocks();
		for (final Fmstock fmstock : fmstocks) {
			if (fmstock.getCode().contains(code)) {
				return fmstock.getCode();
			}
		}
		return null;
	}

	/**
	 * Holds one name–code pair for a stock row; only names and values are set here.
	 */
	class MessageRead {
		String names;
		String values;
		String codes;
		String price;
		String rate;

		private MessageRead() {}
	}
}
