/*
 * Shows a ranking of SimulateRank entries. Each row takes its rank from its position, uses
 * dedicated icons for the first three and shows the user name, avatar and a rate colored by sign.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.SimulateRank;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SimulateRankAdapter extends ArrayAdapter<Object> {

	private Context context;
	private List<Object> items;
	private DecimalFormat rateFormat;

	/**
	 * Resource 0 is passed because getView inflates its own layout; the public constructor
	 * delegates here.
	 */
	private SimulateRankAdapter(Context context, int resource,
			List<Object> items) {
		super(context, resource, items);
		this.context = context;
		this.items = items;
		rateFormat = new DecimalFormat("0.00");
		rateFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	public SimulateRankAdapter(Context context, List<Object> allTasks) {
		this(context, 0, allTasks);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it carries a tag; otherwise a fresh layout is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.item_simulate_rank,
					null);
		}

		TextView rankValue = ViewFinder.findViewCached(convertView,
				R.id.rank_value);
		ImageView rankIcon = ViewFinder.findViewCached(convertView,
				R.id.rank_icon);
		ImageView avatar = ViewFinder.findViewCached(convertView, R.id.avatar);
		TextView name = ViewFinder.findViewCached(convertView, R.id.name);
		TextView score = ViewFinder.findViewCached(convertView, R.id.score);

		// Positions 0 to 2 show the rank0, rank1 and rank2 icons with no number. From position 3
		// on, the icon is cleared and the number is position plus one, so position 3 shows "4".
		if (position == 0) {
			rankValue.setText("");
			rankIcon.setImageResource(R.drawable.simulate_rank0);
		} else if (position == 1) {
			rankValue.setText("");
			rankIcon.setImageResource(R.drawable.simulate_rank1);
		} else if (position == 2) {
			rankValue.setText("");
			rankIcon.setImageResource(R.drawable.simulate_rank2);
		} else {
			rankIcon.setImageResource(android.R.color.transparent);
			rankValue.setText((position + 1) + "");
		}

		SimulateRank sRank = (SimulateRank) items.get(position);

		name.setText(sRank.user_name);
		// The rate is printed as is with two half-up decimals and "%", so 12.5 shows as "12.50%".
		// Positive rates use stock_up, negative ones stock_down, and zero is black.
		score.setText(rateFormat.format(sRank.rate) + "%");
		if (sRank.rate > 0)
			score.setTextColor(context.getResources().getColor(R.color.stock_up));
		else if (sRank.rate < 0)
			score.setTextColor(context
					.getResources().getColor(R.color.stock_down));
		else
			score.setTextColor(Color.parseColor("#000000"));

		ImageLoader.getInstance(context)
				.displayImage(context, sRank.user_ico, avatar,
						R.drawable.default_person_avatar);

		return convertView;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
