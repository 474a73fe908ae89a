package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.CeLueData;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ViewFinder;

import java.util.List;

/**
 * 策略列表: title, stocks, income and time of each strategy; with showTeacher also the analyst's
 * picture and name (off on the analyst's own page, whose header shows them).
 */
public class CeLueListAdapter extends ArrayAdapter<CeLueData> {

	private Context context;
	private boolean showTeacher;

	public CeLueListAdapter(Context context, int resource, List<CeLueData> list, boolean showTeacher) {
		super(context, resource, list);
		this.context = context;
		this.showTeacher = showTeacher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_celue_list, null);
		}
		CeLueData item = getItem(position);
		ImageView icon = (ImageView) ViewFinder.findViewCached(convertView, R.id.img_teacher_icon);
		TextView teacher = (TextView) ViewFinder.findViewCached(convertView, R.id.text_teachername);
		icon.setVisibility(showTeacher ? View.VISIBLE : View.GONE);
		teacher.setVisibility(showTeacher ? View.VISIBLE : View.GONE);
		if (showTeacher) {
			ImageLoader.getInstance(context).loadImage(item.getTeacher_image(), icon, R.drawable.img_loading_large);
			teacher.setText(item.getTeacher_name());
		}
		((TextView) ViewFinder.findViewCached(convertView, R.id.title)).setText(item.getTitle());
		((TextView) ViewFinder.findViewCached(convertView, R.id.content)).setText(item.getStock_names());
		((TextView) ViewFinder.findViewCached(convertView, R.id.text_teacher_income))
				.setText(NumberFormatter.formatDecimals(item.getIncome(), 2) + "%");
		((TextView) ViewFinder.findViewCached(convertView, R.id.time)).setText(DateUtil.formatTime(item.getCreate_time()));
		return convertView;
	}
}
