/*
 * Binds a TextItem row in one of two forms. When contentTypeText is "3", it shows a bold title and
 * a summary cut to 60 characters; otherwise it hides the title view and shows the title in the
 * contents view.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.TextItem;

public class TitleViewHolder extends ItemViewHolder {

	public TextView titleView;
	public TextView contentsView;

	public TitleViewHolder(View view) {
		super(view);
	}

	@Override
	public void bindViews() {

		titleView = (TextView) itemView.findViewById(R.id.title);
		contentsView = (TextView) itemView.findViewById(R.id.contents);
	}

	@Override
	public void bindItem(ContentItem2 item) {

		if (item instanceof TextItem) {
			TextItem textItem = (TextItem) item;
			if ("3".equals(textItem.contentTypeText)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.getPaint().setFakeBoldText(true);
				titleView.setText(textItem.title);

				String summaryText;
				// The length test uses the trimmed summary, but the cut uses the original, so
				// leading spaces count toward the 60. For example, 2 spaces plus 70 letters yields
				// 2 spaces plus 58 letters. A null summary is passed through to setText.
				if(textItem.summary != null && textItem.summary.trim().length() > 60){
					summaryText = textItem.summary.substring(0, 60);
				}else{
					summaryText = textItem.summary;
				}
				contentsView.setText(summaryText);
			} else {
				titleView.setVisibility(View.GONE);
				// A blank title clears contentsView, so a recycled row does not keep its earlier
				// text.
				if (textItem.title != null && textItem.title.trim().length() > 0) {
					contentsView.setText(textItem.title);
				} else {
					contentsView.setText("");
				}
			}

		}

	}

}
