/*
 * Close button handler: passes the dialog to the builder's cancelListener if set; this code itself
 * neither dismisses nor cancels the dialog.
 */
package com.galviro.note.view;

import android.view.View;

class TicketDialogCancelListener implements View.OnClickListener {
	final TicketDialog.Builder builder;
	final TicketDialog dialog;

	TicketDialogCancelListener(TicketDialog.Builder builder, TicketDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.builder.cancelListener != null)
			this.builder.cancelListener.onCancel(this.dialog);
	}
}
