/*
 * Binds each KlineCycle to one row of the item_kline_refresh layout for the K-line settings list,
 * and decides for each row whether the tick image shows. The type given at construction picks the
 * rule. Type 0 compares a row's time with the stored Wi-Fi or mobile value from AppInfoHelper. Any
 * other type compares the row's code with the stored indicator from AppConfigManager. Both
 * settings are read again on every getView call, so after a setting changes, notifyDataSetChanged
 * is enough to move the tick.
 */
package com.galviro.note.adapter.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.KlineCycle;
import com.galviro.note.settings.AppConfigManager;
import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.ViewFinder;

import java.util.List;

/**
 * K线设置: type 0 lists the refresh intervals (as MarketSettingAdapter does), any other type the
 * indicator kinds. The row in use carries the tick.
 */
public class KlineCycleAdapter extends ArrayAdapter<KlineCycle> {

	/**
	 * The same list handed to the superclass; getView reads rows from it by position.
	 */
	List<KlineCycle> cycles;
	Context context;
	/**
	 * 0 selects the refresh-interval rule; every other value selects the indicator rule.
	 */
	int type;

	public KlineCycleAdapter(Context context, int layoutResourceId, List<KlineCycle> cycleList, int type) {
		super(context, layoutResourceId, cycleList);
		cycles = cycleList;
		this.context = context;
		this.type = type;
	}

	@Override
	public View getView(int i, View cache, ViewGroup parent) {
		if (cache == null) {
			// Inflates a fresh row only when no recycled view is offered. A reused row keeps its
			// old texts and visibilities until each is set again below, which is why every case
			// sets visibility explicitly.
			cache = View.inflate(context, R.layout.item_kline_refresh, (ViewGroup) null);
		}
		KlineCycle cycle = cycles.get(i);
		TextView lableView = (TextView) ViewFinder.findViewCached(cache, R.id.tv_lable);
		TextView nameView = (TextView) ViewFinder.findViewCached(cache, R.id.tv_name);
		ImageView picView = (ImageView) ViewFinder.findViewCached(cache, R.id.iv_show_pic);
		RelativeLayout contentView = (RelativeLayout) ViewFinder.findViewCached(cache, R.id.rl_content);
		// A time of -2 marks a label row: the label shows and the content row is hidden.
		boolean label = cycle.getTime() == -2;
		lableView.setText(StringUtils.defaultIfNull(cycle.getName(), ""));
		lableView.setVisibility(label ? View.VISIBLE : View.GONE);
		contentView.setVisibility(label ? View.GONE : View.VISIBLE);
		nameView.setText(StringUtils.defaultIfNull(cycle.getName(), ""));
		boolean selected;
		// Example: a row KlineCycle(name, "WIFI", 5) is ticked only if getWifiType returns 5. A
		// row whose code is neither WIFI nor NOTWIFI is never ticked here.
		if (type == 0) {
			selected = ("WIFI".equals(cycle.getCode()) && AppInfoHelper.getInstance().getWifiType(context) == cycle.getTime())
					|| ("NOTWIFI".equals(cycle.getCode()) && AppInfoHelper.getInstance().getMobileType(context) == cycle.getTime());
		} else {
			// A row built without a code, through the name-and-time constructor, has a null code
			// and is never ticked.
			selected = cycle.getCode() != null && cycle.getCode().equals(AppConfigManager.getInstance(context).getKlineNorm());
		}
		picView.setVisibility(selected ? View.VISIBLE : View.GONE);
		return cache;
	}
}
