/*
 * Renders market refresh settings in item_kline_refresh rows. A setting whose time is -2 is drawn
 * as a section label with the content area hidden; others show their name, plus a check image when
 * the setting matches the current Wi-Fi or mobile refresh choice read from AppInfoHelper.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.MarketSetting;
import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.StringUtils;
import com.galviro.note.util.ViewFinder;

import java.util.List;

/**
 * 行情设置
 */
public class MarketSettingAdapter extends ArrayAdapter<MarketSetting>
{

	List<MarketSetting> settings;
	Context context;

	public MarketSettingAdapter(Context context, int layoutResourceId, 
			List<MarketSetting> settingList) {
		super(context, layoutResourceId, settingList);
		settings = settingList;
		this.context = context;
	}

	@Override
	public View getView(int i, View cache, ViewGroup parent)
	{
		if (cache == null)
		{
			cache = View.inflate(context, R.layout.item_kline_refresh, 
					(ViewGroup) null);
		}
		MarketSetting setting = settings.get(i);
		TextView lableView = (TextView) ViewFinder.findViewCached(cache, 
				R.id.tv_lable);
		TextView nameView = (TextView) ViewFinder.findViewCached(cache, 
				R.id.tv_name);
		ImageView picView = (ImageView) ViewFinder.findViewCached(cache, 
				R.id.iv_show_pic);
		RelativeLayout contentView = (RelativeLayout) ViewFinder
				.findViewCached(cache, R.id.rl_content);
		if (lableView != null)
		{
			// Visibility is reset to GONE before the check because recycled rows still carry the
			// state of their last item.
			lableView.setVisibility(View.GONE);
			lableView.setText(StringUtils.defaultIfNull(setting.getName(), ""));
			if (setting.getTime() == -2)
			{
				lableView.setVisibility(View.VISIBLE);
			}
		}
		if (picView != null)
		{
			picView.setVisibility(View.GONE);
			// The image shows only when the stored choice for a network kind equals this setting's
			// time and the code names that kind, "WIFI" or "NOTWIFI"; a "WIFI" code never matches
			// the mobile branch.
			if (AppInfoHelper.getInstance().getWifiType(context) == setting
					.getTime() && "WIFI".equals(setting.getCode()))
			{
				picView.setVisibility(View.VISIBLE);
			} else if (AppInfoHelper.getInstance().getMobileType(context) == setting
					.getTime() && "NOTWIFI".equals(setting.getCode()))
			{
				picView.setVisibility(View.VISIBLE);
			}
		}
		if (nameView != null)
		{
			nameView.setVisibility(View.VISIBLE);
			// The label visibility set above decides the layout: a visible label hides the content
			// block, otherwise the content block is shown.
			if (lableView != null && lableView.getVisibility() == View.VISIBLE)
			{
				contentView.setVisibility(View.GONE);
			} else
			{
				contentView.setVisibility(View.VISIBLE);
			}
			nameView.setText(StringUtils.defaultIfNull(setting.getName(), ""));
		}
		return cache;
	}

}
