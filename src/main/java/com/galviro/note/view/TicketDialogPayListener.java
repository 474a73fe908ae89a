/*
 * Pay button handler that drops clicks the builder's isRapidClick rejects and otherwise forwards
 * the dialog, with -1 as the button argument, to payClickListener.
 */
package com.galviro.note.view;

import android.view.View;

class TicketDialogPayListener implements View.OnClickListener {
	final TicketDialog.Builder builder;
	final TicketDialog dialog;

	TicketDialogPayListener(TicketDialog.Builder builder, TicketDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!this.builder.isRapidClick()) {
			this.builder.payClickListener.onClick(this.dialog, -1);
		}
	}
}
