/*
 * Builds the ticket purchase dialog: the Builder gathers texts and listeners, then create inflates
 * the ticket layout, fills in the price, expiry date, HTML description and optional custom view,
 * and wires the close button, pay button and pay switch to small listener classes. Those listeners
 * read and write the builder's package-private fields after creation, so one builder stays shared
 * with the dialog it made. Setters must run before create, which reads each field once.
 */
package com.galviro.note.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.util.ScreenUtil;

public class TicketDialog extends Dialog {

	public TicketDialog(Context context, int theme) {
		super(context, theme);
	}

	public TicketDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String price;
		private String expiryDate;
		private String description;
		private String payButtonText;
		private View customView;
		/**
		 * Shown on the pay button and next to the switch while the pay switch is selected; when
		 * null the whole pay option is hidden.
		 */
		String payDescription;
		/**
		 * Called by the close button, and also set on the dialog when non-null.
		 */
		DialogInterface.OnCancelListener cancelListener;
		DialogInterface.OnClickListener payClickListener;
		/**
		 * Starting value of the pay switch; PaySwitchClickListener updates it on each toggle, so
		 * isPaySelected reports the user's latest choice.
		 */
		boolean paySelected;
		/**
		 * Pay button text used while the switch is off.
		 */
		String payUnselectedText;

		/**
		 * Constructor using a context for this builder
		 */
		public Builder(final Context context) {
			this.context = context;
		}

		/**
		 * Set the price string for the dialog price
		 * 
		 * @param price
		 */
		public Builder setPrice(final String price) {
			this.price = price;
			return this;
		}

		public void setPayDescription(String payDescription) {
			this.payDescription = payDescription;
		}

		public boolean isPaySelected() {
			return paySelected;
		}

		public void setExpiryDate(final String expiryDate) {
			this.expiryDate = expiryDate;
		}

		public void setDescription(final String description) {
			this.description = description;
		}

		public void setPayUnselectedText(final String payUnselectedText) {
			this.payUnselectedText = payUnselectedText;
		}

		/**
		 * Set the Dialog price from resource
		 * 
		 * @param price
		 * @return
		 */
		public Builder setPrice(final int price) {
			this.price = (String) context.getText(price);
			return this;
		}

		/**
		 * Set the content view of the dialog
		 * 
		 * @param v
		 * @return
		 */
		public Builder setCustomView(final View v) {
			customView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param buttonText
		 * @param listener
		 * @return
		 */
		public Builder setPayButton(final int buttonText, final DialogInterface.OnClickListener listener) {
			payButtonText = (String) context.getText(buttonText);
			// Both text and listener must be non-null for create to attach the pay click handler.
			payClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param buttonText
		 * @param listener
		 * @return
		 */
		public Builder setPayButton(final String buttonText, final DialogInterface.OnClickListener listener) {
			payButtonText = buttonText;
			payClickListener = listener;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		@SuppressLint("InflateParams")
		public TicketDialog create() {

			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final TicketDialog dialog = new TicketDialog(context, R.style.custom_dialog);
			// With both flags off, neither back nor an outside touch cancels the dialog, so
			// cancelListener is reached through the close button.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			final View layout = inflater.inflate(R.layout.live_ticket_dialog, null);
			
			final ImageView iv_close = (ImageView) layout.findViewById(R.id.close);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the close button
			if (null != iv_close)
				iv_close.setOnClickListener(new TicketDialogCancelListener(this, dialog));
			// set the confirm button
			if (payButtonText != null && payClickListener != null) {
				// payButtonText only decides whether this handler is attached; the button's text
				// itself comes from payUnselectedText or payDescription below.
				layout.findViewById(R.id.btn_pay).setOnClickListener(new TicketDialogPayListener(
						this, dialog));
			}
			// set the price text
			if (price != null) {
				((TextView) layout.findViewById(R.id.live_price)).setText(price);
			}
			// set the expiryDate text
			if (expiryDate != null) {
				((TextView) layout.findViewById(R.id.live_expirydate)).setText(expiryDate);
			}
			// set the description
			if (description != null) {
				((TextView) layout.findViewById(R.id.ticket_describer))
						.setText(Html.fromHtml(description));
			}
			final TextView payButton = (TextView) layout.findViewById(R.id.btn_pay);
			if (payUnselectedText != null) {
				payButton.setText(payUnselectedText);
			}
			// With payUnselectedText set and paySelected true, the button first gets
			// payUnselectedText and is then overwritten with payDescription.
			if (payDescription != null) {
				layout.findViewById(R.id.order_pay_layout).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.pay_describe)).setText(payDescription);
				final View swith = layout.findViewById(R.id.pay_switcher);
				swith.setSelected(paySelected);
				if (paySelected) {
					payButton.setText(payDescription);
				}
				// The switch listener later rewrites the same button text and the builder's
				// paySelected on each click.
				swith.setOnClickListener(new PaySwitchClickListener(this, swith, payButton));
			} else {
				layout.findViewById(R.id.order_pay_layout).setVisibility(View.GONE);
			}
			// set the custom view
			if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			dialog.setContentView(layout);

			ScreenUtil.adjustDialog(dialog, context);
			return dialog;
		}

		/**
		 * Starts at 0, so the first click is always accepted.
		 */
		private long lastClickTime;

		/**
		 * Throttles pay clicks: returns true when under 500 ms have passed since the last accepted
		 * click; only accepted clicks move lastClickTime, so clicks at 0, 400 and 800 ms give
		 * false, true, false. Synchronized on the builder.
		 */
		public synchronized boolean isRapidClick() {
			long current = System.currentTimeMillis();
			if (current - lastClickTime < 500) {
				return true;
			}
			lastClickTime = current;
			return false;
		}

	}

}
