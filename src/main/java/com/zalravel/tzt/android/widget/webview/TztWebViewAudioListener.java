package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * Photo, video and share actions asked by the pages; true means the screen has handled it.
 */
public interface TztWebViewAudioListener {
	boolean onPhotograph(int action, String params, Map<String, String> map);

	boolean onOpenVideo(int action, String params, Map<String, String> map);

	boolean onShareWeiXin(int action, String params, Map<String, String> map);

	boolean onShareQQSpace(int action, String params, Map<String, String> map);

	boolean onShareSinaWeiBo(int action, String params, Map<String, String> map);

	Map<String, String> getUpLoadImageAddParam(byte[] imageData);
}
