/*
 * Lets the user pick either market refresh intervals or a K-line indicator type, chosen by the
 * "type" intent extra read in onCreate (0 or absent selects intervals). initViews builds both
 * option lists but gives only the matching one to KlineCycleAdapter, passing type along. A tap
 * writes the choice to AppConfigManager, then notifyDataSetChanged lets the adapter redraw. Rows
 * with time -2 act as section headers and are never saved.
 */
package com.galviro.note.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galviro.note.R;
import com.galviro.note.adapter.setting.KlineCycleAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.KlineCycle;
import com.galviro.note.settings.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class KlinRefreshSetAct extends BaseActivity {

	ListView listView = null;
	/**
	 * Read once in onCreate; initViews and the click handler both branch on it, and any nonzero
	 * value takes the indicator path.
	 */
	int type = 0;// 0 klineRefresh 1 klineSetting
	KlinRefreshSetAct context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.act_kline_refresh);
		if (type == 0) {
			setAppCommonTitle(getResources().getString(R.string.lable_refresh_market));
		} else {
			setAppCommonTitle(getResources().getString(R.string.lable_setting_kline));
		}
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.listview);

		List<KlineCycle> list = new ArrayList<KlineCycle>();
		// Time -2 marks a header row that the click handler ignores; the other rows carry a
		// network code and a time in seconds, with -1 on the rows labelled as no refresh.
		list.add(new KlineCycle("2G/3G/4G刷新频率", -2));
		list.add(new KlineCycle("不刷新", "NOTWIFI", -1));
		list.add(new KlineCycle("8秒", "NOTWIFI", 8));
		list.add(new KlineCycle("10秒", "NOTWIFI", 10));
		list.add(new KlineCycle("15秒", "NOTWIFI", 15));
		list.add(new KlineCycle("30秒", "NOTWIFI", 30));
		list.add(new KlineCycle("60秒", "NOTWIFI", 60));
		list.add(new KlineCycle("Wi-Fi刷新频率", -2));
		list.add(new KlineCycle("不刷新", "WIFI", -1));
		list.add(new KlineCycle("8秒", "WIFI", 8));

		List<KlineCycle> indicatorTypes = new ArrayList<KlineCycle>();
		indicatorTypes.add(new KlineCycle("默认指标类型", "NORM_CLEAR"));
		indicatorTypes.add(new KlineCycle("成交量", "NORM_VOLUMN"));
		indicatorTypes.add(new KlineCycle("MACD", "NORM_MACD"));
		indicatorTypes.add(new KlineCycle("KDJ", "NORM_KDJ"));
		if (type == 0) {
			listView.setAdapter(new KlineCycleAdapter(this, 0, list, type));
		} else {
			listView.setAdapter(new KlineCycleAdapter(this, 0, indicatorTypes, type));
		}
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KlineCycle cycle = (KlineCycle) parent.getAdapter().getItem(position);
				if (type == 0) {
					// Example: tapping "8秒" under Wi-Fi (code WIFI, time 8) stores 8 as the Wi-Fi
					// interval, while "15秒" with code NOTWIFI falls to the else branch and stores
					// 15 as the mobile interval.
					if (-2 != cycle.getTime() && "WIFI".equals(cycle.getCode())) {
						AppConfigManager.getInstance(context).setWifiRefreshTime(cycle.getTime());
					} else {
						if (-2 != cycle.getTime()) {
							AppConfigManager.getInstance(context).setMobileRefreshTime(cycle.getTime());
						}
					}
				} else {
					// Choosing the default "NORM_CLEAR" row stores nothing, so the previously
					// saved indicator stays in effect.
					if (!"NORM_CLEAR".equals(cycle.getCode())) {
						AppConfigManager.getInstance(context).setKlineNorm(cycle.getCode());
					}
				}
				((KlineCycleAdapter) listView.getAdapter()).notifyDataSetChanged();

			}
		});
	}
}
