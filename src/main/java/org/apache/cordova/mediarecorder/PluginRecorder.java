/*
 * A Cordova plugin that sends the "audio" and "video" actions to overridable hooks, which in this
 * class only report the action as handled. The constructor stores each new plugin in a static
 * field so other code can reach it. One helper saves a callback and keeps it open for later
 * results. Another measures a media file's length in whole seconds with MediaPlayer and caps it at
 * 60.
 */
package org.apache.cordova.mediarecorder;

import android.media.MediaPlayer;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class PluginRecorder extends CordovaPlugin {

    public static final String TAG = "Cordova.Plugin.PluginRecorder";
	public static final String ERROR_SEND_REQUEST_FAILED = "发送请求失败";

    protected CallbackContext currentCallbackContext;

    public CallbackContext getCurrentCallbackContext() {
		return currentCallbackContext;
	}

	public PluginRecorder() {
		// The most recently constructed plugin replaces any earlier one in the static field.
		instance = this;
	}

	public static PluginRecorder instance = null;

	public static PluginRecorder getInstance() {
		return instance;
	}

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {

		if ("audio".equals(action)) {
			return callAudioRecorder(args, callbackContext);
		} else if ("video".equals(action)) {
            return callVideoRecorder(args, callbackContext);
		}

		// Returning false makes Cordova treat any other action name as unknown.
		return false;
	}

	protected boolean callAudioRecorder(CordovaArgs args, CallbackContext callbackContext) {
		return true;
	}

	protected boolean callVideoRecorder(CordovaArgs args, CallbackContext callbackContext) {
		return true;
	}
	private void sendNoResultPluginResult(CallbackContext callbackContext) {
		currentCallbackContext = callbackContext;
		PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
		// Keeping the callback open lets later results be sent through currentCallbackContext.
		result.setKeepCallback(true);
		callbackContext.sendPluginResult(result);
	}
	private String getLength(String path){
		// 最终的结果
		int result = 60;

		MediaPlayer player = new MediaPlayer();

		try
		{
			player.setDataSource(path);
			player.prepare();
		}
		catch( IllegalArgumentException e )
		{
			e.printStackTrace();
		}
		catch( SecurityException e )
		{
			e.printStackTrace();
		}
		catch( IllegalStateException e )
		{
			e.printStackTrace();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}

		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared( MediaPlayer mp )
			{
				mp.start();
			}
		} );

		// 获取时长（秒）
		int length = (int)Math.ceil( (double)player.getDuration() / 1000 );
		// The value is capped at 60: a 75000 ms file gives 75, so 60 is returned instead.
		result = length < 60 ? length : result;

		player.stop();
		player.release();

		return "" + result;
	}
}
