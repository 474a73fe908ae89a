/*
 * Shows three rows, each of which toggles one push-notification flag. The nested PushSetting
 * stores each flag as text in its own file through CacheUtils. A click reads the current flag,
 * writes its inverse, and then reads it back to set the switch. The switch therefore shows what
 * storage returns, which is the default true when the file is missing or cannot be read.
 */
package com.galviro.note.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.util.CacheUtils;

/**
 * 消息中心设置界面
 * 
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The row containers receive the clicks; onClick tells them apart by comparing references with
	 * these fields.
	 */
	private View mSwitchLayout1,mSwitchLayout2,mSwitchLayout3;
	/**
	 * These views only show state through setSelected and have no listeners of their own.
	 */
	private View mSwicthBtn1,mSwicthBtn2,mSwicthBtn3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
	}

	@Override
	public void initViews() {
		setAppCommonTitle("消息设置");
		mSwitchLayout1 = findViewById(R.id.switch_layout1);
		mSwitchLayout1.setOnClickListener(this);
		mSwicthBtn1 = findViewById(R.id.switch_btn1);
		mSwitchLayout2 = findViewById(R.id.switch_layout2);
		mSwitchLayout2.setOnClickListener(this);
		mSwicthBtn2 = findViewById(R.id.switch_btn2);
		mSwitchLayout3 = findViewById(R.id.switch_layout3);
		mSwitchLayout3.setOnClickListener(this);
		mSwicthBtn3 = findViewById(R.id.switch_btn3);
		
		// The initial switch states come from storage, so they match what was saved on an earlier
		// visit.
		mSwicthBtn2.setSelected(PushSetting.getPushEnabled2(this));
		mSwicthBtn1.setSelected(PushSetting.getPushEnabled1(this));
		mSwicthBtn3.setSelected(PushSetting.getPushEnabled3(this));
	}

	@Override
	public void onClick(View v) {
		if(v == mSwitchLayout1){
			boolean enabled = PushSetting.getPushEnabled1(this);
			// Inverts the stored flag: true becomes false and false becomes true.
			if(enabled)
				enabled = false;
			else
				enabled = true;
			PushSetting.setPushEnabled1(this, enabled);
			// The value is read back instead of reusing enabled, so when the write silently fails
			// the switch shows the old stored value rather than an unsaved one.
			mSwicthBtn1.setSelected(PushSetting.getPushEnabled1(this));
		}else if(v == mSwitchLayout2){
			boolean enabled = PushSetting.getPushEnabled2(this);
			if(enabled)
				enabled = false;
			else
				enabled = true;
			PushSetting.setPushEnabled2(this, enabled);
			mSwicthBtn2.setSelected(PushSetting.getPushEnabled2(this));
		}else if(v == mSwitchLayout3){
			boolean enabled = PushSetting.getPushEnabled3(this);
			if(enabled)
				enabled = false;
			else
				enabled = true;
			PushSetting.setPushEnabled3(this, enabled);
			mSwicthBtn3.setSelected(PushSetting.getPushEnabled3(this));
		}
	}
	
	/**
	 * Three independent push switches. Each is stored as "true"/"false" text in its own file
	 * through CacheUtils.
	 */
	public static class PushSetting{

		/**
		 * Returns true when readFile gives null or throws; otherwise Boolean.parseBoolean yields
		 * true only for "true" in any letter case, so any other stored text reads as false.
		 */
		public static boolean getPushEnabled1(Context context){
			boolean enabled = true;
			
			try {
				String stored = CacheUtils.readFile(context, "push_receiver_enabled1");
				if(stored != null){
					enabled = Boolean.parseBoolean(stored);
				}
			} catch (Exception e) {
			}
			return enabled;
		}
		
		public static void setPushEnabled1(Context context,boolean enabled){
			try {
				// Writes "true" or "false"; exceptions are swallowed, so the caller cannot tell
				// whether the write succeeded.
				CacheUtils.writeFile(context, "push_receiver_enabled1", enabled+"");
			} catch (Exception e) {
			}
		}
		
		
		/**
		 * Same read rule as the first switch, using the file name ending in 2.
		 */
		public static boolean getPushEnabled2(Context context){
			boolean enabled = true;
			
			try {
				String stored = CacheUtils.readFile(context, "push_receiver_enabled2");
				if(stored != null){
					enabled = Boolean.parseBoolean(stored);
				}
			} catch (Exception e) {
			}
			return enabled;
		}
		
		public static void setPushEnabled2(Context context,boolean enabled){
			try {
				CacheUtils.writeFile(context, "push_receiver_enabled2", enabled+"");
			} catch (Exception e) {
			}
		}
		
		/**
		 * Same read rule as the first switch, using the file name ending in 3.
		 */
		public static boolean getPushEnabled3(Context context){
			boolean enabled = true;
			
			try {
				String stored = CacheUtils.readFile(context, "push_receiver_enabled3");
				if(stored != null){
					enabled = Boolean.parseBoolean(stored);
				}
			} catch (Exception e) {
			}
			return enabled;
		}
		
		public static void setPushEnabled3(Context context,boolean enabled){
			try {
				CacheUtils.writeFile(context, "push_receiver_enabled3", enabled+"");
			} catch (Exception e) {
			}
		}

	}
}
