/*
 * Builds a Dialog from the dialog_confirm layout. AlertDialogBuilder collects text, views,
 * listeners and note items; create then inflates the layout, fills it and wires each button
 * through bindButton. The convenience listeners become button text and click listeners inside
 * create, so they override what the button setters gave. The builder keeps the last dialog it
 * created for getDialog, and its items adapter is shared with that dialog, so updateItems changes
 * the list already on screen.
 */
package com.galviro.note.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.BigCastNoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alert dialog: a title, a message or a custom view, an optional list of notes, and up
 * to two buttons. The buttons come from setPositiveButton/setNegativeButton, or from a
 * ConfirmListener (确定 and 取消: yes and no) or a ConfirmDialogYesListener (确定 only).
 */
public class ConfirmDialog extends Dialog {

	public interface ConfirmListener {
		void yes(Dialog dialog);

		void no(Dialog dialog);
	}

	public interface ConfirmDialogYesListener {
		void yes(Dialog dialog);
	}

	/**
	 * Only code in this package can construct it; AlertDialogBuilder does so with the dialog
	 * style.
	 */
	ConfirmDialog(Context context) {
		super(context, R.style.dialog);
	}

	/**
	 * Every setter only stores its value and returns the builder; nothing is inflated until create
	 * or build. The int overloads look the text up with getText, so any styling in the resource is
	 * kept.
	 */
	public static class AlertDialogBuilder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private View contentView;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnCancelListener cancelListener;
		private DialogInterface.OnDismissListener dismissListener;
		private ConfirmListener confirmListener;
		private ConfirmDialogYesListener yesListener;
		/**
		 * updateItems must not run before setItems, because it uses this adapter directly.
		 */
		private ArrayAdapter<String> itemsAdapter;
		/**
		 * The dialog made by the latest create; null before the first one.
		 */
		private ConfirmDialog dialog;

		public AlertDialogBuilder(Context context) {
			this.context = context;
		}

		public AlertDialogBuilder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public AlertDialogBuilder setTitle(int title) {
			return setTitle(context.getText(title));
		}

		public AlertDialogBuilder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public AlertDialogBuilder setMessage(int message) {
			return setMessage(context.getText(message));
		}

		public AlertDialogBuilder setView(View view) {
			this.contentView = view;
			return this;
		}

		public AlertDialogBuilder setContentView(View view) {
			return setView(view);
		}

		public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(text), listener);
		}

		/** A null text leaves out the button. */
		public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(text), listener);
		}

		public AlertDialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public AlertDialogBuilder setConfirmListener(ConfirmListener listener) {
			this.confirmListener = listener;
			return this;
		}

		public AlertDialogBuilder setConfirmListener(ConfirmDialogYesListener listener) {
			// Both ConfirmDialogYesListener overloads route to setYesListener. The ConfirmListener
			// overloads and these therefore fill different fields.
			return setYesListener(listener);
		}

		public AlertDialogBuilder setListener(ConfirmListener listener) {
			return setConfirmListener(listener);
		}

		public AlertDialogBuilder setListener(ConfirmDialogYesListener listener) {
			return setYesListener(listener);
		}

		public AlertDialogBuilder setYesListener(ConfirmDialogYesListener listener) {
			this.yesListener = listener;
			return this;
		}

		/** Shows the notes' titles as a list. */
		public AlertDialogBuilder setItems(List<BigCastNoteItem> items) {
			itemsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
			updateItems(items);
			return this;
		}

		public void updateItems(List<BigCastNoteItem> items) {
			List<String> titles = new ArrayList<String>();
			// Each note contributes its title, in list order; an empty list leaves the dialog's
			// list empty.
			for (BigCastNoteItem item : items) {
				titles.add(item.getNote_title());
			}
			// clear and addAll on an ArrayAdapter notify its ListView, so the rows on screen
			// follow at once.
			itemsAdapter.clear();
			itemsAdapter.addAll(titles);
		}

		public ConfirmDialog getDialog() {
			return dialog;
		}

		public ConfirmDialog build() {
			return create();
		}

		public ConfirmDialog create() {
			final ConfirmDialog dialog = new ConfirmDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			titleView.setText(title);
			// A null title or message hides its view rather than leaving an empty line.
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			TextView messageView = (TextView) layout.findViewById(R.id.message);
			messageView.setText(message);
			messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
			if (contentView != null) {
				// A view still attached to an earlier parent, such as a previous dialog from this
				// builder, is detached first, because addView rejects a view that already has a
				// parent.
				if (contentView.getParent() != null) {
					((ViewGroup) contentView.getParent()).removeView(contentView);
				}
				((FrameLayout) layout.findViewById(R.id.content)).addView(contentView);
			}
			ListView listView = (ListView) layout.findViewById(R.id.list);
			if (itemsAdapter != null) {
				listView.setAdapter(itemsAdapter);
				listView.setVisibility(View.VISIBLE);
			}
			// A ConfirmListener sets both buttons and wins over setPositiveButton,
			// setNegativeButton and the yes listener. These assignments overwrite the builder's
			// own fields, so after create the earlier button texts and listeners are gone.
			if (confirmListener != null) {
				positiveText = context.getText(R.string.sure);
				positiveListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Listeners receive the ConfirmDialog itself, not the DialogInterface
						// passed to the click.
						confirmListener.yes(dialog);
					}
				};
				negativeText = context.getText(R.string.cancel);
				negativeListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						confirmListener.no(dialog);
					}
				};
			} else if (yesListener != null) {
				positiveText = context.getText(R.string.sure);
				positiveListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						yesListener.yes(dialog);
					}
				};
			}
			bindButton(dialog, (Button) layout.findViewById(R.id.positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			dialog.setOnCancelListener(cancelListener);
			dialog.setOnDismissListener(dismissListener);
			this.dialog = dialog;
			return dialog;
		}

		/** As with AlertDialog, a button calls its listener (if any) and closes the dialog. */
		private static void bindButton(final ConfirmDialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Null text hides the button, whatever its listener. With text, a click runs the
			// listener if there is one, and the dialog is then dismissed after the listener
			// returns.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
		}
	}
}
