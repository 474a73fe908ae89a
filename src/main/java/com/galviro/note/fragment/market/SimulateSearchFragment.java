/*
 * Provides two buttons that both open SimulateTradeHistoryActivity. The "type" extra tells them
 * apart: 0 for the current button and 1 for the history button. The listener is attached to both
 * buttons once the view is created.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.activity.market.SimulateTradeHistoryActivity;
import com.galviro.note.fragment.BaseFragment;

public class SimulateSearchFragment extends BaseFragment implements
		View.OnClickListener {
	private View currentButton;
	private View historyButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_simulate_search, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	private void bindViews(View view) {
		currentButton = view.findViewById(R.id.current);
		currentButton.setOnClickListener(this);
		historyButton = view.findViewById(R.id.history);
		historyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(getActivity(), SimulateTradeHistoryActivity.class);
		// A click from any other view returns without starting an activity.
		if (v == currentButton) {
			i.putExtra("type", 0);
		} else if (v == historyButton) {
			i.putExtra("type", 1);
		} else {
			return;
		}
		startActivity(i);
	}
}
