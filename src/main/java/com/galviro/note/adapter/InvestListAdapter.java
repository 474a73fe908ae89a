package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.InvestreferenceItem;
import com.galviro.note.util.ViewFinder;

import java.util.List;

/**
 * 投资参考列表: one row per reference with its kind, the title of the page it opens; with
 * showArrow a right arrow marks the row as opening that page.
 */
public class InvestListAdapter extends ArrayAdapter<InvestreferenceItem> {

	private Context context;
	private boolean showArrow;

	public InvestListAdapter(Context context, int resource, List<InvestreferenceItem> list, boolean showArrow) {
		super(context, resource, list);
		this.context = context;
		this.showArrow = showArrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_invest_list, null);
		}
		((TextView) ViewFinder.findViewCached(convertView, R.id.title)).setText(getItem(position).getKind());
		ViewFinder.findViewCached(convertView, R.id.arrow).setVisibility(showArrow ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
