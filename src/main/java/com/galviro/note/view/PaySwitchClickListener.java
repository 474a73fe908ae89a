/*
 * Toggles the pay switch on each click, records the new state in the builder's paySelected, which
 * isPaySelected returns, and sets the given text to payDescription when selected or
 * payUnselectedText otherwise.
 */
package com.galviro.note.view;

import android.view.View;
import android.widget.TextView;

class PaySwitchClickListener implements View.OnClickListener {
	final TicketDialog.Builder builder;
	final View switcher;
	final TextView payText;

	PaySwitchClickListener(TicketDialog.Builder builder, View switcher, TextView payText) {
		this.builder = builder;
		this.switcher = switcher;
		this.payText = payText;
	}

	@Override
	public void onClick(View v) {
		boolean selected = false;
		if (!this.switcher.isSelected()) {
			selected = true;
		}
		this.switcher.setSelected(selected);
		this.builder.paySelected = selected;
		if (this.builder.paySelected) {
			this.payText.setText(this.builder.payDescription);
		} else {
			this.payText.setText(this.builder.payUnselectedText);
		}
	}
}
