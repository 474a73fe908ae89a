/*
 * Builds a fixed list of refresh-interval choices in two sections, one for mobile networks (code
 * "NOTWIFI") and one for Wi-Fi. A tap saves the row's seconds value through AppInfoHelper as
 * either the Wi-Fi or the mobile interval, then redraws the list so the adapter can show the new
 * choice.
 */
package com.galviro.note.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galviro.note.R;
import com.galviro.note.adapter.MarketSettingAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.MarketSetting;
import com.galviro.note.util.AppInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情设置界面
 * 
 */
public class MarketSettingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private MarketSettingAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_setting);
		setAppCommonTitle(getResources().getString(R.string.lable_refresh_market));
	}

	@Override
	public void initViews() {
		ListView mListView = (ListView) findViewById(R.id.listview);
		List<MarketSetting> refreshs = new ArrayList<MarketSetting>();
		// Section headers use the two-argument constructor with time -2; choice rows carry a
		// network code and a seconds value, where -1 means no refresh.
		MarketSetting normalSetting = new MarketSetting("2G/3G/4G刷新频率", -2);
		refreshs.add(normalSetting);
		refreshs.add(new MarketSetting("不刷新", "NOTWIFI", -1));
		refreshs.add(new MarketSetting("8秒", "NOTWIFI", 8));
		refreshs.add(new MarketSetting("10秒", "NOTWIFI",10));
		refreshs.add(new MarketSetting("15秒", "NOTWIFI",15));
		refreshs.add(new MarketSetting("30秒", "NOTWIFI",30));
		refreshs.add(new MarketSetting("60秒", "NOTWIFI",60));
		
		// The Wi-Fi section offers only two choices: no refresh and 8 seconds.
		refreshs.add(new MarketSetting("Wi-Fi刷新频率", -2));
		refreshs.add(new MarketSetting("不刷新", "WIFI", -1));
		refreshs.add(new MarketSetting("8秒", "WIFI", 8));
		mAdapter = new MarketSettingAdapter(this, 0, refreshs);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list has no header views, so the position indexes the adapter directly.
		MarketSetting market = (MarketSetting)parent.getAdapter().getItem(position);
		// -2 marks a section header row
		if( -2 != market.getTime() && "WIFI".equals(market.getCode())){
			AppInfoHelper.getInstance().setWifiInterval(this, market.getTime());
		}else if( -2 != market.getTime()){
			AppInfoHelper.getInstance().setMobileInterval(this, market.getTime());
		}
		// Also runs when a header row is tapped, even though nothing was saved.
		mAdapter.notifyDataSetChanged();
	}
}
