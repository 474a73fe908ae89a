/*
 * Handles the video result broadcast. It reads the "data" extra, compares it with the three status
 * codes in the "business" config section, shows a toast for the code that matches, and then
 * unregisters itself.
 */
package com.evvazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.jalvirex.adf.utils.ConfigUtil;

public class VideoReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.jalvirex.mobile.video".equals(intent.getAction())) {
			String results = intent.getStringExtra("data");
			String checkSuccess = ConfigUtil.getValue("business", "CHECK_SUCCESS");
			String checkFailed = ConfigUtil.getValue("business", "CHECK_FAILED");
			String checkReject = ConfigUtil.getValue("business", "CHECK_REJECT");
			Log.e("resultsssssssssssss", results
					+ ","
					+ checkSuccess
					+ ","
					+ checkFailed
					+ ","
					+ checkReject);
			// A null result, "-2", or a value equal to none of the three codes shows no toast, but
			// the receiver still unregisters below.
			if (results != null&& !results.equals("-2")) {
				if (results.equals(checkSuccess)) {
					Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
				} else if (results.equals(checkFailed)) {
					Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
				} else if (results.equals(checkReject)) {
					Toast.makeText(context, "其他", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every broadcast with this action, so the receiver handles one result;
			// failures while unregistering are only printed.
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
