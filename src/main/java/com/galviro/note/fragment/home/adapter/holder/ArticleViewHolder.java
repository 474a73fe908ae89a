/*
 * Binds the footer of a feed item: the publish time as relative text, a coin value, a read count
 * with a verb chosen by item type, and a praise count. Each counter is hidden when its string is
 * null, empty or exactly "0", and one StringBuilder is reused for all three labels.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.home.model.BottomItem2;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;

public class ArticleViewHolder extends ItemViewHolder {

	TextView timeView, valuesView;
	TextView readNumView, praiseNumView;
	StringBuilder builder = null;

	public ArticleViewHolder(View view) {
		super(view);
	}

	@Override
	public void bindViews() {

		timeView = (TextView) itemView.findViewById(R.id.time);
		valuesView = (TextView) itemView.findViewById(R.id.values);
		readNumView = (TextView) itemView.findViewById(R.id.read_num);
		praiseNumView = (TextView) itemView.findViewById(R.id.praise_num);

		// The clock icon is bounded to 12 dp square because setCompoundDrawables draws with
		// explicit bounds, not the drawable's intrinsic size.
		Rect bounds = new Rect(0, 0,
				ScreenUtil.dpToPx(context, 12.0F),
				ScreenUtil.dpToPx(context, 12.0F));
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.time_icon);
		drawable.setBounds(bounds);
		timeView.setCompoundDrawables(drawable, null, null, null);

	}

	@Override
	public void bindItem(ContentItem2 item) {

		if (item instanceof BottomItem2) {
			BottomItem2 bottomItem = (BottomItem2) item;

			if (builder == null) {
				builder = new StringBuilder();
			}
			builder.setLength(0);

			// createTime must be a decimal long in text form, or Long.parseLong throws
			// NumberFormatException.
			timeView.setText(DateUtil.formatRelative(Long.parseLong(bottomItem.createTime)));
			if (bottomItem.value == null || bottomItem.value.isEmpty()		// 单位:大咖币
					|| bottomItem.value.equals("0")) {
				valuesView.setVisibility(View.GONE);
			} else {
				valuesView.setVisibility(View.VISIBLE);
				builder.append("价值").append(bottomItem.value).append("大咖币");
				valuesView.setText(builder);
			}

			// The builder is cleared before each label so that text from the previous label does
			// not carry over.
			builder.setLength(0);
			// Only the exact string "0" hides the count, so "00" is still shown and formatted.
			if (bottomItem.readNum == null || bottomItem.readNum.isEmpty()	// 读数
					|| bottomItem.readNum.equals("0")) {
				readNumView.setVisibility(View.GONE);
			} else {
				readNumView.setVisibility(View.VISIBLE);
				String read;
				// Item type 1 uses the reading verb and 2 the listening verb. Type 3 and every
				// other value use the watching verb.
				if (bottomItem.itemType == 1) {
					read = "读";
				} else if (bottomItem.itemType == 2) {
					read = "听";
				} else if (bottomItem.itemType == 3) {
					read = "看";
				} else {
					read = "看";
				}
				builder.append(formatCount(bottomItem.readNum)).append("人")
						.append(read).append("过");
				readNumView.setText(builder);
			}

			builder.setLength(0);
			if (bottomItem.satisfyNum == null	// 赞
					|| bottomItem.satisfyNum.isEmpty()
					|| bottomItem.satisfyNum.equals("0")) {
				praiseNumView.setVisibility(View.GONE);
			} else {
				praiseNumView.setVisibility(View.VISIBLE);
				builder.append(formatCount(bottomItem.satisfyNum)).append(
						context.getString(R.string.good_at));
				praiseNumView.setText(builder);
			}
		}
	}

	private String formatCount(String count) {

		// If the count does not parse as an int, for example "12a" or anything above 2147483647,
		// the label falls back to "0" and is still shown.
		String formatCount = "0";
		try {
			formatCount = NumberFormatter.formatIntWanYi(Integer.parseInt(count));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatCount;
	}

}
