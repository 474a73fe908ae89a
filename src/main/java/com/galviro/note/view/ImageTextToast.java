/*
 * Assembles a Toast whose view is built in code: a vertical, centred layout on a partly
 * transparent black background, holding an optional image, the message and the sub message. The
 * builder only stores values until build, and each build makes a new toast and a new layout.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A centred toast with a picture over a message and an optional smaller second line.
 */
public class ImageTextToast {

	public static class ImageToastBuilder {
		private final Context context;
		private CharSequence message;
		private CharSequence subMessage;
		private int imageRes;

		public ImageToastBuilder(Context context) {
			this.context = context;
		}

		public ImageToastBuilder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public ImageToastBuilder setSubMessage(CharSequence subMessage) {
			this.subMessage = subMessage;
			return this;
		}

		public ImageToastBuilder setImageRes(int imageRes) {
			this.imageRes = imageRes;
			return this;
		}

		public Toast build() {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			layout.setBackgroundColor(0xcc000000);
			// An image resource of 0, the default, means no image row.
			if (imageRes != 0) {
				ImageView image = new ImageView(context);
				image.setImageResource(imageRes);
				layout.addView(image);
			}
			// The message row is always added, even when the message is null. The second line is
			// added only when it is non-empty, and at 13 sp instead of 16.
			layout.addView(line(message, 16));
			if (!TextUtils.isEmpty(subMessage)) {
				layout.addView(line(subMessage, 13));
			}
			Toast toast = new Toast(context);
			toast.setView(layout);
			// The toast is centred with no offset and set to the short duration; the caller still
			// has to call show.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			return toast;
		}

		private TextView line(CharSequence text, int sp) {
			TextView view = new TextView(context);
			view.setText(text);
			view.setTextColor(Color.WHITE);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			view.setGravity(Gravity.CENTER);
			return view;
		}
	}
}
