/*
 * Builds a ConfirmDialog titled 插入链接 whose view stacks a text field over an address field, and
 * forwards its confirm and cancel callbacks, with the dialog itself, to the LinkInputListener.
 */
package com.galviro.note.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a link's text and address (for a note); OK hands both to the listener.
 */
public class LinkInputDialog {

	public interface LinkInputListener {
		void yes(android.app.Dialog dialog, String name, String link);

		void no(android.app.Dialog dialog);
	}

	public static class LinkInputDialogBuilder {
		private final Context context;
		private LinkInputListener listener;

		public LinkInputDialogBuilder(Context context) {
			this.context = context;
		}

		public LinkInputDialogBuilder setListener(LinkInputListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * setListener must be called before the dialog's buttons are used, because both callbacks
		 * call the listener without a null check; each create call makes new fields and a new
		 * dialog.
		 */
		public ConfirmDialog create() {
			LinearLayout fields = new LinearLayout(context);
			fields.setOrientation(LinearLayout.VERTICAL);
			final EditText name = new EditText(context);
			name.setHint("链接文字");
			final EditText link = new EditText(context);
			link.setHint("链接地址");
			fields.addView(name);
			fields.addView(link);
			final ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context)
					.setTitle("插入链接").setView(fields);
			builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
				@Override
				public void yes(android.app.Dialog dialog) {
					// Both values are trimmed and may be empty; nothing here checks them.
					listener.yes(dialog, name.getText().toString().trim(), link.getText().toString().trim());
				}

				@Override
				public void no(android.app.Dialog dialog) {
					listener.no(dialog);
				}
			});
			return builder.create();
		}
	}
}
