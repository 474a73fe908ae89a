/*
 * Lets the user switch the floating window on or off. The choice is kept as the boolean
 * SHOW_FLOAT_WINDOW in the default SharedPreferences, and two check icons plus a tip view show the
 * current state. initViews reads the preference to set the icons, and initListener wires the two
 * rows to onClick. Each tap updates the icons, saves the new value and then starts or stops
 * FloatWindowService.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.service.FloatWindowService;

public class FloatWinSetAct extends BaseActivity implements View.OnClickListener{
	private RelativeLayout openryt;
	private RelativeLayout closeryt;
	private ImageView openicon;
	private ImageView closeicon;
	private View mOpenTips;
	/**
	 * Assigned in initViews; onClick writes through it, so initViews must run before any row can
	 * be tapped.
	 */
	private SharedPreferences mSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.float_setting);
		setAppCommonTitle("悬浮框设置");
	}
	@Override
	public void initViews() {
		super.initViews();
		openryt = (RelativeLayout)findViewById(R.id.open_float);
		closeryt = (RelativeLayout)findViewById(R.id.close_float);
		openicon = (ImageView)findViewById(R.id.checkimg);
		closeicon = (ImageView)findViewById(R.id.checkimg1);
		mOpenTips = findViewById(R.id.openTips);

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FloatWinSetAct.this);
		// A missing key counts as enabled, so the open option shows as checked until the user
		// turns the window off.
		if(mSharedPreferences.getBoolean("SHOW_FLOAT_WINDOW",true)){
			openicon.setVisibility(View.VISIBLE);
			closeicon.setVisibility(View.GONE);
			mOpenTips.setVisibility(View.VISIBLE);
		}else{
			openicon.setVisibility(View.GONE);
			closeicon.setVisibility(View.VISIBLE);
			mOpenTips.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		openryt.setOnClickListener(this);
		closeryt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.open_float){
			openicon.setVisibility(View.VISIBLE);
			closeicon.setVisibility(View.GONE);
			mOpenTips.setVisibility(View.VISIBLE);
			// apply() updates the in-memory preference at once and writes to disk in the
			// background, so later reads see the new value immediately.
			mSharedPreferences.edit().putBoolean("SHOW_FLOAT_WINDOW",true).apply();
			Intent service = new Intent(this, FloatWindowService.class);
			service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(service);
		}else if(v.getId() == R.id.close_float){
			openicon.setVisibility(View.GONE);
			closeicon.setVisibility(View.VISIBLE);
			mOpenTips.setVisibility(View.GONE);
			// The off state is saved before the service is stopped, so the stored choice matches
			// what the icons show.
			mSharedPreferences.edit().putBoolean("SHOW_FLOAT_WINDOW",false).apply();
			Intent service = new Intent(this, FloatWindowService.class);
			service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stopService(service);
		}
	}
}
