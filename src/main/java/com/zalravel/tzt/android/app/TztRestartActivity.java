/*
 * Relaunches the main activity with a "restart" flag and then closes itself. Every onStart queues
 * message 0 on a handler built from this activity, and dealRefresh opens MainActivity entry 10001
 * with restart set to "1" before finishing.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.videochat.android.app.MainActivity;

import java.util.HashMap;

public class TztRestartActivity extends Activity {

	private Handler refreshHandler = new TztRestartHandler(this);
	

	
	public static String [][] restartParams;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
	protected void onStart(){
    	Log.i("tztRestartActivity", "onStart()");
    	// The message is queued, so it is handled only after onStart has returned.
    	refreshHandler.sendMessage(Message.obtain(refreshHandler, 0));
    	super.onStart();
    }
    
	public void dealRefresh() {
		Log.i("tztRestartActivity", "dealRefresh()");
		HashMap<String, String> extras = new HashMap<String,String>();
		extras.put("restart", "1");
    	ActivityStack.getInstance().open(ActivityStack.createEntry(MainActivity.class, 10001), extras, true);
    	finish();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
