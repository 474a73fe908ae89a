/*
 * Binds a QuestionItem row: a trial badge picked from readPerm, the question title, and the audio
 * length followed by a seconds mark. bindViews fills the three view fields, so it must run before
 * bindItem.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.QuestionItem;
import com.galviro.note.view.Wgfft;

public class WgfftViewHolder extends ItemViewHolder {

	private Wgfft trialIcon;
	private TextView contentsView, secondsView;

	public WgfftViewHolder(View view) {
		super(view);
	}

	@Override
	public void bindItem(ContentItem2 item) {

		if (item instanceof QuestionItem) {

			QuestionItem questionItem = (QuestionItem) item;

            // readPerm must hold an int in text form, or Integer.parseInt throws. Values outside 1
            // to 5 leave the badge image and tips from the earlier bind.
            int perm = Integer.parseInt(questionItem.readPerm);

			if (perm == 1) {
				// Only readPerm 1 sets non-empty tips, formatted with the listen price. Values 3
				// and 4 show the same image.
				trialIcon.setImageResource(R.drawable.wgfft);
				trialIcon.setTips(context.getString(R.string.wgfft_tips,
						questionItem.listenPrice));
			} else if (perm == 2) {
				trialIcon.setImageResource(R.drawable.no_wgmft);
				trialIcon.setTips("");
			} else if (perm == 3) {
				trialIcon.setImageResource(R.drawable.no_wgyff);
				trialIcon.setTips("");
			} else if (perm == 4) {
				trialIcon.setImageResource(R.drawable.no_wgyff);
				trialIcon.setTips("");
			} else if (perm == 5) {
				trialIcon.setImageResource(R.drawable.no_wgyhd);
				trialIcon.setTips("");
			}

			contentsView.setText(questionItem.title);
			secondsView.setText(questionItem.audioLength + "″");
		}
	}

	@Override
	public void bindViews() {

		contentsView = (TextView) itemView.findViewById(R.id.contents);
		secondsView = (TextView) itemView.findViewById(R.id.seconds);
		trialIcon = (Wgfft) itemView.findViewById(R.id.trial_icon);
	}

}
